/*
 * Shows one channel's article list, loaded lazily when the page first becomes visible. The
 * presenter owns the article list and does the loading; this fragment renders its results through
 * the view callbacks, and the adapter shares the presenter's list. Showing the page registers a
 * read-article broadcast receiver and puts the presenter on the event bus for download events, and
 * hiding it undoes both. Rows of type "4" are downloads rather than readable articles, and their
 * button acts on the download's state. Downloads start at once on Wi-Fi and ask for confirmation
 * on other networks.
 */
package com.bralafen.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.bralafen.R;
import com.bralafen.SFApp;
import com.bralafen.activity.ArticleActivity;
import com.bralafen.activity.LoginActivity;
import com.bralafen.activity.MainActivity;
import com.bralafen.adapter.AdsPagerAdapter;
import com.bralafen.adapter.ArticleListAdapter;
import com.bralafen.listener.PageCallback;
import com.bralafen.entity.AdsInfo;
import com.bralafen.entity.ArticleEntity;
import com.bralafen.entity.DownloadInfo;
import com.bralafen.login.ArticleListPresenter;
import com.bralafen.prefs.SessionPrefs;
import com.bralafen.service.DownloadService;
import com.bralafen.utils.FileUtils;
import com.bralafen.utils.NetworkUtil;
import com.bralafen.view.ArticleListView;
import com.bralafen.view.ListItemView;
import com.bralafen.widgets.AutoScrollViewPager;
import com.bralafen.widgets.DownloadTipDialog;
import com.bralafen.widgets.TwoBtnDialog;
import com.bralafen.widgets.NormalXListView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * Description：文章列表页面
 */
