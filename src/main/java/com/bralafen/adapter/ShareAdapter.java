/*
 * Carries out each share target of ShareTargetCallback by building the share link from shareInfo
 * and passing it, with title, content and image, to the matching WeChat, Weibo, QQ or system share
 * call. In the link, {$aid} becomes the article id for every target. {$uid} becomes the session
 * user id only for the two WeChat targets and is removed for all others.
 */
package com.bralafen.adapter;

import android.app.Activity;
import android.content.Intent;

import com.bralafen.R;
import com.bralafen.entity.ShareInfo;
import com.bralafen.modules.open.QqShareManager;
import com.bralafen.modules.open.ShareTargetCallback;
import com.bralafen.modules.open.WeChatShare;
import com.bralafen.modules.open.WeiboShare;
import com.bralafen.prefs.SessionPrefs;

import java.util.ArrayList;

public class ShareAdapter implements ShareTargetCallback {

	private Activity activity;
	private ShareInfo shareInfo;

	public ShareAdapter(Activity activity, ShareInfo shareInfo) {
		this.activity = activity;
		this.shareInfo = shareInfo;
	}

	@Override
	public void shareToWechatSession() {
		String url = shareInfo.getLink();
		// String.replace swaps every occurrence, so a link that holds {$aid} twice gets the id in
		// both places.
		if (url.contains("{$aid}")) {
			url = url.replace("{$aid}", shareInfo.getAid());
		}
		if (url.contains("{$uid}")) {
			url = url.replace("{$uid}", SessionPrefs.getUid());
		}
		// Sends the normal title and content, the filled-in link and the local image path.
		WeChatShare.getInstance().shareImageFile(activity, false,
				shareInfo.getTitle(),
				shareInfo.getContent(), url, shareInfo.getImgPath());
	}

	@Override
	public void shareToWechatTimeline() {
		String url = shareInfo.getLink();
		if (url.contains("{$aid}")) {
			url = url.replace("{$aid}", shareInfo.getAid());
		}
		if (url.contains("{$uid}")) {
			url = url.replace("{$uid}", SessionPrefs.getUid());
		}
		// Passes true where shareToWechatSession passes false, and uses the timeline title as both
		// title and description.
		WeChatShare.getInstance().shareImageFile(activity, true,
				shareInfo.getTimelineTitle(),
				shareInfo.getTimelineTitle(), url, shareInfo.getImgPath());
	}

	@Override
	public void shareToWeibo() {
		String url = shareInfo.getLink();
		if (url.contains("{$aid}")) {
			url = url.replace("{$aid}", shareInfo.getAid());
		}
		if (url.contains("{$uid}")) {
			url = url.replace("{$uid}", "");
		}
		// Weibo gets the title twice: once as the title, and again joined straight onto the
		// content with no separator.
		WeiboShare.getInstance().shareImagePath(activity, shareInfo.getTitle(),
				shareInfo.getTitle() + shareInfo.getContent(),
				shareInfo.getImgPath(), url);
	}

	@Override
	public void shareToQQFriend() {
		String appName = activity.getString(R.string.app_name);
		String url = shareInfo.getLink();
		if (url.contains("{$aid}")) {
			url = url.replace("{$aid}", shareInfo.getAid());
		}
		if (url.contains("{$uid}")) {
			url = url.replace("{$uid}", "");
		}
		// The app name comes from resources. QQ gets the image by URL, not by the local path used
		// for WeChat and Weibo.
		QqShareManager.getInstance().shareToQq(activity, appName,
				shareInfo.getTitle(), shareInfo.getContent(), url,
				shareInfo.getImgUrl());
	}

	@Override
	public void shareToMore() {
		String url = shareInfo.getLink();
		if (url.contains("{$aid}")) {
			url = url.replace("{$aid}", shareInfo.getAid());
		}
		if (url.contains("{$uid}")) {
			url = url.replace("{$uid}", "");
		}
		// The system share sheet gets plain text through ACTION_SEND. The app name is the subject,
		// and title, content and link are joined with no separators as the text.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT,
				activity.getString(R.string.app_name));
		intent.putExtra(
				Intent.EXTRA_TEXT,
				shareInfo.getTitle() + shareInfo.getContent() + url);
		// FLAG_ACTIVITY_NEW_TASK is set on the inner intent. The chooser title is the activity's
		// current title.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(Intent.createChooser(intent,
				activity.getTitle()));
	}

	/**
	 * Sends through shareToQzone with a one-element list holding the image URL.
	 */
	@Override
	public void shareToQZone() {
		ArrayList<String> list = new ArrayList<String>();
		list.add(shareInfo.getImgUrl());
		String url = shareInfo.getLink();
		if (url.contains("{$aid}")) {
			url = url.replace("{$aid}", shareInfo.getAid());
		}
		if (url.contains("{$uid}")) {
			url = url.replace("{$uid}", "");
		}
		QqShareManager.getInstance().shareToQzone(activity,
				shareInfo.getTitle(), shareInfo.getContent(), url, list);
	}

}
