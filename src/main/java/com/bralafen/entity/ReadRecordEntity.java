/*
 * One red-envelope record from today's list, filled from server JSON; every field stays text and
 * the class offers getters only.
 */
package com.bralafen.entity;

import java.io.Serializable;

/**
 * 今日红包记录；rtype 为红包类型，create_time 为服务器给出的时间文本
 */
public class ReadRecordEntity implements Serializable {
    private String name;
    private String money;
    private String create_time;
    private String rtype;

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getRtype() {
        return rtype;
    }
}
