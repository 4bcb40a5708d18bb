/*
 * Shows one article in a WebView with a bottom bar for comment, collect and share, and leaves the
 * logic to ArticleDetailPresenter, which answers through ArticleView. The WebView's
 * PageRouteClient sends page navigation back through the Navigator methods, and page scripts reach
 * ArticleJsInterface under the name "bralafen". Red-packet event codes from the presenter switch
 * RedPacketDialog states. A granted reward opens OpenRedEnvelopeActivity, and RESULT_OK from that
 * screen returns to the home tab. The loading dialog opened by showProgress is dismissed by the
 * result callbacks.
 */
package com.bralafen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.bralafen.R;
import com.bralafen.adapter.ShareAdapter;
import com.bralafen.entity.ArticleEntity;
import com.bralafen.entity.ShareInfo;
import com.bralafen.event.ArticleEvent;
import com.bralafen.login.ArticleDetailPresenter;
import com.bralafen.view.ArticleView;
import com.bralafen.web.ArticleJsInterface;
import com.bralafen.web.PageRouteClient;
import com.bralafen.web.ProgressChromeClient;
import com.bralafen.widgets.LoginTipDialog;
import com.bralafen.widgets.RedPacketDialog;
import com.bralafen.widgets.ShareDialog;

/**
 * 文章详情页面：网页正文、收藏、评论、分享和红包
 */
