/*
 * Holds the url and title for a web page screen. handleIntent reads them from the intent extras
 * or, for a VIEW intent, takes the link after url= and opens MainActivity, the article screen or
 * CouponsActivity, finishing the current activity. loadUrl adds the session uid when the query has
 * none, then passes the result to the WebPageView listener, or shows the offline page when there
 * is no network. reloadPage makes the same network check before refreshing.
 */
package com.bralafen.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bralafen.SFApp;
import com.bralafen.activity.CouponsActivity;
import com.bralafen.activity.MainActivity;
import com.bralafen.constants.ApiConst;
import com.bralafen.prefs.SessionPrefs;
import com.bralafen.utils.NetworkUtil;
import com.bralafen.utils.UrlUtils;
import com.bralafen.view.WebPageView;

import java.util.Map;

/**
 * Works out the target URL and title from an incoming intent and routes deep links to the matching
 * screen. The context must implement WebPageView.
 */
public class UrlRouter {
    private WebPageView listener;
    private String title;
    private String url;

    public UrlRouter(Context context) {
        // The cast throws ClassCastException when the context does not implement WebPageView.
        listener = (WebPageView) context;
    }

    /**
     * Returns the text after the first "url=", or "" when there is none.
     */
    private String extractUrl(String data) {
        String UrlMark = "url=";
        int start = data.indexOf(UrlMark);
        // Everything after the first url= is kept, later query parts included, with no decoding.
        // For example, "ab?url=cd&e=f" finds url= at index 3, starts at 3 + 4 = 7, and returns
        // "cd&e=f".
        return start < 0 ? "" : data.substring(UrlMark.length() + start, data.length());
    }

    public String getTitle() {
        return title;
    }

    public void handleIntent(Activity activity, Intent intent) {
        // A VIEW intent never reads the extras, so title keeps its earlier value. url still holds
        // the extracted link even when no route matches.
        if ("android.intent.action.VIEW".equals(intent.getAction())) {
            Uri data = intent.getData();
            if (data != null) {
                url = extractUrl(data.toString());
                if (!TextUtils.isEmpty(url)) {
                    Intent target = new Intent();
                    // Checked in order: home or index, then article, then coupons; the first
                    // matching prefix wins. An unmatched link leaves the current activity open.
                    if (url.startsWith(ApiConst.getHomeUrl()) || url.startsWith(ApiConst.getIndexUrl())) {
                        target.setClass(activity, MainActivity.class);
                        target.putExtra("tab", 0);
                        activity.startActivity(target);
                        activity.finish();
                        return;
                    } else if (url.startsWith(ApiConst.getArticleUrl())) {
                        // The article screen is reached through this action string rather than a
                        // class, with the link passed as the url extra.
                        target = new Intent("com.bralafen.article.url");
                        target.putExtra("url", url);
                        activity.startActivity(target);
                        activity.finish();
                        return;
                    } else if (url.startsWith(ApiConst.getCouponsUrl())) {
                        target.setClass(activity, CouponsActivity.class);
                        target.putExtra("url", url);
                        activity.startActivity(target);
                        activity.finish();
                        return;
                    } else { return; }
                } else { return; }
            }
            return;
        }
        // Other intents carry url and title as extras, and either may be null.
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
    }

    public void loadUrl(String url) {
        // The field keeps the url as given; only the local copy gains the uid, so getUrl returns
        // the link without it.
        this.url = url;
        Map<String, String> params = UrlUtils.parseQuery(url);
        // A query that already has uid is passed on unchanged; otherwise the url is rebuilt with
        // the session uid added.
        if (!params.containsKey("uid")) {
            params.put("uid", SessionPrefs.getUid());
            url = UrlUtils.buildUrl(url, params);
        }
        // With a network, the built url goes to the listener; without one, the offline view is shown
        // instead.
        if (NetworkUtil.isNetworkAvailable(SFApp.instance)) {
            this.listener.loadPage(url);
        } else {
            this.listener.showOfflinePage();
        }
    }

    public String getUrl() {
        return this.url;
    }

    public void reloadPage() {
        if (NetworkUtil.isNetworkAvailable(SFApp.instance)) {
            listener.refreshPage();
        } else {
            listener.showOfflinePage();
        }
    }
}
