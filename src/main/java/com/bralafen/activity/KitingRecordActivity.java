package com.bralafen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralafen.R;
import com.bralafen.adapter.WithdrawRecordAdapter;
import com.bralafen.constants.AppConstants;
import com.bralafen.listener.PageCallback;
import com.bralafen.service2.WithdrawApi;
import com.bralafen.service2.impl.WithdrawRecordPresenter;
import com.bralafen.view.RecordListView;
import com.bralafen.widgets.NormalXListView;

/**
 * 提现记录：pull down reloads the first page, pull up loads the next one.
 */
public class KitingRecordActivity extends ToolbarActivity implements
        PageCallback, RecordListView {
    @ViewInject(R.id.kiting_record_listview)
    private NormalXListView listView;
    @ViewInject(R.id.kiting_record_no_data_text)
    private TextView noDataText;

    private WithdrawApi presenter;
    private WithdrawRecordAdapter adapter;

    private void setupListView() {
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadMore(false);
        listView.setXListViewListener(this);
        listView.setTimestampName(AppConstants.refreshTimeKitingKey);
        listView.setAdapter(adapter);
    }

    @Override
    public void onLoadMore() {
        presenter.loadWithdrawRecords();
    }

    @Override
    public void onRefresh() {
        presenter.refreshWithdrawRecords();
    }

    @Override
    public void onRecordsFailed(boolean showNoDataText, int retcode) {
        listView.stopRefresh();
        listView.stopLoadMore();
        noDataText.setVisibility(showNoDataText ? View.VISIBLE : View.GONE);
        handleErrorRes(retcode, R.string.msg_get_failed);
    }

    @Override
    public void onRecordsLoaded(boolean showNoDataText, boolean hasMoreData, String unused1, String unused2) {
        listView.stopRefresh();
        listView.stopLoadMore();
        adapter.notifyDataSetChanged();
        listView.setPullLoadEnable(hasMoreData);
        noDataText.setVisibility(showNoDataText ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kiting_record);
        setGestureEnabled(true);
        setTitle(R.string.title_kiting_record);
        presenter = new WithdrawRecordPresenter(this);
        adapter = new WithdrawRecordAdapter(context, presenter.getWithdrawRecords());
        setupListView();
        listView.startRefresh();
    }
}
