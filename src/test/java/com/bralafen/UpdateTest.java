/*
 * Checks the version check at start-up by setting the version and force flag the backend reports,
 * running the app through StartTest.startApp and looking for the dialog tagged UpdateFragment.
 * From that dialog it follows the APK download to the install intent, which is recorded on the
 * application's shadow, or to a failure notification. Other tests drive AppUpdater and a push
 * broadcast directly and read the stored version under sp_new_version. tearDown puts the backend
 * back to 1.6.2 and not forced, the version the same-version test treats as the running one.
 */
package com.bralafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bralafen.activity.MainActivity;
import com.bralafen.constants.ApiConst;
import com.bralafen.entity.VersionEntity;
import com.bralafen.fragment.UpdateFragment;
import com.bralafen.service2.AppUpdater;
import com.bralafen.utils.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import cn.jpush.android.api.JPushInterface;

import standin.server.StandInServer;

/** Update: the version check at start, the update dialog, the APK download and install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * Pending transactions are run first so a dialog just shown can be found; null when none was
     * shown.
     */
    private static UpdateFragment dialogOf(MainActivity main) {
        main.getSupportFragmentManager().executePendingTransactions();
        return (UpdateFragment) main.getSupportFragmentManager().findFragmentByTag("UpdateFragment");
    }

    private static UpdateFragment startWithVersion(String version, int force) {
        // The version has to be set before startApp, because the check runs during start-up.
        TestBackend.ensureStarted().setVersion(version, force);
        MainActivity main = StartTest.startApp();
        StartTest.waitUntil(() -> dialogOf(main) != null);
        return dialogOf(main);
    }

    @After
    public void tearDown() {
        // Resets the reported version so later tests see the running version and get no dialog.
        TestBackend.ensureStarted().setVersion("1.6.2", 0);
    }

    @Test
    public void newerVersionShowsRemarkAndDownloadsApkToInstall() {
        // 1.7.0 is newer than 1.6.2, and force 0 leaves the dialog cancelable.
        UpdateFragment dialog = startWithVersion("1.7.0", 0);
        View view = dialog.getView();
        assertEquals("1. 修复已知问题\n2. 优化阅读体验",
                ((TextView) view.findViewById(R.id.tv_update_remark)).getText().toString());
        assertTrue(dialog.isCancelable());

        // Confirm starts the download; the install intent is started from the application context,
        // so it is read from the application's shadow.
        view.findViewById(R.id.bn_update_confirm).performClick();
        Intent[] install = new Intent[1];
        StartTest.waitUntil(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null);
        // The install intent views the downloaded file with the APK mime type, the file is
        // non-empty, and the progress bar and its label both end at 100.
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(AppUpdater.getApkPath(), install[0].getData().getPath());
        assertTrue(new File(AppUpdater.getApkPath()).length() > 0);
        assertEquals(100, ((ProgressBar) view.findViewById(R.id.pb_update)).getProgress());
        assertEquals("正在下载：100%", ((TextView) view.findViewById(R.id.tv_update_progress)).getText().toString());
    }

    @Test
    public void forcedUpdateCannotBeDismissed() {
        // force 1 makes the dialog non-cancelable and hides its cancel button.
        UpdateFragment dialog = startWithVersion("1.7.0", 1);
        assertFalse(dialog.isCancelable());
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.bn_update_cancel).getVisibility());
    }

    @Test
    public void sameVersionShowsNothingAndResetsStoredVersion() {
        Context app = RuntimeEnvironment.getApplication();
        // A newer version stored from earlier; the server answers 1.6.2, so the stored value must
        // reset to it and no dialog must appear.
        SharedPrefs.putString(app, "sp_new_version", "1.7.0");
        TestBackend.ensureStarted();
        MainActivity main = StartTest.startApp();
        // The test waits on the stored value, not on the missing dialog, because the dialog is
        // missing from the start anyway.
        StartTest.waitUntil(() -> "1.6.2".equals(SharedPrefs.getString(app, "sp_new_version")));
        assertNull(dialogOf(main));
    }

    @Test
    public void failedDownloadShowsFailureNotice() {
        UpdateFragment dialog = startWithVersion("1.7.0", 1);
        StandInServer server = TestBackend.ensureStarted();
        // Stopped after the dialog is up, so only the download request fails.
        server.stop();
        dialog.getView().findViewById(R.id.bn_update_confirm).performClick();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        StartTest.waitUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("新版本下载失败", shadowOf(notification).getContentText().toString());
        // the forced dialog, which has no cancel, can start the download again
        assertTrue(dialog.getView().findViewById(R.id.bn_update_confirm).isEnabled());
    }

    @Test
    public void versionWithATwoDigitPartIsNewer() {
        // the server's answer at start shows the dialog
        assertNotNull(startWithVersion("1.10.0", 0));
        // Compared part by part, 10 is greater than 6, so 1.10.0 is newer; a plain string
        // comparison would rank "1.10.0" below "1.6.2".
        assertTrue(AppUpdater.isNewerVersionAvailable());

        // a push announcing it keeps it as the version to update to
        Context app = RuntimeEnvironment.getApplication();
        // The stored version is lowered first, so the push alone has to raise it; pause(50) lets
        // the receiver run before the check.
        SharedPrefs.putString(app, "sp_new_version", "1.6.2");
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        push.putExtra(JPushInterface.EXTRA_MESSAGE, "{\"type\":10,\"version\":\"1.10.0\","
                + "\"url\":\"http://127.0.0.1/files/update.apk\",\"remark\":\"新版本\",\"force\":0}");
        app.sendBroadcast(push);
        StartTest.pause(50);
        assertEquals("1.10.0", SharedPrefs.getString(app, "sp_new_version"));
    }

    private static void downloadApk(String version) throws Exception {
        // Simulates an earlier download: the stored version is set and the backend's APK bytes are
        // copied to the app's APK path, replacing any file already there.
        SharedPrefs.putString(RuntimeEnvironment.getApplication(), "sp_new_version", version);
        try (InputStream in = new URL(ApiConst.ENDPOINT + "/files/update.apk").openStream()) {
            Files.copy(in, new File(AppUpdater.getApkPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    @Test
    public void laterCheckInstallsADownloadedNewerApkNotTheRunningOne() throws Exception {
        TestBackend.ensureStarted();
        VersionEntity running = new VersionEntity();
        // Stands for the server's answer naming the version that is running now.
        running.setVersion("1.6.2");
        // the APK of the version that runs now is not installed again
        downloadApk("1.6.2");
        new AppUpdater().handleVersion(running);
        // No install intent follows for an APK of the running version.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // one of a newer version, downloaded earlier, is offered before the stored version resets
        downloadApk("1.7.0");
        // The path is read before handleVersion, which then resets the stored version to 1.6.2, as
        // the last assert shows.
        String apk = AppUpdater.getApkPath();
        new AppUpdater().handleVersion(running);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(apk, install.getData().getPath());
        assertEquals("1.6.2", SharedPrefs.getString(RuntimeEnvironment.getApplication(), "sp_new_version"));
    }
}
