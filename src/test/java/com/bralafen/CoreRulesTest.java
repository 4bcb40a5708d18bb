/*
 * Unit-level checks, under Robolectric, of rules the app's screens rely on. They cover
 * DefaultUserStore writing the user to the database and the session preferences, and the API
 * client's converter and error handler turning text replies into error codes. They also cover
 * DateUtils.formatTime choosing between hour and date, ArticleDownloadHolder labels for each
 * HttpHandler state, the DownloadTipDialog buttons, the UrlUtils and StringUtils helpers, and
 * ShareHelper fetching share info from TestBackend. Asynchronous results land in one-element
 * arrays written by callbacks and polled by waitForResult.
 */
package com.bralafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.lidroid.xutils.http.HttpHandler;
import com.bralafen.entity.ArticleDownloadHolder;
import com.bralafen.entity.DownloadInfo;
import com.bralafen.entity.ShareInfo;
import com.bralafen.entity.UserEntity;
import com.bralafen.modules.open.ShareCallback;
import com.bralafen.modules.open.ShareHelper;
import com.bralafen.modules.request.ApiClient;
import com.bralafen.modules.request.JsonInfo;
import com.bralafen.modules.request.ResultCallback;
import com.bralafen.prefs.SessionPrefs;
import com.bralafen.service2.impl.DefaultUserStore;
import com.bralafen.utils.DateUtils;
import com.bralafen.utils.StringUtils;
import com.bralafen.utils.UrlUtils;
import com.bralafen.widgets.DownloadTipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;

import retrofit.ErrorHandler;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedByteArray;

