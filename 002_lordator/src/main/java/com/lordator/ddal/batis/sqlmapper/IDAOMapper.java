/*
 * Declares generic MyBatis data-access statements whose SQL text comes, at call time, from the
 * BSQLUtils method named in each annotation. MyBatis passes the method's argument to that
 * provider, then binds the #{...} placeholders in the returned SQL from the same argument's
 * fields.
 */
package com.lordator.ddal.batis.sqlmapper;

import com.lordator.common.db.VData;
import com.lordator.ddal.batis.params.dao.DAOParam;
import com.lordator.ddal.batis.params.dao.DAOParam1;
import com.lordator.ddal.batis.params.dao.DAOParam2;
import com.lordator.ddal.batis.utils.BSQLUtils;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

/**
 * Extending ISQLMapper lets BSqlSession.getSqlMapper hand this interface out. When a provider
 * returns an empty string, such as for a null value or a delete without a positive timeKey, that
 * empty string is the statement text MyBatis receives.
 */
public interface IDAOMapper extends ISQLMapper {
	/***
	 * 查询数据
	 * @param param
	 * @return
	 */
	@SelectProvider(method="getSelectSQL",type=BSQLUtils.class)
	public List<Map<String,Object>> doSelectList(DAOParam param);
	/**
	 * doupdsql
	 * @param param
	 */
	@UpdateProvider(method="getUpdateSQL1",type=BSQLUtils.class)
	public void doUpdSQL(DAOParam2 param);
	/**
	 * 增加数据
	 * @param value
	 */
	@InsertProvider(method="getInsertSQL",type=BSQLUtils.class)
	public<T extends VData>  void doInsertVData(T value);
	/**
	 * 保存数据
	 * @param value
	 */
	@InsertProvider(method="getSaveSQL",type=BSQLUtils.class)
	public<T extends VData> void doSaveVData(T value);
	/***
	 * 跟新数据
	 * @param value
	 */
	@UpdateProvider(method="getUpdateSQL",type=BSQLUtils.class)
	public<T extends VData> void doUpdVData(T value);
	/**
	 * 删除数据
	 * @param value
	 */
	@DeleteProvider(method="getDeleteSQL",type=BSQLUtils.class)
	public<T extends VData>  void doDeleteVData(T value);
	/**
	 * 删除数据
	 * @param param1
	 */
	@DeleteProvider(method="getDeleteSQLByParam",type=BSQLUtils.class)
	public  void doDeleteVDataByParam(DAOParam1 param1);
	/**
	 * 删除数据
	 * @param param2
	 */
	@DeleteProvider(method="getDeleteSQLByParam2",type=BSQLUtils.class)
	public  void doDeleteVDataByParam2(DAOParam2 param2);
}
