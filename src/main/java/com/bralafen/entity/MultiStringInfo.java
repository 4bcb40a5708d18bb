/*
 * One holder shared by several small server replies: an error code plus fields for favourite
 * status, a comment id, whether a comment exists, red envelope token, uid and status code, and an
 * article image. A reply fills only the fields it carries; the others keep Java defaults, 0 for
 * ints and null for strings, so a 0 can mean either "not sent" or a real 0. There is no logic
 * beyond the getters and setters.
 */
package com.bralafen.entity;

import java.io.Serializable;

/**
 * 多字符转化当前info
 * 
 */
public class MultiStringInfo implements Serializable {

	/** 返回错误码 */
	private int error;

	/** 返回状态码 */
	private int isfav;

	/** 评论id */
	private String jid;
	
	/** 判断评论是否存在 */
	private int isExist;
	
	/** 红包tokenID */
	private String money;
	
	/** 红包uid */
	private int uid;
	
	/** 文章首图 */
	private String imageurl;
	
	/** 红包状态码*/
	private int codeid;
	
	/**
	 * Status code of the red envelope; it stays 0 unless a reply sets it.
	 */
	public int getCodeid() {
		return codeid;
	}	
	public int getError() {
		return error;
	}
	public String getImageurl() {
		return imageurl;
	}
	public int getIsExist() {
		return isExist;
	}
	public int getIsfav() {
		return isfav;
	}
	public String getJid() {
		return jid;
	}
	/**
	 * Envelope token kept as a String, not as an amount.
	 */
	public String getMoney() {
		return money;
	}
	public int getUid() {
		return uid;
	}
	public void setCodeid(int codeid) {
		this.codeid = codeid;
	}
	public void setError(int error) {
		this.error = error;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
	public void setIsExist(int isExist) {
		this.isExist = isExist;
	}
	public void setIsfav(int isfav) {
		this.isfav = isfav;
	}
	public void setJid(String jid) {
		this.jid = jid;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
}
