/*
 * Starts the splash: records the start time and requests the categories, whose callback stores the
 * columns and opens the main screen after at least SPLASH_DELAY_MS.
 */
package com.bralafen.service2;

import com.bralafen.modules.request.ApiClient;
import com.bralafen.modules.request.ArticleApi;
import com.bralafen.view.SplashView;

public class SplashLauncher {
    static final long SPLASH_DELAY_MS = 3000;

    public static void launchSplash(SplashView view) {
        long startTime = System.currentTimeMillis();
        ApiClient.createService(ArticleApi.class).getCategories(new SplashColumnCallback(startTime, view));
    }
}
