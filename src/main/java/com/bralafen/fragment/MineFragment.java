/*
 * Profile and menu screen that renders what a ProfilePresenter reports through the MineView
 * callbacks. onCreate registers a chat broadcast receiver, builds the sign-out dialog and creates
 * the presenter. onStart asks the presenter for the profile, unread counts and app version every
 * time. Menu taps open activities through the BaseFragment start helpers, and several of them
 * reuse one Intent field. Changing the avatar runs through onActivityResult: the chosen image is
 * cropped square, saved again and uploaded, and then showAvatar or showUploadError closes the
 * loading dialog.
 */
package com.bralafen.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bralafen.BaseFragment;
import com.bralafen.R;
import com.bralafen.activity.ArticleCollectionActivity;
import com.bralafen.activity.ChatActivity;
import com.bralafen.activity.CouponsActivity;
import com.bralafen.activity.DownloadListActivity;
import com.bralafen.activity.ImproveUserInfoActivity;
import com.bralafen.activity.LoginActivity;
import com.bralafen.activity.RedEnvelopeActivity;
import com.bralafen.activity.SettingActivity;
import com.bralafen.activity.WebBrowserActivity;
import com.bralafen.constants.ApiConst;
import com.bralafen.login.ProfilePresenter;
import com.bralafen.modules.crop.ImageCropper;
import com.bralafen.prefs.SessionPrefs;
import com.bralafen.service2.AppUpdater;
import com.bralafen.utils.ApkUtil;
import com.bralafen.utils.BitmapUtil;
import com.bralafen.utils.FileUtils;
import com.bralafen.utils.LogUtils;
import com.bralafen.view.MineView;
import com.bralafen.widgets.CircularImageView;
import com.bralafen.widgets.ImagePickerDialog;
import com.bralafen.widgets.TwoBtnDialog;

import java.io.File;

public class MineFragment extends BaseFragment implements MineView {

	/**
	 * One Intent shared by several click handlers. Each use resets its target class and overwrites
	 * the "url" extra, and any other extras put on it earlier stay.
	 */
	private Intent intent;

	ProfilePresenter presenter;

	TwoBtnDialog signOutDialog;

	@ViewInject(R.id.include_userinfo)
	private LinearLayout userInfoLayout;

	@ViewInject(R.id.include_menu)
	private ScrollView menuScroll;

	@ViewInject(R.id.setting_update_point)
	private ImageView updatePoint;

	@ViewInject(R.id.tv_coupons_badge)
	private TextView couponsBadge;

	@ViewInject(R.id.setting_version_text)
	private TextView versionText;

	@ViewInject(R.id.more_logout)
	private RelativeLayout logoutLayout;

	@ViewInject(R.id.more_avatar)
	private CircularImageView avatarImage;

	@ViewInject(R.id.more_name)
	private TextView nameText;

	@ViewInject(R.id.more_area)
	private TextView areaText;

	@ViewInject(R.id.more_gender)
	private TextView genderText;

	@ViewInject(R.id.tv_unread)
	private TextView unreadText;

	@ViewInject(R.id.iv_update)
	private ImageView updateIcon;

	@ViewInject(R.id.tv_envelope_unread)
	private TextView envelopeUnreadText;

