/*
 * Extends the progress-bar chrome client so each page title the web view reports also becomes the
 * browser activity's title; super is called first so the parent still gets the title.
 */
package com.bralafen.activity;

import android.webkit.WebView;
import android.widget.ProgressBar;

import com.bralafen.web.ProgressChromeClient;

class TitleChromeClient extends ProgressChromeClient {

    final WebBrowserActivity activity;

    TitleChromeClient(WebBrowserActivity activity, ProgressBar progressBar) {
        super(progressBar);
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.setTitle(title);
    }
}
