/*
 * Robolectric tests, run at SDK 35, that build the app's custom views in a bare activity and check
 * them through their state, touch input and the dialogs they open. Each test makes its own
 * activity with activity(). doubleTap sends a timed touch sequence to a view and then advances the
 * main looper, so delayed work runs before anything is read. addBrowser registers fake browser
 * apps in the shadow package manager, and openOutsideLink passes a url to the link handler and
 * returns the newest dialog once the looper has idled.
 */
package com.bralafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bralafen.utils.SharedPrefs;
import com.bralafen.view.RoundedRectangleTextView;
import com.bralafen.web.BaseWebViewClient;
import com.bralafen.widgets.ActionBar;
import com.bralafen.widgets.CircularImage;
import com.bralafen.widgets.CircularImageView;
import com.bralafen.widgets.RoundedTextView;
import com.bralafen.widgets.ZoomPhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Custom views and widgets: views built from code, dimension attributes, the zoom view, the browser picker. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WidgetsTest {

    private static Activity activity() {
        // setup() takes the activity through create, start and resume, so the views get a live
        // context and can be set as its content.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void viewsBuiltFromCodeWithOnlyAContext() {
        Activity activity = activity();
        ActionBar bar = new ActionBar(activity);
        // Built from a context alone, the action bar is expected to show its left view and to have
        // an empty title.
        assertEquals(View.VISIBLE, bar.getLeftView().getVisibility());
        assertEquals("", bar.getTitleView().getText().toString());
        // These three constructors only have to run without throwing; nothing else about them is
        // checked.
        new RoundedRectangleTextView(activity);
        new RoundedTextView(activity);
        new CircularImage(activity);
        assertTrue(!new CircularImageView(activity).getIsRect());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void cornerRadiusFromALayoutIsTakenInPixelsOnce() {
        Activity activity = activity();
        // Under the xhdpi qualifier the density is 2, so 10dp should be stored as 20 pixels; a
        // result of 40 would mean the value was converted twice.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.rectRadius, "10dp").build();
        assertEquals(20f, (float) ReflectionHelpers.getField(new CircularImage(activity, attrs), "radius"), 0.01f);
    }

    private static void doubleTap(View view) {
        long start = SystemClock.uptimeMillis();
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP };
        // Two taps: the first goes down at start and up at start+50, the second goes down at
        // start+150 and up at start+200.
        long[] times = { start, start + 50, start + 150, start + 200 };
        for (int i = 0; i < actions.length; i++) {
            // The down time belongs to each tap: events 0 and 1 carry start, and events 2 and 3
            // carry start+150.
            long down = i < 2 ? start : start + 150;
            MotionEvent event = MotionEvent.obtain(down, times[i], actions[i], 200, 200, 0);
            view.dispatchTouchEvent(event);
            // Each obtained event is recycled once it has been dispatched, which returns it to
            // MotionEvent's shared pool.
            event.recycle();
        }
        // Running the paused main looper two seconds ahead lets work the view posted with a delay
        // finish before the test reads the scale.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void doubleTapsZoomToMiddleToMaxAndBackToTheFullView() {
        Activity activity = activity();
        ZoomPhotoView photo = new ZoomPhotoView(activity);
        // The 400 by 400 size makes (200, 200), the point doubleTap uses, the centre of the view.
        activity.setContentView(photo, new ViewGroup.LayoutParams(400, 400));
        // Idling runs the pending layout pass, so the view has its size before the first tap.
        shadowOf(Looper.getMainLooper()).idle();
        // Three double taps are expected to move the scale from 1 to midScale, then to maxScale,
        // then back to 1.
        doubleTap(photo);
        assertEquals(ZoomPhotoView.midScale, photo.getScale(), 0.01f);
        doubleTap(photo);
        assertEquals(ZoomPhotoView.maxScale, photo.getScale(), 0.01f);
        doubleTap(photo);
        assertEquals(1f, photo.getScale(), 0.01f);
    }

    /**
     * Installs a fake app whose single activity has the given label, a plain drawable as its icon,
     * an http VIEW filter with the DEFAULT and BROWSABLE categories, and a launcher entry.
     */
    private static void addBrowser(ShadowPackageManager pm, String pkg, String label) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        pm.installPackage(info);
        pm.setApplicationIcon(pkg, new ColorDrawable());
        ComponentName name = new ComponentName(pkg, pkg + ".Main");
        // The label is set directly on the activity info, so no string resource is needed to show
        // it.
        pm.addActivityIfNotPresent(name).nonLocalizedLabel = label;
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        view.addDataScheme("http");
        pm.addIntentFilterForActivity(name, view);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(name, main);
    }

    private static Dialog openOutsideLink(Activity activity, String url) {
        // The subclass's handleUrl does nothing, and the WebView passed is null, so only the url
        // reaches the code under test.
        new BaseWebViewClient(activity) {
            @Override
            public void handleUrl(android.webkit.WebView view, String url) {
            }
        }.shouldOverrideUrlLoading(null, url);
        // The looper is idled before the latest dialog is read, so any work the handler posted has
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void browserPickerWithMoreBrowsersThanFitOnScreen() throws Exception {
        Activity activity = activity();
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        // Sixty browsers are more than the grid lays out at once, so it should hold fewer child
        // views than its adapter has items.
        for (int i = 0; i < 60; i++) {
            addBrowser(pm, "com.browser" + i, "浏览器" + i);
        }
        String url = "http://news.example.com/a?id=1";
        Dialog dialog = openOutsideLink(activity, url);
        assertTrue(dialog.isShowing());
        GridView grid = (GridView) dialog.findViewById(R.id.gv_browser);
        assertTrue(grid.getChildCount() < grid.getAdapter().getCount());
        View first = grid.getChildAt(0);
        // The first cell is expected to carry the label of the first browser installed.
        assertEquals("浏览器0", ((TextView) first.findViewById(R.id.tv_browser)).getText().toString());
        grid.performItemClick(first, 0, 0);
        assertTrue(first.isSelected());
        // Pressing bn_once should start a VIEW intent for the exact url, aimed at the package of
        // the selected browser.
        dialog.findViewById(R.id.bn_once).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(url, started.getDataString());
        assertEquals("com.browser0", started.getComponent().getPackageName());

        // The saved default browser was uninstalled since: the picker is shown instead.
        SharedPrefs.putString(activity, "default_browser", "com.browser.gone");
        Dialog again = openOutsideLink(activity, url);
        // Checking identity proves that a new picker opened, rather than the first dialog still
        // being the latest one.
        assertTrue(again != dialog && again.isShowing());
    }
}
