/*
 * Builds MySQL statement text for the MyBatis provider annotations of IDAOMapper from a value
 * object or a DAO parameter object. Insert, save and update reflect over the object's fields,
 * superclass fields included, skip nulls and emit #{field} placeholders that MyBatis binds
 * afterwards. Delete and the where-based methods put keys and conditions straight into the text.
 * Missing timeKey and ts values are filled in on the passed object itself before the SQL is built,
 * so the caller sees them afterwards.
 */
package com.lordator.ddal.batis.utils;

import com.lordator.common.db.VData;
import com.lordator.ddal.batis.params.dao.DAOParam;
import com.lordator.ddal.batis.params.dao.DAOParam1;
import com.lordator.ddal.batis.params.dao.DAOParam2;
import com.lordator.publics.interfaces.IPubIDGenerator;
import com.lordator.publics.manager.PubInterface;
import com.lordator.utils.common.MySQLUtils;
import com.lordator.utils.common.ObjectUtil;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.date.DateTimeUtils;
import com.lordator.utils.id.IdWorker;

import java.lang.reflect.Field;
import java.sql.Date;
import java.util.List;

public class BSQLUtils {

	private static IdWorker work = null;
	
	public static void init(long _workID){
		work = new IdWorker(_workID,0L); 
	}
	/**
	 * 获取数据表的名称
	 * @param _cls
	 * @return
	 */
	public static String getTableName(Class<?> _cls) {
		return MySQLUtils.getTableName(_cls);
	}
	/**
	 * 获取视图表的名字
	 * @param _cls
	 * @return
	 */
	public static String getViewName(Class<?> _cls) {
		return MySQLUtils.getViewName(_cls);
	}
	/**
	 * 查询
	 * @param p
	 * @return
	 */
	public static String getSelectSQL(DAOParam p) {
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT ");
		// A null or blank field list becomes *, and p itself is changed.
		if (p.field == null || p.field.trim().length() <= 0) {
			p.field = "*";
		}
		sql.append(p.field);
		sql.append(" FROM ");
		// Classes whose simple name starts with View select from the view name; all others select
		// from the table name.
		if(p.cls.getSimpleName().startsWith("View")){
			sql.append(getViewName(p.cls));
		}else{
			sql.append(getTableName(p.cls));
		}
		// This condition is always present, so every later filter can start with AND.
		sql.append(" WHERE timeKey >0 ");
		if(p.timekey != null && p.timekey > 0L){
			sql.append(" AND timeKey = #{timekey}");
		}
		if (!StringUtils.isEmpty(p.where)) {
			sql.append(" AND " + p.where + "");
		}
		// pageIndex is used as the row offset, not as a page number: pageIndex 20 and pageSize 10
		// give LIMIT 20,10, which is rows 21 to 30.
		sql.append(" LIMIT " + (p.pageIndex) + "," + (p.pageSize));
		return sql.toString();
	}

	

	/**
	 * 创建一个主键信息
	 * 
	 * @return
	 */
	public static long createTimeKey() {
		// Throws NullPointerException when init has not been called, because work is still null.
		return work.nextId();
	}

	/**
	 * 根据数据创建一个主键信息
	 * 
	 * @param _v
	 * @return
	 */
	public static <T extends VData> long createTimeKey(T _v) {
		return work.nextId();
	}
	
	private static <T extends VData> String getInsertOrUpdateSQL(T _value,
			boolean _isInsert) {
		if (_value == null)
			return "";
		
		// A missing or non-positive key is replaced before field values are read, so the loop
		// below normally finds it already set.
		if (_value.timeKey == null || _value.timeKey<=0L) {
			_value.timeKey = createTimeKey(_value);
		}
		
		Class<?> _cls = _value.getClass();
		List<Field> fieldList = ObjectUtil.getClassSuperFieldS(_cls);
		if (fieldList == null || fieldList.isEmpty())
			return "";
		
		if (_value instanceof VData) {
			VData vdata = (VData) (_value);
			if (vdata.ts == null || vdata.ts.getTime() <= 0L) {
				vdata.ts = new Date(System.currentTimeMillis());
			}
		}

		StringBuffer sql = new StringBuffer();
		StringBuffer sqlHead = new StringBuffer();
		if (_isInsert) {
			sqlHead.append("INSERT INTO ");
		} else {
			// Save uses MySQL REPLACE, which replaces a row that has the same primary or unique
			// key instead of failing on it.
			sqlHead.append("REPLACE INTO ");
		}
		sqlHead.append(getTableName(_cls));
		sqlHead.append(" ( ");
		StringBuffer sqlEnd = new StringBuffer();
		sqlEnd.append(" VALUES ( ");

		int n = fieldList.size();
		for (int i = 0; i < n; i++) {
			Field field = fieldList.get(i);
			Object objValue = ObjectUtil.getFieldValue(field, _value);
			if(field.getName().equals("timeKey")){
				Long nTimeKey = (Long)objValue;
				if(nTimeKey==null || nTimeKey<=0){
					IPubIDGenerator idGenerator = PubInterface.getIDGenerator();
					nTimeKey = idGenerator.nextID(getTableName(_cls));
					ObjectUtil.setFieldValue(field, _value, nTimeKey);
					objValue = nTimeKey;
				}
			}
			
			// Null fields are left out of both the column list and the value list. Example:
			// timeKey 7, name null and ts set give roughly INSERT INTO t ( `timeKey`, `ts` )
			// VALUES ( #{timeKey}, #{ts} ).
			if (objValue == null) {
				continue;
			}
			sqlHead.append("`");
			sqlHead.append(field.getName());
			sqlHead.append("`");
			sqlHead.append(", ");

			sqlEnd.append(" ");
			sqlEnd.append("#{");
			sqlEnd.append(field.getName());
			sqlEnd.append("}");
			sqlEnd.append(", ");
		}

		if (sqlHead.length() <= 0 || sqlEnd.length() <= 0) {
			return "";
		}

		// Each buffer's last comma is the one the loop appended after its final column, so only
		// that trailing separator is removed.
		int nOffIndex = sqlHead.lastIndexOf(",");
		if (nOffIndex >= 0) {
			sqlHead = sqlHead.deleteCharAt(nOffIndex);
		}
		nOffIndex = sqlEnd.lastIndexOf(",");
		if (nOffIndex >= 0) {
			sqlEnd = sqlEnd.deleteCharAt(nOffIndex);
		}

		sql.append(sqlHead);
		sql.append(" ) ");
		sql.append(sqlEnd);
		sql.append(" ) ");

		return sql.toString();
	}

