/*
 * Maps the fields of one data class onto a database table or view and runs every read, write and
 * schema statement for it over JDBC. Each call builds its SQL into a PreparedCache, gets a
 * connection from the ISqlSession, binds each cached value row in order through setSQLParam, and
 * either executes or reads the results back. Reads turn each row into a map of field name to
 * string and rebuild a daoClass instance from it through ObjectUtil.createFromRedisHash. Writes
 * switch the session to master, group rows whose generated SQL text is identical so they share one
 * batched statement, and in a session without auto-commit report failure through onError and
 * rethrow. Connections from read and write paths are closed only when the session is auto-commit,
 * so in a transaction they stay with the session.
 */
package com.lordator.ddal.dd.dao;

import com.lordator.common.db.VData;
import com.lordator.common.db.code.PreparedCache;
import com.lordator.common.db.code.SelectResult;
import com.lordator.common.db.interfaces.IAppDAO;
import com.lordator.common.db.interfaces.ISqlSession;
import com.lordator.common.db.mgr.TransactionalMgr;
import com.lordator.common.math.PageStep;
import com.lordator.common.math.Step;
import com.lordator.ddal.dd.manager.D;
import com.lordator.ddal.dd.manager.DBPoolMgr;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.lordator.utils.array.ListUtils;
import com.lordator.utils.common.IObjectType;
import com.lordator.utils.common.ObjectType;
import com.lordator.utils.common.ObjectUtil;
import com.lordator.utils.common.SQLUtils;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.sort.SortUtils;
import com.lordator.utils.system.L;
import com.lordator.utils.system.Test;
import com.lordator.vos.JBox;
import com.lordator.vos.PageSort;
import com.lordator.vos.WJBox;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds per-DAO state fixed at construction. daoType picks dialect details: 1 wraps column names
 * in backticks on insert, save and update, and 3 makes doSave emit MERGE INTO instead of REPLACE
 * INTO.
 */
public abstract class AppDAO implements IAppDAO {

	/**
	 * Passed to openConnect on every call, and used to map result columns back to fields and to
	 * build row objects.
	 */
	private Class<?> daoClass = null;
	/**
	 * Fields of daoClass including inherited ones; insert and save walk them in this order, which
	 * keeps the column list and the bound values aligned.
	 */
	private List<Field> list = null;
	/**
	 * Read through getTableName by insert, save and getTableColumnCount, so setTableName redirects
	 * them; doDropTable ignores it and asks SQLUtils for the name instead.
	 */
	private String tableName = null;
	/**
	 * Key column used by every key-based lookup, update and delete; when it is empty those methods
	 * throw a RuntimeException.
	 */
	private String idFieldName = null;

	private int daoType = 0;

	/**
	 * Cache from result column label to field name; only successful lookups are stored, so a label
	 * that matches no field is searched again on every row.
	 */
	private WJBox<String, String> fieldMap = null;

	/**
	 * Field list and id field are computed once here, so later changes to the class's fields are
	 * not seen by this instance.
	 */
	public AppDAO(Class<?> daoClass, String TN, int daoType) {
		this.daoClass = daoClass;
		this.daoType = daoType;
		this.list = SQLUtils.getClassSuperFieldS(daoClass);
		this.tableName = TN;
		this.idFieldName = SQLUtils.getIDField(daoClass);
		this.fieldMap = new WJBox<String, String>();
	}

