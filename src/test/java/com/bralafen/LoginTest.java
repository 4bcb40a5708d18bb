/*
 * Robolectric tests of LoginActivity's phone-and-password form, the push alias service, the WeChat
 * reply path and the re-login dialog shown when the server rejects a token. setUp starts the
 * server, clears the stored user and builds a fresh LoginActivity; tearDown destroys it and clears
 * the user again, so no test sees another's session. It borrows HomeFeedTest's post, login, await
 * and latestToast, and SettingsTest.type for filling fields.
 */
package com.bralafen;

import static com.bralafen.HomeFeedTest.await;
import static com.bralafen.HomeFeedTest.latestToast;
import static com.bralafen.HomeFeedTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.widget.EditText;

import com.bralafen.activity.ChangePasswordActivity;
import com.bralafen.activity.LoginActivity;
import com.bralafen.activity.MainActivity;
import com.bralafen.prefs.SessionPrefs;
import com.bralafen.service.AliasService;
import com.bralafen.service2.impl.DefaultUserStore;
import com.bralafen.utils.SharedPrefs;
import com.bralafen.widgets.TwoBtnDialog;
import com.bralafen.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** LoginActivity with phone + password and with WeChat, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LoginTest {

    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        TestBackend.ensureStarted();
        new DefaultUserStore().clearUser();
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        new DefaultUserStore().clearUser();
    }

    /**
     * Fills both fields and taps login; later checks either read the toast at once or wait for the
     * server's reply.
     */
    private void signIn(String phone, String password) {
        ((EditText) activity.findViewById(R.id.login_edt_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_edt_pwd)).setText(password);
        activity.findViewById(R.id.bn_login).performClick();
    }

    @Test
    public void passwordLogin() throws Exception {
        // The empty phone and the five-character password are checked at once without await, so
        // they are decided before any reply; the wrong password needs the server and is awaited.
        signIn("", "123456");
        assertEquals(activity.getString(R.string.error_mobile_null), latestToast());
        signIn("13800000001", "12345");
        assertEquals(activity.getString(R.string.error_pwd_invalid), latestToast());
        signIn("13800000001", "1234567");
        await(() -> activity.getString(R.string.error_account).equals(latestToast()));
        // A rejected login leaves the token empty.
        assertEquals("", SessionPrefs.getToken());

        signIn("13800000001", "123456");
        // A successful login finishes the screen, stores uid, token and user, starts AliasService,
        // and opens MainActivity with the "login" extra true.
        await(activity::isFinishing);
        assertEquals("10001", SessionPrefs.getUid());
        assertTrue(SessionPrefs.getToken().length() > 0);
        assertEquals("13800000001", new DefaultUserStore().getUser().getPhone());
        assertEquals(AliasService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("login", false));
    }

    @Test
    public void pushAliasIsTheOneTheServerRecords() throws Exception {
        signIn("13800000002", "654321");
        await(activity::isFinishing);
        // Clears the "set_alias" flag before creating AliasService by hand; the test then waits
        // for the server to record an alias for this user.
        SharedPrefs.putBoolean(activity, "set_alias", false);
        Robolectric.buildService(AliasService.class).create();
        await(() -> TestBackend.ensureStarted().user("13800000002").get("alias") != null);
        // The alias the server recorded must equal the one kept in the "jpush_standin"
        // preferences.
        assertEquals(TestBackend.ensureStarted().user("13800000002").get("alias"),
                activity.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE).getString("alias", null));
    }

    @Test
    public void wechatLogin() {
        // The test expects the tap to show only the toast asking to install WeChat.
        activity.findViewById(R.id.bn_login_wechat).performClick();
        assertEquals("亲，安装微信后即可使用微信登录", latestToast());
        // WeChat's cancelled sign-in comes back through WXEntryActivity to this screen
        Intent resp = new Intent(activity, WXEntryActivity.class)
                .putExtra("_wxapi_command_type", 1).putExtra("_wxapi_baseresp_errcode", -2);
        Robolectric.buildActivity(WXEntryActivity.class, resp).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.login_cancel), latestToast());
    }

    @Test
    public void tokenTheServerRejectsBringsUpTheReLoginDialog() throws Exception {
        HomeFeedTest.login("13800000002", "654321");
        // Logging out on the server invalidates the token that SessionPrefs still holds.
        post("/account/logout", "uid=10002&token=" + SessionPrefs.getToken());
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        SettingsTest.type(change, R.id.pwd_edt_old, "654321");
        SettingsTest.type(change, R.id.pwd_edt_new, "222222");
        SettingsTest.type(change, R.id.pwd_edt_again, "222222");
        // The password change is sent with the rejected token; the wait ends once a TwoBtnDialog
        // is showing, and by then the stored token has been emptied.
        change.findViewById(R.id.bn_pwd_submit).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof TwoBtnDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", SessionPrefs.getToken());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming the dialog starts LoginActivity with "reLogin" true and finishes the change
        // screen.
        dialog.findViewById(R.id.dialog_two_btn_sure).performClick();
        Intent login = shadowOf(change).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("reLogin", false));
        assertTrue(change.isFinishing());
    }
}
