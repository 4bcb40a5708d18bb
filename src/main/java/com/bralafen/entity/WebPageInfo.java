/*
 * Serializable record that keeps a web page's title, URL and vertical scroll offset together, so
 * they can be passed along as one object.
 */
package com.bralafen.entity;

import java.io.Serializable;

/**
 * Web页面信息
 */
public class WebPageInfo implements Serializable {
	private static final long serialVersionUID = 1640525826965027147L;
	private String title;
	private String url;
	/**
	 * Vertical scroll offset of the page; it is 0 until set.
	 */
	private int scrollY;
	
	public int getScrollY() {
		return scrollY;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setScrollY(int scrollY) {
		this.scrollY = scrollY;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
}
