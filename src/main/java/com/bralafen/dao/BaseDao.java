/*
 * Gives DAO subclasses two SFApp database handles, held statically and reassigned by every
 * constructor.
 */
package com.bralafen.dao;

import com.lidroid.xutils.DbUtils;
import com.bralafen.SFApp;

/**
 * 数据操作基类
 * 
 */
public class BaseDao {
	protected static DbUtils primaryDb;
	protected static DbUtils secondaryDb;

	public BaseDao() {
		primaryDb = SFApp.getDbUtils();
		secondaryDb = SFApp.getAreaDbUtils();
	}
}