public class ArticleActivity extends ToolbarActivity implements ArticleView,
        PageRouteClient.Navigator, View.OnClickListener {

    /**
     * Request code for OpenRedEnvelopeActivity; onActivityResult checks it.
     */
    private static final int REQUEST_OPEN_ENVELOPE = 1;

    @ViewInject(R.id.wv_article)
    private WebView webView;
    @ViewInject(R.id.pb_article)
    private ProgressBar progressBar;
    @ViewInject(R.id.tv_article_offline)
    private TextView offlineText;
    @ViewInject(R.id.ll_article_bar)
    private View bottomBar;
    @ViewInject(R.id.tv_article_comment)
    private TextView commentText;
    @ViewInject(R.id.tv_article_collect)
    private TextView collectText;
    @ViewInject(R.id.tv_article_share)
    private TextView shareText;

    private ArticleDetailPresenter presenter;
    private ShareDialog shareDialog;
    private RedPacketDialog redPacketDialog;

    /**
     * Opens this screen with the article under the "entity" extra, which handleIntent later
     * receives through getIntent.
     */
    public static void start(Activity activity, ArticleEntity entity) {
        Intent intent = new Intent(activity, ArticleActivity.class);
        intent.putExtra("entity", entity);
        activity.startActivity(intent);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        // Both JavaScript and DOM storage are turned on so the page's scripts and the JS bridge
        // can run.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        PageRouteClient client = new PageRouteClient(this);
        // The client keeps the interface in its jsInterface field, and the same object is
        // registered with the WebView, so the page and the client share one instance.
        client.jsInterface = new ArticleJsInterface();
        webView.addJavascriptInterface(client.jsInterface, "bralafen");
        webView.setWebViewClient(client);
        // ProgressChromeClient gets the progress bar to show page loading; the anonymous subclass
        // adds nothing.
        webView.setWebChromeClient(new ProgressChromeClient(progressBar) {
        });
    }

    private void initRedPacketDialog() {
        redPacketDialog = new RedPacketDialog(this);
        // the open red packet of the right answer: take the reward
        redPacketDialog.setResultClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                redPacketDialog.dismiss();
                // rewardAuthor starts the reward request; its result arrives through
                // openRedEnvelope or showRewardError.
                presenter.rewardAuthor();
            }
        });
        // The confirm button only closes the dialog.
        redPacketDialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                redPacketDialog.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        commentText.setOnClickListener(this);
        collectText.setOnClickListener(this);
        shareText.setOnClickListener(this);
        offlineText.setOnClickListener(this);
        // The WebView and the red-packet dialog are set up before the presenter is created and
        // given the launching intent.
        initWebView();
        initRedPacketDialog();
        presenter = new ArticleDetailPresenter(this);
        presenter.handleIntent(getIntent());
        // The title comes from the presenter after handleIntent has read the intent.
        setTitle(presenter.getTitle());
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.tv_article_comment:
                presenter.openComment();
                break;
            case R.id.tv_article_collect:
                presenter.processCollect();
                break;
            case R.id.tv_article_share:
                presenter.share();
                break;
            // The offline text acts as the retry button: reloadUrl asks the presenter to load the
            // page again.
            case R.id.tv_article_offline:
                presenter.reloadUrl();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the red envelope screen: the user chose to go home
        if (requestCode == REQUEST_OPEN_ENVELOPE && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, MainActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainActivity, and
            // "tab" 0 selects the first tab; this screen then finishes as well.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("tab", 0);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves the screen only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the WebView is destroyed.
        presenter.destroy();
        webView.destroy();
        super.onDestroy();
    }

    // ArticleView

    @Override
    public void showProgress(int duration) {
        // The duration is not used; the dialog stays up until a callback dismisses it.
        loadingDialog.show();
    }

    /** Every message of the page ends a request that showed the loading dialog. */
    @Override
    public void showToast(String message) {
        loadingDialog.dismiss();
        super.showToast(message);
    }

    /** A collect or uncollect went through. */
    @Override
    public void onCollectChanged(boolean wasCollected, ArticleEntity article) {
        loadingDialog.dismiss();
        // The button follows the returned article's isfav, where 1 means collected; wasCollected
        // picks the toast wording, the cancel wording when the article had been collected.
        setCollected(article.getIsfav() == 1);
        showToast(getString(R.string.article_collect_success,
                getString(wasCollected ? R.string.article_collect_cancel : R.string.article_collect)));
    }

    /** The share button of the page. */
    @Override
    public void share() {
        showShareDialog();
    }

    /** The reward failed: errno from the server. */
    @Override
    public void showRewardError(int errno) {
        loadingDialog.dismiss();
        handleErrorRes(errno, R.string.article_reward_failed);
    }

    /** Comment or collect while logged out: the message asks to log in. */
    @Override
    public void showLoginRequired(int messageRes) {
        showToastRes(messageRes);
    }

    /** A dialog event of the page (ArticleEvent codes). */
    @Override
    public void showRedPacketEvent(int type) {
        switch (type) {
            case ArticleEvent.MONEY_EXHAUSTED:
                redPacketDialog.showExhausted();
                break;
            case ArticleEvent.ANSWERED:
                redPacketDialog.showAnswered();
                break;
            case ArticleEvent.ANSWER_RIGHT:
                redPacketDialog.showCorrect();
                break;
            case ArticleEvent.ANSWER_WRONG:
                redPacketDialog.showError();
                break;
            case ArticleEvent.USER_LOGIN:
                new LoginTipDialog(this).show();
                break;
            case ArticleEvent.ENVELOPE_GOTTEN:
                redPacketDialog.showGotten();
                break;
            case ArticleEvent.DISTRICT_MISMATCH:
                // showCaprice returns a dialog that is shown here, unlike the other branches.
                redPacketDialog.showCaprice().show();
                break;
            case ArticleEvent.DIRECTLY_RECEIVE:
                redPacketDialog.showReceive();
                break;
            // Codes without a case are ignored.
            default:
                break;
        }
    }

    @Override
    public void setCollected(boolean isCollected) {
        collectText.setSelected(isCollected);
        collectText.setText(isCollected ? R.string.article_collected : R.string.article_collect);
    }

    /** The page is not reachable: the offline view offers to reload it. */
    @Override
    public void showOffline() {
        webView.setVisibility(View.GONE);
        // The two views swap places, and openLink swaps them back before loading.
        offlineText.setVisibility(View.VISIBLE);
    }

    @Override
    public void openLink(String link) {
        offlineText.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(link);
    }

    /** The reward was given: the red envelope opens with its money. */
    @Override
    public void openRedEnvelope(String money, String aid) {
        loadingDialog.dismiss();
        Intent intent = new Intent(this, OpenRedEnvelopeActivity.class);
        intent.putExtra("money", money);
        intent.putExtra("aid", aid);
        // The presenter's redPacketState goes along as "state"; the result comes back to
        // onActivityResult under REQUEST_OPEN_ENVELOPE.
        intent.putExtra("state", presenter.redPacketState);
        startActivityForResult(intent, REQUEST_OPEN_ENVELOPE);
    }

    /** First read recorded: the page shows its read state and the feed marks the row read. */
    @Override
    public void reloadArticle() {
        webView.reload();
        sendBroadcast(new Intent("com.bralafen.receiver.read.article"));
    }

    @Override
    public void initShareDialog(ShareInfo shareInfo) {
        shareDialog = new ShareDialog(this);
        // Each call builds a new dialog with share type 1 and a ShareAdapter made from shareInfo,
        // replacing any earlier dialog.
        shareDialog.setShareType(1);
        shareDialog.setCallback(new ShareAdapter(this, shareInfo));
    }

    /** Shows the share dialog once the share info has come. */
    @Override
    public void showShareDialog() {
        // Before initShareDialog has run, the share button does nothing.
        if (shareDialog != null) {
            shareDialog.show();
        }
    }

    // PageRouteClient.Navigator

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void back() {
        webView.goBack();
    }

    @Override
    public boolean isSameArticle(String url) {
        return presenter.isSameArticle(url);
    }

    @Override
    public void openShoufaPage(String url) {
        // Both page types open a new screen with the URL under "url": WebBrowserActivity here and
        // CouponsActivity below.
        Intent intent = new Intent(this, WebBrowserActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void openCouponsPage(String url) {
        Intent intent = new Intent(this, CouponsActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void openIntent(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void setViewVisibility(boolean visible, int visibility) {
        // Only the visibility argument is applied to the bottom bar.
        bottomBar.setVisibility(visibility);
    }
}
