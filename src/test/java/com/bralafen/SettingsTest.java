/*
 * Drives SettingActivity under Robolectric against the local backend run by TestBackend: rows are
 * clicked by their visible label, and the screens they start are opened and used in turn. Each
 * test starts signed out, with a fresh settings screen. Every activity made through start is kept
 * in controllers, and tearDown takes each one through pause, stop and destroy before clearing the
 * stored user again. The helpers await, latestToast, login and post are borrowed from
 * HomeFeedTest; they wait for asynchronous results, sign a user in, or set and check server state
 * directly.
 */
package com.bralafen;

import static com.bralafen.HomeFeedTest.await;
import static com.bralafen.HomeFeedTest.latestToast;
import static com.bralafen.HomeFeedTest.login;
import static com.bralafen.HomeFeedTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bralafen.activity.ChangePasswordActivity;
import com.bralafen.activity.FeedbackActivity;
import com.bralafen.activity.SettingActivity;
import com.bralafen.constants.AppConstants;
import com.bralafen.entity.UserEntity;
import com.bralafen.prefs.SessionPrefs;
import com.bralafen.service2.impl.DefaultUserStore;
import com.bralafen.utils.SharedPrefs;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The settings screen and the screens it opens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SettingsTest {

    /**
     * Every controller built by start, in start order; without this list, activities started by
     * one test, including the second settings screen in noticeSwitches, would never be destroyed.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private SettingActivity settings;

    @Before
    public void setUp() throws Exception {
        // The backend has to be running before the settings screen is created, and clearing the
        // user store makes each test begin signed out whatever the last one left.
        TestBackend.ensureStarted();
        new DefaultUserStore().clearUser();
        settings = start(SettingActivity.class, new Intent(SFApp.instance, SettingActivity.class));
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        // Cleared again so a user signed in by this test does not carry over into later tests.
        new DefaultUserStore().clearUser();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist and
        // respond to clicks as soon as it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** The settings row that shows the given text. */
    private static View row(View view, String text) {
        // A depth-first search where the label must equal the text exactly; the label's parent is
        // returned because that row container is what the tests click.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (View) view.getParent();
        }
        // The instanceof test in the loop condition makes leaf views skip the loop; the first
        // match in child order wins, and null comes back when no label matches, which open would
        // then dereference.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private Activity open(String rowText) {
        // Under Robolectric the click only records the intent on the activity's shadow, and
        // getNextStartedActivity removes it from that record, so each click's intent can be read
        // once.
        row(settings.getWindow().getDecorView(), rowText).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        return start(classOf(intent), intent);
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Builds the class from the intent's explicit component name; a name that cannot be
            // loaded becomes an AssertionError, so callers need no checked exception.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static boolean pref(String key) {
        // A key that was never written reads as true.
        return SharedPrefs.getBooleanOrDefault(SFApp.instance, key, true);
    }

    @Test
    public void noticeSwitches() {
        CheckBox notice = settings.findViewById(R.id.tb_notice);
        CheckBox sound = settings.findViewById(R.id.tb_notice_sound);
        // The starting values are read rather than assumed, so the test holds from either state
        // and can restore them at the end.
        boolean shown = pref(AppConstants.PrefKeys.noticeShow);
        boolean withSound = pref(AppConstants.PrefKeys.noticeSound);
        assertEquals(shown, notice.isChecked());

        notice.performClick();
        assertEquals(!shown, pref(AppConstants.PrefKeys.noticeShow));
        assertEquals(!shown, notice.isChecked());
        // Example: with shown true, the click turns notices off and the sound row must be GONE;
        // with shown false it turns them on and the row must be VISIBLE.
        assertEquals(shown ? View.GONE : View.VISIBLE, settings.findViewById(R.id.rl_setting_notice_switch_sound).getVisibility());
        // View.performClick does not check visibility, so the sound switch is toggled even while
        // its row is hidden.
        sound.performClick();
        assertEquals(!withSound, pref(AppConstants.PrefKeys.noticeSound));
        // a new screen reads the stored switches back
        SettingActivity again = start(SettingActivity.class, new Intent(SFApp.instance, SettingActivity.class));
        assertEquals(!shown, ((CheckBox) again.findViewById(R.id.tb_notice)).isChecked());
        assertEquals(!withSound, ((CheckBox) again.findViewById(R.id.tb_notice_sound)).isChecked());
        // and back, as the other tests expect notices
        again.findViewById(R.id.tb_notice_sound).performClick();
        again.findViewById(R.id.tb_notice).performClick();
        assertEquals(shown, pref(AppConstants.PrefKeys.noticeShow));
        assertEquals(withSound, pref(AppConstants.PrefKeys.noticeSound));
    }

    @Test
    public void clearCache() throws Exception {
        // A file inside the image disk cache directory that a clear is expected to remove.
        File cached = new File(SFApp.instance.getCacheDir(), "image_manager_disk_cache/a.0");
        // twice: each clear runs a task of its own
        for (int i = 0; i < 2; i++) {
            // Recreated on every pass, since the first clear deletes it; mkdirs does nothing when
            // the directory is already there.
            cached.getParentFile().mkdirs();
            new FileOutputStream(cached).close();
            // Resetting the toasts keeps the second pass from matching the toast left over from
            // the first.
            ShadowToast.reset();
            row(settings.getWindow().getDecorView(), "清除缓存").performClick();
            await(() -> settings.getString(R.string.setting_cache_clear).equals(latestToast()));
            assertFalse(cached.exists());
        }
    }

    @Test
    public void rate() {
        // no app market on the device
        row(settings.getWindow().getDecorView(), "给个好评").performClick();
        // Checked without waiting: the error toast must already be up when the click returns.
        assertEquals(settings.getString(R.string.setting_market_error), latestToast());
    }

    @Test
    public void changePassword() throws Exception {
        // Signs in the account whose seed password is 111111; the test changes it and puts it back
        // at the end.
        login("13800000003", "111111");
        Activity change = open("修改密码");
        assertTrue(change instanceof ChangePasswordActivity);
        // First submit: a wrong old password and a five-character new one, which is rejected
        // before any request, since the toast is asserted without waiting.
        type(change, R.id.pwd_edt_old, "000000");
        type(change, R.id.pwd_edt_new, "12345");
        type(change, R.id.pwd_edt_again, "12345");
        change.findViewById(R.id.bn_pwd_submit).performClick();
        assertEquals(change.getString(R.string.error_pwd_invalid), latestToast());
        // A valid six-digit new password with the wrong old one reaches the server, which answers
        // with error_pwd_original, and the screen stays open.
        type(change, R.id.pwd_edt_new, "222222");
        type(change, R.id.pwd_edt_again, "222222");
        change.findViewById(R.id.bn_pwd_submit).performClick();
        await(() -> change.getString(R.string.error_pwd_original).equals(latestToast()));
        assertFalse(change.isFinishing());
        type(change, R.id.pwd_edt_old, "111111");
        change.findViewById(R.id.bn_pwd_submit).performClick();
        // With the right old password the screen finishes itself and shows pwd_changed.
        await(change::isFinishing);
        assertEquals(change.getString(R.string.pwd_changed), latestToast());
        // A direct login with the new password returns uid 10003, which proves the server stored
        // the change.
        assertEquals("10003", post("/account/login", "phone=13800000003&password=222222").get("uid").getAsString());
        // back to the seed password for the other tests
        post("/user/password", "uid=10003&token=" + SessionPrefs.getToken() + "&oldpwd=222222&newpwd=111111");
    }

    @Test
    public void accountBinding() throws Exception {
        login("13800000003", "111111");
        // The binding is made on the server directly, and the fresh login response, whose bindSina
        // field is checked further down, is saved as the user so the binding screen opens with the
        // box ticked.
        post("/user/bindsns", "uid=10003&token=" + SessionPrefs.getToken() + "&otype=4&openid=wb-10003");
        new DefaultUserStore().saveUser(new Gson().fromJson(
                post("/account/login", "phone=13800000003&password=111111"), UserEntity.class));
        Activity binding = open("账号绑定");
        CheckBox weibo = binding.findViewById(R.id.cb_bind_weibo);
        assertTrue(weibo.isChecked());
        // Weibo revokes its token, then the binding is dropped on the server
        binding.findViewById(R.id.rl_bind_weibo).performClick();
        // Unbinding completes asynchronously, so the test polls until the box clears before
        // checking the server.
        await(() -> !weibo.isChecked());
        assertFalse(post("/account/login", "phone=13800000003&password=111111").get("bindSina").getAsBoolean());
        binding.findViewById(R.id.rl_bind_wechat).performClick();
        // The WeChat row only shows a toast here, which is asserted straight after the click.
        assertEquals("亲，安装微信后即可使用微信登录", latestToast());
    }

    @Test
    public void feedback() throws Exception {
        login("13800000001", "123456");
        Activity feedback = open("意见反馈");
        assertTrue(feedback instanceof FeedbackActivity);
        // Content alone is refused with feedback_null; a category box has to be ticked too.
        type(feedback, R.id.feedback_edt_content, "文章加载太慢");
        feedback.findViewById(R.id.bn_feedback_submit).performClick();
        assertEquals(feedback.getString(R.string.feedback_null), latestToast());
        // Ticking the function category makes the second submit go through: the screen finishes
        // and shows feedback_success.
        feedback.findViewById(R.id.cb_feedback_function).performClick();
        feedback.findViewById(R.id.bn_feedback_submit).performClick();
        await(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.feedback_success), latestToast());
    }
}
