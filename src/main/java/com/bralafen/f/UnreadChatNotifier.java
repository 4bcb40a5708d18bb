/*
 * Fills a big-text chat notice whose ticker and expanded text are the message parsed as HTML,
 * while the collapsed content comes from buildPreview, so it reads as an unread count once more
 * than one message is stored as unread.
 */
package com.bralafen.f;

import android.content.Context;
import android.content.Intent;
import android.text.Html;

import com.bralafen.constants.AppConstants;
import com.bralafen.R;
import com.bralafen.activity.ChatActivity;
import com.bralafen.entity.ChatEntity;

public class UnreadChatNotifier extends ChatNotifier {

	@Override
	protected void fillNotice(Context context, ChatEntity entity) {
		notice.setNoticeStyle(STYLE_BIG_TEXT);
		notice.setTitle(context.getString(R.string.app_name));
		notice.setTicker(Html.fromHtml(entity.getContent()));
		notice.setContent(buildPreview(context, entity));
		notice.setBigText(Html.fromHtml(entity.getContent()));
		notice.setId(AppConstants.NotificationId.chatNotifyId);
		notice.setIntent(new Intent(context, ChatActivity.class));
	}
}
