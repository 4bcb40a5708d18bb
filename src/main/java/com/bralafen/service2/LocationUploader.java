/*
 * Sends the signed-in user's id, province, city and coordinates, as stored in shared preferences,
 * to the server; without a session token nothing is sent. LocationUploadCallback receives the
 * reply and does nothing with it.
 */
package com.bralafen.service2;

import android.text.TextUtils;

import com.bralafen.SFApp;
import com.bralafen.modules.request.ApiClient;
import com.bralafen.modules.request.UserApi;
import com.bralafen.prefs.SessionPrefs;
import com.bralafen.utils.SharedPrefs;

import java.util.HashMap;
import java.util.Map;

public class LocationUploader {
    public static void uploadLocation() {
        // TextUtils.isEmpty is true for both null and an empty token, and either case returns
        // without a request.
        if (!TextUtils.isEmpty(SessionPrefs.getToken())) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", SessionPrefs.getUid());
            map.put("province", SharedPrefs.getString(SFApp.instance, "location._province"));
            map.put("city", SharedPrefs.getString(SFApp.instance, "location_city"));
            // Coordinates are read as strings and sent as they were stored, with no conversion.
            map.put("lat", SharedPrefs.getString(SFApp.instance, "loc_lat"));
            map.put("lng", SharedPrefs.getString(SFApp.instance, "loc_lng"));
            ApiClient.createService(UserApi.class).updateUserLocation(map, new LocationUploadCallback());
        }
    }

    // Intentionally a no-op.
    public static void init() {
    }

    // Intentionally a no-op.
    public static void release() {
    }
}