@SuppressLint("InflateParams")
public class PageFragment extends LazyFragment implements
        AdapterView.OnItemClickListener, ArticleListAdapter.ArticleAdapterListener,
        PageCallback, ArticleListView, NormalXListView.SlidingDirectionListener {

    /**
     * Injected by ViewUtils.inject in onCreateView, so it is null until then; setupListView and
     * initAdapter depend on it.
     */
    @ViewInject(R.id.listView)
    NormalXListView listView;
    /**
     * Wraps the presenter's own article list, so calling notifyDataSetChanged shows whatever the
     * presenter has changed.
     */
    ArticleListAdapter adapter;

    private static final String TITLE_KEY = "title";
    private static final String ID_KEY = "id";

    private BroadcastReceiver readReceiver;

    /**
     * Set on each row click and read by ArticleReadReceiver, which marks this article as read when
     * the read broadcast arrives.
     */
    ArticleEntity selectedArticle;

    ArticleListPresenter presenter;

    private String title;

    /**
     * Tracks whether readReceiver is registered at this moment, so onDestroy unregisters it only
     * when onFragmentHide has not already done so.
     */
    private boolean isRegistered = false;

    /**
     * The id becomes the presenter's channel and the title is returned by getTitle; both are read
     * back in onCreate.
     */
    public static PageFragment newInstance(String title, String id) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        args.putString(ID_KEY, id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs on each onFragmentShow and is paired with unregisterListeners on hide. Each call
     * creates a new receiver, and the presenter is registered on the event bus so it receives
     * download events.
     */
    private void registerListeners() {
        IntentFilter filter = new IntentFilter("com.bralafen.receiver.read.article");
        readReceiver = new ArticleReadReceiver(this);
        getActivity().registerReceiver(readReceiver,filter);
        isRegistered = true;
        //注册下载监听器
        EventBus.getDefault().register(presenter);
    }

    /**
     * Reverses registerListeners; the null checks let this run before any show has happened.
     */
    private void unregisterListeners() {
        //阅读文章广播
        if (readReceiver != null) {
            getActivity().unregisterReceiver(readReceiver);
        }
        isRegistered = false;
        //取消注册下载监听器
        if (presenter != null) {
            EventBus.getDefault().unregister(presenter);
        }
    }

    /**
     * Load-more starts disabled; onArticlesLoaded turns it on only when the presenter reports that
     * more pages exist.
     */
    private void setupListView() {
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadMore(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setSlidingDirectionListener(this);
    }

    /**
     * Needs the presenter from onCreate and the injected listView, so it must run after both.
     */
    private void initAdapter() {
        presenter.setDownloader(DownloadService.getDownloadManager(getActivity()));
        adapter = new ArticleListAdapter(presenter.getArticles(), false, this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads the first page of articles and the banner ads together.
        presenter.refresh();
        presenter.loadAds();
    }

    /**
     * The article index is shifted by the header count to get the list position, and only a row on
     * screen is redrawn in place. For example, with one header, index 3 is position 4; if the
     * first visible position is 2, the row is child 2. Rows off screen pick up the new info when
     * the adapter binds them again.
     */
    @Override
    public void updateDownload(int index, DownloadInfo downloadInfo) {
        presenter.getArticles().get(index).setDownloadInfo(downloadInfo);
        final DownloadInfo info = presenter.getArticles().get(index)
                .getDownloadInfo();
        final int firstPosition = listView.getFirstVisiblePosition();
        final int lastPosition = listView.getLastVisiblePosition();
        final int position = listView.getHeaderViewsCount() + index;
        if (position >= firstPosition && position <= lastPosition) {
            View itemView = listView.getChildAt(position - firstPosition);
            if (itemView.getTag() instanceof ListItemView) {
                ListItemView view = (ListItemView) itemView.getTag();
                view.updateProgress(info);
            }
        }
    }

    @Override
    public void showBanners(List<AdsInfo> adsInfo) {
        // The banner is added only while exactly one header exists, which keeps it from being
        // added twice. Closing it removes the header, so a later call adds it again.
        if (listView.getHeaderViewsCount() == 1) {
            final View view = layoutInflater.inflate(R.layout.layout_ads_pager, null);
            view.setVisibility(View.VISIBLE);
            listView.addHeaderView(view);
            AdsPagerAdapter adapter = new AdsPagerAdapter(getActivity(), adsInfo, 0);
            view.findViewById(R.id.bn_del).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    listView.removeHeaderView(view);
                }
            });
            AutoScrollViewPager pager = (AutoScrollViewPager) view
                    .findViewById(R.id.vp_ads);
            pager.setAdapter(adapter);
            pager.startAutoScroll();
            // The pager scrolls every 3000 ms.
            pager.setInterval(3000);
        }
    }

    @Override
    public void onCollectCancelled() {

    }

    @Override
    public void showProgress(int duration) {
        // The duration argument is not used here.
        loadingDialog.show();
    }

    @Override
    public void onLoadMore() {
        presenter.loadNextPage();
    }

    @Override
    public void onTopClick(int index) {

    }

    /**
     * Both indicators are stopped because this may end either a refresh or a load-more.
     */
    @Override
    public void onArticlesLoaded(boolean hasMore) {
        adapter.notifyDataSetChanged();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setPullLoadEnable(hasMore);
    }

    @Override
    public void showCancelError(int errorCode) {

    }

    @Override
    public void openLogin() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    @Override
    public void showLoadError(int errorCode) {
        listView.stopRefresh();
        listView.stopLoadMore();
        adapter.notifyDataSetChanged();
        // After a failure load-more stays enabled, so the user can retry by pulling up.
        listView.setPullLoadEnable(true);
        handleErrorRes(errorCode, R.string.msg_get_failed);
    }

    @Override
    public void onFragmentShow() {
        StatService.onPageStart(getActivity(), this.getClass().getSimpleName());
        registerListeners();
    }

    @Override
    public void onFragmentHide() {
        StatService.onPageEnd(getActivity(), this.getClass().getSimpleName());
        unregisterListeners();
    }

    @Override
    public void onForwardClick(int index) {

    }

    /**
     * Offline, the presenter fills the list from its cache; online, the list gets the channel id
     * and starts a refresh.
     */
    @Override
    public void lazyLoad() {
        if (!NetworkUtil.isNetworkAvailable(SFApp.instance)) {
            presenter.loadFromCache();
        } else {
            listView.setColumnId(presenter.getChannel());
            listView.startRefresh();
        }
    }

    /**
     * The network type name picks the path: "WIFI" downloads at once, any other type asks first
     * through DownloadTipDialog, and no network shows a toast.
     */
    public void downloadArticle(final int index) {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            switch (NetworkUtil.getNetworkTypeName(getActivity())) {
                case "WIFI":
                    presenter.download(index);
                    break;
                default:
                    new DownloadTipDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            presenter.download(index);
                        }
                    }).show();
                    break;
            }
        } else {
            showToast(R.string.error_disconnect);
        }

    }

    /**
     * The download button of a type "4" row acts by the state of its download: start, pause,
     * resume or open the finished file.
     */
    @Override
    public void onDownloadClick(int index) {
        // No download info or state means nothing was ever downloaded. A cancelled download
        // resumes through startDownload, and any state not listed starts over.
        DownloadInfo info = presenter.getArticles().get(index).getDownloadInfo();
        if (info == null || info.getState() == null) {
            downloadArticle(index);
            return;
        }
        switch (info.getState()) {
            case STARTED:
            case LOADING:
                pauseDownload(index);
                break;
            case CANCELLED:
                startDownload(index);
                break;
            case SUCCESS:
                openDownloadedFile(index);
                break;
            default:
                downloadArticle(index);
                break;
        }
    }

    @Override
    public void onDeleteClick(int index) {

    }

    @Override
    public void onItemClick(int index) {

    }

    public String getTitle() {
        return title;
    }

    public void pauseDownload(int index) {
        presenter.pause(index);
    }

    @Override
    public void onSlideUp() {
        ((MainActivity) getActivity()).hideMenu();
    }

    /**
     * The file opens only if it exists and its length equals the recorded size. For example, 512
     * bytes on disk against a size of 1024 shows the dialog offering to download again.
     */
    public void openDownloadedFile(final int index) {
        final DownloadInfo info = presenter.getArticles().get(index).getDownloadInfo();
        String path = info.getPath();
        File file = new File(path);
        if (file.exists() && file.length() == info.getSize()) {
            FileUtils.openFile(getActivity(), new File(path));
        } else {

            final TwoBtnDialog dialog = new TwoBtnDialog(getActivity());
            dialog.setTitleText(getString(R.string.dialog_open_failed_title));
            dialog.setContentText(R.string.dialog_open_failed_download);
            dialog.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    downloadArticle(index);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onSlideDown() {
        ((MainActivity) getActivity()).showMenu();
    }

    /**
     * Same network rule as downloadArticle, but it resumes the existing download through
     * presenter.resume.
     */
    public void startDownload(final int index) {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            switch (NetworkUtil.getNetworkTypeName(getActivity())) {
                case "WIFI":
                    presenter.resume(index);
                    break;
                default:
                    new DownloadTipDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            presenter.resume(index);
                        }
                    }).show();
                    break;
            }
        } else {
            showToast(R.string.error_disconnect);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the presenter uses channel "0" and the title stays null.
        if (getArguments() != null) {
            presenter = new ArticleListPresenter(this, getArguments().getString(ID_KEY));
            title = getArguments().getString(TITLE_KEY);
        } else {
            presenter = new ArticleListPresenter(this, "0");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setPosition(-1);
        contentView = inflater.inflate(R.layout.fragment_page, null);
        // Injection must come before setupListView and initAdapter, which use listView.
        ViewUtils.inject(this, contentView);
        setupListView();
        initAdapter();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if the receiver is still registered, that is, when no onFragmentHide
        // has run since the last show.
        if (readReceiver != null && isRegistered) {
            getActivity().unregisterReceiver(readReceiver);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Without a session token the row click opens the login screen and no article is selected.
        if (TextUtils.isEmpty(SessionPrefs.getToken())) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            int index;
            // Two headers means the banner is present alongside the list's own header. For
            // example, with the banner, position 5 maps to article index 3; without it, position 5
            // maps to index 4.
            if (listView.getHeaderViewsCount() == 2) {
                index = position - 2;
            } else {
                index = position - 1;
            }
            selectedArticle = presenter.getArticles().get(index);
            // Type "4" rows still become selectedArticle but do not open; their download button
            // handles them.
            if (!"4".equals(selectedArticle.getType())) {
                ArticleActivity.start(getActivity(), selectedArticle);
            }
        }
    }

}
