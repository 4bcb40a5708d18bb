package com.bralafen.service2;

import android.content.Context;

/**
 * The main screen's background work: the new-coupons flag, the version check and page domain, the
 * location upload, and its release.
 */
public interface MainPresenter {
    /**
     * Runs with the Context given; the same holds for the location upload and its release below.
     */
    void refreshNewCoupons(Context context);

    void checkVersionAndDomain();

    void uploadLocation(Context context);

    /**
     * Releases what uploadLocation set up.
     */
    void releaseLocation(Context context);

    void onStart();
}