	/**
	 * 填加数据
	 * @param _value
	 * @return
	 */
	public static <T extends VData> String getInsertSQL(T _value) {
		return getInsertOrUpdateSQL(_value, true);
	}

	/**
	 * 保存数据
	 * @param _value
	 * @return
	 */
	public static <T extends VData> String getSaveSQL(T _value) {
		return getInsertOrUpdateSQL(_value, false);
	}
	
	/**
	 * [简要描述]:sqlupd
	 * <br/>[详细描述]:
	 * @param p
	 * @return
	 */
	public static String getUpdateSQL1(DAOParam2 p) {
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ");
		sql.append(getTableName(p.cls));
		sql.append(" SET ");
		// ts is always set to the current time as a quoted literal, and p.where must supply the
		// remaining assignments plus any WHERE clause. For example, "name = 'a' WHERE timeKey = 5"
		// yields UPDATE t SET ts = '...', name = 'a' WHERE timeKey = 5.
		sql.append(" ts = '");
		sql.append(DateTimeUtils.get19Time(new Date(System.currentTimeMillis())));
		sql.append("', ");
		sql.append(p.where);
		return sql.toString();
	}

	/**
	 * 修改数据
	 * @param value
	 * @return
	 */
	public static <T extends VData> String getUpdateSQL(T value) {
		if (value == null)
			return "";
		Class<?> _cls = value.getClass();
		List<Field> fieldList = ObjectUtil.getClassSuperFieldS(_cls);
		if (fieldList == null || fieldList.isEmpty())
			return "";

		if (value instanceof VData) {
			VData vdata = (VData) (value);
			if (vdata.ts == null || vdata.ts.getTime() <= 0L) {
				vdata.ts = new Date(System.currentTimeMillis());
			}
		}
		
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ");
		sql.append(getTableName(_cls));
		sql.append(" SET ");
		Object o = null;
		int nn = fieldList.size();
		for (int j = 0; j < nn; j++) {
			Field f = fieldList.get(j);
			if(f == null) continue;
			// timeKey is never put into SET. Its value is kept for the WHERE clause and written
			// there as a literal rather than as a placeholder.
			if(f.getName().equals("timeKey")){
				o = ObjectUtil.getFieldValue(f, value);
				continue;
			}
			Object objValue = ObjectUtil.getFieldValue(f, value);
			if (objValue == null) {
				continue;
			}
			sql.append("`");
			sql.append(f.getName());
			sql.append("`");
			sql.append(" = ");
			sql.append("#{");
			sql.append(f.getName());
			sql.append("}");
			sql.append(",");
		}
		sql = sql.deleteCharAt(sql.lastIndexOf(","));
		sql.append(" WHERE timeKey =  ");
		sql.append(o);
		return sql.toString();
	}

	/**
	 * 删除
	 * 
	 * @param value
	 *            必须包含有唯一值
	 * @return
	 */
	public static <T extends VData> String getDeleteSQL(T value) {
		// Without a positive timeKey, empty text is returned instead of a delete statement.
		if (value == null || value.timeKey==null || value.timeKey<=0L)
			return "";

		Class<?> _cls = value.getClass();
		StringBuffer sql = new StringBuffer();
		sql.append("DELETE FROM ");
		sql.append(getTableName(_cls));
		sql.append(" WHERE timeKey =  ");
		sql.append(value.timeKey);
		return sql.toString();
	}
	
	/**
	 * 删除
	 * 
	 * @param p
	 *            必须包含有唯一值
	 * @return
	 */
	public static <T extends VData> String getDeleteSQLByParam(DAOParam1 p) {
		if (p == null || p.cls == null || p.timeKey==null || p.timeKey<=0L)
			return "";

		StringBuffer sql = new StringBuffer();
		sql.append("DELETE FROM ");
		sql.append(getTableName(p.cls));
		sql.append(" WHERE timeKey =  ");
		sql.append(p.timeKey);
		return sql.toString();
	}

	/**
	 * 删除
	 * 
	 * @param p
	 *            包含删除条件
	 * @return
	 */
	public static <T extends VData> String getDeleteSQLByParam2(DAOParam2 p) {
		if (p == null || p.cls == null)
			return "";

		StringBuffer sql = new StringBuffer();
		sql.append("DELETE FROM ");
		sql.append(getTableName(p.cls));
		sql.append(" WHERE ");
		// p.where is inserted unchanged, so it must be a complete condition.
		sql.append(p.where);
		return sql.toString();
	}
}
