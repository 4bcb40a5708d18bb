/*
 * Drives the profile and settings screen. On every resume it reads the stored token, the unread
 * count and the first UserEntity row, then fills in the name, city and sex, avatar, unread dot,
 * version notice and the visibility of the logout row. Clicks go through one switch: entries that
 * need a login check "user_token" and open LoginActivity when it is empty. Logout is confirmed in
 * a two-button dialog whose buttons call back into the same switch; confirming posts the token and
 * IMEI to the logout endpoint. Two broadcast receivers are tied to onCreateView and onDestroy, and
 * the avatar photo name set on click is read back through getPhotoName.
 */
package com.bralafen.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bralafen.BaseApplication;
import com.bralafen.BaseFragment;
import com.bralafen.R;
import com.bralafen.activity.ArticleCollectionActivity;
import com.bralafen.activity.ChatActivity;
import com.bralafen.activity.FeedbackActivity;
import com.bralafen.activity.LoginActivity;
import com.bralafen.activity.RegisterThirdActivity;
import com.bralafen.activity.SettingActivity;
import com.bralafen.activity.WebViewActivity;
import com.bralafen.constants.InterfaceConstants;
import com.bralafen.constants.PathConstants;
import com.bralafen.entity.UserEntity;
import com.bralafen.manager.UpdateManager;
import com.bralafen.service2.AppUpdater;
import com.bralafen.utils.BuildUtils;
import com.bralafen.utils.HttpTask;
import com.bralafen.utils.HttpUtil;
import com.bralafen.utils.ImageLoaderUtil;
import com.bralafen.utils.PrefUtils;
import com.bralafen.utils.StringUtil;
import com.bralafen.view.CircularImage;
import com.bralafen.view.PicDialog;
import com.bralafen.view.TwoBtnDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SettingFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.iv_update)
    private ImageView updateIcon;
    @ViewInject(R.id.setting_update_point)
    private ImageView updatePointView;
    @ViewInject(R.id.setting_version_text)
    private TextView versionText;
    @ViewInject(R.id.more_logout)
    private RelativeLayout logoutLayout;
    @ViewInject(R.id.more_top)
    CircularImage avatarView;
    @ViewInject(R.id.more_name)
    private TextView nameText;
    @ViewInject(R.id.more_area_age)
    private TextView areaAgeText;
    @ViewInject(R.id.iv_unread)
    ImageView unreadPoint;
    /**
     * Null until registerReceivers first runs; unregisterReceivers checks for that.
     */
    private BroadcastReceiver chatReceiver;
    private BroadcastReceiver updateReceiver;
    /**
     * Created again on each logout click; the confirm and cancel branches check for null before
     * dismissing it.
     */
    private Dialog logoutDialog;

    /**
     * Reads state fresh each time rather than caching it, so changes made on other screens show up
     * on resume.
     */
    private void refreshUserInfo() {
        if (PrefUtils.getInt(getActivity(), "unread_num") > 0) {
            unreadPoint.setVisibility(View.VISIBLE);
        } else {
            unreadPoint.setVisibility(View.GONE);
        }
        updateVersionText();
        try {
            UserEntity user = dbUtils.findFirst(UserEntity.class);
            if (user != null) {
                String name = user.getName();
                // An empty name shows the placeholder "首发用户" instead of a blank field.
                nameText.setText(StringUtil.isEmpty(name) ? "首发用户"
                        : name);
                areaAgeText.setText(user.getCity() + "  "
                        + (user.getSex() == 1 ? "男" : "女"));
                // With no avatar URL the image view is left as it is, not reset.
                if (!StringUtil.isEmpty(user.getAvatar()))
                    ImageLoaderUtil
                            .getInstance(context)
                            .displayImage(
                                    user.getAvatar(),// photo
                                    avatarView,
                                    BaseApplication.getInstance().headDefaultOptions);

            } else {
                // No stored user means the logged-out defaults are shown, and the avatar is loaded
                // with a null URI under the default head options.
                nameText.setText("未登录");
                areaAgeText.setText("全国   男");
                ImageLoaderUtil
                        .getInstance(context)
                        .displayImage(
                                null,// photo
                                avatarView,
                                BaseApplication.getInstance().headDefaultOptions);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Registered in onCreateView and unregistered in onDestroy. Because onCreateView can run again
     * for the same instance, the earlier pair is unregistered before the fields are replaced.
     */
    private void registerReceivers() {
        unregisterReceivers();
        chatReceiver = new ChatListReceiver(this);
        getActivity().registerReceiver(chatReceiver,
                new IntentFilter("com.showfa88.Chat.List"));
        updateReceiver = new UpdateReceiver(this);
        getActivity().registerReceiver(updateReceiver,
                new IntentFilter("com.showfa88.AppVersionRecevier.Update"));
    }

    /**
     * The null checks cover the case where onDestroy runs without onCreateView having registered
     * anything.
     */
    private void unregisterReceivers() {
        if (chatReceiver != null) {
            getActivity().unregisterReceiver(chatReceiver);
        }
        if (updateReceiver != null) {
            getActivity().unregisterReceiver(updateReceiver);
        }
    }

    /**
     * Versions are compared part by part as numbers, so "1.10" is above "1.9". Any stored value
     * above the installed name shows the new-version notice.
     */
    final void updateVersionText() {
        // The newest version stored under "sp_new_version" is compared with the installed version
        // name. For stored "2.1" and installed "2.0" the result is positive, so the red notice and
        // dot appear; otherwise the installed version is shown in the disabled colour.
        if (AppUpdater.compareVersions(PrefUtils.getString(context, "sp_new_version"),
                BuildUtils.getVersionName(context)) > 0) {
            versionText.setTextColor(getResources().getColor(R.color.red));
            updatePointView.setVisibility(View.VISIBLE);
            versionText.setText("发现新版本！");
        } else {
            versionText.setTextColor(getResources().getColor(
                    R.color.text_disable));
            updatePointView.setVisibility(View.GONE);
            versionText.setText("当前版本 " + BuildUtils.getVersionName(context));
        }
    }

    /**
     * Sends the stored token and IMEI as POST parameters. LogoutCallback receives this fragment to
     * act on the response, and loadingDialog is handed to HttpTask along with the request.
     */
    private void logout() {
        Map<String, String> urlParam = new HashMap<String, String>();
        urlParam.put("token",
                PrefUtils.getString(context, "user_token"));
        urlParam.put("imei", PrefUtils.getString(context, "user_imei"));
        new HttpTask(getActivity(), InterfaceConstants.LOGOUT, urlParam,
                HttpRequest.HttpMethod.POST, new LogoutCallback(this),
                loadingDialog).execute("");
    }

    /**
     * The user info is redrawn before the logout row is toggled. The row is shown only while a
     * non-empty token is stored.
     */
    final void refreshLoginState() {
        String token = PrefUtils
                .getString(context, "user_token");
        refreshUserInfo();
        if (StringUtil.isEmpty(token)) {
            logoutLayout.setVisibility(View.GONE);
        } else {
            logoutLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the name generated on the last avatar tap, or "" if the avatar dialog has not been
     * opened yet.
     */
    public String getPhotoName() {
        return photoName;
    }

    /**
     * The image goes as a multipart "file" body, while token, IMEI and uid go in the query string;
     * 60000L is passed to HttpUtil.send along with AvatarUploadCallback.
     */
    public void uploadAvatar(String imagePath) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("file", new File(imagePath));
        params.addQueryStringParameter("token",
                PrefUtils.getString(context, "user_token"));
        params.addQueryStringParameter("imei",
                PrefUtils.getString(context, "user_imei"));
        params.addQueryStringParameter("uid",
                PrefUtils.getString(context, "user_uid"));
        HttpUtil.send(HttpRequest.HttpMethod.POST, InterfaceConstants.UPLOAD_AVATAR,
                params, new AvatarUploadCallback(this, context,
                        loadingDialog), 60000L);

    }

    /**
     * xUtils binds clicks on these ids to this method. The dialog button ids below are not listed
     * here; they arrive because TwoBtnDialog is given this as its click listener.
     */
    @OnClick({R.id.more_cooperate, R.id.more_we,
            R.id.more_feedback, R.id.more_update, R.id.more_right,
            R.id.more_top, R.id.more_user, R.id.more_message, R.id.more_fav,
            R.id.more_logout})
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.more_we:
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", InterfaceConstants.ABOUT_US);
                intent.putExtra("title", "关于我们");
                startActivity(intent);
                break;
            case R.id.more_cooperate:
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", InterfaceConstants.COOPERATION);
                intent.putExtra("title", "商务合作");
                startActivity(intent);
                break;
            // This and the following login-gated cases treat an empty "user_token" as logged out
            // and send the user to LoginActivity instead.
            case R.id.more_right:
                if (StringUtil.isEmpty(PrefUtils
                        .getString(context, "user_token"))) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else
                    startActivity(new Intent(context, SettingActivity.class));
                break;
            case R.id.more_top:
                if (StringUtil.isEmpty(PrefUtils
                        .getString(context, "user_token"))) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // The millisecond clock gives each capture its own name, so a value of 123
                    // produces "123.png"; getPhotoName reads the same field later.
                    photoName = System.currentTimeMillis() + ".png";// 照片命名
                    new PicDialog(activity, this.context, PathConstants.IMAGE_DIR,
                            photoName).show();
                }
                break;
            case R.id.more_user:
                if (StringUtil.isEmpty(PrefUtils
                        .getString(context, "user_token"))) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else
                    startActivity(new Intent(context,
                            RegisterThirdActivity.class).putExtra("from", 0));
                break;
            case R.id.more_message:
                if (StringUtil.isEmpty(PrefUtils
                        .getString(context, "user_token"))) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    startActivity(new Intent(context, ChatActivity.class));
                }
                break;
            case R.id.more_fav:
                if (StringUtil.isEmpty(PrefUtils
                        .getString(context, "user_token"))) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else
                    startActivity(new Intent(context,
                            ArticleCollectionActivity.class));
                break;
            case R.id.more_feedback:
                if (StringUtil.isEmpty(PrefUtils
                        .getString(context, "user_token"))) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else
                    startActivity(new Intent(context, FeedbackActivity.class));
                break;
            case R.id.more_logout:
                // Both buttons get this fragment as listener, so the choice comes back through the
                // dialog_two_btn cases of this switch.
                logoutDialog = new TwoBtnDialog(context).setTitleText("用户注销")
                        .setMessageText("是否注销")
                        .setCancelButton("取消", this).setSureButton("确定", this);
                logoutDialog.show();
                break;
            // The dialog is dismissed before the request starts, so only the loading dialog stays
            // on screen.
            case R.id.dialog_two_btn_sure:
                if (logoutDialog != null) {
                    logoutDialog.dismiss();
                }
                logout();
                break;
            case R.id.dialog_two_btn_cancel:
                if (logoutDialog != null) {
                    logoutDialog.dismiss();
                }
                break;
            case R.id.more_update:
                // The icon starts rotating before the check, and it is passed to UpdateManager
                // together with the context.
                updateIcon.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), R.anim.rotate_update));
                new UpdateManager(context, updateIcon).checkUpdate();
                break;
            default:
                break;
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null root, which the SuppressLint annotation acknowledges. Views are
        // injected before registerReceivers, while the screen content is filled later in onResume.
        View view = inflater.inflate(R.layout.fragment_setting1, null);
        ViewUtils.inject(this, view);
        registerReceivers();
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy() while getActivity() is still available.
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here catches changes made on login, settings or profile screens opened from
        // this one.
        refreshLoginState();
    }

    /**
     * Package-visible and overwritten with a new name on each logged-in avatar tap.
     */
    String photoName = "";
}
