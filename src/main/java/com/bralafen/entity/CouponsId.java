/*
 * Holds one coupon id from the server's coupon list; MainPresenterImpl only checks whether that
 * list is empty.
 */
package com.bralafen.entity;

import java.io.Serializable;

/**
 * Holds a single coupon id.
 */
public class CouponsId implements Serializable {

    private static final long serialVersionUID = -274339528774087602L;

    /**
     * 优惠券的id
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