	/**
	 * Binds one value at a 1-based index, choosing the setter from ObjectType's type code. For
	 * most types a null becomes a default instead of SQL NULL: false, an empty byte array, 0, or
	 * Timestamp(0). Only the two string-bound cases and OBJ_TYPE_NULL send a real NULL. An
	 * unlisted type code leaves the parameter unbound. Returns false only when there is no
	 * statement.
	 */
	public static boolean setSQLParam(Object objValue, PreparedStatement statement, int nIndex) throws Throwable {
		// The only way this method reports failure; an unbound parameter from the default case
		// still returns true.
		if (statement == null) {
			return false;
		}
		int nObjectType = ObjectType.getObjectType(objValue);
		switch (nObjectType) {
		case IObjectType.OBJ_TYPE_BOOLEAN:
			if (objValue == null) {
				statement.setBoolean(nIndex, false);
			} else {
				statement.setBoolean(nIndex, (Boolean) objValue);
			}
			break;
		case IObjectType.OBJ_TYPE_ARR_BYTES:
			if (objValue == null) {
				statement.setBytes(nIndex, new byte[0]);
			} else {
				statement.setBytes(nIndex, (byte[]) objValue);
			}
			break;
		case IObjectType.OBJ_TYPE_SHORT:
			if (objValue == null) {
				statement.setShort(nIndex, (short) 0);
			} else {
				statement.setShort(nIndex, (Short) objValue);
			}
			break;
		case IObjectType.OBJ_TYPE_BIGDECIMAL:
			if (objValue == null) {
				statement.setBigDecimal(nIndex, new BigDecimal(0));
			} else {
				statement.setBigDecimal(nIndex, (BigDecimal) objValue);
			}
			break;
		case IObjectType.OBJ_TYPE_INT:
			if (objValue == null) {
				statement.setInt(nIndex, 0);
			} else {
				statement.setInt(nIndex, (Integer) objValue);
			}
			break;
		case IObjectType.OBJ_TYPE_LONG:
			if (objValue == null) {
				statement.setLong(nIndex, 0);
			} else {
				statement.setLong(nIndex, (Long) objValue);
			}
			break;
		case IObjectType.OBJ_TYPE_FLOAT:
			if (objValue == null) {
				statement.setFloat(nIndex, 0);
			} else {
				statement.setFloat(nIndex, (Float) objValue);
			}
			break;
		case IObjectType.OBJ_TYPE_DOUBLE:
			if (objValue == null) {
				statement.setDouble(nIndex, 0);
			} else {
				statement.setDouble(nIndex, (Double) objValue);
			}
			break;
		case IObjectType.OBJ_TYPE_STRING:
			if (objValue == null) {
				statement.setString(nIndex, null);
			} else {
				statement.setString(nIndex, objValue.toString());
			}
			break;
		case IObjectType.OBJ_TYPE_OBJECT:
			if (objValue == null) {
				statement.setString(nIndex, null);
			} else {
				// Any value classed as a general object is stored as fastjson JSON text rather
				// than bound natively.
				statement.setString(nIndex, JSONObject.toJSONString(objValue));
			}
			break;
		case IObjectType.OBJ_TYPE_DATE:
			if (objValue == null) {
				statement.setTimestamp(nIndex, new Timestamp(0));
			} else {
				// Any Date is copied into a Timestamp by its millisecond value.
				statement.setTimestamp(nIndex, new Timestamp(((Date) objValue).getTime()));
			}
			break;
		case IObjectType.OBJ_TYPE_NULL:
			statement.setObject(nIndex, null);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 兼容特殊值（例如Clob类型）
	 * 
	 * @param value
	 * @return
	 */
	public Object getCompatibleColumnValue(Object value) {
		// Reads the whole Clob as one string; JDBC Clob positions start at 1. If reading fails,
		// the column becomes an empty string instead of the Clob.
		if (value instanceof Clob) {
			try {
				Clob clob = (Clob) value;
				value = clob.getSubString(1, (int) clob.length());
			} catch (Throwable t) {
				t.printStackTrace();
				value = "";
			}
		}
		return value;
	}

	@Override
	public int getDAOType() {
		return daoType;
	}

	@Override
	public void setTableName(String newTableName) {
		// Affects the SQL built after this call only; caches already built keep their text.
		this.tableName = newTableName;
	}

	@Override
	public String getTableName() {
		return tableName;
	}

	@Override
	public String getIDFieldName() {
		return idFieldName;
	}

	@Override
	public PreparedCache createPreparedCache(StringBuffer sb) {
		// A null buffer is replaced so the cache always has something to append clauses to.
		if (sb == null) {
			sb = new StringBuffer();
		}
		return new PreparedCache(sb, this);
	}

	/**
	 * 根据VData创建数据表
	 * 
	 * @return
	 */
	@Override
	public boolean doCreateTable() {
		// getCreateTableSQL is not defined here; a null or empty result returns false before any
		// connection is opened.
		String sql = getCreateTableSQL();
		if (StringUtils.isEmpty(sql)) {
			return false;
		} else {
			ISqlSession sqlSession = getSqlSession();
			// DDL is sent on the master connection; the boolean passed to openConnect is passed
			// through as is.
			sqlSession.setMaster(true);
			Connection conn = sqlSession.openConnect(daoClass, true);
			Statement smt = null;
			try {
				smt = conn.createStatement();
				smt.execute(sql.toString());
				return true;
			} catch (Throwable t) {
				t.printStackTrace();
				L.error(t, " SQL = " + sql + ", " + daoClass);
			} finally {
				if (smt != null) {
					try {
						smt.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				// Unlike the select methods, the connection is closed whether or not the session
				// is auto-commit.
				if (conn != null) {
					doClose(conn);
				}
			}
			return false;
		}
	}

	/**
	 * 根据VData创建视图
	 * 
	 * @return
	 */
	@Override
	public boolean doCreateView() {
		// Same flow as doCreateTable with the view SQL from SQLUtils; failures are logged with the
		// SQL and return false.
		String sql = getCreateViewSQL();
		if (StringUtils.isEmpty(sql)) {
			return false;
		} else {
			ISqlSession sqlSession = getSqlSession();
			sqlSession.setMaster(true);
			Connection conn = sqlSession.openConnect(daoClass, true);
			Statement smt = null;
			try {
				smt = conn.createStatement();
				smt.execute(sql.toString());
				return true;
			} catch (Throwable t) {
				t.printStackTrace();
				L.error(t, " SQL = " + sql + ", " + daoClass);
			} finally {
				if (smt != null) {
					try {
						smt.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					doClose(conn);
				}
			}
			return false;
		}
	}

	@Override
	public String getCreateViewSQL() {
		return SQLUtils.createViewSQL(daoClass);
	}

	/**
	 * 根据条件查询第一列的值
	 */
	@Override
	public <T> List<T> doSelectValue(PreparedCache pCache) {
		// Default page: offset 0, at most 20 rows.
		return doSelectValue(pCache, 0, 20);
	}

	/**
	 * 根据条件查询第一列的值
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> List<T> doSelectValue(PreparedCache pCache, int nOffset, int nRows) {
		// Returns null for a null cache, whereas doSelectResult returns an empty SelectResult and
		// doSelect an empty list.
		if (pCache == null) {
			return null;
		} else {
			PreparedStatement statement = null;
			ResultSet resultSet = null;

			ISqlSession sqlSession = getSqlSession();
			Connection conn = sqlSession.openConnect(daoClass);

			List<T> valueList = new ArrayList<T>();
			try {

				// Paging is folded into the statement text by the cache from nOffset and nRows.
				String strSql = pCache.getSelectSQL(nOffset, nRows);
				statement = conn.prepareStatement(strSql);

				// Each cache item is one row of parameter values; indices restart at 1 for every
				// item. addBatch is called after every item but the last, so the last item's
				// values stay bound when executeQuery runs: with two items, addBatch runs once
				// after the first.
				int n = pCache.size();
				for (int i = 0; i < n; i++) {
					int nIndex = 1;
					List<Object> valueList2 = pCache.getItem(i);
					if (valueList2 == null) {
						continue;
					}
					int m = valueList2.size();
					for (int j = 0; j < m; j++) {
						Object objValue = valueList2.get(j);
						setSQLParam(objValue, statement, nIndex);
						nIndex++;
					}

					if (i + 1 < n) {
						statement.addBatch();
					}
				}

				resultSet = statement.executeQuery();
				while (resultSet.next()) {
					// Only the first column is read, and null values are dropped, so the list can
					// be shorter than the row count; the cast to T is unchecked, so a wrong type
					// only fails where the caller uses the element.
					T value = (T) resultSet.getObject(1);
					if (value != null) {
						valueList.add(value);
					}
				}
				// On an exception the catch logs it and the method falls through to return
				// whatever was collected so far.
				return valueList;
			} catch (Throwable t) {
				L.error(t, " SQL = " + pCache + ", " + daoClass);
				t.printStackTrace();
			} finally {
				if (statement != null) {
					try {
						statement.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				if (resultSet != null) {
					try {
						resultSet.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				// In a session without auto-commit the connection is left open for the session to
				// finish the transaction.
				if (conn != null && sqlSession.isAutoCommit()) {
					doClose(conn);
				}
			}
			return valueList;
		}
	}

	@Override
	public <T, K> List<T> doSelectValue(List<K> keyList, String selFields) {
		// Keys are matched against the id field; an empty key list or field list gives a new empty
		// list without a query.
		if (keyList == null || keyList.isEmpty() || StringUtils.isEmpty(selFields)) {
			return new ArrayList<T>();
		} else {
			String idFieldName = getIDFieldName();

			if (StringUtils.isEmpty(idFieldName)) {
				throw new RuntimeException("ID FieldName is NOT FOUND!!!");
			}

			return (List<T>) doSelectValue(keyList, idFieldName, selFields);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T, K> List<T> doSelectValue(List<K> keyList, String keyField, String selFields) {
		if (keyList == null || keyList.isEmpty() || StringUtils.isEmpty(keyField)
				|| StringUtils.isEmpty(selFields)) {
			return new ArrayList<T>();
		} else {
			List<T> retList = new ArrayList<T>();

			// Each step's off and end bound a subList of keys, and each such slice becomes one IN
			// query, so the 10000 figure caps the placeholders per statement.
			PageStep page = PageStep.createPageStep(keyList.size(), 10000);
			while (page.hasNext()) {
				Step step = page.next();
				StringBuffer selectBuf = new StringBuffer(" WHERE ");
				selectBuf.append(keyField);
				// The leading 0 keeps the IN list valid even when every key in the slice is null;
				// each non-null key then adds ",? " and one bound value. For keys [5, null, 9] the
				// clause is " WHERE id in ( 0 ,? ,?  ) " with values 5 and 9. A row whose key is 0
				// can also match.
				selectBuf.append(" in ( 0 ");

				PreparedCache pCache = createPreparedCache(selectBuf);
				pCache.setFields(selFields);

				List<K> subKeyList = keyList.subList(step.off, step.end);
				for (K key : subKeyList) {
					if (key != null) {
						selectBuf.append(",? ");
						pCache.addPreparedData(key);
					}
				}

				selectBuf.append(" ) ");

				// The row limit is the slice size, nulls included, so it is never below the number
				// of keys actually bound.
				List<T> subRetList = doSelectValue(pCache, 0, subKeyList.size());
				if (subRetList != null && !subRetList.isEmpty()) {
					// Each page's results are passed with that page's keys to
					// SortUtils.doSortByTimeKeyList before being appended, so ordering is applied
					// per page and pages follow key-list order.
					SortUtils.doSortByTimeKeyList(subRetList, subKeyList);
					retList.addAll(subRetList);
				}

			}
			return retList;
		}
	}

	@Override
	public SelectResult doSelectResult(PreparedCache pCache) {
		// Default page: offset 0, at most 20 rows.
		return doSelectResult(pCache, 0, 20);
	}

	@Override
	public SelectResult doSelectResult(PreparedCache pCache, int nOffset, int nRows) {
		if (pCache == null) {
			return new SelectResult();
		} else {
			PreparedStatement statement = null;
			ResultSet resultSet = null;

			ISqlSession sqlSession = getSqlSession();
			Connection conn = sqlSession.openConnect(daoClass);

			SelectResult ret = new SelectResult();
			try {

				// Binding follows the same scheme as doSelectValue: indices restart at 1 per item
				// and the last item stays bound for the query.
				String strSql = pCache.getSelectSQL(nOffset, nRows);
				statement = conn.prepareStatement(strSql);

				int n = pCache.size();
				for (int i = 0; i < n; i++) {
					int nIndex = 1;
					List<Object> valueList2 = pCache.getItem(i);
					if (valueList2 == null) {
						continue;
					}
					int m = valueList2.size();
					for (int j = 0; j < m; j++) {
						Object objValue = valueList2.get(j);
						setSQLParam(objValue, statement, nIndex);
						nIndex++;
					}

					if (i + 1 < n) {
						statement.addBatch();
					}
				}

				resultSet = statement.executeQuery();
				ret.setResultSet(resultSet);
				return ret;
			} catch (Throwable t) {
				L.error(t, " SQL = " + pCache + ", " + daoClass);
				t.printStackTrace();
			} finally {
				if (statement != null) {
					try {
						statement.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				if (resultSet != null) {
					try {
						resultSet.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				if (conn != null && sqlSession.isAutoCommit()) {
					doClose(conn);
				}
			}
			// On an exception the SelectResult is returned without a result set having been set on
			// it.
			return ret;
		}
	}

	@Override
	public Long doSelectLastDateTime() {
		// Finds the newest row by ts: filters id > 0, orders by ts descending and reads one row.
		// Returns its ts in epoch milliseconds, or 0 when there is no row or the row has no ts.
		// The id field is used unchecked here.
		String idFieldName = getIDFieldName();
		StringBuffer sb = new StringBuffer(" where ");
		sb.append(" ");
		sb.append(idFieldName);
		sb.append(" > 0 ");
		PreparedCache pCache = createPreparedCache(sb);
		// A fresh buffer is used for ORDER BY because the first one already belongs to the cache
		// as its WHERE text.
		sb = new StringBuffer(" ORDER BY ts desc ");
		pCache.setOrderBySql(sb);
		List<VData> vList = doSelect(pCache, 0, 1);
		Long lastTime = 0L;
		if (vList == null || vList.isEmpty()) {
			lastTime = 0L;
		} else {
			VData vData = vList.get(0);
			if (vData != null && vData.ts != null) {
				lastTime = vData.ts.getTime();
			} else {
				lastTime = 0L;
			}
		}
		return lastTime;
	}

	@Override
	public int doSelectCount(PreparedCache pCache) {
		if (pCache == null) {
			return 0;
		} else {
			PreparedStatement statement = null;
			ResultSet resultSet = null;

			ISqlSession sqlSession = getSqlSession();
			Connection conn = sqlSession.openConnect(daoClass);

			// An exception is logged and leaves the count at 0, the same value as an empty match.
			int nCount = 0;

			try {
				if (pCache != null) {
					String strSql;
					strSql = pCache.getSelectCountSQL();
					statement = conn.prepareStatement(strSql);

					int n = pCache.size();
					for (int i = 0; i < n; i++) {
						List<Object> list = pCache.getItem(i);

						int m = list.size();
						for (int j = 0; j < m; j++) {
							Object objValue = list.get(j);
							setSQLParam(objValue, statement, j + 1);
						}

						if (i + 1 < n) {
							statement.addBatch();
						}
					}

					resultSet = statement.executeQuery();
					if (resultSet != null) {
						while (resultSet.next()) {
							nCount += resultSet.getInt(1);
						}
					}
				}
			} catch (Throwable t) {
				L.error(t, " SQL = " + pCache + ", " + daoClass);
				t.printStackTrace();
			} finally {
				if (statement != null) {
					try {
						statement.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				if (resultSet != null) {
					try {
						resultSet.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				if (conn != null && sqlSession.isAutoCommit()) {
					doClose(conn);
				}
			}
			return nCount;
		}
	}

	@Override
	public <T> T doSelectVData(PreparedCache pCache) {
		Object obj = null;
		if (pCache != null) {
			// Only one row is requested; the first mapped object is returned, or null when nothing
			// matched or mapping failed.
			List<T> vDataList = doSelect(pCache, 0, 1);
			if (vDataList != null && !vDataList.isEmpty()) {
				obj = vDataList.get(0);
			}
		}
		return (T) obj;
	}

	@Override
	public <T, K> T doSelectVData(K key) {
		return doSelectVData(key, null);
	}

	@Override
	public <T, K> T doSelectVData(K key, String selFields) {
		if (key == null) {
			return null;
		} else {
			// A null or blank field list selects every column; the key is bound to a single "id =
			// ?" condition.
			if (selFields == null || selFields.trim().isEmpty()) {
				selFields = "*";
			}
			String idFieldName = getIDFieldName();
			if (StringUtils.isEmpty(idFieldName)) {
				throw new RuntimeException("ID FieldName is NOT FOUND!!!");
			}

			StringBuffer sb = new StringBuffer(" WHERE ");
			sb.append(idFieldName);
			sb.append(" = ? ");
			PreparedCache pCache = createPreparedCache(sb);
			pCache.addPreparedData(key);
			pCache.setFields(selFields);
			return (T) doSelectVData(pCache);
		}
	}

	@Override
	public <T, K> List<T> doSelect(List<K> keyList) {
		// Selects all columns for the given keys through the id field.
		return doSelect(keyList, "*");
	}

	@Override
	public <T, K> List<T> doSelect(List<K> keyList, String selFields) {
		// An empty field list here returns an empty list, while the three-argument overload would
		// default it to "*".
		if (keyList == null || keyList.isEmpty() || StringUtils.isEmpty(selFields)) {
			return new ArrayList<T>();
		} else {
			String idFieldName = getIDFieldName();

			if (StringUtils.isEmpty(idFieldName)) {
				throw new RuntimeException("ID FieldName is NOT FOUND!!!");
			}

			return (List<T>) doSelect(keyList, idFieldName, selFields);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T, K> List<T> doSelect(List<K> keyList, String keyField, String selFields) {
		// Same paging and IN-list construction as the key-based doSelectValue, but rows are mapped
		// to objects and an empty field list becomes "*".
		if (keyList == null || keyList.isEmpty() || StringUtils.isEmpty(keyField)) {
			return new ArrayList<T>();
		} else {
			if (StringUtils.isEmpty(selFields)) {
				selFields = "*";
			}

			List<T> retList = new ArrayList<T>();

			PageStep page = PageStep.createPageStep(keyList.size(), 10000);
			while (page.hasNext()) {
				Step step = page.next();
				StringBuffer selectBuf = new StringBuffer(" WHERE ");
				selectBuf.append(keyField);
				selectBuf.append(" in ( 0 ");

				PreparedCache pCache = createPreparedCache(selectBuf);
				pCache.setFields(selFields);

				List<K> subKeyList = keyList.subList(step.off, step.end);
				for (K key : subKeyList) {
					if (key != null) {
						selectBuf.append(",? ");
						pCache.addPreparedData(key);
					}
				}
				selectBuf.append(" ) ");

				List<T> subRetList = doSelect(pCache, 0, subKeyList.size());

				if (subRetList != null && !subRetList.isEmpty()) {
					SortUtils.doSortByTimeKeyList(subRetList, subKeyList);
					retList.addAll(subRetList);
				}
			}
			return retList;
		}
	}

	@Override
	public <T> List<T> doSelect(PreparedCache pCache) {
		return doSelect(pCache, 0, 20);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> List<T> doSelect(PreparedCache pCache, int nOffset, int nRows) {
		if (pCache == null) {

			return new ArrayList<T>();
		} else {
			PreparedStatement statement = null;
			ResultSet resultSet = null;

			ISqlSession sqlSession = getSqlSession();
			Connection conn = sqlSession.openConnect(daoClass);

			List<T> vDataList = new ArrayList<T>();
			try {

				String strSql = pCache.getSelectSQL(nOffset, nRows);
				statement = conn.prepareStatement(strSql);

				int n = pCache.size();
				for (int i = 0; i < n; i++) {
					// Items are not null-checked, so every item must hold a value list; the last
					// item stays bound for executeQuery as in doSelectValue.
					int nIndex = 1;
					List<Object> list = pCache.getItem(i);
					int m = list.size();
					for (int j = 0; j < m; j++) {
						Object objValue = list.get(j);
						setSQLParam(objValue, statement, nIndex);
						nIndex++;
					}

					if (i + 1 < n) {
						statement.addBatch();
					}
				}

				resultSet = statement.executeQuery();
				if (resultSet != null) {
					while (resultSet.next()) {

						// Metadata is fetched for every row. Each label goes through getColumName,
						// matching field names case-insensitively; a label with no matching field
						// yields a null key, which HashMap accepts.
						ResultSetMetaData resultMeta = resultSet.getMetaData();
						if (resultMeta != null) {
							int columCount = resultMeta.getColumnCount();
							Map<String, String> map = new HashMap<String, String>();
							for (int i = 0; i < columCount; i++) {
								String columName = resultMeta.getColumnLabel(i + 1);
								columName = getColumName(columName);
								Object columValue = resultSet.getObject(i + 1);
								if (columValue != null) {
									if (columValue instanceof String) {
										// A string value that trims to "null" is skipped, so the
										// field is left unset on the built object just as for a
										// SQL NULL.
										if (((String) columValue).trim().equals("null")) {
											continue;
										}
									}
									Object compatibleColumnValue = getCompatibleColumnValue(columValue);
									if (compatibleColumnValue != null) {
										// Every value is stored as text: a Date becomes its epoch
										// milliseconds, a byte array becomes fastjson's serialized
										// form, anything else its toString. Example: a timestamp
										// column becomes a string of digits for
										// createFromRedisHash to parse back.
										if (compatibleColumnValue instanceof Date) {
											compatibleColumnValue = ((Date) compatibleColumnValue).getTime();
										} else if (compatibleColumnValue instanceof byte[]) {
											SerializeWriter sw = new SerializeWriter();
											sw.writeByteArray((byte[]) compatibleColumnValue);
											compatibleColumnValue = sw.toString();
											sw.close();
										}
										map.put(columName, compatibleColumnValue.toString());
									}
								}
							}
							// A row whose columns were all null or skipped produces no object, so
							// the list can be shorter than the row count.
							if (!map.isEmpty()) {
								T vData = (T) ObjectUtil.createFromRedisHash(map, daoClass);
								if (vData != null) {
									vDataList.add(vData);
								}
							}
						}
					}
				}
				// On an exception the catch logs it and the method returns the objects mapped
				// before the failure.
				return vDataList;
			} catch (Throwable t) {
				L.error(t, " SQL = " + pCache + ", " + daoClass);
				t.printStackTrace();
			} finally {
				if (statement != null) {
					try {
						statement.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				if (resultSet != null) {
					try {
						resultSet.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				if (conn != null && sqlSession.isAutoCommit()) {
					doClose(conn);
				}
			}
			return vDataList;
		}
	}

	@Override
	public <K> List<K> doSelectKeyList(PreparedCache pCache) {
		// A null cache gives an empty list; otherwise the default page of offset 0 and 20 rows is
		// used.
		return (pCache == null) ? new ArrayList<K>() : doSelectKeyList(pCache, 0, 20);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <K> List<K> doSelectKeyList(PreparedCache pCache, int nOffset, int nRows) {
		if (pCache == null) {

			return new ArrayList<K>();
		} else {
			PreparedStatement statement = null;
			ResultSet resultSet = null;

			ISqlSession sqlSession = getSqlSession();
			Connection conn = sqlSession.openConnect(daoClass);

			List<K> keyList = new ArrayList<K>();
			try {
				if (pCache != null) {

					// Overwrites the caller's field selection on the passed cache, so after this
					// call that cache selects only the id column.
					pCache.setFields(getIDFieldName());
					String strSql = pCache.getSelectSQL(nOffset, nRows);
					statement = conn.prepareStatement(strSql);

					int n = pCache.size();
					for (int i = 0; i < n; i++) {
						int nIndex = 1;
						List<Object> list = pCache.getItem(i);
						// Both branches bind at indices 1, 2, 3 and so on for each item; the
						// non-custom one counts with nIndex and the custom one with j + 1, so the
						// result is the same.
						if (!pCache.isCustom()) {
							int m = list.size();
							for (int j = 0; j < m; j++) {
								Object objValue = list.get(j);
								setSQLParam(objValue, statement, nIndex);
								nIndex++;
							}
						} else {
							int m = list.size();
							for (int j = 0; j < m; j++) {
								Object objValue = list.get(j);
								setSQLParam(objValue, statement, j + 1);
							}
						}
						if (i + 1 < n) {
							statement.addBatch();
						}
					}

					resultSet = statement.executeQuery();
					if (resultSet != null) {
						while (resultSet.next()) {
							// The key is read by the id field name, which matches because the
							// select list was set to that field.
							K key = (K) resultSet.getObject(getIDFieldName());
							if (key != null) {
								keyList.add(key);
							}
						}
					}
				}
			} catch (Throwable t) {
				L.error(t, " SQL = " + pCache + ", " + daoClass);
				t.printStackTrace();
			} finally {
				if (statement != null) {
					try {
						statement.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				if (resultSet != null) {
					try {
						resultSet.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				if (conn != null && sqlSession.isAutoCommit()) {
					doClose(conn);
				}
			}
			return keyList;
		}
	}

	@Override
	public List<PageSort> doSelectSortList(PreparedCache pCache) {
		// A null cache gives null here, unlike doSelectKeyList which gives an empty list.
		return (pCache == null) ? null : doSelectSortList(pCache, 0, 20);
	}

	@Override
	public List<PageSort> doSelectSortList(PreparedCache pCache, int nOffset, int nRows) {
		if (pCache == null) {

			return null;
		} else {
			PreparedStatement statement = null;
			ResultSet resultSet = null;

			ISqlSession sqlSession = getSqlSession();
			Connection conn = sqlSession.openConnect(daoClass);

			List<PageSort> orList = new ArrayList<PageSort>();
			try {
				if (pCache != null) {

					String keyField = pCache.getPageSortKeyField();
					String tsField = pCache.getPageSortTsField();

					// Builds the select list as id, ts, then keyField and tsField when supplied.
					// With id timeKey and keyField uid, the fields are "timeKey,ts,uid"; keys are
					// then read from uid and times from ts.
					StringBuffer sb = new StringBuffer();
					sb.append(getIDFieldName());
					sb.append(",ts");

					if (keyField == null || keyField.trim().isEmpty()) {
						keyField = getIDFieldName();
					} else {
						sb.append(",");
						sb.append(keyField);
					}

					if (tsField == null || tsField.length() <= 0) {
						tsField = "ts";
					} else {
						sb.append(",");
						sb.append(tsField);
					}

					pCache.setFields(sb.toString());

					String strSql = pCache.getSelectSQL(nOffset, nRows);

					// Every call logs its generated SQL under the DISTRIBUTED_DB tag.
					L.infoTag("DISTRIBUTED_DB", ":============ doSelectSortList.selectSQL=" + strSql);

					statement = conn.prepareStatement(strSql);

					int n = pCache.size();
					for (int i = 0; i < n; i++) {
						int nIndex = 1;
						List<Object> list = pCache.getItem(i);
						if (!pCache.isCustom()) {
							int m = list.size();
							for (int j = 0; j < m; j++) {
								Object objValue = list.get(j);
								setSQLParam(objValue, statement, nIndex);
								nIndex++;
							}
						} else {
							int m = list.size();
							for (int j = 0; j < m; j++) {
								Object objValue = list.get(j);
								setSQLParam(objValue, statement, j + 1);
							}
						}
						if (i + 1 < n) {
							statement.addBatch();
						}
					}

					resultSet = statement.executeQuery();
					if (resultSet != null) {
						while (resultSet.next()) {
							// A Long ts is turned into a Date; any other non-Date type fails the
							// cast below, which ends the loop through the catch and returns the
							// entries built so far.
							Long timeKey = resultSet.getLong(keyField);
							Object ts = resultSet.getObject(tsField);
							if (ts != null && ts instanceof Long) {
								ts = new Date((Long) ts);
							}
							if (timeKey != null && ts != null) {
								PageSort ps = new PageSort();
								ps.dataKey = timeKey;
								ps.ts = (Date) ts;
								orList.add(ps);
							}
						}
					}
				}
			} catch (Throwable t) {
				L.error(t, " SQL = " + pCache + ", " + daoClass);
				t.printStackTrace();
			} finally {
				if (statement != null) {
					try {
						statement.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				if (resultSet != null) {
					try {
						resultSet.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				if (conn != null && sqlSession.isAutoCommit()) {
					doClose(conn);
				}
			}
			return orList;
		}
	}

	@Override
	public <T> boolean doInsert(T vData) throws Throwable {
		// A null object returns false without opening a connection.
		if (vData == null) {
			return false;
		} else {
			List<T> vDataList = new ArrayList<T>();
			vDataList.add(vData);
			return doInsert(vDataList);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> boolean doInsert(List<T> vDataList) throws Throwable {
		if (vDataList == null || vDataList.isEmpty()) {
			return false;
		} else {
			String idFieldName = getIDFieldName();
			// The id field is checked before any connection is opened, so a DAO without one throws
			// straight away.
			if (StringUtils.isEmpty(idFieldName)) {
				throw new RuntimeException("ID FieldName is NOT FOUND!!!");
			}

			JBox<String, PreparedCache> pCacheMap = new JBox<String, PreparedCache>();

			ISqlSession sqlSession = getSqlSession();
			// Writes go to master; the connection is opened before the statements are built, so it
			// is held during the build as well.
			sqlSession.setMaster(true);

			Connection conn = sqlSession.openConnect(daoClass);
			boolean bState = false;

			PreparedStatement statement = null;
			try {
				// Timer "1" covers building the SQL, "2" the execution, and "all" both; the
				// results are logged when test.hasLongTime(0) is true.
				Test test = new Test();

				test.startTest("1");

				test.startTest("all");

				Iterator<T> vdtr = vDataList.iterator();
				while (vdtr.hasNext()) {
					T vData = vdtr.next();
					if (vData == null) {
						continue;
					}
					if (vData instanceof VData) {
						VData vData2 = (VData) vData;
						// A missing or non-positive ts is set to the current time on the caller's
						// own object, so the caller sees the written value.
						if (vData2.ts == null || vData2.ts.getTime() <= 0) {
							vData2.ts = new Date(System.currentTimeMillis());
						}
					}

					StringBuffer sb = new StringBuffer();
					StringBuffer sbField = new StringBuffer();
					sbField.append("INSERT INTO ");
					sbField.append(getTableName());
					sbField.append(" ( ");

					StringBuffer sbValue = new StringBuffer();
					sbValue.append(" VALUES ( ");

					PreparedCache pCache = new PreparedCache(sb);

					int n = list.size();
					for (int i = 0; i < n; i++) {

						Field f = list.get(i);
						Object objValue = ObjectUtil.getFieldValue(f, vData);
						// timeKey为空时生成新的key
						if (f.getName().equals(idFieldName) && idFieldName.equals("timeKey")) {
							Long nTimeKey = (Long) objValue;
							// When the id field is timeKey and has no positive value, a new key
							// from nextKey is written back into the object before it is inserted,
							// so the caller can read the generated key.
							if (nTimeKey == null || nTimeKey <= 0) {
								nTimeKey = nextKey();

								ObjectUtil.setFieldValue(f, vData, nTimeKey);
								objValue = nTimeKey;
							}
						}
						// Null fields are left out of the column list, so rows with different sets
						// of null fields produce different SQL texts and land in different groups.
						if (objValue != null) {
							if (daoType == 1) {
								sbField.append("`");
							}
							sbField.append(f.getName());
							if (daoType == 1) {
								sbField.append("`");
							}
							sbField.append(", ");

							sbValue.append(" ? ");
							sbValue.append(", ");

							pCache.addPreparedData(objValue);
						}
					}

					// The last comma is removed from each list. For id=7, name="a", age=null this
					// gives "INSERT INTO t ( id, name  ) VALUES (  ? ,  ?  ) " with values 7 and
					// "a". If every field is null, neither list has a comma and the column list
					// stays empty.
					if (sbField.length() > 0 && sbValue.length() > 0) {
						int nOffIndex = sbField.lastIndexOf(",");
						if (nOffIndex >= 0) {
							sbField = sbField.deleteCharAt(nOffIndex);
						}

						nOffIndex = sbValue.lastIndexOf(",");
						if (nOffIndex >= 0) {
							sbValue = sbValue.deleteCharAt(nOffIndex);
						}

						sb.append(sbField);
						sb.append(" ) ");

						sb.append(sbValue);
						sb.append(" ) ");

						// Rows are grouped by their full SQL text; a later row with the same text
						// is merged into the first cache through addPreparedData, so each distinct
						// text becomes one batched statement.
						PreparedCache pCacheSub = pCacheMap.getItem(sb.toString());
						if (pCacheSub == null) {
							pCacheMap.putItem(sb.toString(), pCache);
						} else {
							pCacheSub.addPreparedData(pCache);
						}
					}
				}

				test.stopTest("1");

				List<PreparedCache> pCacheList = pCacheMap.removeAll();
				if (pCacheList != null && !pCacheList.isEmpty()) {
					test.startTest("2");
					Iterator<PreparedCache> pcltr = pCacheList.iterator();
					while (pcltr.hasNext()) {
						PreparedCache pCache2 = pcltr.next();
						if (pCache2 == null) {
							continue;
						}
						// One statement per group; every item becomes one batch row bound from
						// index 1, and the statement is closed before the next group.
						statement = conn.prepareStatement(pCache2.getSQL().toString());

						int n = pCache2.size();
						for (int i = 0; i < n; i++) {
							List<Object> list2 = pCache2.getItem(i);

							int nn = list2.size();
							for (int j = 0; j < nn; j++) {
								Object objValue = list2.get(j);
								setSQLParam(objValue, statement, j + 1);
							}
							statement.addBatch();
						}

						statement.executeBatch();
						statement.clearBatch();

						statement.close();
					}
					test.stopTest("2");
					test.stopTest("all");
					if (test.hasLongTime(0)) {
						L.infoTag("DISTRIBUTED_DB", test);
					}
					// Only set when at least one group was built, so a list holding only nulls
					// returns false.
					bState = true;
				}
			} catch (Throwable t) {
				// In a transaction the failure is reported through onError and rethrown; in
				// auto-commit mode it is only printed and false is returned.
				if (!sqlSession.isAutoCommit()) {
					onError(t);
					throw t;
				} else {
					t.printStackTrace();
				}
			} finally {
				if (statement != null) {
					try {
						statement.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				// In a transaction the connection stays open for the session to commit or roll
				// back.
				if (sqlSession.isAutoCommit() && conn != null) {
					doClose(conn);
				}
			}
			return bState;
		}
	}

	@Override
	public <T> boolean doSave(T vData) throws Throwable {
		// A null object returns false without opening a connection.
		if (vData == null) {
			return false;
		} else {
			List<T> vDataList = new ArrayList<T>();
			vDataList.add(vData);
			return doSave(vDataList);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> boolean doSave(List<T> vDataList) throws Throwable {
		if (vDataList == null || vDataList.isEmpty()) {
			return false;
		} else {
			String idFieldName = getIDFieldName();
			if (StringUtils.isEmpty(idFieldName)) {
				throw new RuntimeException("ID FieldName is NOT FOUND!!!");
			}

			JBox<String, PreparedCache> pCacheMap = new JBox<String, PreparedCache>();

			ISqlSession sqlSession = getSqlSession();
			sqlSession.setMaster(true);

			Connection conn = sqlSession.openConnect(daoClass);
			boolean bState = false;

			PreparedStatement statement = null;
			try {

				Test test = new Test();

				test.startTest("1");

				test.startTest("all");

				Iterator<T> its = vDataList.iterator();
				while (its.hasNext()) {
					T vData = its.next();
					if (vData == null) {
						continue;
					}
					if (vData instanceof VData) {
						VData vData2 = (VData) vData;
						if (vData2.ts == null || vData2.ts.getTime() <= 0) {
							vData2.ts = new Date(System.currentTimeMillis());
						}
					}

					StringBuffer sb = new StringBuffer();
					StringBuffer sbField = new StringBuffer();
					// Follows doInsert step for step, including ts filling, timeKey generation and
					// grouping by SQL text; only the statement verb differs, chosen by daoType.
					if (daoType == 3) {
						sbField.append("MERGE INTO ");
					} else {
						sbField.append("REPLACE INTO ");
					}
					sbField.append(getTableName());
					sbField.append(" ( ");

					StringBuffer sbValue = new StringBuffer();
					sbValue.append(" VALUES ( ");

					PreparedCache pCache = new PreparedCache(sb);

					int n = list.size();
					for (int i = 0; i < n; i++) {

						Field f = list.get(i);
						Object objValue = ObjectUtil.getFieldValue(f, vData);
						// timeKey为空时生成新的key
						if (f.getName().equals(idFieldName) && idFieldName.equals("timeKey")) {
							Long nTimeKey = (Long) objValue;
							if (nTimeKey == null || nTimeKey <= 0) {
								nTimeKey = nextKey();

								ObjectUtil.setFieldValue(f, vData, nTimeKey);
								objValue = nTimeKey;
							}
						}
						if (objValue != null) {
							if (daoType == 1) {
								sbField.append("`");
							}
							sbField.append(f.getName());
							if (daoType == 1) {
								sbField.append("`");
							}
							sbField.append(", ");

							sbValue.append(" ? ");
							sbValue.append(", ");

							pCache.addPreparedData(objValue);
						}
					}

					if (sbField.length() > 0 && sbValue.length() > 0) {
						int nOffIndex = sbField.lastIndexOf(",");
						if (nOffIndex >= 0) {
							sbField = sbField.deleteCharAt(nOffIndex);
						}

						nOffIndex = sbValue.lastIndexOf(",");
						if (nOffIndex >= 0) {
							sbValue = sbValue.deleteCharAt(nOffIndex);
						}

						sb.append(sbField);
						sb.append(" ) ");

						sb.append(sbValue);
						sb.append(" ) ");

						PreparedCache pCacheSub = pCacheMap.getItem(sb.toString());
						if (pCacheSub == null) {
							pCacheMap.putItem(sb.toString(), pCache);
						} else {
							pCacheSub.addPreparedData(pCache);
						}
					}
				}

				test.stopTest("1");

				List<PreparedCache> pCacheList = pCacheMap.removeAll();
				if (pCacheList != null && !pCacheList.isEmpty()) {
					test.startTest("2");
					Iterator<PreparedCache> pcltr = pCacheList.iterator();
					while (pcltr.hasNext()) {
						PreparedCache pCache2 = pcltr.next();
						if (pCache2 == null) {
							continue;
						}
						statement = conn.prepareStatement(pCache2.getSQL().toString());

						int n = pCache2.size();
						for (int i = 0; i < n; i++) {
							List<Object> list2 = pCache2.getItem(i);

							int nn = list2.size();
							for (int j = 0; j < nn; j++) {
								Object objValue = list2.get(j);
								setSQLParam(objValue, statement, j + 1);
							}
							statement.addBatch();
						}

						statement.executeBatch();
						statement.clearBatch();

						statement.close();
					}

					test.stopTest("2");
					test.stopTest("all");
					if (test.hasLongTime(0)) {
						L.infoTag("DISTRIBUTED_DB", test);
					}
					bState = true;
				}
			} catch (Throwable t) {
				// Unlike doInsert, the failure is logged with the whole data list before the
				// transaction check; in auto-commit mode it is not rethrown and false is returned.
				L.error(t, " SQL = " + vDataList + ", " + daoClass);
				if (!sqlSession.isAutoCommit()) {
					onError(t);
					throw t;
				}
			} finally {
				if (statement != null) {
					try {
						statement.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				if (sqlSession.isAutoCommit() && conn != null) {
					doClose(conn);
				}
			}
			return bState;
		}
	}

	@Override
	public boolean doUpdate(PreparedCache pCache) throws Throwable {
		if (pCache != null) {
			// A single cache is wrapped in a one-element list and run through the list overload.
			List<PreparedCache> pCacheList = ListUtils.makeList(pCache);
			return doUpdate(pCacheList);
		} else {
			return false;
		}
	}

	@Override
	public boolean doUpdate(List<PreparedCache> pCacheList) throws Throwable {
		if (pCacheList == null || pCacheList.isEmpty()) {
			return false;
		} else {
			ISqlSession sqlSession = getSqlSession();
			// Updates go to master; each non-null cache becomes its own statement from
			// getUpdateSQL.
			sqlSession.setMaster(true);

			Connection conn = sqlSession.openConnect(daoClass);
			boolean bState = false;

			PreparedStatement statement = null;
			try {

				Iterator<PreparedCache> pltr = pCacheList.iterator();
				while (pltr.hasNext()) {
					PreparedCache pCache = pltr.next();
					if (pCache == null) {
						continue;
					}
					statement = conn.prepareStatement(pCache.getUpdateSQL());

					int n = pCache.size();
					for (int i = 0; i < n; i++) {
						// Each item is one batch row bound from index 1; null items are skipped.
						List<Object> list = pCache.getItem(i);
						if (list == null) {
							continue;
						}
						int m = list.size();
						for (int j = 0; j < m; j++) {
							Object obj = list.get(j);
							setSQLParam(obj, statement, j + 1);
						}
						statement.addBatch();
					}

					// A cache with no items still gets one empty batch entry, so a statement with
					// no parameters is run once.
					if (n == 0) {
						statement.addBatch();
					}

					if (statement != null) {
						statement.executeBatch();
					}
					statement.close();
					// Cleared so the finally block does not close the same statement again.
					statement = null;
				}
				// Set once the loop finishes, so a list holding only null caches still returns
				// true.
				bState = true;
			} catch (Throwable t) {
				L.error(t, " SQL = " + pCacheList + ", " + daoClass);
				if (!sqlSession.isAutoCommit()) {
					onError(t);
					throw t;
				}
			} finally {
				if (statement != null) {
					try {
						statement.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				if (sqlSession.isAutoCommit() && conn != null) {
					doClose(conn);
				}
			}
			return bState;
		}
	}

	@Override
	public <T> boolean doUpdateAll(T vData) throws Throwable {
		if (vData == null) {
			return false;
		} else {
			List<T> vDataList = new ArrayList<T>();
			vDataList.add(vData);
			return doUpdateAll(vDataList);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> boolean doUpdateAll(List<T> vDataList) throws Throwable {
		if (vDataList == null || vDataList.isEmpty()) {
			return false;
		} else {

			// Builds one "col = ?" list per object from its non-null fields other than the id,
			// then appends the id condition; null fields are left unchanged in the table rather
			// than set to NULL. No connection is opened here; execution goes through doUpdate.
			String idFieldName = getIDFieldName();
			if (StringUtils.isEmpty(idFieldName)) {
				throw new RuntimeException("ID FieldName is NOT FOUND!!!");
			}

			JBox<String, PreparedCache> pCacheMap = new JBox<String, PreparedCache>();

			Iterator<T> its = vDataList.iterator();
			while (its.hasNext()) {
				T vData = its.next();
				if (vData == null) {
					continue;
				}

				if (vData instanceof VData) {
					VData vData2 = (VData) vData;
					// A missing or non-positive ts is set to now on the caller's object, so ts is
					// always among the updated columns for VData rows.
					if (vData2.ts == null || vData2.ts.getTime() <= 0) {
						vData2.ts = new Date(System.currentTimeMillis());
					}
				}

				StringBuffer sb = new StringBuffer();
				PreparedCache pCache = createPreparedCache(sb);

				Object key = null;

				int n = list.size();
				for (int i = 0; i < n; i++) {
					Field f = list.get(i);
					if (f == null) {
						continue;
					}

					if (f.getName().toString().equals(idFieldName)) {
						key = ObjectUtil.getFieldValue(f, vData);
					} else {
						Object objValue = ObjectUtil.getFieldValue(f, vData);

						if (objValue != null) {
							if (daoType == 1) {
								sb.append("`");
							}
							sb.append(f.getName());
							if (daoType == 1) {
								sb.append("`");
							}
							sb.append(" = ");

							sb.append(" ?, ");

							pCache.addPreparedData(objValue);
						}
					}
				}

				// An object without an id is skipped with a log line, so the update never falls
				// back to an unfiltered statement.
				if (key == null) {
					L.infoTag("DISTRIBUTED_DB", ":========== WARING ID NOT FOUND");
					continue;
				}

				// Removes the trailing comma of the last "?, ". For name="a", age=3 and id 7 the
				// text is "name =  ? , age =  ?  WHERE timeKey = ? " with values "a", 3, 7; the
				// key is added last to match the final placeholder.
				sb = sb.deleteCharAt(sb.lastIndexOf(","));

				sb.append(" WHERE ");
				sb.append(idFieldName);
				sb.append(" = ? ");
				pCache.addPreparedData(key);

				// Objects that set the same columns share one cache and are run as one batched
				// statement by doUpdate.
				PreparedCache pCacheSub = pCacheMap.getItem(sb.toString());
				if (pCacheSub == null) {
					pCacheMap.putItem(sb.toString(), pCache);
				} else {
					pCacheSub.addPreparedData(pCache);
				}
			}

			List<PreparedCache> pCacheList = pCacheMap.removeAll();
			return doUpdate(pCacheList);
		}
	}

	@Override
	public boolean doDelete(PreparedCache pCache) throws Throwable {
		if (pCache != null) {
			// A single cache is wrapped in a one-element list and run through the list overload.
			List<PreparedCache> pCacheList = ListUtils.makeList(pCache);
			return doDelete(pCacheList);
		} else {
			return false;
		}
	}

	@Override
	public boolean doDelete(List<PreparedCache> pCacheList) throws Throwable {
		if (pCacheList == null || pCacheList.isEmpty()) {
			return false;
		} else {
			ISqlSession sqlSession = getSqlSession();
			sqlSession.setMaster(true);

			Connection conn = sqlSession.openConnect(daoClass);
			boolean bState = false;

			PreparedStatement statement = null;
			try {

				Iterator<PreparedCache> pltr = pCacheList.iterator();
				while (pltr.hasNext()) {
					PreparedCache pCache = pltr.next();
					if (pCache == null) {
						continue;
					}
					// Mirrors doUpdate with the delete SQL from the cache; each non-null cache is
					// its own statement, and a cache with no items still runs once, which is what
					// lets doClear run its parameterless condition.
					statement = conn.prepareStatement(pCache.getDeleteSQL());

					int n = pCache.size();
					for (int i = 0; i < n; i++) {
						List<Object> list = pCache.getItem(i);
						if (list == null) {
							continue;
						}
						int m = list.size();
						for (int j = 0; j < m; j++) {
							Object obj = list.get(j);
							setSQLParam(obj, statement, j + 1);
						}
						statement.addBatch();
					}

					if (n == 0) {
						statement.addBatch();
					}

					if (statement != null) {
						statement.executeBatch();
					}
					statement.close();
					statement = null;
				}
				// Set once the loop finishes, so a list holding only null caches still returns
				// true.
				bState = true;
			} catch (Throwable t) {
				L.error(t, " SQL = " + pCacheList + ", " + daoClass);
				t.printStackTrace();

				if (!sqlSession.isAutoCommit()) {
					onError(t);
					throw t;
				}
			} finally {
				if (statement != null) {
					try {
						statement.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				if (sqlSession.isAutoCommit() && conn != null) {
					doClose(conn);
				}
			}
			return bState;
		}
	}

	@Override
	public <K> boolean doDeleteKey(K key) throws Throwable {
		if (key != null) {
			// A single key is wrapped in a one-element list and run through the list overload.
			List<K> keyList = ListUtils.makeList(key);
			return doDeleteKey(keyList);
		} else {
			return false;
		}
	}

	@Override
	public <K> boolean doDeleteKey(List<K> keyList) throws Throwable {
		if (keyList == null || keyList.isEmpty()) {
			return false;
		} else {

			String idFieldName = getIDFieldName();

			if (StringUtils.isEmpty(idFieldName)) {
				throw new RuntimeException("ID FieldName is NOT FOUND!!!");
			}

			List<PreparedCache> cacheList = new ArrayList<PreparedCache>();

			// Builds one "id = ?" cache per non-null key, so n keys run as n separate statements
			// in doDelete. If every key is null the list is empty and doDelete returns false.
			Iterator<K> its = keyList.iterator();
			while (its.hasNext()) {
				StringBuffer sb = new StringBuffer(" WHERE ");
				sb.append(idFieldName);
				sb.append(" = ? ");
				PreparedCache cache = createPreparedCache(sb);

				K key = its.next();

				if (key != null) {
					cache.addPreparedData(key);
					cacheList.add(cache);
				}
			}

			return doDelete(cacheList);
		}
	}

	@Override
	public Class<?> getDAOClass() {
		return daoClass;
	}

	@Override
	public <T, K> T doLock(K key) {
		Object obj = null;
		if (key != null) {
			List<T> vList = doLock(ListUtils.makeList(key));
			if (vList != null && !vList.isEmpty()) {
				obj = vList.get(0);
			}
		}
		return (T) obj;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T, K> List<T> doLock(List<K> keyList) {
		List<T> retList;
		if (keyList == null || keyList.isEmpty()) {
			return new ArrayList<T>();
		} else {

			if (keyList == null || keyList.isEmpty()) {
				return new ArrayList<T>();
			} else {
				// Pages keys into IN lists exactly as doSelect does, marks each cache with
				// setForUpdate(true) and does not re-sort the results.
				String idFieldName = getIDFieldName();
				if (StringUtils.isEmpty(idFieldName)) {
					throw new RuntimeException("ID FieldName is NOT FOUND!!!");
				}

				retList = new ArrayList<T>();

				PageStep page = PageStep.createPageStep(keyList.size(), 10000);
				while (page.hasNext()) {
					Step step = page.next();

					StringBuffer selectBuf = new StringBuffer(" WHERE ");
					selectBuf.append(idFieldName);
					selectBuf.append(" in ( 0 ");

					PreparedCache pCache = createPreparedCache(selectBuf);

					List<K> subKeyList = keyList.subList(step.off, step.end);
					for (K key : subKeyList) {
						if (key != null) {
							selectBuf.append(",? ");
							pCache.addPreparedData(key);
						}
					}
					selectBuf.append(" ) ");
					pCache.setForUpdate(true);

					// doSelect keeps the connection open only when the session is not auto-commit,
					// so in auto-commit mode it is closed as soon as each page is read.
					List<T> subRetList = doSelect(pCache, 0, subKeyList.size());
					if (subRetList != null && !subRetList.isEmpty()) {
						retList.addAll(subRetList);
					}
				}
			}
		}
		return retList;
	}

	@Override
	public boolean doClear() throws Throwable {
		// The condition 1!=2 is true for every row, so the whole table is emptied through
		// doDelete.
		StringBuffer where = new StringBuffer(" where 1!=2 ");
		PreparedCache pCache = createPreparedCache(where);
		return doDelete(pCache);
	}

	@Override
	public boolean doDropTable() throws Throwable {
		// Uses SQLUtils' table or view name for daoClass, not the table name field. If the class
		// is neither, the statement is just "DROP " and execution fails, giving false in
		// auto-commit mode or a rethrow otherwise.
		StringBuffer sqlBuf = new StringBuffer("DROP ");
		if (SQLUtils.isTable(daoClass)) {
			sqlBuf.append(" TABLE ");
			sqlBuf.append(SQLUtils.getTableName(daoClass));
		} else if (SQLUtils.isView(daoClass)) {
			sqlBuf.append(" VIEW ");
			sqlBuf.append(SQLUtils.getViewName(daoClass));
		}

		PreparedCache pCache = new PreparedCache(sqlBuf);

		ISqlSession sqlSession = getSqlSession();
		sqlSession.setMaster(true);

		Connection conn = sqlSession.openConnect(daoClass);
		boolean bState = false;

		PreparedStatement statement = null;
		try {
			statement = conn.prepareStatement(pCache.getSQL().toString());

			// The cache carries no values, so one empty batch entry is added and run.
			int n = pCache.size();
			for (int i = 0; i < n; i++) {
				List<Object> list = pCache.getItem(i);
				if (list == null) {
					continue;
				}
				int m = list.size();
				for (int j = 0; j < m; j++) {
					Object obj = list.get(j);
					setSQLParam(obj, statement, j + 1);
				}
				statement.addBatch();
			}

			if (n == 0) {
				statement.addBatch();
			}

			if (statement != null) {
				statement.executeBatch();
			}
			statement.close();
			statement = null;

			bState = true;
		} catch (Throwable t) {
			L.error(t, " SQL = " + pCache + ", " + daoClass);
			t.printStackTrace();
			if (!sqlSession.isAutoCommit()) {
				onError(t);
				throw t;
			}
		} finally {
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (sqlSession.isAutoCommit() && conn != null) {
				doClose(conn);
			}
		}
		return bState;
	}

	/**
	 * 获取SQL会话
	 * 
	 * @return
	 */
	protected ISqlSession getSqlSession() {
		// Every operation fetches its session here; a subclass can override this to supply another
		// session.
		return DBPoolMgr.getSqlSession();
	}

	/**
	 * 关闭连接
	 * 
	 * @param conn
	 */
	protected void doClose(Connection conn) {
		// Close failures are printed and swallowed so cleanup in finally blocks never throws.
		try {
			conn.close();

		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	private String findFieldName(String columName) {
		String fieldName;
		// Matches a column label against field names, inherited ones included, ignoring case; the
		// first match wins and null means no field. The fields are fetched again on every call.
		List<Field> fList = ObjectUtil.getClassSuperFieldS(getDAOClass());
		for (Field f : fList) {
			if (f.getName().toUpperCase().equals(columName.toUpperCase())) {
				fieldName = f.getName();
				return fieldName;
			}
		}
		return null;
	}

	protected String getColumName(String columName) {

		// Looks up the cache first and searches only on a miss; a miss with no match is not
		// cached.
		String fieldName = fieldMap.getItem(columName);
		if (fieldName == null) {
			fieldName = findFieldName(columName);

			if (fieldName != null) {
				fieldMap.putItem(columName, fieldName);
			}
		}

		return fieldName;
	}

	/**
	 * 生成下一个key值
	 * 
	 * @return
	 */
	protected Long nextKey() {
		// Called by doInsert and doSave for a timeKey id that is null or not positive; overriding
		// changes how those keys are made.
		return D.nextID(this);
	}

	protected void onError(Throwable t) {
		// Marks the current transaction as failed; write methods call this just before rethrowing
		// in sessions without auto-commit.
		TransactionalMgr.setTransactionStatus(false);
	}

	@Override
	public int getClassFieldCount() {
		// Counts the mapped fields including inherited ones, which can be compared with
		// getTableColumnCount.
		return list.size();
	}

	@Override
	public int getTableColumnCount() {
		// Stays -1 only when the metadata call fails before counting starts; an unknown table
		// gives 0.
		int nColum = -1;

		PreparedStatement statement = null;
		ResultSet resultSet = null;

		ISqlSession sqlSession = getSqlSession();
		Connection conn = sqlSession.openConnect(daoClass);

		try {
			DatabaseMetaData mdata = conn.getMetaData();
			// Any schema and any column are matched for the current table name; the name is passed
			// as a JDBC pattern, so "_" and "%" in it act as wildcards.
			resultSet = mdata.getColumns(null, "%", getTableName(), "%");

			nColum = 0;

			if (resultSet != null) {
				// Counted row by row: SQLite's metadata result set cannot scroll to last().
				while (resultSet.next()) {
					nColum++;
				}
			}

		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (resultSet != null) {
				try {
					resultSet.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (conn != null && sqlSession.isAutoCommit()) {
				doClose(conn);
			}
		}
		return nColum;
	}

	@Override
	public boolean hasField(String fieldName) {
		// Checks against daoClass itself, whatever table name is currently set.
		return ObjectUtil.getField(daoClass, fieldName) != null;
	}
}
