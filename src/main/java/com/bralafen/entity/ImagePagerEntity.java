/*
 * One image in the full-size viewer, identified only by its url string.
 */
package com.bralafen.entity;

import java.io.Serializable;

/**
 * 大图浏览的一张图片
 */
public class ImagePagerEntity implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
