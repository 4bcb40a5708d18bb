/*
 * Wraps a NotificationCompat.Builder preset with a chat icon and auto-cancel; the setters write
 * straight into it, subclasses add styles, and getBuilder hands it to whoever builds and posts it.
 */
package com.bralafen.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

/**
 * Plain notification: title, text, ticker and the intent run on a tap, which also clears it.
 */
public class BaseNotification implements NotificationProvider {

    protected NotificationCompat.Builder builder;

    public BaseNotification(Context context) {
        builder = new NotificationCompat.Builder(context);
        // Default icon; callers can change it through getBuilder.
        builder.setSmallIcon(android.R.drawable.stat_notify_chat);
        // Auto-cancel removes the notification once its content intent is tapped.
        builder.setAutoCancel(true);
    }

    @Override
    public NotificationCompat.Builder getBuilder() {
        return builder;
    }

    public void setTitle(String title) {
        builder.setContentTitle(title);
    }

    public void setText(CharSequence text) {
        builder.setContentText(text);
    }

    public void setTicker(CharSequence ticker) {
        builder.setTicker(ticker);
    }

    public void setPriority(int priority) {
        builder.setPriority(priority);
    }

    public void setContentIntent(PendingIntent intent) {
        builder.setContentIntent(intent);
    }
}