/** Rules under the jobs: the signed-in user's store, server replies, feed times, download row states, share content, page addresses and text helpers. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void userStoreKeepsTheUserInTheDatabaseAndClearsTheSession() throws Exception {
        UserEntity user = new UserEntity();
        user.setUid("7");
        user.setToken("t7");
        user.setName("张三");
        user.setSex(1);
        user.setBindQQ(true);
        // saveUser also fills the session preferences, which is why uid and token can be read
        // right after.
        new DefaultUserStore().saveUser(user);
        assertEquals("7", SessionPrefs.getUid());
        assertEquals("t7", SessionPrefs.getToken());

        // A second store instance is used, so nothing comes from the first one's memory.
        DefaultUserStore store = new DefaultUserStore();
        store.clearSession(); // read back from the database
        assertEquals("7", store.getUser().getUid());
        assertEquals("张三", store.getName());
        assertEquals(1, store.getGender());
        assertTrue(store.isBindQQ());
        store.saveBinding(false, 3); // QQ unbound
        // Cleared again so isBindQQ reflects what saveBinding stored rather than an earlier read.
        store.clearSession();
        assertFalse(store.isBindQQ());

        // As the asserts show, clearUser removes the stored user and also empties the uid and
        // token preferences.
        store.clearUser();
        store.clearSession();
        assertNull(store.getUser());
        assertEquals("", SessionPrefs.getToken());
        assertEquals("", SessionPrefs.getUid());
    }

    private static Object adapterField(String name) throws Exception {
        // Reads a private RestAdapter field by reflection, so the test uses the converter and
        // error handler that ApiClient actually configured rather than new ones.
        Field field = RestAdapter.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(ApiClient.getRestAdapter());
    }

    /** The converter's text replies: an empty body is NULL (the stand-in never sends one), "please login" TOKEN_OOD. */
    @Test
    public void emptyReplyAndPleaseLoginReachTheCallbackAsTheirCodes() throws Exception {
        Converter converter = (Converter) adapterField("converter");
        ErrorHandler handler = (ErrorHandler) adapterField("errorHandler");
        // A one-element array is used because the anonymous callback can only write through
        // captured final variables.
        int[] code = new int[1];
        ResultCallback<JsonInfo> callback = new ResultCallback<JsonInfo>() {
            @Override
            public void onSuccess(JsonInfo result, Response response) {
            }

            @Override
            public void onApiError(int error) {
                code[0] = error;
            }
        };
        for (String body : new String[]{"", "please login"}) {
            try {
                // Neither body converts to a JsonInfo, so fromBody must throw; reaching the next
                // line fails the test.
                converter.fromBody(new TypedByteArray("text/plain", body.getBytes("UTF-8")), JsonInfo.class);
                throw new AssertionError("converted: " + body);
            } catch (ConversionException e) {
                // as Retrofit does: the handler's error, wrapped, goes to the callback
                callback.failure(RetrofitError.unexpectedError("/", handler.handleError(
                        RetrofitError.conversionError("/", null, converter, JsonInfo.class, e))));
            }
            // The empty body ends as code 1002, and please login ends as 300102.
            assertEquals(body.isEmpty() ? 1002 : 300102, code[0]);
        }
    }

    @Test
    public void feedTimeShowsTheHourTodayAndTheDateOtherwise() {
        long now = System.currentTimeMillis();
        // The current time is always today, so the hour pattern is chosen.
        assertEquals(DateUtils.format(now, "HH:mm"), DateUtils.formatTime(now, "MM-dd", "HH:mm"));
        // 2 × 24 × 3600 × 1000 = 172,800,000 ms, or two days back; the trailing L makes the last
        // product a long. That day is never today, so the date pattern is chosen.
        long before = now - 2 * 24 * 3600 * 1000L;
        assertEquals(DateUtils.format(before, "MM-dd"), DateUtils.formatTime(before, "MM-dd", "HH:mm"));
    }

    @Test
    public void downloadRowFollowsTheDownloadState() {
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.item_article_base, null);
        ArticleDownloadHolder holder = new ArticleDownloadHolder();
        holder.initViews(LayoutInflater.from(RuntimeEnvironment.getApplication()), row);
        // A fresh DownloadInfo has no state set, and the holder shows it as not started.
        DownloadInfo info = new DownloadInfo();

        holder.updateProgress(info); // not started
        assertEquals(View.GONE, holder.getProgressLayout().getVisibility());
        assertEquals("下载", holder.getDownloadText().getText().toString());

        info.setState(HttpHandler.State.LOADING);
        info.setProgress(40);
        holder.updateProgress(info);
        assertEquals(View.VISIBLE, holder.getProgressLayout().getVisibility());
        // Progress 40 appears both on the bar and as the 40% label, and the button offers 暂停
        // (pause).
        assertEquals(40, holder.getProgressBar().getProgress());
        assertEquals("40%", holder.getDownloadProgressText().getText().toString());
        assertEquals("暂停", holder.getDownloadText().getText().toString());

        // A cancelled download keeps its progress row visible and offers 继续 (continue).
        info.setState(HttpHandler.State.CANCELLED);
        holder.updateProgress(info);
        assertEquals(View.VISIBLE, holder.getProgressLayout().getVisibility());
        assertEquals("继续", holder.getDownloadText().getText().toString());

        info.setState(HttpHandler.State.SUCCESS);
        holder.updateProgress(info);
        // Success hides the progress row and the button turns to 打开 (open).
        assertEquals(View.GONE, holder.getProgressLayout().getVisibility());
        assertEquals("打开", holder.getDownloadText().getText().toString());
    }

    @Test
    public void downloadTipConfirmRunsTheCallerAndCancelCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] confirmed = new int[1];
        // The lambda counts confirm clicks; confirmed is an array so the lambda can change it.
        DownloadTipDialog dialog = new DownloadTipDialog(activity, v -> confirmed[0]++);
        dialog.show();
        dialog.findViewById(R.id.dialog_two_btn_sure).performClick();
        assertEquals(1, confirmed[0]);
        // Confirm both runs the caller's listener and closes the dialog.
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.dialog_two_btn_cancel).performClick();
        // Cancel leaves the count at 1 and closes the dialog.
        assertEquals(1, confirmed[0]);
        assertFalse(dialog.isShowing());
    }

    /**
     * The timeout makes a helper that loops forever fail the test instead of hanging the run.
     */
    @Test(timeout = 20000)
    public void pageAddressesAndTextHelpers() throws Exception {
        // a query with a bare flag, an address without a query
        assertEquals("{aid=7, share=}", UrlUtils.parseQuery("http://127.0.0.1/article?aid=7&share").toString());
        assertEquals("{aid=7, share=}", UrlUtils.parseQuery(new URL("http://127.0.0.1/article?aid=7&share")).toString());
        // An address with no query gives an empty map, not null.
        assertTrue(UrlUtils.parseQuery(new URL("http://127.0.0.1/article")).isEmpty());

        assertEquals(2, StringUtils.countOccurrences("1.5.0", "."));
        // ab appears once in aabb, starting at index 1.
        assertEquals(1, StringUtils.countOccurrences("aabb", "ab"));
        // An empty pattern counts as zero occurrences.
        assertEquals(0, StringUtils.countOccurrences("abc", ""));
        assertEquals("abc", StringUtils.stripInvalidChars("abc"));
    }

    @Test
    public void shareContentComesWithItsImageAndAnUnknownTypeFails() {
        TestBackend.ensureStarted();
        final Object[] result = new Object[1];
        ShareCallback callback = new ShareCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ShareInfo info) {
                result[0] = info;
            }

            @Override
            public void onFailure() {
                result[0] = "failed";
            }
        };
        // Type 1 with aid 1 asks the backend for that article's share info; the asserts below
        // expect the image to be saved in a non-empty local file by the time onSuccess runs.
        ShareHelper.requestShare(1, Collections.singletonMap("aid", "1"), callback);
        waitForResult(result);
        ShareInfo info = (ShareInfo) result[0];
        assertEquals("本地商圈周末优惠活动开始", info.getTitle());
        assertTrue(info.getLink().contains("/article/detail?aid="));
        assertNotNull(info.getImgPath());
        assertTrue(new File(info.getImgPath()).length() > 0);

        // Reset so that waitForResult waits for the second answer instead of returning the first.
        result[0] = null;
        // An unknown type, 99, with no parameters must end in onFailure.
        ShareHelper.requestShare(99, null, callback);
        waitForResult(result);
        assertEquals("failed", result[0]);
    }

    private static void waitForResult(Object[] result) {
        // Runs up to 100 rounds. Each round sleeps 50 ms of real time so the request thread can
        // progress, then advances the paused main looper by 50 ms so posted callbacks run, about 5
        // s in all.
        for (int i = 0; i < 100 && result[0] == null; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ignored) {
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Fails with "no answer" if neither callback ran in time.
        assertNotNull("no answer", result[0]);
    }
}
