/*
 * Runs the app from SplashActivity into MainActivity and checks what start-up stores on the device
 * and on the local backend. The main looper only moves forward when the test moves it, so pause
 * sleeps for real time and then advances the looper clock. This lets real network threads finish
 * and runs whatever they posted back. waitUntil polls a condition between such pauses, and
 * startApp, waitUntil, pause and login are static so UpdateTest can reuse them. tearDown clears
 * the location properties and restarts the backend, because one test stops it.
 */
package com.bralafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.bralafen.activity.CouponsActivity;
import com.bralafen.activity.MainActivity;
import com.bralafen.activity.SplashActivity;
import com.bralafen.entity.ColumnEntity;
import com.bralafen.entity.UserEntity;
import com.bralafen.fragment.HomeFragment;
import com.bralafen.fragment.MineFragment;
import com.bralafen.modules.request.ResultCallback;
import com.bralafen.prefs.SessionPrefs;
import com.bralafen.service2.impl.AccountApiImpl;
import com.bralafen.service2.impl.DefaultUserStore;
import com.bralafen.utils.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import retrofit.client.Response;
import standin.server.StandInServer;

/** Start: the splash saves the columns and hands over to MainActivity; its tabs, back and background calls. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Lets background requests finish and runs what they post to the main thread. */
    static void pause(long ms) {
        // Example pause(100): a 50 ms real sleep lets background threads progress, then the looper
        // clock moves 100 ms and every task due by then runs, delayed ones included.
        try {
            Thread.sleep(ms / 2);
        } catch (InterruptedException ignored) {
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void waitUntil(BooleanSupplier done) {
        // The condition is checked before any pause, so one that already holds returns at once;
        // after 200 failed checks, about 10 s of real time and 20 s of looper time, the test
        // fails.
        for (int i = 0; i < 200; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            pause(100);
        }
        fail("timed out");
    }

    static Intent waitForStart(Activity activity) {
        // The one-slot array lets the lambda keep the intent it sees, since getNextStartedActivity
        // removes it and a second call would return null.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the splash and returns the MainActivity it starts, set up. */
    static MainActivity startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = waitForStart(splash);
        // The splash must start MainActivity and finish itself.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // MainActivity is built from the very intent the splash sent, so any extras it carried
        // reach it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Gives work that MainActivity starts while being created a chance to finish before the
        // tests look.
        pause(500);
        return main;
    }

    static List<String> columnNames() throws Exception {
        List<String> names = new ArrayList<>();
        // Ordered by orderId, so the list shows the stored order; it is empty when no columns were
        // saved.
        for (ColumnEntity c : SFApp.getDbUtils().<ColumnEntity>findAll(
                Selector.from(ColumnEntity.class).orderBy("orderId"))) {
            names.add(c.getCatename());
        }
        return names;
    }

    /** Signs in through the app's account API and keeps the user as the login screen does. */
    static void login(String phone, String password) {
        // The user is saved from onSuccess, as the login screen does; an API error code fails the
        // test.
        new AccountApiImpl().signIn(phone, password, new ResultCallback<UserEntity>() {
            @Override
            public void onSuccess(UserEntity user, Response response) {
                try {
                    new DefaultUserStore().saveUser(user);
                } catch (DbException e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onApiError(int code) {
                fail("login error " + code);
            }
        });
        // The callback runs asynchronously, so the wait ends once the session token is non-empty
        // and times out if it never becomes so.
        waitUntil(() -> !SessionPrefs.getToken().isEmpty());
    }

    @After
    public void tearDown() {
        // Clearing the location leaves later tests without one, and ensureStarted brings the
        // backend back after the test that stops it.
        System.clearProperty("bralafen.location.lat");
        System.clearProperty("bralafen.location.lng");
        TestBackend.ensureStarted();
    }

    @Test
    public void splashSavesServerColumnsAndOpensHome() throws Exception {
        // Kept so the test can compare the page domain with the server's url and read the user
        // record the server holds.
        StandInServer server = TestBackend.ensureStarted();
        login("13800000003", "111111");
        // Set before startApp so the location handed over at start-up is this one, as the device
        // prefs and the server's user record are checked for.
        System.setProperty("bralafen.location.lat", "22.5");
        System.setProperty("bralafen.location.lng", "114.1");
        MainActivity main = startApp();
        // The four columns the server returns, stored in their order.
        assertEquals("[首页, 推荐, 生活, 科技]", columnNames().toString());
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        assertTrue(home.isVisible());
        assertEquals(4, home.getColumns().size());
        // background work: welfare flag and its dot, page domain, location
        waitUntil(() -> SharedPrefs.getBoolean(main, "new_coupons"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_coupons_unread_icon).getVisibility());
        waitUntil(() -> !SharedPrefs.getString(main, "page").isEmpty());
        // The page domain stored at start is the backend's own url.
        assertEquals(server.url(), SessionPrefs.getPage());
        assertEquals("22.5", SharedPrefs.getString(main, "loc_lat"));
        waitUntil(() -> "22.5".equals(server.user("13800000003").get("lat")));
    }

    @Test
    public void splashFallsBackToDefaultColumnsWhenServerIsDown() throws Exception {
        // The backend is stopped before start-up, so the column fetch fails and the seven default
        // columns are saved instead.
        TestBackend.ensureStarted().stop();
        startApp();
        assertEquals("[首页, 热点, 社会, 娱乐, 科技, 财经, 体育]", columnNames().toString());
    }

    @Test
    public void tabsSwitchAndBackTwiceExits() {
        TestBackend.ensureStarted();
        MainActivity main = startApp();
        main.findViewById(R.id.activity_main_layout_setting).performClick();
        // Commits the tab switch at once so the fragment lookups see it; HomeFragment stays
        // attached but hidden.
        main.getSupportFragmentManager().executePendingTransactions();
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().findFragmentByTag("MineFragment");
        assertTrue(mine.isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("HomeFragment").isHidden());

        // Both buttons open CouponsActivity: the envelope passes a url carrying ?lat=, while the
        // coupons button passes no url at all.
        main.findViewById(R.id.activity_main_layout_envelope).performClick();
        Intent envelope = shadowOf(main).getNextStartedActivity();
        assertEquals(CouponsActivity.class.getName(), envelope.getComponent().getClassName());
        assertTrue(envelope.getStringExtra("url").contains("?lat="));
        main.findViewById(R.id.activity_main_layout_coupons).performClick();
        Intent coupons = shadowOf(main).getNextStartedActivity();
        assertEquals(CouponsActivity.class.getName(), coupons.getComponent().getClassName());
        assertFalse(coupons.hasExtra("url"));

        // The first back press does not finish the activity; a second one straight after does.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
