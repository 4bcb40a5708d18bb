package com.bralafen.service2;

import android.os.Bundle;

import com.bralafen.AppConfig;
import com.bralafen.SFApp;
import com.bralafen.entity.VersionEntity;
import com.bralafen.event.UpdateEvent;
import com.bralafen.modules.request.ApiClient;
import com.bralafen.modules.request.ResultCallback;
import com.bralafen.modules.request.ShopApi;
import com.bralafen.utils.FileUtils;
import com.bralafen.utils.ApkUtil;
import com.bralafen.utils.SharedPrefs;
import com.bralafen.utils.StoragePathUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Version state lives in the preference sp_new_version. 1.6.2 is the running version.
 */
public class AppUpdater {
    public static boolean isCurrentVersionInstalled() {
        // True when the stored version equals the running one.
        return SharedPrefs.getString(SFApp.instance, "sp_new_version").equals(AppConfig.VERSION_NAME);
    }

    public static void installDownloadedApk() {
        if (isNewerVersionAvailable() && isApkDownloaded()) {
            FileUtils.installApk(SFApp.instance, getApkPath());
        }
    }

    public static boolean isNewerVersionAvailable() {
        // Compares part by part as numbers.
        return compareVersions(SharedPrefs.getString(SFApp.instance, "sp_new_version"), AppConfig.VERSION_NAME) > 0;
    }

    /**
     * Compares dotted versions part by part as numbers, so 1.10.0 is above 1.9.0. A missing part,
     * or one without leading digits such as an empty stored value, counts as 0.
     */
    public static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(versionPart(x, i), versionPart(y, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    public static String getApkPath() {
        String version = SharedPrefs.getString(SFApp.instance, "sp_new_version");
        // A stored value of 1.7.0 gives <download dir>/bralafen_1.7.0.apk, so each version gets
        // its own file name.
        return StoragePathUtil.getSdDownloadDir() + File.separator + "bralafen_" + version + ".apk";
    }

    public static boolean isApkDownloaded() {
        String apkPath = getApkPath();
        // The file must exist and also pass the APK check.
        return new File(apkPath).exists() && ApkUtil.isApkValid(SFApp.instance, apkPath);
    }

    public void checkVersion() {
        requestVersion(new VersionCallback(this));
    }

    public void handleVersion(VersionEntity versionEntity) {
        String newVersion = versionEntity.getVersion();
        // A newer version stores the force flag and the version, then posts state 4 with the
        // entity to subscribers. It returns without the reset below.
        if (compareVersions(newVersion, AppConfig.VERSION_NAME) > 0) {
            SharedPrefs.putBoolean(SFApp.instance, "force_update", versionEntity.getForce() == 1);
            SharedPrefs.putString(SFApp.instance, "sp_new_version", newVersion);
            UpdateEvent updateEvent = new UpdateEvent();
            updateEvent.setEventState(UpdateEvent.STATE_NEW);
            Bundle bundle = new Bundle();
            bundle.putSerializable("version_update", versionEntity);
            updateEvent.setExtras(bundle);
            EventBus.getDefault().post(updateEvent);
            return;
        }
        // Otherwise an APK of a newer stored version, if downloaded, is offered for install first,
        // and then the stored version is set back to the running one.
        if (isNewerVersionAvailable()) {
            installDownloadedApk();
        }
        SharedPrefs.putString(SFApp.instance, "sp_new_version", AppConfig.VERSION_NAME);
    }

    public void requestVersion(ResultCallback<VersionEntity> callback) {
        Map<String, String> map = new HashMap<>();
        // Sends the running version to the server and asks for details.
        map.put("detail", "1");
        map.put("version", AppConfig.VERSION_NAME);
        ApiClient.createService(ShopApi.class).getVersion(map, callback);
    }
}
