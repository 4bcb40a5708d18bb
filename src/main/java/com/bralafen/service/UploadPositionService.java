/*
 * Once, when the service is created and a user id exists, posts that id with the stored province,
 * city, latitude and longitude to ApiConst.T, passing the reply to a PositionCallback that holds
 * this service; with no user id it stops itself.
 */
package com.bralafen.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bralafen.constants.ApiConst;
import com.bralafen.manager.GiftRequestBuilder;
import com.bralafen.utils.ApiRequestUtils;
import com.bralafen.utils.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class UploadPositionService extends Service {

    @Override
    public IBinder onBind(Intent intent) {

        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Running in onCreate means later start commands on a live instance send nothing new.
        if(!TextUtils.isEmpty(GiftRequestBuilder.getUid())) {
            Map<String, String> params = new HashMap<>();
            params.put("uid", GiftRequestBuilder.getUid());
            // Location values are sent as PreferenceUtil returns them, with no check here.
            params.put("province", PreferenceUtil.getString(this, "location_province"));
            params.put("city", PreferenceUtil.getString(this, "location_city"));
            params.put("lat", PreferenceUtil.getString(this, "loc_lat"));
            params.put("lng", PreferenceUtil.getString(this, "loc_lng"));
            ApiRequestUtils.requestWithParams(HttpRequest.HttpMethod.POST, ApiConst.T, params, new PositionCallback(this));
        } else {
            stopSelf();
        }
    }
}
