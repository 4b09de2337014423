/*
 * Adapts AppDAO to MySQL. It passes the value 1 to the base class and builds CREATE TABLE SQL
 * through MySQLUtils from this DAO's class and table.
 */
package com.lordator.ddal.dd.dao.mysql;

import com.lordator.ddal.dd.dao.AppDAO;
import com.lordator.utils.common.MySQLUtils;

/**
 * 适用于mysql的DAO对象
 */
public class MySQLDAO extends AppDAO {

	public MySQLDAO(Class<?> clazz, String table) {
		super(clazz, table, 1);
	}

	/**
	 * 返回MYSQL创建表的SQL语句
	 * @ Description 通出传入的类信息自动创建相关的sql建表语句
	 * @ Name getCreateTableSQL
	 * @ Return String
	 */
	@Override
	public String getCreateTableSQL() {
		return (MySQLUtils.createTableSQL(this));
	}
}
