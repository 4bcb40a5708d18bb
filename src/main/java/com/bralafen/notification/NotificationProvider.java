package com.bralafen.notification;

import android.support.v4.app.NotificationCompat;

/**
 * Supplies the builder that NotificationHelper builds and posts.
 */
public interface NotificationProvider {
    /**
     * Lets NotificationHelper post any notification type without knowing its style.
     */
    NotificationCompat.Builder getBuilder();
}
