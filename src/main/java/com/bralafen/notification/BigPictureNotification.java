/*
 * Base notification whose expanded form shows one bitmap; setBigPicture replaces any style set
 * earlier on the shared builder.
 */
package com.bralafen.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

/**
 * Notification that expands to a picture.
 */
public class BigPictureNotification extends BaseNotification {

    public BigPictureNotification(Context context) {
        super(context);
    }

    public void setBigPicture(Bitmap picture) {
        builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture));
    }
}
