/*
 * Requests the ads for one position: the position given at construction is sent as the only
 * request parameter, and the list arrives through the caller's callback.
 */
package com.bralafen.service2;

import com.bralafen.entity.AdsInfo;
import com.bralafen.modules.request.ApiClient;
import com.bralafen.modules.request.JsonArrayInfo;
import com.bralafen.modules.request.ResultCallback;
import com.bralafen.modules.request.ShopApi;

import java.util.HashMap;
import java.util.Map;

public class AdsRequest {
    private String position;

    public AdsRequest(String position) {
        this.position = position;
    }

    public void loadAds(ResultCallback<JsonArrayInfo<AdsInfo>> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("position", position);
        // Each call builds a new parameter map and service and sends one request.
        ApiClient.createService(ShopApi.class).getAds(map, callback);
    }
}
