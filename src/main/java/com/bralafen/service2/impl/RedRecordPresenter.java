/*
 * Loads the user's red-packet records for one period from the server into one list that the screen
 * reads through getRedRecords. Both refresh and loadRedRecords go through requestRecords, which
 * remembers a page number only after a successful answer. The view hears of each result through
 * onRecordsLoaded or onRecordsFailed.
 */
package com.bralafen.service2.impl;

import com.bralafen.entity.RedRecordBase;
import com.bralafen.entity.RedRecordEntity;
import com.bralafen.modules.request.ApiClient;
import com.bralafen.modules.request.RedPacketApi;
import com.bralafen.modules.request.ResultCallback;
import com.bralafen.prefs.SessionPrefs;
import com.bralafen.service2.RedRecordLoader;
import com.bralafen.view.RecordListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

/**
 * Red-packet records of one period (origin 0 week, 1 month, 2 all), page by page. refresh loads the
 * first page again, loadRedRecords the next one; the list object is refilled in place.
 */
public class RedRecordPresenter implements RedRecordLoader {
    /**
     * Indexed by origin, so origin must be 0, 1 or 2 or building the request throws.
     */
    private static final String[] TYPES = {"week", "month", "all"};

    private RecordListView view;
    private int origin;
    /**
     * Starts at 0, so a loadRedRecords before any refresh asks for page 1.
     */
    private int page;
    private List<RedRecordEntity> records;

    public RedRecordPresenter(int origin, RecordListView view) {
        this.origin = origin;
        this.view = view;
        records = new ArrayList<>();
    }

    @Override
    public void refresh() {
        requestRecords(1);
    }

    @Override
    public void loadRedRecords() {
        requestRecords(page + 1);
    }

    @Override
    public List<RedRecordEntity> getRedRecords() {
        return records;
    }

    private void requestRecords(final int requestPage) {
        Map<String, String> params = SessionPrefs.getAuthParams();
        params.put("type", TYPES[origin]);
        params.put("page", String.valueOf(requestPage));
        ApiClient.createService(RedPacketApi.class).getRedPacketRecords(params, new ResultCallback<RedRecordBase>() {
            @Override
            public void onSuccess(RedRecordBase base, Response response) {
                // Set only on success, so a failed next-page load is retried with the same page
                // number.
                page = requestPage;
                if (requestPage == 1) {
                    records.clear();
                }
                if (base.getData() != null) {
                    records.addAll(base.getData());
                }
                // More pages remain while total exceeds the rows held: total 25 after two pages of
                // 10 gives 25 > 20, so more.
                view.onRecordsLoaded(records.isEmpty(), base.getTotal() > records.size(), base.getRd(), base.getZf());
            }

            @Override
            public void onApiError(int code) {
                view.onRecordsFailed(records.isEmpty(), code);
            }
        });
    }
}
