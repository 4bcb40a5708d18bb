/*
 * Collects what a third-party sign-in needs to register or bind, and turns its request fields into
 * a map with toMap.
 */
package com.bralafen.entity;

import com.bralafen.modules.open.beans.OpenUserInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A third-party sign-in to register or bind: otype 2 WeChat, 3 QQ, 4 Weibo; openid from the
 * platform; the located province and city.
 */
public class SnsUserInfo implements Serializable {

    private static final long serialVersionUID = 4781650322104816205L;

    private String otype;
    private String openid;
    /**
     * Platform profile, kept for callers through getUserInfo but not sent by toMap.
     */
    private OpenUserInfo userInfo;
    private String province;
    private String city;

    public SnsUserInfo(String otype, String openid, OpenUserInfo userInfo, String province, String city) {
        this.otype = otype;
        this.openid = openid;
        this.userInfo = userInfo;
        this.province = province;
        this.city = city;
    }

    public OpenUserInfo getUserInfo() {
        return userInfo;
    }

    /** 注册及第三方登录请求参数 */
    public Map<String, String> toMap() {
        // A new map on each call, so SetPasswordPresenterImpl can add phone, password and imei to
        // it without touching this object.
        Map<String, String> map = new HashMap<>();
        map.put("otype", otype);
        map.put("openid", openid);
        map.put("province", province);
        map.put("city", city);
        return map;
    }
}
