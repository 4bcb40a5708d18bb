/*
 * Application class that keeps process-wide state in static fields: the app instance, the device
 * id, two xUtils databases and the list of open activities. onCreate sets instance first, because
 * both database builders pass it to DbUtils.create, then starts the SDKs and opens both databases
 * eagerly. The static getters create a database lazily under a lock only while it is still null.
 * BaseActivity adds itself to the activity list on creation and removes itself on destruction.
 */
package com.bralafen;

import android.app.Activity;
import android.app.Application;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.facebook.stetho.Stetho;
import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;

@SuppressWarnings({"unused", "deprecation"})
public class SFApp extends Application {
    public static SFApp instance;

    public static String deviceId;

    public static DbUtils dbUtils;

    private static DbUtils areaDbUtils;

    public static ArrayList<Activity> activities = new ArrayList<Activity>();

    public static DbUtils getDbUtils() {
        // 双重校验锁单例
        if (dbUtils == null) {
            synchronized (SFApp.class) {
                if (dbUtils == null) {
                    initDbUtils();
                }
            }
        }
        return dbUtils;
    }

    public static DbUtils getAreaDbUtils() {
        // 双重校验锁单例
        if (areaDbUtils == null) {
            synchronized (SFApp.class) {
                if (areaDbUtils == null) {
                    initAreaDbUtils();
                }
            }
        }
        return areaDbUtils;
    }

    public static void exitApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
        android.os.Process.killProcess(android.os.Process.myPid());
        android.os.Process.killProcess(android.os.Process.myTid());
        System.exit(0);
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    // Only calls finish; a BaseActivity leaves the list later, in its own onDestroy.
    public static void finishAllActivities() {
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    // Turns off debug output for the SDKs and registers the CrashHandler with the application
    // context rather than an activity.
    private void initSdks() {
        // Baidu Stat
        StatService.setDebugOn(false);
        CrashHandler.getInstance().init(getApplicationContext());
        // JPush
        JPushInterface.setDebugMode(false);
    }

    private static void initDbUtils() {
        // Version 5: when the stored schema is older, DatabaseUpgradeListener runs the migrations.
        dbUtils = DbUtils.create(instance, "shoufa_database", 5, new DatabaseUpgradeListener());
        dbUtils.configAllowTransaction(true);
        dbUtils.configDebug(false);
    }

    private static void initAreaDbUtils() {
        // The area database stays at version 1 with a no-op upgrade hook; AreaDataLoader.load
        // receives it right after creation.
        areaDbUtils = DbUtils.create(instance, "shoufa_area", 1, new AreaDatabaseUpgradeListener());
        areaDbUtils.configAllowTransaction(true);
        areaDbUtils.configDebug(false);
        AreaDataLoader.load(areaDbUtils);
    }

    private void initStetho() {
        Stetho.initialize(
                Stetho.newInitializerBuilder(this)
                        .enableDumpapp(
                                Stetho.defaultDumperPluginsProvider(this))
                        .enableWebKitInspector(
                                Stetho.defaultInspectorModulesProvider(this))
                        .build());
    }

    // Opens both databases unconditionally, unlike the lazy getters, replacing any instance a
    // getter already created.
    public void initDatabases() {
        initDbUtils();
        initAreaDbUtils();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        deviceId = tm.getDeviceId();
        initSdks();
        initDatabases();
        JPushInterface.init(this);
    }
}
