/* Stand-in for the Baidu location SDK (com.baidu.location), written for this project: the SDK is not on Maven Central.
 * The position comes from settings (system properties bralafen.location.lat/.lng/.province/.city); without them every
 * request fails. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * start() answers each registered listener once, on the main thread: a network fix at the
 * position in the settings, or a failure (TypeCriteriaException) when no position is set.
 * Nothing is delivered after stop().
 */
public class LocationClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * One answer per start(), whatever the options; the Baidu client repeats at the scan span set
     * in its options.
     */
    public void start() {
        started = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = currentLocation();
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    if (started) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private static BDLocation currentLocation() {
        BDLocation location = new BDLocation();
        try {
            location.setLatitude(Double.parseDouble(System.getProperty("bralafen.location.lat")));
            location.setLongitude(Double.parseDouble(System.getProperty("bralafen.location.lng")));
        } catch (RuntimeException e) {
            // no position set (or not a number): no fix
            location.setLocType(BDLocation.TypeCriteriaException);
            return location;
        }
        location.setLocType(BDLocation.TypeNetWorkLocation);
        location.setProvince(System.getProperty("bralafen.location.province"));
        location.setCity(System.getProperty("bralafen.location.city"));
        return location;
    }
}
