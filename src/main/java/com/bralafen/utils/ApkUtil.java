/*
 * Answers three system queries, each asked afresh with no stored state: whether a file parses as
 * an APK, the short class name of the top activity in the most recent task, and whether this app's
 * process has foreground importance.
 */
package com.bralafen.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * APK and running-app checks.
 */
public class ApkUtil {

    /** 安装包可解析即为有效 */
    public static boolean isApkValid(Context context, String path) {
        // getPackageArchiveInfo gives null when the file cannot be parsed as a package, so a
        // missing or damaged file yields false.
        return context.getPackageManager().getPackageArchiveInfo(path, 0) != null;
    }

    /** The top activity's short class name, e.g. ".activity.ChatActivity"; "" when unknown. */
    @SuppressWarnings("deprecation")
    public static String getTopActivityName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return "";
        }
        return tasks.get(0).topActivity.getShortClassName();
    }

    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // The process is matched by name against the package name, and the first match decides
            // the answer.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
