/*
 * Shows the withdrawal rules page in a WebView with zoom and JavaScript on, loaded from the API
 * base URL, with chrome and web clients that receive this activity; the back button finishes.
 */
package com.bralafen.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralafen.R;
import com.bralafen.constants.ApiConst;

public class KitingRuleActivity extends ToolbarActivity implements View.OnClickListener {

    @ViewInject(R.id.keiting_rule_pb_loading)
    ProgressBar progressBar;
    @ViewInject(R.id.kiting_rule_webview)
    WebView webView;

    private void initPage() {
        setTitle("提现规则");

        initWebView();
    }

    private void initWebView() {

        // 滚动条覆盖在网页上
        webView
                .setVerticalScrollbarOverlay(true);
        WebSettings webSettings = webView
                .getSettings();
        // 设置是否支持缩放
        webSettings.setSupportZoom(true);
        // 设置WebView中是否开启JavaScript支持。
        webSettings.setJavaScriptEnabled(true);
        // Also lets page scripts open windows without a user gesture.
        webSettings
                .setJavaScriptCanOpenWindowsAutomatically(true);

        webView.requestFocus();

        // 加载提现规则的地址
        String url = ApiConst.getBaseUrl() + "/page/kiting_rule";

        webView.loadUrl(url);
        // 设置setWebChromeClient 是为处理各种请求及JavaScript的回调事件
        webView.setWebChromeClient(new KitingRuleChromeClient(this));
        // 设置setWebViewClient ，处理各种通知、请求事件等
        webView.setWebViewClient(new KitingRuleWebViewClient(this));

        webView.requestFocus();

    }

    /**
     * Only the action bar's left button is handled; any other view id does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_layout_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kiting_rule);

        initPage();
    }
}
