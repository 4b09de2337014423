/*
 * Adapts AppDAO to SQL Server. It passes the value 2 to the base class and builds CREATE TABLE SQL
 * through MsSQLUtils from this DAO's class and table.
 */
package com.lordator.ddal.dd.dao.mssql;

import com.lordator.ddal.dd.dao.AppDAO;
import com.lordator.utils.common.MsSQLUtils;

/**
 * 适用于sql-server的DAO类
 */
public class MsSQLDAO extends AppDAO {

	public MsSQLDAO(Class<?> clazz, String table) {
		super(clazz, table, 2);
	}

	/**
	 * 返回MSSQL创建表的SQL语句
	 * 
	 * @ Description 通出传入的类信息自动创建相关的sql建表语句
	 * @ Name getCreateTableSQL
	 * @ Return String
	 */
	@Override
	public String getCreateTableSQL() {
		return (MsSQLUtils.createTableSQL(this));
	}
}
