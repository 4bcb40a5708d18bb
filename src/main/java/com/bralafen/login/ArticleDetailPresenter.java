/*
 * Drives an article detail screen. handleIntent lets the model read the article from the Intent,
 * then opens the rule page or the article URL, checks the favorite state and requests share data.
 * Replies arrive through callback classes in this package, which use the package-private view and
 * model fields. Most methods read model.getArticle(), so handleIntent must run first. The
 * constructor registers on EventBus, and ArticleEvents keep arriving until destroy() unregisters.
 */
package com.bralafen.login;

import android.content.Intent;
import android.text.TextUtils;

import com.bralafen.R;
import com.bralafen.SFApp;
import com.bralafen.constants.ApiConst;
import com.bralafen.event.ArticleEvent;
import com.bralafen.modules.open.ShareHelper;
import com.bralafen.prefs.SessionPrefs;
import com.bralafen.service2.ArticleDetailModel;
import com.bralafen.service2.impl.DefaultArticleDetailModel;
import com.bralafen.utils.NetworkUtil;
import com.bralafen.utils.SharedPrefs;
import com.bralafen.view.ArticleView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ArticleDetailPresenter {

    ArticleView view;
    ArticleDetailModel model;
    public int redPacketState;
    public String title;
    private boolean shared = false;
    /**
     * The most recent URL given to loadUrl. An ArticleEvent.RELOAD loads it again.
     */
    private String pendingUrl;

    public ArticleDetailPresenter(ArticleView view) {
        this.view = view;
        model = new DefaultArticleDetailModel();
        EventBus.getDefault().register(this);
    }

    private void loadUrl(String url) {
        // Stored before the network check, so a URL that could not open while offline is still the
        // one a RELOAD retries.
        pendingUrl = url;
        if (NetworkUtil.isNetworkAvailable(SFApp.instance)) {
            view.openLink(url);
        } else {
            view.showOffline();
        }
    }

    private void checkFavorite() {
        model.checkFavorite(new FavoriteStateCallback(this));
    }

    private void fetchShareInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("aid", model.getArticle().getId());
        ShareHelper.requestShare(1, params, new ArticleShareCallback(this));
    }

    /**
     * When true, handleIntent opens the rule page in place of the article and does not mark the
     * article read.
     */
    private boolean shouldShowRule() {
        return !TextUtils.isEmpty(SessionPrefs.getUid())
                && model.getArticle() != null
                && model.getArticle().getIsread() != 1
                && model.getArticle().getFlag() != null;
    }

    private void markAsRead() {
        // Both preference flags are written before the guard, so they change even when the article
        // was already read and no server call follows.
        SharedPrefs.putBoolean(SFApp.instance, "ad_article_read", true);
        SharedPrefs.putBoolean(SFApp.instance, "show_red_packet_rule", false);
        if (model.getArticle() == null || model.getArticle().getIsread() == 1) {
            return;
        }

        // ReadMarkCallback sets isread to 1 once the server answers with a non-empty jid.
        model.markFirstRead(new ReadMarkCallback(this));
    }

    public void openComment() {
        String uid = SessionPrefs.getUid();
        if (TextUtils.isEmpty(uid)) {
            view.showLoginRequired(R.string.article_comment_login);
        } else {
            String url = ApiConst.getCommentUrl(model.getArticle().getId(), uid, model.getArticle().getTitle());
            loadUrl(url);
        }
    }

    public void handleIntent(Intent intent) {
        model.handleIntent(intent);
        if (shouldShowRule()) {
            loadUrl(SessionPrefs.getPage() + "/sofar/showrule?aid=" + model.getArticle().getId() + "&uid=" + SessionPrefs.getUid());
        } else {
            loadUrl(model.getArticle().getUrl());
            markAsRead();
        }
        // These two calls run on both branches, so favorite state and share data are requested
        // whether or not the rule page was shown.
        checkFavorite();
        fetchShareInfo();
    }

    public void openUrl(String url) {
        loadUrl(url);
    }

    public void reloadUrl() {
        loadUrl(model.getArticle().getUrl());
    }

    public boolean isSameArticle(String url) {
        return model.isSameArticle(url, model.getArticle().getUrl());
    }

    public void share() {
        if (NetworkUtil.isNetworkAvailable(SFApp.instance)) {
            view.showShareDialog();
        } else {
            view.showShareDialog();
        }
    }

    public String getTitle() {
        return TextUtils.isEmpty(model.getArticle().getTitle()) ? SFApp.instance.getString(R.string.app_name) : model.getArticle().getTitle();
    }

    public void rewardAuthor() {
        view.showProgress(0);

        model.addRedPacket(new RewardCallback(this));
    }

    public void destroy() {
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ArticleEvent event) {
        // Types 40 and 30 have their own cases. Every other type goes to the red packet dialog
        // through default.
        switch (event.getEventState()) {
            default:
                // the first such event reports its own type, later ones report 1
                redPacketState = shared ? 1 : event.getEventState();
                view.showRedPacketEvent(redPacketState);
                shared = true;
                break;
            case ArticleEvent.RELOAD:
                // Reloads the URL kept by loadUrl rather than the article URL, so a comment page
                // or rule page is reopened as it was.
                loadUrl(pendingUrl);
                break;
            case ArticleEvent.SHARE:
                view.share();
                break;
        }
    }

    public void processCollect() {
        String currentUserId = SessionPrefs.getUid();
        if (TextUtils.isEmpty(currentUserId)) {
            view.showLoginRequired(R.string.article_collect_login);
        } else {
            // The view flips its collect state before the request is sent. CollectCallback gets
            // the old state so it can restore it on error. Example: isfav 1 sends task del and
            // shows uncollected at once, and a failed request sets the view back to collected.
            boolean isFavorited = model.getArticle().getIsfav() == 1;
            view.setCollected(!isFavorited);
            String task = isFavorited ? "del" : "add";
            view.showProgress(1);

            model.processCollect(task, new CollectCallback(this, isFavorited));
        }
    }
}
