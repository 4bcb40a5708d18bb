/*
 * Runs a single Baidu location request. requestLocation replaces any running client and asks for
 * bd09ll coordinates with an address; the first callback stops the client. A GPS, network or
 * offline fix is written to SharedPrefs and passed to AreaDataLoader before the callback receives
 * it. Any other result type, or a null location, goes to onLocationFailed. The static client is
 * the only shared state, and both public methods guard it with the class lock.
 */
package com.bralafen.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bralafen.AreaDataLoader;
import com.bralafen.SFApp;

/**
 * One-shot location over the Baidu location client. A fix is stored (loc_lat, loc_lng,
 * location._province, location_city) and handed to the callback.
 */
public class LocationHelper {

    /**
     * At most one client exists at a time; it is null when no request is running.
     */
    private static LocationClient client;

    public static synchronized void requestLocation(Context context, final LocationCallback callback) {
        // Stops any earlier request so its listener can no longer fire and its client is not left
        // running.
        stopLocation();
        // The application context keeps the client from holding on to an activity.
        client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setCoorType("bd09ll");
        client.setLocOption(option);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // The client is stopped and dropped on the first result, which makes each request
                // one-shot.
                stopLocation();
                // 61 GPS，161 网络，66 离线定位为成功，其余为失败
                int type = location == null ? 0 : location.getLocType();
                if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation
                        && type != BDLocation.TypeOffLineLocation) {
                    callback.onLocationFailed();
                    return;
                }
                SharedPrefs.putString(SFApp.instance, "loc_lat", String.valueOf(location.getLatitude()));
                SharedPrefs.putString(SFApp.instance, "loc_lng", String.valueOf(location.getLongitude()));
                // When this fix lacks a province or city, the previously stored value is kept.
                if (location.getProvince() != null) {
                    SharedPrefs.putString(SFApp.instance, "location._province", location.getProvince());
                }
                if (location.getCity() != null) {
                    SharedPrefs.putString(SFApp.instance, "location_city", location.getCity());
                }
                AreaDataLoader.saveLocationInfo(location.getProvince(), location.getCity());
                callback.onLocationReceived(location);
            }
        });
        client.start();
    }

    public static synchronized void stopLocation() {
        if (client != null) {
            client.stop();
            client = null;
        }
    }

    public interface LocationCallback {
        void onLocationReceived(BDLocation location);

        void onLocationFailed();
    }
}
