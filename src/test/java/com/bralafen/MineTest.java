/*
 * Robolectric tests of the Mine tab and the profile editing screen, run against the StandInServer
 * backend that TestBackend starts. Most tests log in through StartTest, open MainActivity, switch
 * to the Mine fragment with openMine, click views and then check both the screen and the user
 * record the server holds. Album and crop results are handed straight to the fragment's
 * onActivityResult, and the test plays the crop step itself by moving a file to the output path
 * the crop intent names. The area picker is driven through its province and city fragments, found
 * by tag, with pending transactions executed after each click so the next fragment's view exists.
 * The location test sets coordinates in system properties and clears them in a finally block,
 * because system properties outlive the test.
 */
package com.bralafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralafen.activity.ImproveUserInfoActivity;
import com.bralafen.activity.MainActivity;
import com.bralafen.entity.City;
import com.bralafen.entity.Province;
import com.bralafen.fragment.MineFragment;
import com.bralafen.prefs.SessionPrefs;
import com.bralafen.service2.impl.DefaultUserStore;
import com.bralafen.utils.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import standin.server.StandInServer;

/** Mine tab: profile header, badges, logout, avatar upload; edit profile with the area picker. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Phone of the seed user whose profile the header and avatar tests read; the edit test uses a
     * second seed user, so its saved changes never reach this user's header.
     */
    private static final String PHONE = "13800000001";

    /**
     * Logs in before the app starts, so the fragment is built in its logged-in state. Clicking the
     * tab only schedules the fragment transaction; without executePendingTransactions,
     * findFragmentByTag would still return null. A fragment under that tag of another type makes
     * the cast throw ClassCastException.
     */
    private static MineFragment openMine(String phone, String password) {
        StartTest.login(phone, password);
        MainActivity main = StartTest.startApp();
        main.findViewById(R.id.activity_main_layout_setting).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        return (MineFragment) main.getSupportFragmentManager().findFragmentByTag("MineFragment");
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the id is
     * not found under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Finds a picker row by its display name, so the test does not depend on list order. Items are
     * treated as Province or City; any other item type fails the cast in the City branch. The
     * first matching position is returned, and the AssertionError names the missing entry.
     */
    private static int indexOf(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            String itemName = item instanceof Province ? ((Province) item).getName() : ((City) item).getName();
            if (name.equals(itemName)) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void headerShowsUserAndBadgesAndLogoutClearsIt() {
        StandInServer server = TestBackend.ensureStarted();
        // Seeds the envelope unread count before the fragment is created, so the badge shows 2
        // when the view is first built.
        SharedPrefs.putInt(SFApp.instance, "unread_num_env", 2);
        View view = openMine(PHONE, "123456").getView();
        assertEquals("小明", text(view, R.id.more_name));
        assertEquals("广东 深圳", text(view, R.id.more_area));
        assertEquals("男", text(view, R.id.more_gender));
        assertEquals("2", text(view, R.id.tv_envelope_unread));
        assertEquals(View.GONE, view.findViewById(R.id.tv_unread).getVisibility());
        assertEquals("当前版本 1.6.2", text(view, R.id.setting_version_text));

        // The token is kept so that, after logout, the test can check the server no longer holds
        // it for this phone.
        String token = SessionPrefs.getToken();
        view.findViewById(R.id.more_logout).performClick();
        // Logout first asks for confirmation; the sure button of the two-button dialog performs
        // it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two_btn_sure).performClick();
        // Logout finishes asynchronously; waitUntil polls until the session token is empty.
        StartTest.waitUntil(() -> SessionPrefs.getToken().isEmpty());
        assertNotEquals(token, server.tokenOf(PHONE));
        // Logout must also remove the user from the local store, not only the session token.
        assertNull(new DefaultUserStore().getUser());
        assertEquals("未登录", text(view, R.id.more_name));
        assertEquals(View.GONE, view.findViewById(R.id.tv_envelope_unread).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.more_logout).getVisibility());
    }

    @Test
    public void croppedAvatarIsUploadedAndKept() throws Exception {
        StandInServer server = TestBackend.ensureStarted();
        MineFragment mine = openMine(PHONE, "123456");
        Activity main = mine.getActivity();
        // The avatar opens a picture-source dialog, and its album option must start an ACTION_PICK
        // intent.
        mine.getView().findViewById(R.id.more_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pic_tv_album).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivity().getAction());

        // the album answers with a picture, which goes to the system crop screen
        File picked = new File(main.getCacheDir(), "picked.jpg");
        // A real 40x40 JPEG is written so the fragment has a decodable image behind the picked
        // Uri.
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // 1001 is the request code the album pick comes back with; the fragment answers by
        // starting the crop intent read on the next line.
        mine.onActivityResult(1001, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop intent carries its output Uri in EXTRA_OUTPUT. The test acts as the crop screen
        // by renaming the picked file to that path, creating the parent directory first because
        // renameTo fails when it is missing.
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        new File(cropped.getPath()).getParentFile().mkdirs();
        assertTrue(picked.renameTo(new File(cropped.getPath())));
        // The crop result arrives with null data, so the fragment must read the image from the
        // output path it chose itself.
        mine.onActivityResult(1003, Activity.RESULT_OK, null);

        // The upload runs in the background; the server's avatar field holds an /uploads/ path
        // only once the file is stored.
        StartTest.waitUntil(() -> String.valueOf(server.user(PHONE).get("avatar")).contains("/uploads/"));
        // After the upload, the local user store must hold the same avatar value as the server.
        StartTest.waitUntil(() -> server.user(PHONE).get("avatar").equals(
                new DefaultUserStore().getUser().getAvatar()));
    }

    @Test
    public void editProfileSavesNicknameSexAndPickedArea() {
        StandInServer server = TestBackend.ensureStarted();
        MineFragment mine = openMine("13800000002", "654321");
        mine.getView().findViewById(R.id.more_detail).performClick();
        Intent edit = shadowOf(mine.getActivity()).getNextStartedActivity();
        // Origin 0 marks entry from the Mine tab; the sign-up tests below open the same screen
        // with origin 1.
        assertEquals(0, edit.getIntExtra("origin", -1));
        ImproveUserInfoActivity activity = Robolectric.buildActivity(ImproveUserInfoActivity.class, edit)
                .setup().get();
        EditText nickname = activity.findViewById(R.id.et_info_nickname);
        assertEquals("小红", nickname.getText().toString());

        // A nickname of only a space counts as empty: a toast is shown and the screen stays open.
        nickname.setText(" ");
        activity.findViewById(R.id.bn_info_submit).performClick();
        assertEquals("昵称不能为空", text(ShadowToast.getLatestToast().getView(), R.id.toast_tv_content));
        assertFalse(activity.isFinishing());

        FragmentManager fm = activity.getSupportFragmentManager();
        activity.findViewById(R.id.ll_info_area).performClick();
        fm.executePendingTransactions();
        ListView provinces = fm.findFragmentByTag("province").getView().findViewById(R.id.lv_province);
        // The province list holds 2 + 31 items; position 1 is the row the location test taps.
        assertEquals(2 + 31, provinces.getAdapter().getCount());
        // performItemClick accepts a null view; the click listener only needs the position found
        // by name.
        provinces.performItemClick(null, indexOf(provinces, "广东省"), 0);
        fm.executePendingTransactions();
        ListView cities = fm.findFragmentByTag("city").getView().findViewById(R.id.lv_city);
        cities.performItemClick(null, indexOf(cities, "深圳市"), 0);
        fm.executePendingTransactions();
        assertEquals("广东省 深圳市", text(activity.getWindow().getDecorView(), R.id.tv_info_area));

        nickname.setText("阿红");
        // The male radio button is saved as sex 1 on the server, as checked below.
        activity.findViewById(R.id.rb_info_male).performClick();
        activity.findViewById(R.id.bn_info_submit).performClick();
        // Submit saves through the server asynchronously and the activity finishes only after that
        // save.
        StartTest.waitUntil(activity::isFinishing);
        Map<String, Object> user = server.user("13800000002");
        assertEquals("阿红", user.get("name"));
        assertEquals(1, ((Number) user.get("sex")).intValue());
        assertEquals("深圳市", user.get("city"));
        // The city code comes from the picked City entry and is stored with the city name.
        assertEquals("4403", user.get("city_code"));
        assertEquals("阿红", new DefaultUserStore().getUser().getName());
    }

    @Test
    public void locationWithoutACityLeavesTheLocationRowToRetry() {
        // Origin 1 opens the screen as after sign-up; no login or backend is needed, because only
        // the location row is exercised.
        ImproveUserInfoActivity activity = Robolectric.buildActivity(ImproveUserInfoActivity.class,
                new Intent().putExtra("origin", 1)).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        activity.findViewById(R.id.ll_info_area).performClick();
        fm.executePendingTransactions();
        ListView provinces = fm.findFragmentByTag("province").getView().findViewById(R.id.lv_province);
        // The coordinates are set before the tap, so the locating started by that tap sees them.
        System.setProperty("bralafen.location.lat", "22.5");
        System.setProperty("bralafen.location.lng", "114.1");
        try {
            // a fix that names no city: the row offers to locate again, and a tap does so
            provinces.performItemClick(null, 1, 0);
            // Idling the main looper runs the posted location callbacks, which rename row 1 to its
            // failure text.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("定位失败，点击重试", ((Province) provinces.getAdapter().getItem(1)).getName());
            // A second tap on the failed row starts locating again, so the label changes at once
            // without idling the looper.
            provinces.performItemClick(null, 1, 0);
            assertEquals("正在定位...", ((Province) provinces.getAdapter().getItem(1)).getName());
        } finally {
            System.clearProperty("bralafen.location.lat");
            System.clearProperty("bralafen.location.lng");
        }
    }

    /**
     * Skipping after sign-up must open MainActivity with login=true and finish the profile screen.
     */
    @Test
    public void afterSignUpSkipGoesHomeLoggedIn() {
        TestBackend.ensureStarted();
        StartTest.login("13800000003", "111111");
        ImproveUserInfoActivity activity = Robolectric.buildActivity(ImproveUserInfoActivity.class,
                new Intent().putExtra("origin", 1)).setup().get();
        activity.findViewById(R.id.bn_info_skip).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("login", false));
        assertTrue(activity.isFinishing());
    }
}
