/*
 * Withdrawal record reply: a total count, an error code and the list of WithdrawRecordInfo
 * entries, which stays null until it is set. Unlike most replies here, it is not Serializable.
 */
package com.bralafen.entity;

import java.util.List;

/**
 * 提款record
 */
public class KitingRecordBse {

	/** 提款总数 */
	private int total;

	/** 提款memo */
	private List<WithdrawRecordInfo> data;

	/** 错误码 */
	private int error;

	public List<WithdrawRecordInfo> getData() {
		return data;
	}

	public int getError() {
		return error;
	}

	public int getTotal() {
		return total;
	}

	public void setData(List<WithdrawRecordInfo> data) {
		this.data = data;
	}

	public void setError(int error) {
		this.error = error;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
