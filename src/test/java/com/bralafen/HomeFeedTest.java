/*
 * Robolectric tests of the home tab: the column pager, paged article lists with a banner header,
 * the offline cache and a server failure, the column drawer, and opening an article only after
 * login, against the server that TestBackend starts. Its static helpers post, login, await and
 * latestToast are also used by DownloadsTest and LoginTest. setUp starts the server, empties the
 * session and rewrites the saved columns; each activity started through startHome is recorded so
 * tearDown can take it through pause, stop and destroy. Server replies arrive on other threads, so
 * the tests call await, which idles the main looper over and over until a condition holds or 20
 * seconds pass.
 */
package com.bralafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralafen.activity.ArticleActivity;
import com.bralafen.activity.LoginActivity;
import com.bralafen.activity.MainActivity;
import com.bralafen.adapter.ColumnAdapter;
import com.bralafen.entity.ArticleEntity;
import com.bralafen.entity.ColumnEntity;
import com.bralafen.fragment.HomeFragment;
import com.bralafen.fragment.PageFragment;
import com.bralafen.prefs.SessionPrefs;
import com.bralafen.widgets.AutoScrollViewPager;
import com.google.gson.JsonObject;
import com.lidroid.xutils.db.sqlite.Selector;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/** The home feed, from MainActivity's home tab against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HomeFeedTest {

    /**
     * Controllers that tearDown closes; startHome adds each one it builds, and the last test adds
     * its ArticleActivity by hand.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /** POSTs a form to the stand-in and returns its JSON answer. */
    static JsonObject post(String path, String form) throws Exception {
        // The URL is the server's base URL plus path; setDoOutput with the default method makes
        // HttpURLConnection send a POST.
        HttpURLConnection connection = (HttpURLConnection) new URL(TestBackend.ensureStarted().url() + path).openConnection();
        connection.setDoOutput(true);
        // The body is written and closed before the response is read; reading the input stream is
        // what completes the request.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            // The "\\A" delimiter makes Scanner return the whole stream as one token; an empty
            // body makes next() throw, and a reply that is not a JSON object makes getAsJsonObject
            // throw.
            return JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** Logs in on the stand-in and keeps the session as the app's login does. */
    static void login(String phone, String password) throws Exception {
        JsonObject user = post("/account/login", "phone=" + phone + "&password=" + password);
        // Stores uid and token from the reply; a reply without either field throws here.
        SessionPrefs.setUid(user.get("uid").getAsString());
        SessionPrefs.setToken(user.get("token").getAsString());
    }

    /** Runs the main looper until the condition holds; server answers arrive on other threads. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Each round idles the main looper before checking, so a condition that queued work makes
        // true passes on the first round; the 20 ms sleep gives background threads time to post
        // replies.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // Adds the latest toast to the failure, since the app reports errors through toasts.
        fail("condition not met; latest toast: " + latestToast());
    }

    static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown; otherwise the text comes from the toast_tv_content
        // view of the toast's custom layout.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_tv_content)).getText().toString();
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.ensureStarted();
        // Empty uid and token stand for a logged-out user; LoginTest checks a failed login against
        // the empty token.
        SessionPrefs.setUid("");
        SessionPrefs.setToken("");
        // the columns the splash saves: the home column and three of the server's
        String[][] columns = {{"0", "首页"}, {"4", "推荐"}, {"5", "生活"}, {"6", "科技"}};
        List<ColumnEntity> rows = new ArrayList<>();
        // orderId follows the array index, 0 to 3, and isUser is 0 for all, so the pager shows
        // these four in this order.
        for (int i = 0; i < columns.length; i++) {
            ColumnEntity column = new ColumnEntity();
            column.setId(columns[i][0]);
            column.setCatename(columns[i][1]);
            column.setIsUser(0);
            column.setOrderId(i);
            rows.add(column);
        }
        // deleteAll before saveAll drops rows a previous test changed, such as a reordered or
        // removed column.
        SFApp.getDbUtils().deleteAll(ColumnEntity.class);
        SFApp.getDbUtils().saveAll(rows);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    private HomeFragment startHome() {
        // setup runs the activity through create, start and resume; the idle lets the fragment be
        // added before it is looked up by tag.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return (HomeFragment) controller.get().getSupportFragmentManager().findFragmentByTag("HomeFragment");
    }

    private static PageFragment page(HomeFragment home, int position) {
        // The page fragment comes from the pager's adapter; list() reads its view, so the fragment
        // must already have one.
        return (PageFragment) ((android.support.v4.view.PagerAdapter) home.getColumnPager().getAdapter())
                .instantiateItem(home.getColumnPager(), position);
    }

    private static ListView list(PageFragment page) {
        return (ListView) page.getView().findViewById(R.id.listView);
    }

    private static int rows(ListView list) {
        // Until data arrives the list may have no adapter; that counts as zero rows.
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static ArticleEntity row(ListView list, int index) {
        return (ArticleEntity) list.getItemAtPosition(list.getHeaderViewsCount() + index);
    }

    @Test
    public void homeTabLoadsPagesOfArticlesAndMovingBanners() throws Exception {
        HomeFragment home = startHome();
        // Four saved columns give four pages; index 2 is the third saved column.
        assertEquals(4, home.getColumnPager().getAdapter().getCount());
        assertEquals("生活", home.getColumnPager().getAdapter().getPageTitle(2));
        PageFragment first = page(home, 0);
        ListView list = list(first);
        await(() -> rows(list) == 10);
        assertEquals("本地商圈周末优惠活动开始", row(list, 0).getTitle());

        // the ads of position "0" come as a banner header that moves on by itself
        await(() -> list.getHeaderViewsCount() == 2);
        AutoScrollViewPager ads = (AutoScrollViewPager) list.findViewById(R.id.vp_ads);
        assertEquals(2, ads.getAdapter().getCount());
        // Advances the looper's clock by 3.1 seconds, enough for the banner to move by itself from
        // item 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1, ads.getCurrentItem());

        // loading more appends page 2 (the last 4 of 14), and a further load adds nothing
        first.onLoadMore();
        await(() -> rows(list) == 14);
        first.onLoadMore();
        // There is no condition to wait for when nothing should change, so the test sleeps to let
        // a request finish, delivers any reply, and expects still 14 rows.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(14, rows(list));

        // a column's page loads when it becomes the current page, with only that column's articles
        home.getColumnPager().setCurrentItem(2, false);
        ListView life = list(page(home, 2));
        await(() -> rows(life) == 4);
        // The first row's category is the column's id, "5".
        assertEquals("5", row(life, 0).getCategory());
    }

    @Test
    public void offlineShowsTheCachedFirstPageAndServerDownShowsTheMessage() throws Exception {
        // The first, online run fills the cache that the offline run reads.
        ListView online = list(page(startHome(), 0));
        await(() -> rows(online) == 10);

        ConnectivityManager cm = (ConnectivityManager) SFApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network means offline; the second MainActivity must show the cached 10
        // rows after one idle, with no wait.
        shadowOf(cm).setActiveNetworkInfo(null);
        ListView offline = list(page(startHome(), 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, rows(offline));
        assertEquals("本地商圈周末优惠活动开始", row(offline, 0).getTitle());

        // with the network up but the server gone, the page reports the failed connection
        shadowOf(cm).setActiveNetworkInfo(network);
        // The finally block restarts the server even if the wait fails, so later tests still have
        // it.
        TestBackend.ensureStarted().stop();
        try {
            startHome();
            // Waits until the latest toast is the connection-failure message.
            await(() -> "网络连接失败，请检查网络设置".equals(latestToast()));
        } finally {
            TestBackend.ensureStarted().restart();
        }
    }

    @Test
    public void drawerSwitchesReordersAndRemovesColumns() throws Exception {
        HomeFragment home = startHome();
        View handle = home.getHandleImage();
        handle.performClick();
        assertTrue(home.isDrawerOpen());
        GridView userGrid = (GridView) home.getView().findViewById(R.id.gv_user);
        assertEquals(4, userGrid.getAdapter().getCount());

        // a tap on a column moves the pager there and closes the drawer
        userGrid.performItemClick(null, 1, 1);
        assertFalse(home.isDrawerOpen());
        assertEquals(1, home.getColumnPager().getCurrentItem());
        assertEquals("推荐", home.getCurrentCatename());

        // a drag moves "科技" before "推荐"; closing the drawer saves the order and rebuilds the pages
        handle.performClick();
        ((ColumnAdapter) userGrid.getAdapter()).moveColumn(3, 1);
        handle.performClick();
        assertEquals("科技", home.getColumnPager().getAdapter().getPageTitle(1));
        assertEquals("推荐", home.getCurrentCatename());
        assertEquals(2, home.getColumnPager().getCurrentItem());
        ColumnEntity moved = SFApp.getDbUtils().findFirst(Selector.from(ColumnEntity.class).where("catename", "=", "科技"));
        // The moved column's saved orderId is its new index, 1.
        assertEquals(1, (int) moved.getOrderId());

        // after a long press a tap moves a column down to the more columns; closing drops its page
        handle.performClick();
        // Idles so the grid's children are laid out before their positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        View item = userGrid.getChildAt(3);
        // DOWN, a long click and UP on the fourth cell come first; the click that follows moves
        // that cell's column, "生活" after the reorder (首页, 科技, 推荐, 生活), into the more grid.
        userGrid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, item.getLeft() + 5, item.getTop() + 5, 0));
        userGrid.getOnItemLongClickListener().onItemLongClick(userGrid, item, 3, 3);
        userGrid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, item.getLeft() + 5, item.getTop() + 5, 0));
        userGrid.performItemClick(userGrid.getChildAt(3), 3, 3);
        // Runs the looper's delayed work for one second before the grids are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GridView moreGrid = (GridView) home.getView().findViewById(R.id.gv_more);
        assertEquals(3, userGrid.getAdapter().getCount());
        assertEquals("生活", ((ColumnEntity) moreGrid.getAdapter().getItem(0)).getCatename());
        handle.performClick();
        // Closing rebuilds the pager with three pages; the removed column's record stays in the
        // database with isUser set to 1.
        assertEquals(3, home.getColumnPager().getAdapter().getCount());
        ColumnEntity removed = SFApp.getDbUtils().findFirst(Selector.from(ColumnEntity.class).where("catename", "=", "生活"));
        assertEquals(1, (int) removed.getIsUser());
    }

    @Test
    public void articleTapNeedsLoginThenOpensTheArticleWhichMarksTheRowRead() throws Exception {
        HomeFragment home = startHome();
        ListView list = list(page(home, 0));
        await(() -> rows(list) == 10);
        // Skips rows with a flag and takes the first row without one.
        int index = 0;
        while (row(list, index).getFlag() != null) {
            index++;
        }
        // Item clicks use adapter positions, which count the header views.
        final int position = list.getHeaderViewsCount() + index;
        MainActivity main = (MainActivity) home.getActivity();

        // With no session the tap starts LoginActivity, not the article.
        list.performItemClick(list.getChildAt(0), position, position);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        login("13800000003", "111111");
        // After login the same tap starts ArticleActivity with the article as the "entity" extra.
        list.performItemClick(list.getChildAt(0), position, position);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
        ArticleEntity opened = (ArticleEntity) intent.getSerializableExtra("entity");
        assertEquals(row(list, index).getId(), opened.getId());
        // The row is still unread when only the intent exists.
        assertEquals(0, row(list, index).getIsread());

        // Starting ArticleActivity from the captured intent is what the wait expects to mark the
        // row read; its controller is added so tearDown closes it.
        controllers.add(Robolectric.buildActivity(ArticleActivity.class, intent).setup());
        final int read = index;
        await(() -> row(list, read).getIsread() == 1);
    }
}
