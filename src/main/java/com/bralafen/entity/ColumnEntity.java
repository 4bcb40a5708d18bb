/*
 * One column as a row of the xUtils "column" table, also Serializable: id, name, color, order, a
 * user-column flag and a timestamp. The id is a String key that is not generated on insert. The
 * selected flag is @Transient, so it lives only in memory and is false again whenever a column is
 * loaded from the table.
 */
package com.bralafen.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

/**
 * 栏目
 */
@Table(name = "column")
public class ColumnEntity implements Serializable {

	@Transient
	private static final long serialVersionUID = -6723709054438577126L;

	/** 栏目id */
	@NoAutoIncrement
	@Id
	public String id;

	/** 栏目名称 */
	public String catename;

	/** 栏目颜色 */
	private String color;

	/** 栏目排序 */
	public Integer orderId;

	/** 是否用户栏目 */
	private Integer isUser;

	/** 更新时间 */
	private long lastTimeStamp;

	/** 当前栏目是否选择 */
	@Transient
	public boolean selected;

	public String getCatename() {
		return catename;
	}

	public String getColor() {
		return color;
	}

	public String getId() {
		return id;
	}

	public Integer getIsUser() {
		return isUser;
	}

	public long getLastTimeStamp() {
		return lastTimeStamp;
	}

	public Integer getOrderId() {
		return orderId;
	}

	/**
	 * Returns the in-memory selection flag, which is never read from or written to the table.
	 */
	public boolean getSelected() {
		return selected;
	}

	public void setCatename(String catename) {
		this.catename = catename;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsUser(Integer isUser) {
		this.isUser = isUser;
	}

	public void setLastTimeStamp(long lastTimeStamp) {
		this.lastTimeStamp = lastTimeStamp;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
