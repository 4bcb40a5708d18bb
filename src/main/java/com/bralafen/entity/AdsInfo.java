/*
 * One ad as a serializable value, with its image, name and click target readable only through
 * getters.
 */
package com.bralafen.entity;

import java.io.Serializable;

/**
 * 广告：图片、名称、点击目标
 */
public class AdsInfo implements Serializable {
    private String img;
    private String name;
    private String target;

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getTarget() {
        return target;
    }
}
