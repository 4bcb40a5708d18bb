/*
 * Runs the profile screen. loadProfile shows the cached user or a signed-out placeholder.
 * uploadAvatar, clearProfile and checkVersion start requests whose callbacks update profileCache,
 * unreadStore and the view. The other methods read local stores and paths. The callbacks reach the
 * package-private view, profileCache, unreadStore and versionChecker fields directly.
 */
package com.bralafen.login;

import android.text.TextUtils;

import com.bralafen.AppConfig;
import com.bralafen.R;
import com.bralafen.SFApp;
import com.bralafen.prefs.SessionPrefs;
import com.bralafen.service2.AccountApi;
import com.bralafen.service2.AppUpdater;
import com.bralafen.service2.SettingsStore;
import com.bralafen.service2.UserSessionApi;
import com.bralafen.service2.impl.AccountApiImpl;
import com.bralafen.service2.impl.DefaultSettingsStore;
import com.bralafen.service2.impl.DefaultUserStore;
import com.bralafen.utils.StoragePathUtil;
import com.bralafen.utils.StringUtils;
import com.bralafen.view.MineView;

import java.io.File;

public class ProfilePresenter extends ErrorMessageMapper {

    MineView view;
    private AccountApi accountApi;
    UserSessionApi profileCache;
    SettingsStore unreadStore;
    AppUpdater versionChecker;
    private static final String AVATAR_FILE_NAME = "avatar.jpg";
    private String avatarPath;

    public ProfilePresenter(MineView view) {
        accountApi = new AccountApiImpl();
        profileCache = new DefaultUserStore();
        unreadStore = new DefaultSettingsStore();
        versionChecker = new AppUpdater();
        this.view = view;
        // Set once per presenter in the DCIM directory, named by the current time in milliseconds.
        avatarPath = StoragePathUtil.getDcimDir() + File.separator + System.currentTimeMillis() + ".jpg";
    }

    public void loadProfile() {
        // The session is cleared before the token check, on both branches.
        profileCache.clearSession();
        // A blank token shows the placeholder name with empty region, gender and avatar, and false
        // as the last flag.
        if (StringUtils.isBlank(SessionPrefs.getToken())) {
            view.showUserInfo(SFApp.instance.getString(R.string.pc_name_null),
                    "",
                    "",
                    "",
                    false);
        } else {
            String name = profileCache.getName();
            view.showUserInfo(
                    TextUtils.isEmpty(name) ? SFApp.instance.getString(R.string.pc_name_default) : name,
                    profileCache.getRegion(),
                    SFApp.instance.getString(profileCache.getGender() == 1 ? R.string.male : R.string.female),
                    profileCache.getAvatar(),
                    true);
        }
    }

    public void uploadAvatar(String path) {
        final File file = new File(path);
        // A missing file is reported to the view, and nothing is uploaded.
        if (!file.exists()) {
            view.showAvatarMissing(path);
            return;
        }

        // The progress view shows only after the file is known to exist. AvatarUploadCallback gets
        // both the File and the original path.
        view.showProgress(0);

        profileCache.uploadAvatar(file, new AvatarUploadCallback(this, file, path));
    }

    public void loadUnreadCounts() {
        // Each count is read by its own key and passed to the view in the order env, coupons,
        // comments.
        String unreadEnv = unreadStore.getUnreadText("unread_num_env");
        String unreadCoupons = unreadStore.getUnreadText("unread_num_coupons");
        String unreadComments = unreadStore.getUnreadText("unread_num");

        view.showUnreadCounts(unreadEnv, unreadCoupons, unreadComments);
    }

    public void showAppVersion() {
        int[] versionStyle = unreadStore.getVersionStyle();
        // versionStyle holds a colour resource, an int, and a format-string resource, in that order. The
        // version text is fixed into the format.
        view.showVersion(SFApp.instance.getResources().getColor(versionStyle[0]), versionStyle[1], String.format(SFApp.instance.getString(versionStyle[2]), AppConfig.VERSION_NAME));
    }

    public void clearProfile() {
        view.showProgress(0);
        // Local user data is cleared by ProfileClearCallback only after the remote logout
        // succeeds.
        accountApi.logoutRemote(new ProfileClearCallback(this));
    }

    public String getPublicAvatarPath() {
        return StoragePathUtil.getImageDir(SFApp.instance) + File.separator + AVATAR_FILE_NAME;
    }

    public String getCacheAvatarPath() {
        return StoragePathUtil.getCacheImageDir(SFApp.instance) + File.separator + AVATAR_FILE_NAME;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void checkVersion() {
        // VersionCheckCallback redraws the version line on both success and error.
        versionChecker.requestVersion(new VersionCheckCallback(this));
    }

}
