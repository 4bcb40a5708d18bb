/*
 * Application subclass that exposes itself through a static instance and holds app-wide state:
 * open activities, two lazily opened xUtils databases, screen metrics, status bar height and three
 * image display option sets. onCreate stores the instance first, then sets up debug or release
 * statistics, reads screen metrics, builds the image options and starts third-party SDKs last. The
 * database getters and initStatistics use instance as their context, so they depend on onCreate
 * having run. The boolean flags are plain per-process state that screens read and write through
 * the getters and setters.
 */
package com.bralafen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.mobstat.StatService;
import com.facebook.stetho.Stetho;
import com.lidroid.xutils.DbUtils;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.bralafen.thridparty.ThirdPartyInitializer;
import com.bralafen.utils.BuildUtils;
import com.bralafen.utils.DebugConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class BaseApplication extends FrontiaApplication {

    /**
     * finishAll walks this list; ArrayList.remove drops only the first matching entry, so an
     * activity added twice stays listed once after one remove.
     */
    public static ArrayList<Activity> activities = new ArrayList<>();
    public static BaseApplication instance;
    public static DbUtils database;
    private static DbUtils areaDatabase;
    public DisplayImageOptions mImageOptions;
    public DisplayImageOptions imageOptions;
    public DisplayImageOptions smallImageOptions;
    public int screenWidth;
    public int screenHeight;
    public float screenDensity;
    public int statusBarHeight;
    public float scaledDensity;
    private boolean firstLaunch = true;
    private boolean isGotoMainActivity = false;
    private boolean isRegistedPush = false;
    private boolean paused = false;

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }
    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }
    public static BaseApplication getInstance() {
        return instance;
    }
    /**
     * Double-checked creation: the outer check skips the lock once the database exists, and the
     * inner check stops a thread that waited on the lock from creating it a second time.
     */
    public static DbUtils getDatabase() {
        if (database == null) {
            synchronized (BaseApplication.class) {
                if (database == null) {
                    initDatabase();
                }
            }
        }
        return database;
    }
    /**
     * Uses the same class lock as getDatabase, so first-time creation of either database waits for
     * the other.
     */
    public static DbUtils getAreaDatabase() {
        if (areaDatabase == null) {
            synchronized (BaseApplication.class) {
                if (areaDatabase == null) {
                    initAreaDatabase();
                }
            }
        }
        return areaDatabase;
    }
    public static void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
    }
    /**
     * Debuggable builds set DebugConfig.debug and attach Stetho; other builds clear the flag and
     * start StatisticsManager instead.
     */
    private void initStatistics() {
        if (BuildUtils.isDebuggable(instance)) {// DEBUG
            DebugConfig.debug = true;
            StatService.setDebugOn(false);
            initStetho();
        } else { // RELEASE
            DebugConfig.debug = false;
            StatService.setDebugOn(false);
            StatisticsManager.getInstance().init(getApplicationContext());
        }
    }
    /**
     * Opened with schema version 1 and ShoufaDbUpgradeListener; transactions are enabled on the
     * returned DbUtils.
     */
    private static void initDatabase() {
        database = DbUtils.create(instance, "shoufa_database", 1, new ShoufaDbUpgradeListener());
        database.configAllowTransaction(true);
    }
    private static void initAreaDatabase() {
        areaDatabase = DbUtils.create(instance, "shoufa_area", 1, new AreaDbUpgradeListener());
        areaDatabase.configAllowTransaction(true);
    }
    /**
     * Runs only from onCreate, so the values describe the display as it was at start-up.
     */
    private void initScreenMetrics() {
        DisplayMetrics displayMetrics = getApplicationContext().getResources()
                .getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        screenDensity = displayMetrics.density;
        scaledDensity = displayMetrics.scaledDensity;

        statusBarHeight = getStatusBarHeight();
    }
    /**
     * The three sets differ only in placeholder drawable: avatar, large image and small image.
     */
    private void initDefaultImageOptions() {
        mImageOptions = createDisplayOptions(R.drawable.icon_head_default);
        imageOptions = createDisplayOptions(R.drawable.image_default_big);
        smallImageOptions = createDisplayOptions(R.drawable.image_default_small);
    }

    // 加入Stetho
    private void initStetho() {
        Stetho.initialize(Stetho
                .newInitializerBuilder(this).enableDumpapp(Stetho
                        .defaultDumperPluginsProvider(this))
                .enableWebKitInspector(Stetho
                        .defaultInspectorModulesProvider(this)).build());
    }
    /**
     * resId is the placeholder for an empty URI, a failed load and during loading. Images are
     * cached in memory and on disk, decoded as RGB_565 (2 bytes per pixel, half of ARGB_8888) and
     * downsampled by powers of two.
     */
    public DisplayImageOptions createDisplayOptions(int resId) {
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();
        b.cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)// 以2的指数为采样
                .displayer(new FadeInBitmapDisplayer(300))// 设置渐显时间
                .bitmapConfig(Bitmap.Config.RGB_565)// 加载图片的解码类型
                .showImageForEmptyUri(resId).showImageOnFail(resId)
                .showImageOnLoading(resId)
                .displayer(DefaultConfigurationFactory.createBitmapDisplayer());
        return b.build();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean getFirstLaunch() {
        return this.firstLaunch;
    }
    public void setFirstLaunch(boolean firstLaunch) {
        this.firstLaunch = firstLaunch;
    }
    public boolean getPaused() {
        return this.paused;
    }

    public void setRegistered(boolean value) {
        this.isRegistedPush = value;
    }

    public boolean getRegistered() {
        return this.isRegistedPush;
    }

    public void setNotified(boolean value) {
        this.isGotoMainActivity = value;
    }

    /**
     * Reads the framework's internal status_bar_height dimen by reflection and converts it to
     * pixels, e.g. 24dp at density 3.0 gives 72. Any failure, such as a missing class or field, is
     * caught and 0 is returned.
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resId = Integer.parseInt(field.get(o).toString());
            statusBarHeight = getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Must be assigned before the init calls below, which use instance as their context.
        instance = this;

        // 分析统计、开发者测试模式
        initStatistics();
        // 获取屏幕的分辨率
        initScreenMetrics();

        // 加载基础图片
        // 图片加载框架
        initDefaultImageOptions();

        // 第三方sdk初始化
        ThirdPartyInitializer.getInstance().init();
    }
}
