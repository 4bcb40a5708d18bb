/*
 * Fills the notice for an envelope chat message after incrementing the envelope counter. Tapping
 * opens ChatActivity with envelope set to true, under the envelope notification id, and the title
 * is the app name plus a suffix.
 */
package com.bralafen.f;

import android.content.Context;
import android.content.Intent;
import android.text.Html;

import com.bralafen.constants.AppConstants;
import com.bralafen.R;
import com.bralafen.activity.ChatActivity;
import com.bralafen.entity.ChatEntity;

public class EnvelopeContentNotifier extends ChatNotifier {

	@Override
	protected void fillNotice(Context context, ChatEntity entity) {
		incrementEnvelopeCount();	//	update envelope badge on how many envelope not opened yet.
		
		String envelope = entity.getContent();
		entity.setContent(envelope);
		
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("envelope", true);
		
		notice.setIntent(intent);
		notice.setId(AppConstants.NotificationId.envelopeNotifyId);
		notice.setTitle(context.getString(R.string.app_name) + "红包");	//	title
		// The message content is parsed as HTML separately for the content, the big text and the
		// ticker.
		notice.setContent(Html.fromHtml(entity.getContent()));
		
		notice.setBigText(Html.fromHtml(entity.getContent()));
		notice.setTicker(Html.fromHtml(entity.getContent()));
		
		notice.setNoticeStyle(STYLE_BIG_TEXT);
	}
	
}
