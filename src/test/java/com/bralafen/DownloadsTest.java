/*
 * Robolectric tests that drive article downloads from the home feed and the download list, and the
 * favorites list, against the server that TestBackend starts, using HomeFeedTest's helpers. Each
 * test clears DownloadService's static engine and then runs HomeFeedTest.setUp, so the session is
 * empty and the database holds the four saved columns. The private helpers turn a data index into
 * a list position by adding the header count, and for child views also subtract the first visible
 * position, so view() and text() only reach rows that are laid out on screen. HomeFeedTest.await
 * pumps the main looper while background downloads and server replies finish, and network() swaps
 * the active connection to pick the mobile or Wi-Fi path.
 */
package com.bralafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralafen.activity.ArticleCollectionActivity;
import com.bralafen.activity.DownloadListActivity;
import com.bralafen.activity.MainActivity;
import com.bralafen.adapter.ArticleListAdapter;
import com.bralafen.constants.ApiConst;
import com.bralafen.entity.ArticleEntity;
import com.bralafen.entity.DownloadInfo;
import com.bralafen.fragment.HomeFragment;
import com.bralafen.fragment.PageFragment;
import com.bralafen.prefs.SessionPrefs;
import com.bralafen.service.DownloadService;
import com.bralafen.utils.StoragePathUtil;
import com.bralafen.widgets.DownloadTipDialog;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.http.HttpHandler.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/** Feed downloads, the download list, and the favorites list, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DownloadsTest {

    /**
     * MIME type of Android packages; both the intent sent when a download completes and the intent
     * sent by a tap on "open" must carry it.
     */
    private static final String APK = "application/vnd.android.package-archive";

    /** DownloadService keeps its engine (with the first app's database) for the JVM: each test gets its own. */
    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(DownloadService.class, "downloadManager", null);
        // Runs HomeFeedTest's setup on a throwaway instance: starts the server, empties uid and
        // token, and replaces the saved columns with the four the pager shows.
        new HomeFeedTest().setUp();
    }

    private static String text(ListView list, int index, int id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) view(list, index, id)).getText().toString();
    }

    private static View view(ListView list, int index, int id) {
        // getChildAt counts only attached children from the first visible position, so the child
        // is (headers + index) minus that position; with 2 headers, index 5 and first visible 7
        // this is child 0. A row off screen gives null and findViewById throws.
        return list.getChildAt(list.getHeaderViewsCount() + index - list.getFirstVisiblePosition()).findViewById(id);
    }

    private static Object item(ListView list, int index) {
        // getItemAtPosition counts header views, so the header count is added; it goes through the
        // adapter and also works for rows off screen.
        return list.getItemAtPosition(list.getHeaderViewsCount() + index);
    }

    private static int rows(ListView list) {
        // Data rows only: a count of 13 with 2 headers and 1 footer gives 10.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static PageFragment page(MainActivity main, int position) {
        // Idles first so the HomeFragment added during setup can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = ((HomeFragment) main.getSupportFragmentManager().findFragmentByTag("HomeFragment")).getColumnPager();
        // With smoothScroll false the page becomes current at once, and the adapter then hands
        // back the fragment for that position.
        pager.setCurrentItem(position, false);
        return (PageFragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /**
     * Unbounded scan for the article with id "13"; if no row has it, the scan ends in an exception
     * once it runs past the list, not with a result.
     */
    private static int indexOf13(ListView list) {
        int index = 0;
        while (!"13".equals(((ArticleEntity) item(list, index)).getId())) {
            index++;
        }
        return index;
    }

    /** A device's network has a type name; the shadow's has none. */
    private static void network(int type, String name) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        // The type name is a private framework field, so it is set by reflection; getTypeName() on
        // this info then returns name.
        ReflectionHelpers.setField(info, "mTypeName", name);
        // Installs the info as the active network of the application's ConnectivityManager, so the
        // app's later checks see this type.
        shadowOf(SFApp.instance.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }

    /**
     * The h320dp qualifier gives a short screen, so setSelection can put the row first on screen;
     * the test asserts this before any click.
     */
    @Test
    @Config(qualifiers = "h320dp")
    public void feedDownloadAsksOffWifiThenLoadsWithProgressAndOpens() throws Exception {
        // The session is set through the server before the activity is built.
        HomeFeedTest.login("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = page(main, 3).getView().findViewById(R.id.listView); // 科技, column 6
        HomeFeedTest.await(() -> rows(list) > 0);
        int index = indexOf13(list);
        // Keeps this row's DownloadInfo object; the state checks below read this same object, so
        // they rely on the app updating it in place.
        DownloadInfo info = ((ArticleEntity) item(list, index)).getDownloadInfo();
        // on a small screen the row is the first on screen, the header scrolled off
        list.setSelection(list.getHeaderViewsCount() + index);
        shadowOf(Looper.getMainLooper()).idle();
        // view() depends on this: once the row is first visible, its child index is 0.
        assertEquals(list.getHeaderViewsCount() + index, list.getFirstVisiblePosition());

        // on the mobile network the tip comes first, and closing it starts nothing
        network(ConnectivityManager.TYPE_MOBILE, "MOBILE");
        view(list, index, R.id.item_article_download).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadTipDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // Dismissing the tip leaves the info in WAITING rather than moving it to loading or
        // success.
        assertEquals(State.WAITING, info.getState());

        network(ConnectivityManager.TYPE_WIFI, "WIFI");
        view(list, index, R.id.item_article_download).performClick();
        // The download runs on other threads; await idles the main looper until SUCCESS or fails
        // after 20 seconds.
        HomeFeedTest.await(() -> info.getState() == State.SUCCESS);
        File file = new File(info.getPath());
        // The file must be non-empty and exactly as long as the size the info records.
        assertTrue(file.length() > 0 && file.length() == info.getSize());
        assertEquals("100%", text(list, index, R.id.item_article_download_progress));
        assertEquals(main.getString(R.string.article_item_download_open), text(list, index, R.id.item_article_download));

        // the finished download offers the installer, and so does a tap on "open"
        assertEquals(APK, shadowOf(main).getNextStartedActivity().getType());
        view(list, index, R.id.item_article_download).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(APK, open.getType());
        assertEquals(file.getAbsolutePath(), open.getData().getPath());
    }

    /**
     * Uses the home column; article 13 is on the second page, so a load-more is needed before it
     * can be found.
     */
    @Test
    public void downloadListPausesResumesAndDeletesAndTheFeedRowFollows() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PageFragment home = page(main, 0);
        ListView feed = home.getView().findViewById(R.id.listView);
        HomeFeedTest.await(() -> rows(feed) == 10);
        home.onLoadMore();
        HomeFeedTest.await(() -> rows(feed) == 14);
        int index = indexOf13(feed);
        // article 13 (page 2) was downloading when the app stopped
        DownloadInfo stored = SFApp.getDbUtils().findFirst(Selector.from(DownloadInfo.class).where("oid", "=", 13));
        // Rewrites the record as an unfinished download: 100 of 551 bytes, a path under the
        // download directory, state LOADING.
        stored.setPath(StoragePathUtil.getSdDownloadDir() + "/" + stored.getFileName());
        stored.setSize(551);
        stored.setCurrSize(100);
        stored.setStateValue(State.LOADING.value());
        SFApp.getDbUtils().saveOrUpdate(stored);

        // The download list is built after the record is saved, so it reads the rewritten state.
        DownloadListActivity activity = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.download_list);
        shadowOf(Looper.getMainLooper()).idle();
        // The list has no headers here, so getCount is the number of downloads: exactly one.
        assertEquals(1, list.getCount());
        assertEquals(activity.getString(R.string.article_item_download_pause), text(list, 0, R.id.download_item_action));

        // pause stops it (the slip made pause resume), start downloads the rest
        view(list, 0, R.id.download_item_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pause moves the entry to CANCELLED, and the action button then reads "continue".
        assertEquals(State.CANCELLED, ((DownloadInfo) item(list, 0)).getState());
        assertEquals(activity.getString(R.string.article_item_download_continue), text(list, 0, R.id.download_item_action));
        view(list, 0, R.id.download_item_action).performClick();
        // The second tap resumes it; await waits for SUCCESS on the list's own item.
        HomeFeedTest.await(() -> ((DownloadInfo) item(list, 0)).getState() == State.SUCCESS);
        File file = new File(stored.getPath());
        // The finished file is as long as the size the entry records.
        assertEquals(((DownloadInfo) item(list, 0)).getSize(), file.length());
        assertEquals(activity.getString(R.string.article_item_download_open), text(list, 0, R.id.download_item_action));
        // the feed's row of the article got the same news, and no other row did
        assertEquals(State.SUCCESS, ((ArticleEntity) item(feed, index)).getDownloadInfo().getState());
        assertNull(((ArticleEntity) item(feed, index - 10)).getDownloadInfo());

        // Delete empties the list and removes the file, while the database record stays, found by
        // id and marked deleted.
        view(list, 0, R.id.download_item_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getCount());
        assertFalse(file.exists());
        assertTrue(SFApp.getDbUtils().findById(DownloadInfo.class, stored.getId()).isDelete());
    }

    @Test
    public void afterADeleteTheNextDownloadStillUpdatesItsRow() throws Exception {
        // Saves two half-done downloads directly (100 of 551 bytes, CANCELLED, auto-resume set);
        // saveBindingId writes each generated id back into its object.
        for (String name : new String[]{"first.apk", "second.apk"}) {
            DownloadInfo info = new DownloadInfo();
            info.setFileName(name);
            info.setUrl(ApiConst.ENDPOINT + "/files/" + name);
            info.setPath(StoragePathUtil.getSdDownloadDir() + "/" + name);
            info.setAutoResume(true);
            info.setSize(551);
            info.setCurrSize(100);
            info.setStateValue(State.CANCELLED.value());
            SFApp.getDbUtils().saveBindingId(info);
        }
        DownloadListActivity activity = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.download_list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getCount());

        // Deletes the first entry, leaving second.apk as row 0.
        view(list, 0, R.id.download_item_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getCount());
        // the second, now first, continues and its row shows it finished
        view(list, 0, R.id.download_item_action).performClick();
        HomeFeedTest.await(() -> ((DownloadInfo) item(list, 0)).getState() == State.SUCCESS);
        assertEquals("second.apk", ((DownloadInfo) item(list, 0)).getFileName());
        assertEquals(activity.getString(R.string.article_item_download_open), text(list, 0, R.id.download_item_action));
    }

    @Test
    public void recycledDownloadRowOfAnArticleWithoutDownloadShowsNoOtherApp() {
        // Two type "4" articles and only the first has a download; the adapter is driven directly,
        // with no activity.
        List<ArticleEntity> articles = new ArrayList<>();
        for (String id : new String[]{"1", "2"}) {
            ArticleEntity article = new ArticleEntity();
            article.setId(id);
            article.setType("4");
            article.setThum("http://127.0.0.1/img/a1.png");
            articles.add(article);
        }
        DownloadInfo info = new DownloadInfo();
        info.setFileName("game.apk");
        info.setState(State.LOADING);
        info.setProgress(40);
        articles.get(0).setDownloadInfo(info);
        ArticleListAdapter adapter = new ArticleListAdapter(articles, false, null);
        ListView parent = new ListView(RuntimeEnvironment.getApplication());

        // A null convertView makes the adapter inflate a new row.
        View row = adapter.getView(0, null, parent);
        // The app name is the file name without its ".apk" ending: "game.apk" gives "game".
        assertEquals("game", ((TextView) row.findViewById(R.id.item_article_app_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_article_progress_layout).getVisibility());
        // Passing the row as convertView must give back the same view, so article 2 reuses article
        // 1's row; the checks after it show the name, the progress layout and the button label are
        // all reset.
        assertEquals(row, adapter.getView(1, row, parent));
        assertEquals("", ((TextView) row.findViewById(R.id.item_article_app_name)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.item_article_progress_layout).getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.article_item_download),
                ((TextView) row.findViewById(R.id.item_article_download)).getText().toString());
    }

    @Test
    public void favoritesListShowsCollectedAndCancelRemovesOne() throws Exception {
        // Keeps the server handle to read and compare the user's favorites directly.
        StandInServer server = TestBackend.ensureStarted();
        String phone = "13800000001";
        HomeFeedTest.login(phone, "123456");
        String auth = "uid=" + SessionPrefs.getUid() + "&token=" + SessionPrefs.getToken();
        // Removes every favorite the user already has, so the list holds only the two added below.
        for (String aid : server.favorites(phone)) {
            HomeFeedTest.post("/user/fav/del", auth + "&aid=" + aid);
        }
        HomeFeedTest.post("/user/fav/add", auth + "&aid=5");
        HomeFeedTest.post("/user/fav/add", auth + "&aid=8");

        ArticleCollectionActivity activity = Robolectric.buildActivity(ArticleCollectionActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.collection_list);
        HomeFeedTest.await(() -> rows(list) == 2);
        // The article added last, 8, is row 0.
        assertEquals("8", ((ArticleEntity) item(list, 0)).getId());

        // Cancelling row 0 removes article 8 on the server, whose list becomes [5], and the screen
        // keeps only 5.
        activity.onDeleteClick(0);
        HomeFeedTest.await(() -> rows(list) == 1);
        assertEquals("[5]", server.favorites(phone).toString());
        assertEquals("5", ((ArticleEntity) item(list, 0)).getId());
    }
}
