/*
 * Receives JPush broadcasts and logs each intent's action together with a dump of its extras. A
 * registration broadcast stores the id in shared preferences under "push_reg_id". A custom message
 * is parsed as a JSON object and routed to a Notifier chosen by its numeric "type" field. The
 * other recognised actions only read values into locals.
 */
package com.bralafen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bralafen.f.EnvelopeContentNotifier;
import com.bralafen.f.EnvelopeNotifier;
import com.bralafen.f.ImageChatNotifier;
import com.bralafen.f.Notifier;
import com.bralafen.f.NullNotifier;
import com.bralafen.f.TextChatNotifier;
import com.bralafen.f.UnreadChatNotifier;
import com.bralafen.f.VersionNotifier;
import com.bralafen.utils.LogUtils;
import com.bralafen.utils.SharedPrefs;

public class JPushReceiver extends BroadcastReceiver {

    /**
     * Builds a log dump with one "\nkey:..., value:..." line per extra. The notification id is
     * read as an int and the connection flag as a boolean, and every other key is read with
     * getString.
     */
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

	private void handleMessage(Context context, String message) {
		JsonObject msgObj = new JsonParser().parse(message).getAsJsonObject();
		// A message without a "type" field is dropped without logging.
		if (msgObj.has("type")) {
			Notifier notifier = null;
			// getAsInt throws if "type" is not numeric.
			int type = msgObj.get("type").getAsInt();
			// Only types 0, 1, 4, 5, 8, 10 and 11 get a notifier. For example, type 4 creates a
			// TextChatNotifier, while type 2 leaves notifier null and is only logged below.
			switch (type) {
				case 0:
					notifier = new UnreadChatNotifier();
					break;
				case 1:
					notifier = new ImageChatNotifier();
					break;
				case 4:
					notifier = new TextChatNotifier();
					break;
				case 5:
					notifier = new EnvelopeNotifier();
					break;
				case 8:
					notifier = new EnvelopeContentNotifier();
					break;
				case 10:
					notifier = new VersionNotifier();
					break;
				case 11:
					notifier = new NullNotifier();
					break;
			}
			if (notifier == null) {
				LogUtils.log("There is no mesesage processor can handle this type:" + type);
			} else {
				notifier.onMessage(context, msgObj);
			}
		}
	}

    /**
     * A null or empty id is skipped, so any id stored earlier stays in place.
     */
    void saveRegId(Context context, String regId) {
        if (!TextUtils.isEmpty(regId)) {
            SharedPrefs.putString(context, "push_reg_id", regId);
        }
    }

	/**
	 * Compares the intent action with each JPush action in turn; only the registration and
	 * custom-message branches change any state.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		LogUtils.d("action:" + intent.getAction() + "\n" + "extras:" + bundleToString(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			saveRegId(context, regId);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			handleMessage(context, message);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			String notifactionId = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_ID);
			String notificationTitle = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String notificationContent = bundle.getString(JPushInterface.EXTRA_ALERT);

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
		}
	}


}
