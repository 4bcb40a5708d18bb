/*
 * Shows a paged list of red records for one origin, passed as a fragment argument. The presenter
 * holds the record list, which the adapter wraps, loads pages and reports back through
 * onRecordsLoaded or onRecordsFailed. A refresh starts as soon as the view is built, and later
 * pages load only when the user pulls up.
 */
package com.bralafen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralafen.BaseFragment;
import com.bralafen.R;
import com.bralafen.adapter.RedRecordAdapter;
import com.bralafen.listener.PageCallback;
import com.bralafen.constants.AppConstants;
import com.bralafen.service2.RedRecordLoader;
import com.bralafen.service2.impl.RedRecordPresenter;
import com.bralafen.view.RecordListView;
import com.bralafen.widgets.NormalXListView;

public class RedRecordFragment extends BaseFragment implements
        PageCallback, RecordListView {
    /**
     * Created in onCreate, before onCreateView needs the adapter it feeds.
     */
    private RedRecordLoader presenter;
    private RedRecordAdapter adapter;
    /**
     * Stays 0 when no arguments were supplied.
     */
    private int origin;

    private static final String ORIGIN_KEY = "origin";

    @ViewInject(R.id.red_record_listview)
    private NormalXListView listView;
    @ViewInject(R.id.red_record_direct_read_text)
    private TextView directReadText;
    @ViewInject(R.id.red_record_forword_read_text)
    private TextView forwardReadText;
    @ViewInject(R.id.red_record_today_no_data_text)
    private TextView todayNoDataText;

    /**
     * The origin goes into the arguments and is read back in initPresenter, so it is kept with the
     * fragment's arguments.
     */
    public static RedRecordFragment newInstance(int origin) {
        RedRecordFragment fragment = new RedRecordFragment();

        Bundle args = new Bundle();
        args.putInt(ORIGIN_KEY, origin);

        fragment.setArguments(args);
        return fragment;
    }

    private void initPresenter() {
        if (getArguments() != null) {
            origin = getArguments().getInt(ORIGIN_KEY);
        }

        // The adapter gets the presenter's own record list, so loaded records appear after
        // notifyDataSetChanged.
        presenter = new RedRecordPresenter(origin, this);

        adapter = new RedRecordAdapter(presenter.getRedRecords());
    }

    private void setupListView() {
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        // Auto-load is off, so the next page loads only when the user pulls up at the end of the
        // list.
        listView.setAutoLoadMore(false);
        listView.setXListViewListener(this);
        // The timestamp key is derived from the origin, so each origin keeps its own last-refresh
        // time.
        listView.setTimestampName(AppConstants.getRefreshTimeKey(origin));
        listView.setAdapter(adapter);
    }

    @Override
    public void onLoadMore() {
        // Loads the next page; refresh starts again from the beginning.
        presenter.loadRedRecords();
    }

    @Override
    public void onRecordsFailed(boolean showTodayNoDataText, int retcode) {
        // Both indicators stop because the failure may come from either a refresh or a load-more.
        listView.stopRefresh();
        listView.stopLoadMore();

        todayNoDataText.setVisibility(showTodayNoDataText ? View.VISIBLE : View.GONE);
        handleErrorRes(retcode, R.string.msg_get_failed);
    }

    @Override
    public void onRecordsLoaded(boolean showTodayNoDataText, boolean hasMoreData, String directCash, String forwardCash) {
        listView.stopRefresh();
        listView.stopLoadMore();
        adapter.notifyDataSetChanged();
        // Load-more stays enabled only while the presenter reports more data.
        listView.setPullLoadEnable(hasMoreData);

        // Both amounts are put into the cash-unit format string.
        directReadText.setText(String.format(getString(R.string.cash_unit), directCash));
        forwardReadText.setText(String.format(getString(R.string.cash_unit), forwardCash));

        todayNoDataText.setVisibility(showTodayNoDataText ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefresh() {
        presenter.refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_red_record, null);
        ViewUtils.inject(this, view);

        setupListView();

        // The first load starts here, right after the list is set up.
        listView.startRefresh();
        return view;
    }
}
