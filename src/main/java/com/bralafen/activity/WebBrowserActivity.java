/*
 * Shows one web page in a WebView, with a UrlRouter acting as presenter. The router reads the
 * intent, may hand a deep link on to another screen and finish this one, and otherwise supplies
 * the title and URL. It then drives the page through loadPage, refreshPage and showOfflinePage,
 * which swap between the WebView and the offline text.
 */
package com.bralafen.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralafen.R;
import com.bralafen.constants.AppConstants;
import com.bralafen.login.UrlRouter;
import com.bralafen.view.WebPageView;
import com.bralafen.web.WebBrowserJsInterface;

/**
 * Plain web page (publish, FAQ, about, ads, rules) from the "url" and "title" extras; VIEW deep
 * links are routed to their screen by the presenter.
 */
public class WebBrowserActivity extends ToolbarActivity implements WebPageView {
    @ViewInject(R.id.web_browser_webview)
    private WebView webView;
    @ViewInject(R.id.web_browser_progressbar)
    private ProgressBar progressBar;
    @ViewInject(R.id.web_browser_offline_text)
    private TextView offlineText;

    UrlRouter webPresenter;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        // Pages rely on scripts and DOM storage. The app's userAgent tag is appended after a
        // space, so the default agent string stays in front of it.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString(settings.getUserAgentString() + " " + AppConstants.userAgent);
        ArticleUrlClient client = new ArticleUrlClient(this, this);
        // One bridge instance sits on the client and is also exposed to page scripts under the
        // name bralafen.
        client.jsInterface = new WebBrowserJsInterface(webPresenter);
        webView.setWebViewClient(client);
        webView.setWebChromeClient(new TitleChromeClient(this, progressBar));
        webView.addJavascriptInterface(client.jsInterface, "bralafen");
    }

    @Override
    public void loadPage(String url) {
        offlineText.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    @Override
    public void refreshPage() {
        offlineText.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.reload();
    }

    @Override
    public void showOfflinePage() {
        webView.setVisibility(View.GONE);
        offlineText.setVisibility(View.VISIBLE);
    }

    public void reloadPage(View v) {
        // Takes a View in the shape of a click handler; the work of reloading is left to the
        // router.
        webPresenter.reloadPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_browser);
        // The router must exist before initWebView runs, because initWebView wraps it in the
        // script bridge.
        webPresenter = new UrlRouter(this);
        webPresenter.handleIntent(this, getIntent());
        // A deep link to another screen has already been handed on.
        if (isFinishing()) {
            return;
        }
        // An empty or missing title leaves the activity's default title in place.
        if (!TextUtils.isEmpty(webPresenter.getTitle())) {
            setTitle(webPresenter.getTitle());
        }
        initWebView();
        webPresenter.loadUrl(webPresenter.getUrl());
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before the activity's own onDestroy.
        webView.destroy();
        super.onDestroy();
    }
}
