/*
 * Server reply for a column list: an error flag and a list of ColumnEntity. The list stays null
 * until it is set.
 */
package com.bralafen.entity;

import java.io.Serializable;
import java.util.List;

public class ColumnBase implements Serializable {

	private static final long serialVersionUID = -2274799671264416214L;

	/** 接口错误标志 */
	private int error;

	/** LIST */
	private List<ColumnEntity> data;

	public List<ColumnEntity> getData() {
		return data;
	}

	public int getError() {
		return error;
	}

	public void setData(List<ColumnEntity> data) {
		this.data = data;
	}

	public void setError(int error) {
		this.error = error;
	}

}
