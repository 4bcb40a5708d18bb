/*
 * User's own ranking reply: an error code, the uid, which the field comment describes as an invite
 * code, the user name, the rank and the total reward. The total is kept as a String, so any sums
 * or comparisons first need parsing.
 */
package com.bralafen.entity;

import java.io.Serializable;

public class MyRankEntity implements Serializable {

	/** 错误码 */
	private int error;

	/** 邀请码 */
	private String uid;

	/** 用户名 */
	private String name;

	/** 排名 */
	private int rank;

	/** 奖励总额 总金额 */
	private String totalmoney;

	public int getError() {
		return error;
	}

	public String getName() {
		return name;
	}

	public int getRank() {
		return rank;
	}

	/**
	 * Returns the total exactly as received; it is not parsed or formatted here.
	 */
	public String getTotalmoney() {
		return totalmoney;
	}

	public String getUid() {
		return uid;
	}

	public void setError(int error) {
		this.error = error;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setTotalmoney(String totalmoney) {
		this.totalmoney = totalmoney;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
