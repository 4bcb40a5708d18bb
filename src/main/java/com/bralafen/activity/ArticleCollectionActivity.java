/*
 * Lists the user's collected articles with pull-to-refresh and paging, all driven by
 * ArticleCollectionPresenter. The adapter is built on the presenter's own article list, so the
 * presenter changes that list and the callbacks here only notify the adapter and stop the list's
 * indicators. Each row shows a delete control that cancels the collection, and tapping a row opens
 * the article. The remaining ArticleListView and adapter listener methods have nothing to do on
 * this screen.
 */
package com.bralafen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralafen.R;
import com.bralafen.adapter.ArticleListAdapter;
import com.bralafen.entity.AdsInfo;
import com.bralafen.entity.DownloadInfo;
import com.bralafen.listener.PageCallback;
import com.bralafen.login.ArticleCollectionPresenter;
import com.bralafen.view.ArticleListView;
import com.bralafen.widgets.NormalXListView;

import java.util.List;

/**
 * 我的收藏：收藏的文章列表，可取消收藏
 */
public class ArticleCollectionActivity extends ToolbarActivity implements ArticleListView, PageCallback,
        ArticleListAdapter.ArticleAdapterListener, AdapterView.OnItemClickListener {

    @ViewInject(R.id.collection_list)
    private NormalXListView listView;

    private ArticleCollectionPresenter presenter;
    private ArticleListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_collection);
        setTitle(R.string.collection_title);
        presenter = new ArticleCollectionPresenter(this);
        // The adapter gets the presenter's list object itself, which is why notifyDataSetChanged
        // is enough after each load or cancel.
        adapter = new ArticleListAdapter(presenter.getArticles(), true, this);
        adapter.setDeleteMode(true);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until onArticlesLoaded reports that another page exists.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        // The screen opens in the refreshing state, and onArticlesLoaded or showLoadError ends it.
        listView.startRefresh();
    }

    /**
     * Pull to refresh: the first page again.
     */
    @Override
    public void onRefresh() {
        presenter.refresh();
    }

    /**
     * Load more: the next page.
     */
    @Override
    public void onLoadMore() {
        presenter.loadNextPage();
    }

    @Override
    public void onArticlesLoaded(boolean hasMore) {
        adapter.notifyDataSetChanged();
        // Both indicators are stopped because the result may come from a refresh or from a
        // load-more.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setPullLoadEnable(hasMore);
    }

    /**
     * A page failed to load.
     */
    @Override
    public void showLoadError(int errorCode) {
        listView.stopRefresh();
        listView.stopLoadMore();
        handleErrorRes(errorCode, R.string.msg_get_failed);
    }

    /**
     * A cancel succeeded and the article left the list.
     */
    @Override
    public void onCollectCancelled() {
        loadingDialog.dismiss();
        adapter.notifyDataSetChanged();
    }

    /**
     * A cancel failed.
     */
    @Override
    public void showCancelError(int errorCode) {
        loadingDialog.dismiss();
        handleErrorRes(errorCode, R.string.collection_cancel_failed);
    }

    @Override
    public void openLogin() {
    }

    @Override
    public void showBanners(List<AdsInfo> list) {
    }

    @Override
    public void updateDownload(int position, DownloadInfo info) {
    }

    @Override
    public void showProgress(int duration) {
        loadingDialog.show();
    }

    @Override
    public void onDeleteClick(int position) {
        // cancelCollect gets the adapter position; the result comes back through
        // onCollectCancelled or showCancelError.
        presenter.cancelCollect(position);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows shift positions: with one header, position 1 is article 0, and the bounds
        // check ignores taps on header and footer rows.
        int index = position - listView.getHeaderViewsCount();
        if (index >= 0 && index < presenter.getArticles().size()) {
            ArticleActivity.start(this, presenter.getArticles().get(index));
        }
    }

    @Override
    public void onTopClick(int position) {
    }

    @Override
    public void onForwardClick(int position) {
    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onDownloadClick(int position) {
    }
}
