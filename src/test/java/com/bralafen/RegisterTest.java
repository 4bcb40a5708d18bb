/*
 * Tests registration and password reset through VerifyMobileActivity, reading the SMS code back
 * from StandInServer's /_stub/sms endpoint. Every activity is started through start, which records
 * its controller so tearDown can pause, stop and destroy it; the local user store is cleared
 * before and after each test. verify drives the shared verification step and returns the intent
 * for the next screen. The sign-up test uses a random phone and checks the new password, login
 * over HTTP and a first sent message. The reset test restores the seed password at its end,
 * because other tests log in with it.
 */
package com.bralafen;

import static com.bralafen.HomeFeedTest.await;
import static com.bralafen.HomeFeedTest.latestToast;
import static com.bralafen.HomeFeedTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.bralafen.activity.ChangePasswordActivity;
import com.bralafen.activity.ChatActivity;
import com.bralafen.activity.MainActivity;
import com.bralafen.activity.SetPasswordActivity;
import com.bralafen.activity.VerifyMobileActivity;
import com.bralafen.entity.ChatEntity;
import com.bralafen.prefs.SessionPrefs;
import com.bralafen.service2.impl.DefaultUserStore;
import com.bralafen.utils.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** Register and forgot password through VerifyMobileActivity, SMS code from the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RegisterTest {

    /**
     * JUnit builds a new test instance per test, so this list holds only the current test's
     * activities.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestBackend.ensureStarted();
        new DefaultUserStore().clearUser();
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        new DefaultUserStore().clearUser();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume, so its views are ready to
        // use.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The code the stand-in "sent" by SMS to the phone. */
    private static String smsCode(String phone) throws Exception {
        // The \A delimiter makes next() return the whole response body as one token. An empty body
        // makes next() throw NoSuchElementException.
        try (InputStream in = new URL(TestBackend.ensureStarted().url() + "/_stub/sms?phone=" + phone).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Requests a code on the verify screen, then submits a wrong code and the right one. */
    private Intent verify(int type, String phone) throws Exception {
        // Removes any codeid left by an earlier test, so the wait below stops only on the id for
        // this request.
        SharedPrefs.remove(SFApp.instance, "codeid");
        VerifyMobileActivity verify = start(VerifyMobileActivity.class,
                new Intent(SFApp.instance, VerifyMobileActivity.class).putExtra("type", type));
        type(verify, R.id.verify_edt_phone, phone);
        // Submit stays disabled while only the phone is filled in.
        assertFalse(verify.findViewById(R.id.bn_verify_submit).isEnabled());
        verify.findViewById(R.id.bn_verify_code).performClick();
        // The code request is answered asynchronously; its saved codeid shows the server has
        // issued a code.
        await(() -> !SharedPrefs.getString(SFApp.instance, "codeid").isEmpty());
        String code = smsCode(phone);
        // The wrong code is chosen to differ from the real one: 000000, or 111111 when the real
        // code is 000000.
        type(verify, R.id.verify_edt_code, code.equals("000000") ? "111111" : "000000");
        verify.findViewById(R.id.bn_verify_submit).performClick();
        await(() -> verify.getString(R.string.error_verify_failed).equals(latestToast()));
        assertFalse(verify.isFinishing());
        type(verify, R.id.verify_edt_code, code);
        verify.findViewById(R.id.bn_verify_submit).performClick();
        // The right code finishes the screen and starts the next one: SetPasswordActivity for type
        // 0, ChangePasswordActivity for type 1.
        await(verify::isFinishing);
        return shadowOf(verify).getNextStartedActivity();
    }

    @Test
    public void registerNewPhone() throws Exception {
        // floorMod keeps the remainder in 0 to 8999, so the suffix is 1000 to 9999 and the phone
        // has 11 digits; for example, a remainder of 42 gives 13900001042. A changing suffix keeps
        // repeated runs from reusing a registered phone.
        String phone = "1390000" + (1000 + Math.floorMod(System.nanoTime(), 9000));
        Intent next = verify(0, phone);
        assertEquals(SetPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, next.getStringExtra("phone"));

        SetPasswordActivity setPassword = start(SetPasswordActivity.class, next);
        type(setPassword, R.id.regist_edt_pwd, "abc123");
        // Mismatched passwords are refused locally with error_pwd_diff, before any request.
        type(setPassword, R.id.regist_edt_pwd_again, "abc124");
        setPassword.findViewById(R.id.bn_set_pwd).performClick();
        assertEquals(setPassword.getString(R.string.error_pwd_diff), latestToast());
        type(setPassword, R.id.regist_edt_pwd_again, "abc123");
        setPassword.findViewById(R.id.bn_set_pwd).performClick();
        await(setPassword::isFinishing);
        Intent main = shadowOf(setPassword).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("login", false));
        // Registration saves the new user in the local store.
        assertEquals(phone, new DefaultUserStore().getUser().getPhone());
        // the stand-in knows the new user and its password
        assertEquals(SessionPrefs.getUid(), post("/account/login", "phone=" + phone + "&password=abc123").get("uid").getAsString());
        // the new user, who has no avatar, sends a message and its row shows as sent
        ChatActivity chat = start(ChatActivity.class, new Intent(SFApp.instance, ChatActivity.class));
        type(chat, R.id.chat_input, "你好");
        chat.findViewById(R.id.chat_send).performClick();
        // The sent message is the last chat, and its state turns to success only after the server
        // stores it.
        ChatEntity sent = chat.getChats().get(chat.getChats().size() - 1);
        await(() -> sent.getSendState() == ChatEntity.SEND_OR_DOWNLOAD_SUCCEED);
    }

    @Test
    public void registerTakenPhone() throws Exception {
        VerifyMobileActivity verify = start(VerifyMobileActivity.class,
                new Intent(SFApp.instance, VerifyMobileActivity.class).putExtra("type", 0));
        // A seed phone that is already registered.
        type(verify, R.id.verify_edt_phone, "13800000001");
        Button code = verify.findViewById(R.id.bn_verify_code);
        code.performClick();
        // Register mode refuses a code for a taken phone with error_user_exist.
        await(() -> verify.getString(R.string.error_user_exist).equals(latestToast()));
        // the countdown stops, so a code can be asked for again at once
        assertTrue(code.isEnabled());
        assertEquals(verify.getString(R.string.verify_get_code), code.getText().toString());
    }

    @Test
    public void forgotPassword() throws Exception {
        // Type 1 is the forgot-password mode, which leads to ChangePasswordActivity.
        Intent next = verify(1, "13800000002");
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        ChangePasswordActivity reset = start(ChangePasswordActivity.class, next);
        type(reset, R.id.pwd_edt_new, "765432");
        type(reset, R.id.pwd_edt_again, "765432");
        reset.findViewById(R.id.bn_pwd_submit).performClick();
        await(reset::isFinishing);
        // The screen finishes and confirms the change with the pwd_changed toast.
        assertEquals(reset.getString(R.string.pwd_changed), latestToast());
        // the new password logs in; then back to the seed password for the other tests
        String token = post("/account/login", "phone=13800000002&password=765432").get("token").getAsString();
        // Changes the password back to the seed value, using the token from the new login.
        post("/user/password", "uid=10002&token=" + token + "&oldpwd=765432&newpwd=654321");
    }
}
