/*
 * Drives ArticleActivity under Robolectric against the local TestBackend server, using the login,
 * await, post and latestToast helpers from HomeFeedTest. open builds an ArticleEntity whose URL
 * points at the backend's detail page, starts the activity and keeps its controller for tearDown.
 * The tests cover collecting and uncollecting (including a failed request while the server is
 * stopped) and the logged-out prompt. They also cover the red-packet reward flow, from the page's
 * script callback to the home tab, and sharing to WeChat, which ends in the not-installed toast.
 */
package com.bralafen;

import static com.bralafen.HomeFeedTest.await;
import static com.bralafen.HomeFeedTest.latestToast;
import static com.bralafen.HomeFeedTest.login;
import static com.bralafen.HomeFeedTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import com.bralafen.activity.ArticleActivity;
import com.bralafen.activity.MainActivity;
import com.bralafen.activity.OpenRedEnvelopeActivity;
import com.bralafen.adapter.ShareAdapter;
import com.bralafen.entity.ArticleEntity;
import com.bralafen.entity.ShareInfo;
import com.bralafen.prefs.SessionPrefs;
import com.bralafen.web.ArticleJsInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The article page against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ArticleTest {

    private ActivityController<ArticleActivity> controller;

    @Before
    public void setUp() {
        // Every test starts with an empty uid and token, so only tests that call login act as a
        // signed-in user.
        TestBackend.ensureStarted();
        SessionPrefs.setUid("");
        SessionPrefs.setToken("");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Only the article controller is closed here; activities built inside a test are
            // destroyed by that test.
            controller.pause().stop().destroy();
        }
    }

    private ArticleActivity open(String aid, String title) {
        ArticleEntity entity = new ArticleEntity();
        entity.setId(aid);
        entity.setTitle(title);
        entity.setUrl(TestBackend.ensureStarted().url() + "/article/detail?aid=" + aid);
        Intent intent = new Intent(SFApp.instance, ArticleActivity.class).putExtra("entity", entity);
        controller = Robolectric.buildActivity(ArticleActivity.class, intent).setup();
        // Runs the tasks the activity posted to the paused main looper during setup, so its first
        // views are filled before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static String isfav(String aid) throws Exception {
        // Asks the server directly, with the current session, whether the article is collected;
        // the field comes back as the string 1 or 0.
        return post("/user/isfav", "uid=" + SessionPrefs.getUid() + "&token=" + SessionPrefs.getToken() + "&aid=" + aid)
                .get("isfav").getAsString();
    }

    @Test
    public void collectThenUncollect() throws Exception {
        login("13800000002", "654321");
        ArticleActivity article = open("5", "早餐");
        assertEquals("早餐", article.getTitle().toString());
        TextView collect = (TextView) article.findViewById(R.id.tv_article_collect);

        // without the server the collect fails: the heart, flipped at once, is restored
        TestBackend.ensureStarted().stop();
        // With the server stopped the click fails; the test checks the failure toast and that the
        // label is back to 收藏.
        collect.performClick();
        await(() -> "收藏失败".equals(latestToast()));
        assertEquals("收藏", collect.getText().toString());
        // ensureStarted brings the server back before the collect that should succeed.
        TestBackend.ensureStarted();

        collect.performClick();
        await(() -> "收藏成功".equals(latestToast()));
        assertEquals("已收藏", collect.getText().toString());
        // The server agrees with the label: 1 after collecting and 0 after uncollecting.
        assertEquals("1", isfav("5"));

        collect.performClick();
        await(() -> "取消收藏成功".equals(latestToast()));
        assertEquals("收藏", collect.getText().toString());
        assertEquals("0", isfav("5"));
    }

    @Test
    public void loggedOutCollectAsksToLogIn() {
        ArticleActivity article = open("6", "文章");
        article.findViewById(R.id.tv_article_collect).performClick();
        // No await is needed here, because the logged-out check shows its toast at once without
        // sending any request.
        assertEquals("登录后才能收藏", latestToast());
        assertEquals("收藏", ((TextView) article.findViewById(R.id.tv_article_collect)).getText().toString());
    }

    @Test
    public void rightAnswerRewardOpensTheRedEnvelopeOnceAndGoesHome() throws Exception {
        login("13800000003", "111111");
        ArticleActivity article = open("2", "阅读领红包");

        // the page's JS reports the right answer; the open red packet takes the reward
        new ArticleJsInterface().showDialog(2);
        // showDialog is called from outside the page, so the looper is idled to let the dialog it
        // posts appear.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.iv_rp_result).performClick();
        // The reward request is asynchronous, and the envelope screen is started only once the
        // server answers.
        await(() -> shadowOf(article).peekNextStartedActivityForResult() != null);
        Intent envelope = shadowOf(article).getNextStartedActivityForResult().intent;
        assertEquals(OpenRedEnvelopeActivity.class.getName(), envelope.getComponent().getClassName());
        // Money, article id and state travel as extras to OpenRedEnvelopeActivity; the test later
        // reuses this intent to open that screen.
        assertEquals("0.30", envelope.getStringExtra("money"));
        assertEquals("2", envelope.getStringExtra("aid"));
        assertEquals(2, envelope.getIntExtra("state", 0));

        // a second reward for the same article is refused
        new ArticleJsInterface().showDialog(2);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_rp_result).performClick();
        // The same article's reward is requested again and the server refuses it; the refusal
        // shows only as the failure toast.
        await(() -> "领取红包失败".equals(latestToast()));

        // "go home" on the envelope screen takes the article page to the home tab
        ActivityController<OpenRedEnvelopeActivity> opened = Robolectric.buildActivity(OpenRedEnvelopeActivity.class, envelope).setup();
        assertEquals("0.30", ((TextView) opened.get().findViewById(R.id.tv_money)).getText().toString());
        opened.get().findViewById(R.id.tv_home).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(opened.get()).getResultCode());
        // Robolectric does not route the envelope screen's result back on its own, so it is
        // delivered by hand. On receiving it, the article page opens MainActivity on tab 0 and
        // finishes.
        shadowOf(article).receiveResult(envelope, Activity.RESULT_OK, null);
        Intent home = shadowOf(article).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("tab", -1));
        assertTrue(article.isFinishing());
        // This controller was built in this test, so it is destroyed here; tearDown only handles
        // the article controller.
        opened.destroy();
    }

    @Test
    public void shareDialogReachesTheWeChatStandIn() throws Exception {
        login("13800000001", "123456");
        ArticleActivity article = open("7", "早餐怎么吃更健康");
        // the share info comes with the page; the share button shows its dialog
        await(() -> {
            // The share button is clicked again on each await round, because the share info
            // arrives with the page load and the loop keeps going until a dialog is showing.
            article.findViewById(R.id.tv_article_share).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wechat_session).performClick();
        // The toast is passed as the assertion message so a failure shows the actual text; 还没有安装微信
        // says WeChat is not installed, which is where the share path ends here.
        assertTrue(latestToast(), latestToast().contains("还没有安装微信"));
    }

    @Test
    public void largePhotoStillReachesTheWeChatStandIn() throws Exception {
        // No login is done, since sharing a local photo needs no session.
        ArticleActivity article = open("7", "早餐怎么吃更健康");
        // a photo of noise stays above the 32KB thumbnail limit even at JPEG quality 0
        int side = 1200;
        int[] pixels = new int[side * side];
        // A fixed seed gives the same noise on every run; each pixel is opaque (alpha 0xff) with a
        // random 24-bit colour.
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xff000000 | random.nextInt(0x1000000);
        }
        File photo = new File(article.getCacheDir(), "noise.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The image is written as lossless PNG, so the file holds all 1200 × 1200 = 1,440,000
            // noisy pixels.
            Bitmap.createBitmap(pixels, side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareInfo info = new ShareInfo();
        info.setShare_wx_link("http://127.0.0.1/article/detail?aid=7");
        info.setShare_wx_message_title("早餐怎么吃更健康");
        info.setShare_wx_message_desc("早餐");
        info.setImgPath(photo.getPath());
        // Calls the adapter's WeChat session share directly, skipping the dialog, with imgPath
        // pointing at the large file.
        new ShareAdapter(article, info).shareToWechatSession();
        assertTrue(latestToast(), latestToast().contains("还没有安装微信"));
    }
}
