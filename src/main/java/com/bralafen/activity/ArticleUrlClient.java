/*
 * Sends each URL the browser page tries to open to one of three places, chosen by which configured
 * base URL it starts with; the URL always travels as the "url" extra.
 */
package com.bralafen.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.bralafen.constants.ApiConst;
import com.bralafen.web.BaseWebViewClient;

class ArticleUrlClient extends BaseWebViewClient {

    final WebBrowserActivity activity;

    ArticleUrlClient(WebBrowserActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void handleUrl(WebView view, String url) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        // The article prefix is tested first, so a URL matching both prefixes goes to the article
        // screen, which the system resolves by the intent action, since no class is set.
        if (url.startsWith(ApiConst.getArticleUrl())) {
            intent.setAction("com.bralafen.article.url");
            activity.startActivity(intent);
        } else if (url.startsWith(ApiConst.getCouponsUrl())) {
            intent.setClass(activity, CouponsActivity.class);
            activity.startActivity(intent);
        } else {
            activity.webPresenter.loadUrl(url);
        }
    }
}
