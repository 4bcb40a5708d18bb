/*
 * Fills a big-text notice for a text push after incrementing the coupons counter: the title is the
 * app name plus a suffix, content, ticker and big text are the message parsed as HTML, and the tap
 * opens ChatActivity under the coupons notification id.
 */
package com.bralafen.f;

import android.content.Context;
import android.content.Intent;
import android.text.Html;

import com.bralafen.constants.AppConstants;
import com.bralafen.R;
import com.bralafen.activity.ChatActivity;
import com.bralafen.entity.ChatEntity;

public class TextChatNotifier extends ChatNotifier {

	@Override
	protected void fillNotice(Context context, ChatEntity entity) {
		incrementCouponsCount();	//	update coupons unread counter
		
		Intent intent = new Intent(context, ChatActivity.class);
		
		notice.setIntent(intent);
		notice.setId(AppConstants.NotificationId.couponsNotifyId);
		notice.setTitle(context.getString(R.string.app_name) + "福利社");	//	title
		notice.setContent(Html.fromHtml(entity.getContent()));
		notice.setTicker(Html.fromHtml(entity.getContent()));
		notice.setBigText(Html.fromHtml(entity.getContent()));
		
		notice.setNoticeStyle(STYLE_BIG_TEXT);
	}
}
