/*
 * Keeps the signed-in user's id and token, plus a saved page address, as strings in SharedPrefs
 * bound to SFApp.instance. It also bundles uid, token and SFApp.deviceId into auth parameters for
 * requests.
 */
package com.bralafen.prefs;

import android.text.TextUtils;
import android.util.Base64;

import com.bralafen.SFApp;
import com.bralafen.constants.ApiConst;
import com.bralafen.utils.SharedPrefs;

import java.util.HashMap;
import java.util.Map;

public class SessionPrefs {

    /**
     * Builds a new map on each call, so it holds whatever setUid and setToken last stored.
     */
    public static Map<String, String> getAuthParams() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", getUid());// / 用户id
        map.put("token", getToken());
        map.put("imei", SFApp.deviceId);
        return map;
    }

    public static void setUid(String uid) {
        SharedPrefs.putString(SFApp.instance, "user_uid", uid);
    }

    public static String getUid() {
        return SharedPrefs.getString(SFApp.instance, "user_uid");
    }

    public static void setToken(String token) {
        SharedPrefs.putString(SFApp.instance, "user_token", token);
    }

    public static String getToken() {
        return SharedPrefs.getString(SFApp.instance, "user_token");
    }

    /**
     * Stores the string unchanged, and getPage Base64-decodes it, so callers must pass
     * Base64-encoded text.
     */
    public static void setPage(String page) {
        try {
            SharedPrefs.putString(SFApp.instance, "page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回保存的页面地址（Base64解码），未保存时返回默认地址
     */
    public static String getPage() {
        String page = SharedPrefs.getString(SFApp.instance, "page");
        if (TextUtils.isEmpty(page)) {
            page = ApiConst.getPageUrl();
        } else {
            // Bytes become a String in the platform default charset. Malformed Base64 makes decode
            // throw IllegalArgumentException, which is not caught here.
            page = new String(Base64.decode(page, Base64.DEFAULT));
        }
        return page;
    }
}
