package com.bralafen.presenter.impl;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.bralafen.SFApp;
import com.bralafen.activity.MainActivity;
import com.bralafen.entity.CouponsId;
import com.bralafen.modules.request.ApiClient;
import com.bralafen.modules.request.JsonArrayInfo;
import com.bralafen.modules.request.ResultCallback;
import com.bralafen.modules.request.ShopApi;
import com.bralafen.service2.AppUpdater;
import com.bralafen.service2.DomainFetcher;
import com.bralafen.service2.LocationUploader;
import com.bralafen.service2.MainPresenter;
import com.bralafen.utils.LocationHelper;
import com.bralafen.utils.SharedPrefs;

import retrofit.client.Response;

/**
 * Starts the main screen's background work: version check and page domain, location upload, the
 * new-coupons flag and the release of the uploader.
 */
public class MainPresenterImpl implements MainPresenter {

    private final MainActivity activity;

    public MainPresenterImpl(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Refreshes the new-coupons flag, then the coupon dot on the main screen.
     */
    @Override
    public void refreshNewCoupons(Context context) {
        // The flag is written with the application instance, not the given context.
        ApiClient.createService(ShopApi.class).getWelfareNew(new ResultCallback<JsonArrayInfo<CouponsId>>() {
            @Override
            public void onSuccess(JsonArrayInfo<CouponsId> result, Response response) {
                // True only when data is non-null and non-empty; null data counts as no new
                // coupons.
                SharedPrefs.putBoolean(SFApp.instance, "new_coupons",
                        result.getData() != null && !result.getData().isEmpty());
                activity.updateCouponsDot();
            }

            // Errors leave the stored flag and the dot unchanged.
            @Override
            public void onApiError(int code) {
            }
        });
    }

    @Override
    public void checkVersionAndDomain() {
        // Both are started without waiting for each other, and no result is handled here.
        new AppUpdater().checkVersion();
        DomainFetcher.fetchDomain();
    }

    /**
     * Locates once; LocationHelper stores the fix, which is then sent to the server.
     */
    @Override
    public void uploadLocation(Context context) {
        // init comes before the request, so the uploader is ready when the fix arrives.
        LocationUploader.init();
        LocationHelper.requestLocation(context, new LocationHelper.LocationCallback() {
            @Override
            public void onLocationReceived(BDLocation location) {
                // The fix is not passed in; the upload sends the one that was stored.
                LocationUploader.uploadLocation();
            }

            // A failed fix uploads nothing and is not retried.
            @Override
            public void onLocationFailed() {
            }
        });
    }

    @Override
    public void releaseLocation(Context context) {
        LocationUploader.release();
    }

    @Override
    public void onStart() {
    }
}
