/*
 * Reply holding the root address used for the article and live home HTML pages, together with the
 * reply's error flag. Both fields are plain values that are read and written with no checks.
 */
package com.bralafen.entity;

import java.io.Serializable;

/**
 * 获取文章首页与直播首页HTML的根地址
 */
public class DomainEntity implements Serializable {

	private static final long serialVersionUID = 1054132371967472184L;

	/** 说明接口返回标记 */
	private int error;

	/** 对应的根地址 */
	private String domain;

	public String getDomain() {
		return domain;
	}
	public int getError() {
		return error;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}
	public void setError(int error) {
		this.error = error;
	}

}
