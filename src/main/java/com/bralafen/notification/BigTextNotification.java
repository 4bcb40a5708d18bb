/*
 * Base notification whose expanded form shows long text; setBigText replaces any style set earlier
 * on the shared builder.
 */
package com.bralafen.notification;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

/**
 * Notification that expands to a long text.
 */
public class BigTextNotification extends BaseNotification {

    public BigTextNotification(Context context) {
        super(context);
    }

    public void setBigText(CharSequence text) {
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
    }
}
