/*
 * One withdrawal record as parsed from the server; type, iscash and create_time stay raw strings,
 * so callers compare the codes and convert the seconds themselves.
 */
package com.bralafen.entity;

import java.io.Serializable;

/**
 * 提现记录；type "1" 为微信，iscash "1" 为已发放，create_time 为秒
 */
public class WithdrawRecordInfo implements Serializable {
    private String money;
    private String type;
    private String phone;
    private String create_time;
    private String iscash;

    public String getMoney() {
        return money;
    }

    public String getType() {
        return type;
    }

    public String getPhone() {
        return phone;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getIscash() {
        return iscash;
    }
}
