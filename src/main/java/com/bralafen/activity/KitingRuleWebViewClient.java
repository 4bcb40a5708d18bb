package com.bralafen.activity;

import android.webkit.WebView;

import com.bralafen.web.BaseWebViewClient;

/**
 * Links of the app's own pages open in the rule page itself.
 */
class KitingRuleWebViewClient extends BaseWebViewClient {

    final KitingRuleActivity activity;

    KitingRuleWebViewClient(KitingRuleActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void handleUrl(WebView view, String url) {
        view.loadUrl(url);
    }
}
