/*
 * Fills the notice for an envelope chat message after incrementing the envelope counter: the tap
 * opens ChatActivity with envelope set to true, the title is the app name plus a suffix, and
 * content, big text and ticker all show the message parsed as HTML.
 */
package com.bralafen.f;

import android.content.Context;
import android.content.Intent;
import android.text.Html;

import com.bralafen.constants.AppConstants;
import com.bralafen.R;
import com.bralafen.activity.ChatActivity;
import com.bralafen.entity.ChatEntity;

public class EnvelopeNotifier extends ChatNotifier {

	@Override
	protected void fillNotice(Context context, ChatEntity entity) {
		incrementEnvelopeCount();	//	update envelope badge on how many envelope not opened yet.
		
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("envelope", true);
		
		notice.setIntent(intent);
		notice.setId(AppConstants.NotificationId.envelopeNotifyId);
		notice.setTitle(context.getString(R.string.app_name) + "红包");	//	title
		notice.setContent(Html.fromHtml(entity.getContent()));
		
		notice.setBigText(Html.fromHtml(entity.getContent()));
		notice.setTicker(Html.fromHtml(entity.getContent()));
		
		notice.setNoticeStyle(STYLE_BIG_TEXT);
	}
	
}
