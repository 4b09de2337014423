package com.lordator.ddal.batis.params.dao;

/**
 * 按条件更新/删除的参数 (BSQLUtils.getUpdateSQL1, getDeleteSQLByParam2)
 */
public class DAOParam2 {
	public Class<?> cls;
	public String where;
}
