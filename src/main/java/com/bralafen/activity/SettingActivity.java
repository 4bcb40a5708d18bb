/*
 * Settings screen that shows notification switches, opens account, password and feedback screens,
 * clears the cache and links to the app store listing. SettingPresenter holds the settings state:
 * it loads it in onCreate, changes it through the toggle methods, and pushes it back through
 * applySettings and setNotifyEnabled.
 */
package com.bralafen.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralafen.R;
import com.bralafen.login.SettingPresenter;
import com.bralafen.view.SettingsView;

public class SettingActivity extends ToolbarActivity implements SettingsView {

    @ViewInject(R.id.tb_notice)
    private CheckBox noticeSwitch;
    @ViewInject(R.id.tb_notice_sound)
    private CheckBox soundSwitch;
    @ViewInject(R.id.tb_notice_vibrate)
    private CheckBox vibrateSwitch;
    @ViewInject(R.id.rl_setting_notice_switch_sound)
    private RelativeLayout soundRow;
    @ViewInject(R.id.rl_setting_notice_switch_vibrate)
    private RelativeLayout vibrateRow;

    private SettingPresenter presenter;

    /**
     * The callback for a finished cache clear; it hides the progress
     * dialog and confirms.
     */
    @Override
    public void onCacheCleared() {
        loadingDialog.dismiss();
        showToastRes(R.string.setting_cache_clear);
    }

    /**
     * Only sets the checkbox states; saving a change is done through the presenter's toggle
     * methods.
     */
    @Override
    public void applySettings(boolean noticeOn, boolean soundOn,
                              boolean vibrateOn) {
        noticeSwitch.setChecked(noticeOn);
        soundSwitch.setChecked(soundOn);
        vibrateSwitch.setChecked(vibrateOn);
    }

    @Override
    public void setNotifyEnabled(boolean visible) {
        // The sound and vibrate rows are hidden together whenever notifications are off.
        soundRow.setVisibility(visible ? View.VISIBLE : View.GONE);
        vibrateRow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 绑定第三方账号
     */
    public void bindAccount(View v) {
        startActivity(new Intent(this, AccountBindingActivity.class));
    }

    @Override
    public void showProgress(int duration) {
        // The duration argument is not used; onCacheCleared dismisses the dialog.
        loadingDialog.show();
    }

    /**
     * 修改密码
     */
    public void changePassword(View v) {
        // Origin 0 tells the password screen it was opened from settings.
        startActivity(new Intent(this, ChangePasswordActivity.class).putExtra(
                "origin", 0));
    }

    /**
     * 清空缓存
     */
    public void clearCache(View v) {
        presenter.clearCache();
    }

    /**
     * 意见反馈
     */
    public void feedback(View v) {
        // Feedback goes through startIntentOrLogin with true instead of being started directly
        // like the other screens here.
        startIntentOrLogin(true, new Intent(this, FeedbackActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setGestureEnabled(true);
        // The presenter must exist before loadSettings, which fills the switches through
        // applySettings.
        presenter = new SettingPresenter(this);
        setTitle(R.string.title_setting);
        presenter.loadSettings();
    }

    /**
     * 给个好评
     */
    public void score(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
        // Checking for a matching activity avoids the crash startActivity would cause on a device
        // with no store app; in that case an error toast is shown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            showToastRes(R.string.setting_market_error);
        }
    }

    public void toggleNotice(View v) {
        // The presenter flips the stored value and reports the new state back to this view.
        presenter.toggleNotice();
    }

    public void toggleNoticeSound(View v) {
        presenter.toggleNoticeSound();
    }

    public void toggleNoticeVibration(View v) {
        presenter.toggleNoticeVibration();
    }
}
