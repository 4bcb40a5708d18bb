/*
 * Fills a big-text notice for an image chat message with fixed ticker and content strings; the
 * expanded text comes from buildPreview, which shows a count once more than one message is unread.
 */
package com.bralafen.f;

import android.content.Context;
import android.content.Intent;

import com.bralafen.constants.AppConstants;
import com.bralafen.R;
import com.bralafen.activity.ChatActivity;
import com.bralafen.entity.ChatEntity;

public class ImageChatNotifier extends ChatNotifier {
	
	@Override
	protected void fillNotice(Context context, ChatEntity entity) {
		notice.setNoticeStyle(STYLE_BIG_TEXT);
		notice.setTitle(context.getString(R.string.app_name));
		notice.setTicker("收到一张图片消息");
		notice.setContent("[图片]");
		notice.setBigText(buildPreview(context, entity));
		
		notice.setId(AppConstants.NotificationId.chatNotifyId);
		notice.setIntent(new Intent(context, ChatActivity.class));
	}
}
