/*
 * Starts a domain lookup each time the service gets a start command: if the network is up it
 * counts the attempt and sends a GET to ApiConst.P, handing the reply to a DomainCallback that
 * holds this service; otherwise it stops itself at once.
 */
package com.bralafen.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bralafen.constants.ApiConst;
import com.bralafen.utils.ApiRequestUtils;
import com.bralafen.utils.Logger;
import com.bralafen.utils.NetworkUtil;

/**
 * 更新域名后台服务
 */
public class DomainService extends Service {


    final static private int MAX_RETRY_COUNT = 2;
    int requestCount = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Logger.getInstance().debug("domain service destroy");
        super.onDestroy();
    }

    final void requestDomain(){
        if(NetworkUtil.isNetworkAvailable(this)) {
            // Incremented before the request goes out, so the count already includes the attempt
            // in flight.
            requestCount++;
            ApiRequestUtils.request(HttpRequest.HttpMethod.GET, ApiConst.P, new DomainCallback(this));
        }else {
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        requestDomain();
        return super.onStartCommand(intent, flags, startId);
    }

}
