package com.bralafen.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralafen.R;
import com.bralafen.adapter.ShareAdapter;
import com.bralafen.constants.AppConstants;
import com.bralafen.entity.ShareInfo;
import com.bralafen.login.CouponPresenter;
import com.bralafen.utils.SharedPrefs;
import com.bralafen.view.CouponsView;
import com.bralafen.web.CouponsJsInterface;
import com.bralafen.web.ProgressChromeClient;
import com.bralafen.web.UidUrlClient;
import com.bralafen.widgets.LoginTipDialog;
import com.bralafen.widgets.ShareDialog;

/**
 * 福利/红包页面：the coupons web section (or the page given in the "url" extra), with the page's
 * share cards.
 */
public class CouponsActivity extends ToolbarActivity implements CouponsView {
    @ViewInject(R.id.coupons_webview)
    private WebView webView;
    @ViewInject(R.id.coupons_progressbar)
    private ProgressBar progressBar;
    @ViewInject(R.id.coupons_offline_text)
    private TextView offlineText;

    private CouponPresenter presenter;
    private ShareDialog shareDialog;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString(settings.getUserAgentString() + " " + AppConstants.userAgent);
        UidUrlClient client = new UidUrlClient(this, presenter);
        client.jsInterface = new CouponsJsInterface();
        webView.setWebViewClient(client);
        webView.setWebChromeClient(new ProgressChromeClient(progressBar) {
        });
        webView.addJavascriptInterface(client.jsInterface, "bralafen");
    }

    private void showPage() {
        offlineText.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadPage(String url) {
        showPage();
        webView.loadUrl(url);
    }

    @Override
    public void refreshPage() {
        reload();
    }

    @Override
    public void reload() {
        showPage();
        webView.reload();
    }

    @Override
    public void showOffline() {
        webView.setVisibility(View.GONE);
        offlineText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showOfflinePage() {
        showOffline();
    }

    /**
     * A page that needs the user was opened while logged out.
     */
    @Override
    public void showLoginTip() {
        new LoginTipDialog(this).show();
    }

    @Override
    public void showShareLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideShareLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void showShareCard(ShareInfo shareInfo, boolean isShareImage) {
        loadingDialog.dismiss();
        shareDialog.setShareType(isShareImage ? 4 : 5);
        shareDialog.setCallback(new ShareAdapter(this, shareInfo));
        shareDialog.show();
    }

    /**
     * The page told which coupon it shows; the presenter caches its share for the share button.
     */
    @Override
    public void onCouponShown(String sid) {

    }

    public void reloadPage(View v) {
        presenter.reloadPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);
        setTitle(R.string.title_coupons);
        presenter = new CouponPresenter(this);
        shareDialog = new ShareDialog(this);
        initWebView();
        String url = getIntent().getStringExtra("url");
        presenter.loadUrl(TextUtils.isEmpty(url) ? presenter.getCurrentUrl() : url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.coupons, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_coupons_share) {
            ShareInfo info = presenter.getCurrentShareInfo();
            if (info != null) {
                showShareCard(info, true);
            } else {
                presenter.fetchDefaultShare();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opening the page counts as reading it, so the coupons unread count is reset.
     */
    @Override
    protected void onResume() {
        SharedPrefs.putInt(this, "unread_num_coupons", 0);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        presenter.unregister();
        webView.destroy();
        super.onDestroy();
    }
}
