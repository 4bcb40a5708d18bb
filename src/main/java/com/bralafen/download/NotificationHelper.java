/*
 * A lazily created singleton that posts, shows and cancels notifications built by a settable
 * NotificationProvider. showNotification posts envelope and coupon notifications only when the
 * noticeShow preference allows it. For those two ids, postNotification adds the default sound and
 * vibration according to noticeSound and noticeVibrate, each defaulting to true. The
 * NotificationManager is fetched from the first Context passed to any method that needs it and is
 * reused afterwards.
 */
package com.bralafen.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.bralafen.constants.AppConstants;
import com.bralafen.notification.NotificationProvider;
import com.bralafen.utils.SharedPrefs;

public class NotificationHelper {

    private static NotificationHelper instance;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check inside the lock stops two threads from both creating one.
     */
    public static NotificationHelper getInstance() {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }
        return instance;
    }

    private NotificationManager notificationManager;
    private NotificationProvider notificationFactory;

    /**
     * Does nothing when no factory has been set. Otherwise it builds a fresh Notification from the
     * factory's builder on each call. The defaults flags are OR-ed in, so sound and vibration add
     * to any defaults the builder already set.
     */
    private void postNotification(Context context, int notificationID) {
        if (notificationFactory == null) {
            return;
        }
        Notification notification = notificationFactory.getBuilder().build();
        switch (notificationID) {
            case AppConstants.NotificationId.envelopeNotifyId:
            case AppConstants.NotificationId.couponsNotifyId:
                if (SharedPrefs.getBooleanOrDefault(context, AppConstants.PrefKeys.noticeSound, true)) {
                    notification.defaults |= Notification.DEFAULT_SOUND;
                }
                if (SharedPrefs.getBooleanOrDefault(context, AppConstants.PrefKeys.noticeVibrate, true)) {
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                }
            default:
                break;
        }
        if (notification != null) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            notificationManager.notify(notificationID, notification);
        }
    }

    public void cancelAllNotifications(Context context) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        notificationManager.cancelAll();
    }

    public void showNotification(Context context, int notificationId) {
        // Ids other than envelope and coupons bypass the noticeShow preference and are always
        // posted, provided a factory is set.
        switch (notificationId) {
            case AppConstants.NotificationId.envelopeNotifyId:
            case AppConstants.NotificationId.couponsNotifyId:
                if (SharedPrefs.getBooleanOrDefault(context, AppConstants.PrefKeys.noticeShow, true)) {
                    postNotification(context, notificationId);
                }
                break;

            default:
                postNotification(context, notificationId);
                break;
        }
    }

     /**
     * 设置通知构造器 此方法的调用要在showNotification()方法之前
     */

    public void setNotificationFactory(NotificationProvider notificationFactory) {
        this.notificationFactory = notificationFactory;
    }

    public NotificationProvider getNotificationFactory() {
        return notificationFactory;
    }

    public void cancelNotification(Context context, int notificationId) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        notificationManager.cancel(notificationId);
    }
}
