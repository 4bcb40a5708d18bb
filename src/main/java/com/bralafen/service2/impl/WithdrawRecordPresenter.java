/*
 * Pages through the user's withdrawal records from the server into one list that the screen reads
 * through getWithdrawRecords, telling the view after each answer. The page counter moves only on
 * success, and a first-page answer replaces the list while later pages are appended to it.
 */
package com.bralafen.service2.impl;

import com.bralafen.entity.WithdrawRecordInfo;
import com.bralafen.modules.request.ApiClient;
import com.bralafen.modules.request.JsonArrayInfo;
import com.bralafen.modules.request.ResultCallback;
import com.bralafen.modules.request.UserApi2;
import com.bralafen.prefs.SessionPrefs;
import com.bralafen.service2.WithdrawApi;
import com.bralafen.view.RecordListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

/**
 * Withdrawal records page by page: refreshWithdrawRecords loads the first page again,
 * loadWithdrawRecords the next one; the list object is refilled in place.
 */
public class WithdrawRecordPresenter implements WithdrawApi {

    private RecordListView view;
    /**
     * 0 until a page arrives, so loadWithdrawRecords before any refresh asks for page 1.
     */
    private int page;
    private List<WithdrawRecordInfo> records;

    public WithdrawRecordPresenter(RecordListView view) {
        this.view = view;
        records = new ArrayList<>();
    }

    @Override
    public void loadWithdrawRecords() {
        requestRecords(page + 1);
    }

    @Override
    public List<WithdrawRecordInfo> getWithdrawRecords() {
        return records;
    }

    @Override
    public void refreshWithdrawRecords() {
        requestRecords(1);
    }

    private void requestRecords(final int requestPage) {
        Map<String, String> params = SessionPrefs.getAuthParams();
        params.put("page", String.valueOf(requestPage));
        ApiClient.createService(UserApi2.class).getCashList(params, new ResultCallback<JsonArrayInfo<WithdrawRecordInfo>>() {
            @Override
            public void onSuccess(JsonArrayInfo<WithdrawRecordInfo> result, Response response) {
                page = requestPage;
                // Old rows are cleared only once the new first page has arrived, so a failed
                // refresh keeps what was shown.
                if (requestPage == 1) {
                    records.clear();
                }
                if (result.getData() != null) {
                    records.addAll(result.getData());
                }
                // These records pass null for the two extra values; more pages remain while total
                // exceeds the rows held, so total 12 against 10 rows held means more.
                view.onRecordsLoaded(records.isEmpty(), result.getTotal() > records.size(), null, null);
            }

            @Override
            public void onApiError(int code) {
                // The view learns whether it has any rows to show alongside the error code.
                view.onRecordsFailed(records.isEmpty(), code);
            }
        });
    }
}