	/**
	 * The confirm listener reads presenter only when it is tapped, so the dialog can be built in
	 * onCreate before the presenter is assigned.
	 */
	private void initSignOutDialog() {
		signOutDialog = new TwoBtnDialog(getActivity());
		signOutDialog.setTitleText(getString(R.string.sign_out_title));
		signOutDialog.setContentText(getString(R.string.sign_out_desc));
		signOutDialog.setCancelClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				signOutDialog.dismiss();
			}
		});
		signOutDialog.setConfirmClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				signOutDialog.dismiss();
				presenter.clearProfile();
			}
		});
	}

	@OnClick({ R.id.more_publish, R.id.more_faq, R.id.more_we })
	public void openWebBrowser(View view) {
		switch (view.getId()) {
		case R.id.more_publish:
			startIntentOrLogin(false, intent.setClass(context,
					WebBrowserActivity.class).putExtra("url",
					ApiConst.getPublishUrl()));
			break;
		case R.id.more_faq:
			startIntentOrLogin(false, intent.setClass(context,
					WebBrowserActivity.class).putExtra("url",
					ApiConst.getFaqUrl()));
			break;
		case R.id.more_we:
			startIntentOrLogin(false, intent.setClass(context,
					WebBrowserActivity.class).putExtra("url",
					ApiConst.getAboutUrl()));
			break;
		}
	}

	private BroadcastReceiver chatReceiver;

	/** 注册聊天室监听器 */
	private void registerChatReceiver() {
		// Registered on the activity in onCreate and removed in onDestroy, so it keeps receiving
		// the chat list action while the fragment is stopped.
		chatReceiver = new MineReceiver(this);
		IntentFilter filter = new IntentFilter("com.showfa88.Chat.List");
		getActivity().registerReceiver(chatReceiver, filter);
	}

	/** 注销聊天室监听器 */
	private void unregisterChatReceiver() {
		// The null check covers the case where registration never ran.
		if (chatReceiver != null)
			getActivity().unregisterReceiver(chatReceiver);
	}

	@Override
	public void onSignedOut() {
		loadingDialog.dismiss();
	}

	@Override
	public void showVersion(int textColor, int pointVisibility,
			String text) {
		// Stops the spinning update icon that checkUpdate started, once the presenter reports a
		// version result.
		updateIcon.clearAnimation();
		versionText.setTextColor(textColor);
		versionText.setText(text);
		updatePoint.setVisibility(pointVisibility);
	}

	@Override
	public void showUnreadCounts(String envelope, String coupons, String unread) {
		// Each badge is hidden when its text is null or empty and shown otherwise, so passing ""
		// clears a count.
		envelopeUnreadText.setVisibility(TextUtils.isEmpty(envelope) ? View.GONE
				: View.VISIBLE);
		envelopeUnreadText.setText(envelope);
		couponsBadge.setVisibility(TextUtils.isEmpty(coupons) ? View.GONE
				: View.VISIBLE);
		couponsBadge.setText(coupons);
		unreadText.setVisibility(TextUtils.isEmpty(unread) ? View.GONE
				: View.VISIBLE);
		unreadText.setText(unread);
	}

	@Override
	public void showUserInfo(String name, String area, String gender,
			String headUrl, boolean hasLogin) {
		nameText.setText(name);
		areaText.setText(area);
		genderText.setText(gender);
		Glide.with(getActivity()).load(headUrl)
				.placeholder(R.drawable.icon_head_default)
				.error(R.drawable.icon_head_default).into(avatarImage);
		// The logout row appears only for a logged-in user.
		logoutLayout.setVisibility(hasLogin ? View.VISIBLE : View.GONE);
	}

	@Override
	public void showSignOutError() {
		loadingDialog.dismiss();
		showToastRes(R.string.sign_out_failed);
	}

	@Override
	public void showAvatarMissing(String path) {
		LogUtils.d(path);
		showToastRes(R.string.upload_not_fount);
	}

	@Override
	public void showProgress(int duration) {
		// The dialog stays until showAvatar, showUploadError, showSignOutError or onSignedOut
		// dismisses it.
		loadingDialog.show();
	}

	@Override
	public void showAvatar(String path) {
		loadingDialog.dismiss();
		Glide.with(getActivity()).load(path)
				.placeholder(R.drawable.icon_head_default)
				.error(R.drawable.icon_head_default).into(avatarImage);
	}

	@OnClick(R.id.include_updateapp)
	public void checkUpdate(View view) {
		// 有新版本并已下载，安装
		if (!AppUpdater.isNewerVersionAvailable()
				|| !AppUpdater.isApkDownloaded()
				|| !ApkUtil.isApkValid(getActivity(),
						AppUpdater.getApkPath())) {
			// Reached when there is no newer version, no downloaded file, or the downloaded APK is
			// not valid. The icon spins until showVersion clears it.
			updateIcon.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_update));
			// 重新检查版本
			presenter.checkVersion();
		} else {
			FileUtils.installApk(getActivity(),
					AppUpdater.getApkPath());
		}
	}

	@Override
	public void showUploadError(int errorCode) {
		loadingDialog.dismiss();
		handleErrorRes(errorCode, R.string.upload_filed);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored. Code 1001 reads the image URI from data, and 1002 reads
		// the file at the presenter's avatar path, the same path passed to ImagePickerDialog. Both
		// crop square into the public avatar path and come back with 1003.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1001:
				ImageCropper
						.of(data.getData(),
								Uri.parse("file:///" + presenter.getPublicAvatarPath()))
						.asSquare().start(getActivity(), this, 1003);
				break;
			case 1002:
				ImageCropper
						.of(Uri.fromFile(new File(presenter.getAvatarPath())),
								Uri.parse("file:///" + presenter.getPublicAvatarPath()))
						.asSquare().start(getActivity(), this, 1003);
				break;
			case 1003:
				// 压缩图片
				BitmapUtil.saveImageWithQuality(getActivity(),
						presenter.getPublicAvatarPath(), presenter.getCacheAvatarPath(),
						600, 600, 70);
				presenter.uploadAvatar(presenter.getCacheAvatarPath());
				break;
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerChatReceiver();
		initSignOutDialog();
		presenter = new ProfilePresenter(this);
		intent = new Intent();
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mine, null);
		ViewUtils.inject(this, view);
		ViewUtils.inject(userInfoLayout);
		ViewUtils.inject(menuScroll);
		return view;
	}

	@Override
	public void onDestroy() {
		unregisterChatReceiver();
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so returning from login, settings or the crop flow refreshes the
		// name, badges and version.
		presenter.loadProfile();
		presenter.loadUnreadCounts();
		presenter.showAppVersion();
	}

	@OnClick({ R.id.more_envelope, R.id.more_coupons, R.id.more_message,
			R.id.more_fav, R.id.more_download, R.id.more_right })
	public void openDetail(View view) {
		switch (view.getId()) {
		case R.id.more_envelope:
			startClassOrLogin(true, RedEnvelopeActivity.class);
			break;
		case R.id.more_coupons:
			// The coupon page URL gets the session uid as a query parameter. For example, uid 42
			// gives the coupons URL followed by ?uid=42.
			startIntentOrLogin(
					true,
					intent.setClass(getActivity(), CouponsActivity.class).putExtra(
							"url", ApiConst.getCouponsUrl() + "?uid="
									+ SessionPrefs.getUid()));
			break;
		case R.id.more_message:
			startClassOrLogin(true, ChatActivity.class);
			break;
		case R.id.more_fav:
			startClassOrLogin(true, ArticleCollectionActivity.class);
			break;
		case R.id.more_download:
			startClassOrLogin(false, DownloadListActivity.class);
			break;
		case R.id.more_right:
			startClassOrLogin(true, SettingActivity.class);
			break;
		}
	}

	@OnClick(R.id.more_logout)
	public void signOut(View view) {
		signOutDialog.show();
	}

	@OnClick(R.id.more_avatar)
	public void updateAvatar(View view) {
		// A null or empty token means there is no session, so the login screen opens instead of
		// the image picker.
		if (!TextUtils.isEmpty(SessionPrefs.getToken())) {
			new ImagePickerDialog(this, presenter.getAvatarPath())
					.show();
		} else {
			startClassOrLogin(false, LoginActivity.class);
		}
	}

	@OnClick(R.id.more_detail)
	public void updateUserInfo(View view) {
		// Uses a fresh Intent with origin 0 rather than the shared field, so no extras left over
		// from earlier taps come along.
		startIntentOrLogin(
				true,
				new Intent(context, ImproveUserInfoActivity.class).putExtra(
						"origin", 0));
	}
}
