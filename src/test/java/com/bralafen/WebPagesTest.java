/*
 * Exercises the WebViews of CouponsActivity and WebBrowserActivity through Robolectric's WebView
 * shadow. The shadow loads no page; it records the last URL, the WebViewClient and the JavaScript
 * interfaces, so the tests call shouldOverrideUrlLoading and onPageStarted themselves. They also
 * call the JS bridge classes directly, as a page script would. setUp starts the backend and stores
 * uid 10001, which is why the app's own page URLs are expected with uid=10001 added. The await
 * helper comes from RedEnvelopeTest.
 */
package com.bralafen;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.bralafen.activity.CouponsActivity;
import com.bralafen.activity.WebBrowserActivity;
import com.bralafen.constants.ApiConst;
import com.bralafen.login.CouponPresenter;
import com.bralafen.prefs.SessionPrefs;
import com.bralafen.web.CouponsJsInterface;
import com.bralafen.web.SFJsInterface;
import com.bralafen.widgets.LoginTipDialog;
import com.bralafen.widgets.ShareDialog;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.bralafen.RedEnvelopeTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coupons and generic web pages. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Before
    public void setUp() {
        TestBackend.ensureStarted();
        // Stored before any activity is built, so every page URL the app builds for its own pages
        // carries this uid.
        SessionPrefs.setUid("10001");
    }

    private static String lastUrl(android.app.Activity activity, int webViewId) {
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }

    @Test
    public void couponsPageCarriesUidSharesAndGoesOffline() throws Exception {
        ActivityController<CouponsActivity> controller = Robolectric.buildActivity(CouponsActivity.class).setup();
        CouponsActivity activity = controller.get();
        // The coupons page is loaded with the stored uid as its query.
        assertEquals(ApiConst.getCouponsUrl() + "?uid=10001", lastUrl(activity, R.id.coupons_webview));

        // the page's share call through the JS bridge opens the share dialog with the server's share info
        new CouponsJsInterface().shareSid("3");
        // Awaited because the share info comes from the server before the dialog shows.
        await(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());

        // the page asks to reload while the phone is offline: the offline view replaces the page
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the connectivity shadow reports being offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        new CouponsJsInterface().reload();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.coupons_offline_text).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.coupons_webview).getVisibility());
        controller.destroy();
    }

    @Test
    public void couponLinksNeedLoginAndCarryTheUid() {
        ActivityController<CouponsActivity> controller = Robolectric.buildActivity(CouponsActivity.class).setup();
        WebView webView = (WebView) controller.get().findViewById(R.id.coupons_webview);
        String link = ApiConst.getBaseUrl() + "/shop/coupons_get?id=2";

        // An empty token counts as signed out: the coupon link opens the login tip and the WebView
        // keeps its previous URL.
        SessionPrefs.setToken("");
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginTipDialog);
        assertEquals(ApiConst.getCouponsUrl() + "?uid=10001", shadowOf(webView).getLastLoadedUrl());

        SessionPrefs.setToken("token");
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link);
        // The link already has a query, so the uid is joined with &: "...coupons_get?id=2" becomes
        // "...coupons_get?id=2&uid=10001".
        assertEquals(link + "&uid=10001", shadowOf(webView).getLastLoadedUrl());
        // a page whose path only has an allowed name inside a longer one is loaded as it is
        String other = ApiConst.getBaseUrl() + "/page/username";
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, other);
        // Loaded exactly as given, with no uid added.
        assertEquals(other, shadowOf(webView).getLastLoadedUrl());
        controller.destroy();
    }

    @Test
    public void couponSharesAreKeptUnderTheirOwnSid() throws Exception {
        ActivityController<CouponsActivity> controller = Robolectric.buildActivity(CouponsActivity.class).setup();
        // The presenter is private, so it is read by reflection to look at its shareInfos map.
        Field field = CouponsActivity.class.getDeclaredField("presenter");
        field.setAccessible(true);
        CouponPresenter presenter = (CouponPresenter) field.get(controller.get());
        // the page reports two coupons before the first one's share info comes back
        new CouponsJsInterface().pushSid("3");
        new CouponsJsInterface().pushSid("4");
        // Both sids must end up as keys, so the second report does not replace the first one's
        // entry.
        await(() -> presenter.shareInfos.containsKey("3") && presenter.shareInfos.containsKey("4"));
        controller.destroy();
    }

    @Test
    public void browserShowsUrlAndTitleDialsTelAndFollowsOwnLinks() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebBrowserActivity.class)
                .putExtra("url", ApiConst.getAboutUrl()).putExtra("title", "关于我们");
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
        // The title extra becomes the activity title, and the url extra is loaded with the uid
        // added.
        assertEquals("关于我们", activity.getTitle().toString());
        assertEquals(ApiConst.getAboutUrl() + "?uid=10001", lastUrl(activity, R.id.web_browser_webview));

        WebView webView = (WebView) activity.findViewById(R.id.web_browser_webview);
        // true means the WebView does not load the tel: link itself; a dial intent with the same
        // data is started instead.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:4001234567"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());

        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, ApiConst.getFaqUrl());
        // A link to one of the app's own pages is followed in the same WebView, again with the uid
        // added.
        assertEquals(ApiConst.getFaqUrl() + "?uid=10001", lastUrl(activity, R.id.web_browser_webview));
    }

    @Test
    public void pageScriptsGetTheTokenOnlyOnOwnPages() {
        // Set before the activity starts so the bridge has a token to give.
        SessionPrefs.setToken("token");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebBrowserActivity.class)
                .putExtra("url", ApiConst.getAboutUrl());
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.web_browser_webview);
        // The bridge is registered under the name "bralafen".
        SFJsInterface bridge = (SFJsInterface) shadowOf(webView).getJavascriptInterface("bralafen");

        // The bridge answers for the page started last: an own page gets the token and uid.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, ApiConst.getAboutUrl() + "?uid=10001", null);
        assertEquals("token", bridge.getToken());
        assertEquals("10001", bridge.getUid());

        shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://127.0.0.2/ad.html", null);
        // A page on another host gets empty strings for both.
        assertEquals("", bridge.getToken());
        assertEquals("", bridge.getUid());
    }

    @Test
    public void deepLinksRouteByTheirUrl() {
        // The url parameter itself holds ?sid=3; a coupons URL makes the router finish and pass
        // that URL unchanged to CouponsActivity.
        Intent coupons = new Intent(Intent.ACTION_VIEW, Uri.parse("bralafen://open?url=" + ApiConst.getCouponsUrl() + "?sid=3"));
        WebBrowserActivity router = Robolectric.buildActivity(WebBrowserActivity.class, coupons).setup().get();
        assertTrue(router.isFinishing());
        Intent next = shadowOf(router).getNextStartedActivity();
        assertEquals(CouponsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ApiConst.getCouponsUrl() + "?sid=3", next.getStringExtra("url"));

        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("bralafen://open?url=" + ApiConst.getFaqUrl()));
        // Any other URL is shown in the browser itself, which stays open and loads it with the
        // uid.
        WebBrowserActivity browser = Robolectric.buildActivity(WebBrowserActivity.class, page).setup().get();
        assertFalse(browser.isFinishing());
        assertEquals(ApiConst.getFaqUrl() + "?uid=10001", lastUrl(browser, R.id.web_browser_webview));
    }
}
