package com.lordator.ddal.batis.params.dao;

/**
 * 分页查询参数 (BSQLUtils.getSelectSQL): 字段, 表类, 主键, 条件, 起始行, 行数
 */
public class DAOParam {
	public String field;
	public Class<?> cls;
	public Long timekey;
	public String where;
	public int pageIndex;
	public int pageSize;
}
