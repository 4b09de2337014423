package com.lordator.ddal.batis.params.dao;

/**
 * 按主键删除的参数 (BSQLUtils.getDeleteSQLByParam)
 */
public class DAOParam1 {
	public Class<?> cls;
	public Long timeKey;
}
