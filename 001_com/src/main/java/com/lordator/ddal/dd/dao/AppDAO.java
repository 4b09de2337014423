/*
 * Gives a generic JDBC data-access base that ties one entity class to one table, builds SQL
 * through PreparedCache objects and binds parameters with setSQLParam. Reads open a connection
 * from the session that getSqlSession returns and run the cache's generated SELECT. They turn the
 * rows into entity objects, raw first-column values, keys or PageSort entries. They close the
 * connection only when the session is in auto-commit mode, so an enclosing transaction keeps using
 * it otherwise. Writes switch the session to master, group rows whose generated SQL text is
 * identical into one PreparedCache, and send each group as a JDBC batch. In a non-auto-commit
 * session a write failure calls onError and is rethrown; in auto-commit mode it is printed or
 * logged and the method returns false.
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
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.lordator.utils.array.ListUtils;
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
import java.util.List;
import java.util.Map;

/**
 * Holds per-entity state fixed at construction: the reflected field list, the ID field name and a
 * lazily filled map from column label to field name, which every read and write method shares.
 */
public abstract class AppDAO implements IAppDAO
{
	/**
	 * Entity class that drives everything here: SQL column lists come from its fields, openConnect
	 * receives it for routing, and doSelect builds result rows into instances of it.
	 */
	private Class<?> daoClass = null;	
	/**
	 * Fields of daoClass including inherited ones; their order sets the column order of generated
	 * INSERT, REPLACE and UPDATE statements, and getClassFieldCount reports their number.
	 */
	private List<Field> list = null;	
	/**
	 * Used in INSERT and REPLACE heads and by getTableColumnCount; setTableName can change it,
	 * while doDropTable takes its name from SQLUtils instead.
	 */
	private String tableName = null;
	private String idFieldName = null;
	/**
	 * When equal to 1, doInsert, doSave and doUpdateAll wrap each column name in backticks.
	 */
	private int daoType = 0;
	/**
	 * Cache from result column label to matching field name, filled by getColumName so each label
	 * is searched only once after its first match.
	 */
	private WJBox<String, String> fieldMap = null;
	
	/**
	 * Resolves the field list and ID field name once, so later changes to the class's reflection
	 * data are not seen by this instance.
	 */
	public AppDAO(Class<?> daoClass, String tableName, int daoType)
	{
		this.daoClass = daoClass;
		this.daoType = daoType;
		this.list = SQLUtils.getClassSuperFieldS(this.daoClass);
		this.tableName = tableName;
		this.idFieldName = SQLUtils.getIDField(this.daoClass);
		this.fieldMap = new WJBox<String, String>();
	}
	
	/**
	 * Binds one value at the 1-based index nIndex, choosing the setter from the code that
	 * ObjectType.getObjectType returns for the value. It returns false only when smt is null.
	 */
	public static boolean setSQLParam(Object objValue, PreparedStatement smt, int nIndex)throws Throwable
	{
		boolean bSucceed = false;
		if( smt != null)
		{
			bSucceed = true;
			int type = ObjectType.getObjectType(objValue);
			switch (type)
			{
				case -2:
					smt.setObject(nIndex, null);
					break;
				case 3:
					if( objValue == null)
					{
						smt.setBoolean(nIndex, false);
					}
					else 
					{
						smt.setBoolean(nIndex, (Boolean)objValue);
					}
					break;
				case 1:
					if( objValue == null)
					{
						smt.setBytes(nIndex, new byte[0]);
					}
					else 
					{
						smt.setBytes(nIndex, (byte[])objValue);
					}
					break;
				case 9:
					if( objValue == null)
					{
						smt.setInt(nIndex, 0);
					}
					else 
					{
						smt.setInt(nIndex, (Integer)objValue);
					}
					break;
				case 6:
					if( objValue == null)
					{
						smt.setShort(nIndex, (short)0);
					}
					else 
					{
						smt.setShort(nIndex, (Short)objValue);
					}
					break;
				case 18:
					if( objValue == null)
					{
						smt.setDouble(nIndex, 0.0);
					}
					else 
					{
						smt.setDouble(nIndex, (Double)objValue);
					}
					break;
				case 15:
					if( objValue == null)
					{
						smt.setFloat(nIndex, 0.f);
					}
					else 
					{
						smt.setFloat(nIndex, (Float)objValue);
					}
					break;
				case 12:
					if( objValue == null)
					{
						smt.setLong(nIndex, 0L);
					}
					else 
					{
						smt.setLong(nIndex, (Long)objValue);
					}
					break;
				case 21:
					if( objValue == null)
					{
						smt.setString(nIndex, null);
					}
					else
					{
						smt.setString(nIndex, objValue.toString());
					}
					break;
				case 26:
					if( objValue == null)
					{
						// A null date is stored as Timestamp(0), the epoch, rather than NULL.
						smt.setTimestamp(nIndex, new Timestamp(0));
					}
					else
					{	
						// Any java.util.Date is converted through getTime, so the stored value
						// keeps millisecond precision.
						smt.setTimestamp(nIndex, new Timestamp(((Date)objValue).getTime()));
					}
					break;
			}
		}
		return bSucceed;
	}

	/**
	 * Turns a Clob column into a String so the row map in doSelect holds plain text; other values
	 * pass through unchanged, and a Clob that cannot be read becomes "".
	 */
	public Object getCompatibleColumnValue(Object objValue) 
	{
		if( objValue instanceof java.sql.Clob )
		{
			try 
			{
				java.sql.Clob nClob = (java.sql.Clob)objValue;
				// Clob positions are 1-based, so this reads the whole content; the length is cast
				// to int.
				objValue = nClob.getSubString(1, (int)nClob.length());
			} 
			catch (Throwable t) 
			{
				t.printStackTrace();
				objValue = "";
			}
		}
		return objValue;
	}
	
	@Override
	public int getDAOType() 
	{
		return this.daoType;
	}
	
	@Override
	public void setTableName(String tableName)
	{
		this.tableName = tableName;
	}
	
	@Override
	public String getTableName()
	{
		return this.tableName;
	}
	
	@Override
	public String getIDFieldName()
	{
		return this.idFieldName;
	}
	
	/**
	 * A null buffer is replaced by an empty one, so callers always get a cache with an SQL
	 * builder.
	 */
	@Override
	public PreparedCache createPreparedCache(StringBuffer selectSQL)
	{
		selectSQL = selectSQL == null ? new StringBuffer() : selectSQL;
		return new PreparedCache(selectSQL, this);
	}
	
	/**
	 * Runs the DDL from getCreateTableSQL on the master connection and returns false when that SQL
	 * is empty or execution throws. The connection is closed here whatever the auto-commit mode.
	 */
	@Override
	public boolean doCreateTable() 
	{
		boolean bSucceed = false;
		String sql = getCreateTableSQL();
		if(!StringUtils.isEmpty(sql))
		{
			ISqlSession session = getSqlSession();
			// Master must be chosen before openConnect, because the connection is picked when it
			// is opened.
			session.setMaster(true);
			Connection conn = session.openConnect(this.daoClass,true);
			Statement smt = null;
			try
			{
				smt = conn.createStatement();
				smt.execute(sql.toString());
				bSucceed = true;
			}
			catch(Throwable t ) 
			{
				t.printStackTrace();
				L.error(t," SQL = " + sql + ", " + this.daoClass);
			}
			finally
			{
				if( smt != null)
				{
					try {
						smt.close();
						smt = null;
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				if( conn != null)
				{
					doClose(conn);
				}
			}
		}
		return bSucceed;
	}
	
	/**
	 * Same flow as doCreateTable but with getCreateViewSQL, which SQLUtils derives from daoClass.
	 */
	@Override
	public boolean doCreateView() 
	{
		boolean bSucceed = false;
		String sql = getCreateViewSQL();
		if(!StringUtils.isEmpty(sql))
		{
			ISqlSession session = getSqlSession();
			session.setMaster(true);
			Connection conn = session.openConnect(this.daoClass,true);
			Statement smt = null;
			try
			{
				smt = conn.createStatement();
				smt.execute(sql.toString());
				bSucceed = true;
			}
			catch(Throwable t ) 
			{
				t.printStackTrace();
				L.error(t," SQL = " + sql + ", " + this.daoClass);
			}
			finally
			{
				if( smt != null)
				{
					try {
						smt.close();
						smt = null;
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				if( conn != null)
				{
					doClose(conn);
				}
			}
		}
		return bSucceed;
	}

	@Override
	public String getCreateViewSQL() 
	{
		return SQLUtils.createViewSQL(this.daoClass);
	}
	
	/**
	 * Reads the first page of 20 rows.
	 */
	@Override
	public <T> List<T> doSelectValue(PreparedCache pCache) 
	{
		return doSelectValue(pCache,0,20);
	}
	
	/**
	 * Returns the first column of each row, skipping nulls; a null cache gives null, and a failure
	 * is logged and gives the rows read so far.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> List<T> doSelectValue(PreparedCache pCache, int nOff, int n) 
	{
		if( pCache == null) return null;
		PreparedStatement smt = null;
		ResultSet rs = null;
		ISqlSession session = getSqlSession();
		Connection conn = session.openConnect(this.daoClass);
		List<T> newList = new ArrayList<T>();
		try
		{
			smt = conn.prepareStatement(pCache.getSelectSQL(nOff, n));
			int nn  = 0;
			int mapNum = pCache.size();
			// Each item's values bind from index 1; addBatch follows every item but the last, and
			// the values bound last are the ones executeQuery runs with.
			for( int idx = 0; idx < mapNum; idx++)
			{
				List<Object> list = pCache.getItem(idx);
				if( list != null)
				{
					nn = list.size();
					for( int j = 0; j < nn; j++)
					{
						Object objValue = list.get(j);
						setSQLParam(objValue, smt, j + 1);
					}
					if(idx + 1< mapNum) smt.addBatch();
				}
			}
			
			rs = smt.executeQuery();
			while (rs.next()) 
			{
				T cValue = (T) rs.getObject(1);
				if (cValue != null) 
				{
					newList.add(cValue);
				}
			}
		} 
		catch (Throwable t) 
		{
			L.error(t," SQL = " + pCache + ", " + this.daoClass);
			t.printStackTrace();
		} 
		finally 
		{
			if (smt != null) 
			{
				try 
				{
					smt.close();
					smt = null;
				} catch (SQLException e) 
				{
					e.printStackTrace();
				}
			}

			if (rs != null) 
			{
				try 
				{
					rs.close();
					rs = null;
				} catch (SQLException e) 
				{
					e.printStackTrace();
				}
			}

			// In a non-auto-commit session the connection stays open for the enclosing
			// transaction, which owns closing it.
			if (conn != null) 
			{
				if (session.isAutoCommit()) 
				{
					doClose(conn);
				}
			}
		}
		return newList;
	}
	
	/**
	 * Looks up values by the entity's own ID field; throws RuntimeException when no ID field was
	 * found, and returns an empty list for empty keys or an empty field list.
	 */
	@Override
	public <T,K> List<T> doSelectValue(List<K> keyList, String selFields)
	{
		List<T> list = null; 
		if(keyList == null || keyList.isEmpty() || StringUtils.isEmpty(selFields))
		{
			list = new ArrayList<T>();
		}
		else 
		{
			String idField = getIDFieldName();
			if(StringUtils.isEmpty(idField))
			{
				throw new RuntimeException("ID FieldName is NOT FOUND!!!");
			}
			list = doSelectValue(keyList, idField, selFields);
		}
		return list;
	}
	
	/**
	 * Selects selFields for the given keys with IN queries, walking the key list in steps created
	 * with size 10000 so one statement's parameter count stays bounded.
	 */
	@Override
	public <T,K> List<T> doSelectValue(List<K> keyList, String idField, String selFields) 
	{
		List<T> list = null; 
		if(keyList == null || keyList.isEmpty() || StringUtils.isEmpty(idField) || StringUtils.isEmpty(selFields))
		{
			list = new ArrayList<T>();
		}
		else 
		{
			list = new ArrayList<T>();
			PageStep page = PageStep.createPageStep(keyList.size(), 10000);
			while(page.hasNext())
			{
				Step step = page.next();
				StringBuffer selectSQL = new StringBuffer(" WHERE ");
				selectSQL.append(idField);
				// The leading 0 keeps the IN list valid even when every key in the page is null.
				// Example: keys [5, null, 7] give " WHERE id in ( 0 ,? ,?  ) " with parameters 5
				// and 7.
				selectSQL.append(" in ( 0 ");
				PreparedCache pCache = createPreparedCache(selectSQL);
				pCache.setFields(selFields);
				List<K> keyList2 = keyList.subList(step.off, step.end);
				for( K key : keyList2)
				{
					if(key == null) continue;
					selectSQL.append(",? ");
					pCache.addPreparedData(key);
				}
				selectSQL.append(" ) ");
				// The row limit equals the page's key count, so the default page of 20 does not
				// cut off matches.
				List<T> _selList = doSelectValue(pCache, 0, keyList2.size());
				if(_selList != null && !_selList.isEmpty())
				{
					// Results are ordered against this page's keys before being appended, so
					// ordering holds within each page of keys.
					SortUtils.doSortByTimeKeyList(_selList, keyList2);
					list.addAll(_selList);
				}
			}
		}
		return list;
	}
	
	/**
	 * Uses the first page of 20 rows.
	 */
	@Override
	public SelectResult doSelectResult(PreparedCache pCache) 
	{
		return doSelectResult(pCache, 0 , 20);
	}
	
	/**
	 * Passes the executed ResultSet to SelectResult.setResultSet; a null cache or a failure gives
	 * an empty SelectResult.
	 */
	@Override
	public SelectResult doSelectResult(PreparedCache pCache, int nOff, int n) 
	{
		if( pCache == null) return new SelectResult();
		PreparedStatement smt = null;
		ResultSet rs = null;
		ISqlSession session = getSqlSession();
		Connection conn = session.openConnect(this.daoClass);
		SelectResult result = new SelectResult();
		try
		{
			smt = conn.prepareStatement(pCache.getSelectSQL(nOff, n));
			int nn  = 0;
			int mapNum = pCache.size();
			for( int idx = 0; idx < mapNum; idx++)
			{
				List<Object> list = pCache.getItem(idx);
				if( list != null)
				{
					nn = list.size();
					for( int j = 0; j < nn; j++)
					{
						Object objValue = list.get(j);
						setSQLParam(objValue, smt, j + 1);
					}
					if(idx + 1< mapNum) smt.addBatch();
				}
			}
			rs = smt.executeQuery();
			result.setResultSet(rs);
		} 
		catch (Throwable t) 
		{
			L.error(t," SQL = " + pCache + ", " + this.daoClass);
			t.printStackTrace();
		} 
		finally 
		{
			if (smt != null) 
			{
				try 
				{
					smt.close();
					smt = null;
				} catch (SQLException e) 
				{
					e.printStackTrace();
				}
			}

			if (rs != null) 
			{
				try 
				{
					rs.close();
					rs = null;
				} catch (SQLException e) 
				{
					e.printStackTrace();
				}
			}

			if (conn != null) 
			{
				if (session.isAutoCommit()) 
				{
					doClose(conn);
				}
			}
		}
		return result;
	}

	/**
	 * Returns the ts of the newest row with ID > 0 in epoch milliseconds, or 0 when the table is
	 * empty or the row has no ts. Rows are read as VData, so daoClass must produce VData
	 * instances.
	 */
	@Override
	public Long doSelectLastDateTime() {
		String idFieldName = getIDFieldName();
		StringBuffer selectSQL = new StringBuffer(" where ");
		selectSQL.append(" ");
		selectSQL.append(idFieldName);
		selectSQL.append(" > 0 ");
		PreparedCache pCache = createPreparedCache(selectSQL);
		// Descending ts with a limit of 1 picks the newest row.
		pCache.setOrderBySql(new StringBuffer(" ORDER BY ts desc "));
		List<VData> vList = doSelect(pCache, 0, 1);
		
		Long nTime = 0L;
		if( vList != null && !vList.isEmpty())
		{
			VData vData = vList.get(0);
			if( vData != null && vData.ts != null)
			{
				nTime = vData.ts.getTime();
			}
		}
		return nTime;
	}
	
	/**
	 * Runs the cache's count SQL and returns the sum of the first column over all rows, so a
	 * grouped count yields the total; a null cache or a failure gives 0.
	 */
	@Override
	public int doSelectCount(PreparedCache pCache)
	{
		if( pCache == null) return 0;
		PreparedStatement smt = null;
		ResultSet rs = null;
		ISqlSession session = getSqlSession();
		Connection conn = session.openConnect(this.daoClass);
		int nCount = 0;
		try
		{
			if( pCache != null)
			{
				smt = conn.prepareStatement(pCache.getSelectCountSQL());
				List<Object> list  = null;
				Object objValue = null;
				int nn  = 0;
				int mapNum = pCache.size();
				for( int idx = 0; idx < mapNum; idx++)
				{
					list = pCache.getItem(idx);
					nn = list.size();
					for( int j = 0; j < nn; j++)
					{
						objValue = list.get(j);
						setSQLParam(objValue, smt, j + 1);
					}
					if(idx + 1< mapNum) smt.addBatch();
				}
				rs = smt.executeQuery();
				if (rs != null) 
				{
					while (rs.next()) 
					{
						nCount += rs.getInt(1);
					}
				}
			}
		} 
		catch (Throwable t) 
		{
			L.error(t," SQL = " + pCache + ", " + this.daoClass);
			t.printStackTrace();
		} 
		finally 
		{
			if (smt != null) 
			{
				try 
				{
					smt.close();
					smt = null;
				} catch (SQLException e) 
				{
					e.printStackTrace();
				}
			}

			if (rs != null) 
			{
				try 
				{
					rs.close();
					rs = null;
				} catch (SQLException e) 
				{
					e.printStackTrace();
				}
			}

			if (conn != null) 
			{
				if (session.isAutoCommit()) 
				{
					doClose(conn);
				}
			}
		}
		return nCount;
		
	}
	
	/**
	 * Returns the first row of doSelect limited to one row, or null when nothing matches.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T doSelectVData(PreparedCache pCache) 
	{
		T _object = null;
		
		if(pCache != null)
		{
			List<T> list = doSelect(pCache,0,1);
			if(list != null && !list.isEmpty())
			{
				_object = list.get(0);
			}
		}
		return _object;
	}

	@Override
	public <T,K> T doSelectVData(K key) 
	{
		return doSelectVData(key, null);
	}
	
	/**
	 * Fetches one entity by ID; a blank field list becomes "*", and a null key returns null
	 * without a query.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T,K> T doSelectVData(K key, String selFields) 
	{
		T _object = null;
		if(key == null) 
		{
			_object = null;
		}
		else 
		{
			if(selFields == null || selFields.trim().isEmpty())
			{
				selFields = "*";
			}
			
			String idField = getIDFieldName();
			if(StringUtils.isEmpty(idField))
			{
				throw new RuntimeException("ID FieldName is NOT FOUND!!!");
			}
			StringBuffer selectSQL = new StringBuffer(" WHERE ");
			selectSQL.append(idField);
			selectSQL.append(" = ? ");
			PreparedCache pCache = createPreparedCache(selectSQL);
			pCache.addPreparedData(key);
			pCache.setFields(selFields);
			_object = (T)doSelectVData(pCache);
		}
		return _object;
	}

	/**
	 * Selects all columns for the given keys.
	 */
	@Override
	public <T, K> List<T> doSelect(List<K> keyList) 
	{
		return doSelect(keyList, "*");
	}
	
	/**
	 * Uses the entity's ID field; throws RuntimeException when none was found and returns an empty
	 * list for empty keys or an empty field list.
	 */
	@Override
	public <T, K> List<T> doSelect(List<K> keyList, String selFields) 
	{
		List<T> list = null; 
		if(keyList == null || keyList.isEmpty() || StringUtils.isEmpty(selFields))
		{
			list = new ArrayList<T>();
		}
		else 
		{
			String idField = getIDFieldName();
			if(StringUtils.isEmpty(idField))
			{
				throw new RuntimeException("ID FieldName is NOT FOUND!!!");
			}
			list = doSelect(keyList, idField, selFields);
		}
		return list;
	}

	/**
	 * Same paging, IN list and per-page ordering as the value variant, but here an empty selFields
	 * becomes "*" instead of giving an empty result.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T, K> List<T> doSelect(List<K> keyList, String idField, String selFields) 
	{
		List<T> list = null; 
		if(keyList == null || keyList.isEmpty() || StringUtils.isEmpty(idField))
		{
			list = new ArrayList<T>();
		}
		else 
		{
			if(StringUtils.isEmpty(selFields))
			{
				selFields = "*";
			}
			list = new ArrayList<T>();
			PageStep page = PageStep.createPageStep(keyList.size(), 10000);
			while(page.hasNext())
			{
				Step step = page.next();
				StringBuffer selectSQL = new StringBuffer(" WHERE ");
				selectSQL.append(idField);
				selectSQL.append(" in ( 0 ");
				PreparedCache pCache = createPreparedCache(selectSQL);
				pCache.setFields(selFields);
				List<K> keyList2 = keyList.subList(step.off, step.end);
				for( K key : keyList2)
				{
					if(key == null) continue;
					selectSQL.append(",? ");
					pCache.addPreparedData(key);
				}
				selectSQL.append(" ) ");
				List<T> _selList = doSelect(pCache, 0, keyList2.size());
				if(_selList != null && !_selList.isEmpty())
				{
					SortUtils.doSortByTimeKeyList(_selList, keyList2);
					list.addAll(_selList);
				}
			}
		}
		return list;
	}
	
	/**
	 * Reads the first page of 20 rows.
	 */
	@Override
	public <T> List<T> doSelect(PreparedCache pCache) 
	{
		return doSelect(pCache,0,20);
	}
	
	/**
	 * Core reader: each row becomes a map of field name to string value, which
	 * ObjectUtil.createFromRedisHash turns into a daoClass instance. A null cache or a failure
	 * gives the rows built so far.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> List<T> doSelect(PreparedCache pCache, int nOff, int n) 
	{
		List<T> newList = new ArrayList<T>();
		if(pCache == null) return newList;
		
		PreparedStatement smt = null;
		ResultSet rs = null;
		ISqlSession session = getSqlSession();
		Connection conn = session.openConnect(this.daoClass);
		try
		{
			if( pCache != null)
			{
				
				String selectSQL = pCache.getSelectSQL(nOff, n);
				smt = conn.prepareStatement(selectSQL);
				List<Object> list  = null;
				Object objValue = null;
				int nn  = 0;
				int mapNum = pCache.size();
				for( int idx = 0; idx < mapNum; idx++)
				{
					list = pCache.getItem(idx);
					int nIndex = 1;
					nn = list.size();
					// Both branches bind the item's values at indexes 1 to size in order.
					if( !pCache.isCustom())
					{
						for( int j = 0; j < nn; j++)
						{
							objValue = list.get(j);
							setSQLParam(objValue, smt,nIndex);
							nIndex++;
						}
					}
					else 
					{
						for( int j = 0; j < nn; j++)
						{
							objValue = list.get(j);
							setSQLParam(objValue, smt, j + 1);
						}
					}
					if(idx + 1 < mapNum) smt.addBatch();
				}
				
				rs = smt.executeQuery();
				if (rs != null) 
				{
					while (rs.next()) 
					{
						// Metadata is taken per row, and each column label is mapped to a field
						// name case-insensitively through getColumName.
						ResultSetMetaData metaData = rs.getMetaData();
						if( metaData != null)
						{
							int columCount = metaData.getColumnCount();
							Map<String,String> map = new HashMap<String, String>();
							for( int i = 0; i < columCount; i++)
							{
								String columName = metaData.getColumnLabel(i + 1);
								columName = getColumName(columName);
								Object cValue = rs.getObject(i + 1);
								if( cValue == null) continue;
								// Null columns and strings that trim to the literal text "null"
								// are left out, so the entity keeps its default for them.
								if(( cValue instanceof String ) &&  ((String)cValue).trim().equals("null") ) continue; 
								cValue = getCompatibleColumnValue(cValue);
								if (cValue == null) continue;
								Object oValue = cValue;
								// Every value is stored as text: a Date becomes its epoch
								// milliseconds, so a ts of 1000 ms is put as "1000", and a byte
								// array becomes the text that fastjson's SerializeWriter writes
								// for it.
								if( cValue instanceof Date)
								{
									oValue = ((Date)cValue).getTime();
								}
								else if( cValue instanceof byte[])
								{
									SerializeWriter writer = new SerializeWriter();
									writer.writeByteArray((byte[])cValue);
									oValue = writer.toString();
									writer.close();
								}
								map.put(columName, oValue.toString());
							}
							// A row whose columns are all null or skipped produces no object.
							if( !map.isEmpty())
							{
								T cValue = (T)ObjectUtil.createFromRedisHash(map,this.daoClass);
								if( cValue != null)
								{
									newList.add(cValue);
								}
							}
						}
					}
				}
			}
		} 
		catch (Throwable t) 
		{
			L.error(t," SQL = " + pCache + ", " + this.daoClass);
			t.printStackTrace();
		} 
		finally 
		{
			if (smt != null) 
			{
				try 
				{
					smt.close();
					smt = null;
				} catch (SQLException e) 
				{
					e.printStackTrace();
				}
			}

			if (rs != null) 
			{
				try 
				{
					rs.close();
					rs = null;
				} catch (SQLException e) 
				{
					e.printStackTrace();
				}
			}

			if (conn != null) 
			{
				if (session.isAutoCommit()) 
				{
					doClose(conn);
				}
			}
		}
		return newList;
	}
	
	/**
	 * Reads the first page of 20 keys; a null cache gives an empty list.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <K> List<K> doSelectKeyList(PreparedCache pCache) 
	{
		return pCache == null ? new ArrayList<K>() : doSelectKeyList(pCache,0,20);
	}

	/**
	 * Returns the ID values of matching rows. The cache's field list is overwritten with the ID
	 * field name, so a cache passed in here keeps that setting afterwards.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <K> List<K> doSelectKeyList(PreparedCache pCache, int nOff, int n) 
	{
		List<K> newList = new ArrayList<K>();
		if(pCache == null) return newList;
		
		PreparedStatement smt = null;
		ResultSet rs = null;
		ISqlSession session = getSqlSession();
		Connection conn = session.openConnect(this.daoClass);
		try
		{
			if( pCache != null)
			{
				pCache.setFields(this.getIDFieldName());
				String selectSQL = pCache.getSelectSQL(nOff, n);
				smt = conn.prepareStatement(selectSQL);
				List<Object> list  = null;
				Object objValue = null;
				int nn  = 0;
				int mapNum = pCache.size();
				for( int idx = 0; idx < mapNum; idx++)
				{
					list = pCache.getItem(idx);
					int nIndex = 1;
					nn = list.size();
					if( !pCache.isCustom())
					{
						for( int j = 0; j < nn; j++)
						{
							objValue = list.get(j);
							setSQLParam(objValue, smt,nIndex);
							nIndex++;
						}
					}
					else 
					{
						for( int j = 0; j < nn; j++)
						{
							objValue = list.get(j);
							setSQLParam(objValue, smt, j + 1);
						}
					}
					if(idx + 1 < mapNum) smt.addBatch();
				}
				
				rs = smt.executeQuery();
				if (rs != null) 
				{
					while (rs.next()) 
					{
						// The ID is read by column name, so the result column must carry the
						// field's name.
						K cValue = (K)rs.getObject(this.getIDFieldName());
						if (cValue != null) 
						{
							newList.add(cValue);
						}
					}
				}
			}
		} 
		catch (Throwable t) 
		{
			L.error(t," SQL = " + pCache + ", " + this.daoClass);
			t.printStackTrace();
		} 
		finally 
		{
			if (smt != null) 
			{
				try 
				{
					smt.close();
					smt = null;
				} catch (SQLException e) 
				{
					e.printStackTrace();
				}
			}

			if (rs != null) 
			{
				try 
				{
					rs.close();
					rs = null;
				} catch (SQLException e) 
				{
					e.printStackTrace();
				}
			}

			if (conn != null) 
			{
				if (session.isAutoCommit()) 
				{
					doClose(conn);
				}
			}
		}
		return newList;
	}
	
	/**
	 * Reads the first page of 20; a null cache gives null.
	 */
	@Override
	public List<PageSort> doSelectSortList(PreparedCache pCache) 
	{
		return pCache == null ? null : doSelectSortList(pCache,0,20);
	}

	/**
	 * Builds PageSort entries of key and timestamp for matching rows; a null cache gives null, and
	 * a failure gives the entries built so far.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<PageSort> doSelectSortList(PreparedCache pCache, int nOff, int n) 
	{
		if(pCache == null) return null;
		List<PageSort> newList = new ArrayList<PageSort>();
		PreparedStatement smt = null;
		ResultSet rs = null;
		ISqlSession session = getSqlSession();
		Connection conn = session.openConnect(this.daoClass);
		try
		{
			if( pCache != null)
			{
				String nkeyField = pCache.getPageSortKeyField();
				String nTsField = pCache.getPageSortTsField();

				StringBuffer sortFieldSB = new StringBuffer();
				sortFieldSB.append(this.getIDFieldName());
				sortFieldSB.append(",ts");
				
				// The selected fields are always the ID and ts, plus any custom key and ts fields.
				// Example: ID "timeKey", key field "uid", blank ts field give fields
				// "timeKey,ts,uid", with keys read from uid and times from ts.
				if( nkeyField == null || nkeyField.trim().isEmpty())
				{
					nkeyField = this.getIDFieldName();
				}
				else 
				{
					sortFieldSB.append(",");
					sortFieldSB.append(nkeyField);
				}
				
				if( nTsField == null || nTsField.length()<=0)
				{
					nTsField = "ts";
				}
				else 
				{
					sortFieldSB.append(",");
					sortFieldSB.append(nTsField);
				}
				
				pCache.setFields(sortFieldSB.toString());
				String selectSQL = pCache.getSelectSQL(nOff, n);

				L.infoTag("DISTRIBUTED_DB", ":============ doSelectSortList.selectSQL=" + selectSQL);
				smt = conn.prepareStatement(selectSQL);
				List<Object> list  = null;
				Object objValue = null;
				int nn  = 0;
				int mapNum = pCache.size();
				for( int idx = 0; idx < mapNum; idx++)
				{
					list = pCache.getItem(idx);
					int nIndex = 1;
					nn = list.size();
					if( !pCache.isCustom())
					{
						for( int j = 0; j < nn; j++)
						{
							objValue = list.get(j);
							setSQLParam(objValue, smt,nIndex);
							nIndex++;
						}
					}
					else 
					{
						for( int j = 0; j < nn; j++)
						{
							objValue = list.get(j);
							setSQLParam(objValue, smt, j + 1);
						}
					}
					if(idx + 1 < mapNum) smt.addBatch();
				}
				
				rs = smt.executeQuery();
				if (rs != null) 
				{
					while (rs.next()) 
					{
						// getLong yields 0 for a SQL NULL, and the boxed result is never null, so
						// the ts check alone decides whether a row is kept.
						Long timeKey = rs.getLong(nkeyField);
						Object ts = rs.getObject(nTsField);
						if( ts != null)
						{
							// A ts column stored as epoch milliseconds is turned into a Date so
							// PageSort.ts gets one type.
							if( ts instanceof Long)
							{
								Date tsDate = new Date((long)ts);
								ts = tsDate;
							}
						}
						if(timeKey != null && ts != null )
						{
							PageSort sort = new PageSort();
							sort.dataKey = timeKey;
							sort.ts = (Date)ts;
							newList.add(sort);
						}
					}
				}
			}
		} 
		catch (Throwable t) 
		{
			L.error(t," SQL = " + pCache + ", " + this.daoClass);
			t.printStackTrace();
		} 
		finally 
		{
			if (smt != null) 
			{
				try 
				{
					smt.close();
					smt = null;
				} catch (SQLException e) 
				{
					e.printStackTrace();
				}
			}

			if (rs != null) 
			{
				try 
				{
					rs.close();
					rs = null;
				} catch (SQLException e) 
				{
					e.printStackTrace();
				}
			}

			if (conn != null) 
			{
				if (session.isAutoCommit()) 
				{
					doClose(conn);
				}
			}
		}
		return newList;
	}
	
	/**
	 * Wraps the single value and delegates; a null value returns false.
	 */
	@SuppressWarnings("resource")
	@Override
	public <T> boolean doInsert(T value) throws Throwable 
	{
		boolean bSucceed = false;
		if( value == null) return  bSucceed;
		List<T> valueList = new ArrayList<T>();
		valueList.add(value);
		return doInsert(valueList);
	}
	
	/**
	 * Inserts the entities in batches: one INSERT text is built per object and objects with
	 * identical text are grouped and sent as a single batch. Returns true only when at least one
	 * group was executed.
	 */
	@SuppressWarnings("unused")
	@Override
	public <T> boolean doInsert(List<T> valueList) throws Throwable  
	{
		boolean bSucceed = false;
		if( valueList == null || valueList.isEmpty()) return  bSucceed;
		String idFieldName = getIDFieldName();
		if(StringUtils.isEmpty(idFieldName))
		{
			throw new RuntimeException("ID FieldName is NOT FOUND!!!");
		}
		
		JBox<String, PreparedCache> pCacheMap = new JBox<String, PreparedCache>();
		StringBuffer sql = null;
		Connection conn = null;		
		PreparedStatement smt = null;
		
		ISqlSession session = getSqlSession();
		session.setMaster(true);
		conn = session.openConnect(this.daoClass);
		// OK_FLAG is never reassigned, so the finally cleanup always runs.
		boolean OK_FLAG = true;
		try
		{
			Object objValue = null;
			Field f = null;
			StringBuffer sqlHead = null;
			StringBuffer sqlEnd = null;
			PreparedCache parentCache = null;
			int n = 0;
			// Timer "1" covers SQL building, "2" execution and "all" both; the timings are logged
			// when test.hasLongTime(0) reports true.
			Test test = new Test();
			test.startTest("1");
			test.startTest("all");
			for( T value : valueList)
			{
				if( value == null) continue;
				if( value instanceof VData)
				{
					VData vdata = (VData)value;
					// A VData with no ts or a non-positive ts gets the current time before its
					// columns are read.
					if( vdata.ts == null || vdata.ts.getTime() <= 0)
					{
						vdata.ts = new Date(System.currentTimeMillis());
					}
				}
				
				sql = new StringBuffer();
				sqlHead =  new StringBuffer();
				sqlHead.append("INSERT INTO ");
				sqlHead.append(getTableName());
				sqlHead.append(" ( ");
				sqlEnd = new StringBuffer();
				sqlEnd.append(" VALUES ( ");
				PreparedCache pCache = new PreparedCache(sql);
				 n = this.list.size();
				for(int i = 0; i < n; i++)
				{
					f = this.list.get(i);
					objValue = ObjectUtil.getFieldValue(f, value);
					if(f.getName().equals(idFieldName))
					{
						// An ID field named "timeKey" that is null or non-positive receives
						// nextKey(), written back into the entity so the caller sees the new key.
						if(idFieldName.equals("timeKey"))
						{
							Long nTimeKey = (Long)objValue;
							if(nTimeKey == null || nTimeKey <= 0) 
							{
								nTimeKey = nextKey();
								ObjectUtil.setFieldValue(f, value, nTimeKey);
								objValue = nTimeKey;
							}
						}
					}	
					
					// Null fields are left out of the column list, so objects with different null
					// fields produce different SQL and land in separate batches. Example: one
					// object with {timeKey, name} and one with only {timeKey} give two statements.
					if(objValue == null) continue;
					if( daoType == 1)
					{
						sqlHead.append("`");
					}
					sqlHead.append(f.getName());
					if( daoType == 1)
					{
						sqlHead.append("`");
					}
					sqlHead.append(", ");
					sqlEnd.append(" ");
					sqlEnd.append("?");
					
					sqlEnd.append(" ");
					sqlEnd.append(", ");
					pCache.addPreparedData(objValue);
				}
				
				 if( sqlHead.length() > 0 && sqlEnd.length() > 0)
				 {
					 // Removes the trailing comma from each list. Example: "INSERT INTO t ( a, b,
					 // " becomes "INSERT INTO t ( a, b  " before " ) " is appended.
					 int nOffIndex = sqlHead.lastIndexOf(",");
					if (nOffIndex >= 0)
						sqlHead = sqlHead.deleteCharAt(nOffIndex);
					
					nOffIndex = sqlEnd.lastIndexOf(",");
					if (nOffIndex >= 0)
						sqlEnd = sqlEnd.deleteCharAt(nOffIndex);
					
					 sql.append(sqlHead);
					 sql.append(" ) ");
					 sql.append(sqlEnd);
					 sql.append(" ) ");
					
					 // Objects are grouped by their exact SQL text; a later object's cache is
					 // added to the first cache stored under that text.
					 parentCache = pCacheMap.getItem(sql.toString());
					if(parentCache == null)
					{
						pCacheMap.putItem(sql.toString(), pCache);
					}
					else 
					{
						parentCache.addPreparedData(pCache);
					}
				 }
			}
			
			test.stopTest("1");
			List<PreparedCache> pCacheList = pCacheMap.removeAll();
			if(pCacheList != null && !pCacheList.isEmpty())
			{
				test.startTest("2");
				for( PreparedCache pCache : pCacheList)
				{
					if( pCache == null) continue;
					// Each group is prepared once, and every parameter list in it is bound from
					// index 1 and added as one batch entry.
					smt = conn.prepareStatement(pCache.getSQL().toString());
					List<Object> list  = null;
					int n2 = pCache.size();
					for( int idx = 0; idx < n2; idx++)
					{
						list = pCache.getItem(idx);
						int nIndex = 1;
						n = list.size();
						for( int j = 0; j < n; j++)
						{
							objValue = list.get(j);
							setSQLParam(objValue, smt,nIndex);		
							nIndex++;
						}
						smt.addBatch();
					}
					
					smt.executeBatch();
					smt.clearBatch();
					smt.close();
				}
				bSucceed = true;
				test.stopTest("2");
				test.stopTest("all");
				if( test.hasLongTime(0))
				{
					L.infoTag("DISTRIBUTED_DB", test);
				}
			}
		}
		catch (Throwable t) 
		{
			// Inside a transaction the failure marks the transaction as failed and is rethrown; in
			// auto-commit mode it is only printed, and the method returns false after any groups
			// that already ran.
			if( !session.isAutoCommit())
			{
				onError(t);
				throw t;
			}
			else 
			{
				t.printStackTrace();
			}
		}
		finally 
		{
			// The connection is closed only in auto-commit mode; otherwise it stays with the
			// transaction.
			if( OK_FLAG || !session.isAutoCommit())
			{
				if(smt != null)
				{
					try {
						smt.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				if(session.isAutoCommit())
				{
					if(conn != null)
					{
						doClose(conn);
					}
				}
				
			}
		}
		return bSucceed;
	}
	
	/**
	 * Wraps the single value and delegates; a null value returns false.
	 */
	@Override
	public <T> boolean doSave(T value) throws Throwable 
	{
		boolean bSucceed = false;
		if( value == null) return  bSucceed;
		List<T> valueList = new ArrayList<T>();
		valueList.add(value);
		return doSave(valueList);
	}
	
	/**
	 * Same grouping, key assignment and batching as doInsert but with REPLACE INTO, so a row with
	 * an existing key is replaced instead of causing a key conflict.
	 */
	@SuppressWarnings("unused")
	@Override
	public <T> boolean doSave(List<T> valueList) throws Throwable	
	{
		boolean bSucceed = false;
		if( valueList == null || valueList.isEmpty()) return  bSucceed;
		String idFieldName = getIDFieldName();
		if(StringUtils.isEmpty(idFieldName))
		{
			throw new RuntimeException("ID FieldName is NOT FOUND!!!");
		}
		
		JBox<String, PreparedCache> pCacheMap = new JBox<String, PreparedCache>();
		StringBuffer sql = null;
		Connection conn = null;		
		PreparedStatement smt = null;
		
		ISqlSession session = getSqlSession();
		session.setMaster(true);
		conn = session.openConnect(this.daoClass);
		boolean OK_FLAG = true;
		try
		{
			Object objValue = null;
			Field f = null;
			StringBuffer sqlHead = null;
			StringBuffer sqlEnd = null;
			PreparedCache parentCache = null;
			int n = 0;
			Test test = new Test();
			test.startTest("1");
			test.startTest("all");
			for( T value : valueList)
			{
				if( value == null) continue;
				if( value instanceof VData)
				{
					VData vdata = (VData)value;
					if( vdata.ts == null || vdata.ts.getTime() <= 0)
					{
						vdata.ts = new Date(System.currentTimeMillis());
					}
				}
				
				sql = new StringBuffer();
				sqlHead =  new StringBuffer();
				sqlHead.append("REPLACE INTO ");
				sqlHead.append(getTableName());
				sqlHead.append(" ( ");
				sqlEnd = new StringBuffer();
				sqlEnd.append(" VALUES ( ");
				PreparedCache pCache = new PreparedCache(sql);
				 n = this.list.size();
				for(int i = 0; i < n; i++)
				{
					f = this.list.get(i);
					objValue = ObjectUtil.getFieldValue(f, value);
					if(f.getName().equals(idFieldName))
					{
						if(idFieldName.equals("timeKey"))
						{
							Long nTimeKey = (Long)objValue;
							if(nTimeKey == null || nTimeKey <= 0) 
							{
								nTimeKey = nextKey();
								ObjectUtil.setFieldValue(f, value, nTimeKey);
								objValue = nTimeKey;
							}
						}
					}	
					
					if(objValue == null) continue;
					if( daoType == 1)
					{
						sqlHead.append("`");
					}
					sqlHead.append(f.getName());
					if( daoType == 1)
					{
						sqlHead.append("`");
					}
					sqlHead.append(", ");
					sqlEnd.append(" ");
					sqlEnd.append("?");
					
					sqlEnd.append(" ");
					sqlEnd.append(", ");
					pCache.addPreparedData(objValue);
				}
				
				 if( sqlHead.length() > 0 && sqlEnd.length() > 0)
				 {
					 int nOffIndex = sqlHead.lastIndexOf(",");
					if (nOffIndex >= 0)
						sqlHead = sqlHead.deleteCharAt(nOffIndex);
					
					nOffIndex = sqlEnd.lastIndexOf(",");
					if (nOffIndex >= 0)
						sqlEnd = sqlEnd.deleteCharAt(nOffIndex);
					
					 sql.append(sqlHead);
					 sql.append(" ) ");
					 sql.append(sqlEnd);
					 sql.append(" ) ");
					
					 parentCache = pCacheMap.getItem(sql.toString());
					if(parentCache == null)
					{
						pCacheMap.putItem(sql.toString(), pCache);
					}
					else 
					{
						parentCache.addPreparedData(pCache);
					}
				 }
			}
			
			test.stopTest("1");
			List<PreparedCache> pCacheList = pCacheMap.removeAll();
			if(pCacheList != null && !pCacheList.isEmpty())
			{
				test.startTest("2");
				for( PreparedCache pCache : pCacheList)
				{
					if( pCache == null) continue;
					smt = conn.prepareStatement(pCache.getSQL().toString());
					List<Object> list  = null;
					int n2 = pCache.size();
					for( int idx = 0; idx < n2; idx++)
					{
						list = pCache.getItem(idx);
						int nIndex = 1;
						n = list.size();
						for( int j = 0; j < n; j++)
						{
							objValue = list.get(j);
							setSQLParam(objValue, smt,nIndex);		
							nIndex++;
						}
						smt.addBatch();
					}
					
					smt.executeBatch();
					smt.clearBatch();
					smt.close();
				}
				bSucceed = true;
				test.stopTest("2");
				test.stopTest("all");
				if( test.hasLongTime(0))
				{
					L.infoTag("DISTRIBUTED_DB", test);
				}
			}
		}
		catch (Throwable t) 
		{
			// Unlike doInsert, a failure here is logged with the value list in every mode; only a
			// non-auto-commit session rethrows it.
			L.error(t," SQL = " + valueList + ", " + this.daoClass);
			if( !session.isAutoCommit())
			{
				onError(t);
				throw t;
			}
		}
		finally 
		{
			if( OK_FLAG || !session.isAutoCommit())
			{
				if(smt != null)
				{
					try {
						smt.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				if(session.isAutoCommit())
				{
					if(conn != null)
					{
						doClose(conn);
					}
				}
				
			}
		}
		return bSucceed;
	}

	/**
	 * Wraps the cache in a list; a null cache returns false.
	 */
	@Override
	public boolean doUpdate(PreparedCache pCache) throws Throwable
	{
		boolean bSucceed = false;
		if( pCache == null) return bSucceed;
		List<PreparedCache> cacheList = ListUtils.makeList(pCache);
		return doUpdate(cacheList);
	}

	/**
	 * Runs each cache's update SQL as a batch on the master connection. Returns true once every
	 * cache has run, including when every entry is null.
	 */
	@Override
	public boolean doUpdate(List<PreparedCache> pCacheList) throws Throwable
	{
		boolean bSucceed = false;
		if( pCacheList == null || pCacheList.isEmpty()) return bSucceed;
		Connection conn = null;	
		PreparedStatement smt = null;
		
		ISqlSession session = getSqlSession();
		session.setMaster(true);
		conn = session.openConnect(this.daoClass);
		boolean OK_FLAG = true;
		try
		{
			for(PreparedCache pCache : pCacheList)
			{
				if(pCache == null) continue;
				smt = conn.prepareStatement(pCache.getUpdateSQL());
				List<Object> list  = null;
				int nn = 0;
				Object objValue = null;
				int mapNum = pCache.size();
				for( int idx = 0; idx < mapNum; idx++)
				{
					list = pCache.getItem(idx);
					if(list != null)
					{
						nn = list.size();
						for( int j = 0; j < nn; j++)
						{
							objValue = list.get(j);
							setSQLParam(objValue, smt,j+1);
						}
						smt.addBatch();
					}
				}
				// A cache with no parameter lists is still added once, so its SQL runs without
				// parameters.
				if( mapNum == 0)
				{
					smt.addBatch();
				}
				
				if(smt != null)
				{
					smt.executeBatch();
				}
				
				smt.close();
				smt = null;
			}
			
			bSucceed = true;
		}
		catch (Throwable t)
		{
			L.error(t," SQL = " + pCacheList + ", " + this.daoClass);
			if( !session.isAutoCommit())
			{
				onError(t);
				throw t;
			}
		}
		finally 
		{
			if( OK_FLAG || !session.isAutoCommit())
			{
				if(smt != null)
				{
					try {
						smt.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				
				if(session.isAutoCommit())
				{
					if(conn != null)
					{
						doClose(conn);
					}
				}
				
			}
		}
		
		return bSucceed;
	}
	
	/**
	 * Wraps the single value and delegates; a null value returns false.
	 */
	@Override
	public <T> boolean doUpdateAll(T value) throws Throwable 
	{
		boolean bSucceed = false;
		if( value == null) return  bSucceed;
		List<T> valueList = new ArrayList<T>();
		valueList.add(value);
		return doUpdateAll(valueList);
	}
	
	/**
	 * Writes every non-null, non-ID field of each object by ID, groups objects whose SET clause is
	 * identical, and hands the groups to doUpdate.
	 */
	@Override
	public <T> boolean doUpdateAll(List<T> valueList) throws Throwable 
	{
		boolean bSucceed = false;
		if( valueList == null || valueList.isEmpty()) return  bSucceed;
		String idFieldName = getIDFieldName();
		if(StringUtils.isEmpty(idFieldName))
		{
			throw new RuntimeException("ID FieldName is NOT FOUND!!!");
		}
		
		JBox<String, PreparedCache> pCacheMap = new JBox<String, PreparedCache>();
		StringBuffer sql = null;
		PreparedCache pCache = null;
		Object fValue = null;
		Field f = null;
		PreparedCache parentCache = null;
		int nn = 0;
		for( T value : valueList)
		{
			if( value == null) continue;
			if( value instanceof VData)
			{
				VData vdata = (VData)value;
				if( vdata.ts == null || vdata.ts.getTime() <= 0)
				{
					vdata.ts = new Date(System.currentTimeMillis());
				}
			}
			
			sql = new StringBuffer();
			pCache = createPreparedCache(sql);
			Object objValue = null;
			Object objID = null;
			 nn = this.list.size();
			for(int j = 0; j < nn; j++)
			{
				f = this.list.get(j);
					 
				if(f == null ) continue;
				// The ID value is kept apart so that it binds last, after the SET values.
				if(f.getName().toString().equals(idFieldName))
				{
					objID = ObjectUtil.getFieldValue(f, value);
					continue;
				}
				objValue = ObjectUtil.getFieldValue(f, value);
				fValue = objValue;
				
				if( fValue == null) continue;
				if( daoType == 1)
				{
					sql.append("`");
				}
				sql.append(f.getName());
				if( daoType == 1)
				{
					sql.append("`");
				}
				sql.append(" = ");
				// Example: name "a", age 3, ID 9 give "name =  ?, age =  ?  WHERE id = ? " once
				// the last comma is removed, with parameters [a, 3, 9].
				sql.append(" ?, ");
				pCache.addPreparedData(objValue);
			}
			
			// An object without an ID value is skipped with a warning and is not written.
			if(objID == null)
			{
				L.infoTag("DISTRIBUTED_DB", ":========== WARING ID NOT FOUND");
				continue;
			}
			sql = sql.deleteCharAt(sql.lastIndexOf(","));
			sql.append(" WHERE ");
			sql.append(idFieldName);
			sql.append(" = ? ");
			pCache.addPreparedData(objID);
			parentCache = pCacheMap.getItem(sql.toString());
			if(parentCache == null)
			{
				pCacheMap.putItem(sql.toString(), pCache);
			}
			else 
			{
				parentCache.addPreparedData(pCache);
			}
		}
		
		List<PreparedCache> pCacheList = pCacheMap.removeAll();
		return doUpdate(pCacheList);
	}

	/**
	 * Wraps the cache in a list; a null cache returns false.
	 */
	@Override
	public boolean doDelete(PreparedCache pCache) throws Throwable
	{
		boolean bSucceed = false;
		if( pCache == null) return bSucceed;
		List<PreparedCache> cacheList = ListUtils.makeList(pCache);
		return doDelete(cacheList);
	}

	/**
	 * Same batch flow as doUpdate but with each cache's delete SQL; a failure is also printed
	 * before the mode check.
	 */
	@Override
	public boolean doDelete(List<PreparedCache> pCacheList) throws Throwable
	{
		boolean bSucceed = false;
		if( pCacheList == null || pCacheList.isEmpty()) return bSucceed;
		Connection conn = null;	
		PreparedStatement smt = null;
		
		ISqlSession session = getSqlSession();
		session.setMaster(true);
		conn = session.openConnect(this.daoClass);
		boolean OK_FLAG = true;
		try
		{
			for(PreparedCache pCache : pCacheList)
			{
				if(pCache == null) continue;
				smt = conn.prepareStatement(pCache.getDeleteSQL());
				List<Object> list  = null;
				Object objValue = null;
				int mapNum = pCache.size();
				int nn = 0;
				for( int i = 0; i < mapNum; i++)
				{
					list = pCache.getItem(i);
					if(list != null)
					{
						nn = list.size();
						for( int j = 0; j < nn; j++)
						{
							objValue = list.get(j);
							setSQLParam(objValue, smt,j+1);
						}
						smt.addBatch();
					}
				}
				if( mapNum == 0)
				{
					smt.addBatch();
				}
				
				if(smt != null)
				{
					smt.executeBatch();
				}
				
				smt.close();
				smt = null;
			}
			
			bSucceed = true;
		}
		catch (Throwable t)
		{
			L.error(t," SQL = " + pCacheList + ", " + this.daoClass);
			t.printStackTrace();
			if( !session.isAutoCommit())
			{
				onError(t);
				throw t;
			}
		}
		finally 
		{
			if( OK_FLAG || !session.isAutoCommit())
			{
				if(smt != null)
				{
					try {
						smt.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				
				if(session.isAutoCommit())
				{
					if(conn != null)
					{
						doClose(conn);
					}
				}
				
			}
		}
		
		return bSucceed;
	}
	
	/**
	 * Wraps the key in a list; a null key returns false.
	 */
	@Override
	public<K>	 boolean doDeleteKey(K key) throws Throwable 
	{
		boolean OK = false;
		if(key == null) return OK;
		List<K> kList = ListUtils.makeList(key);
		return doDeleteKey(kList);
	}
	
	/**
	 * Deletes by ID with one "= ?" cache per non-null key, all run through doDelete; throws
	 * RuntimeException when no ID field was found.
	 */
	@Override
	public<K> boolean doDeleteKey(List<K> kList) throws Throwable 
	{
		boolean OK = false;
		if(kList == null || kList.isEmpty()) return OK;
		
		String idFieldName = getIDFieldName();
		if(StringUtils.isEmpty(idFieldName))
		{
			throw new RuntimeException("ID FieldName is NOT FOUND!!!");
		}
		List<PreparedCache> cacheList = new ArrayList<PreparedCache>();
		for( K k : kList)
		{
			StringBuffer selectSQL = new StringBuffer(" WHERE ");
			selectSQL.append(idFieldName);
			selectSQL.append(" = ? ");
			PreparedCache cache = createPreparedCache(selectSQL);
			if(k == null) continue;
			cache.addPreparedData(k);
			cacheList.add(cache);
		}
		
		return doDelete(cacheList);
	}
	
	@Override
	public Class<?> getDAOClass()
	{
		return this.daoClass;
	}
	
	/**
	 * Locks and returns the entity for one key, or null when the key is null or matches no row.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T, K> T doLock(K key)
	{
		T _object = null;
		if(key == null) 
		{
			_object = null;
		}
		else 
		{
			List<T> tList = doLock(ListUtils.makeList(key));
			if(tList == null || tList.isEmpty()) return null;
			_object = tList.get(0);
		}
		return _object;
	}
	
	/**
	 * Selects the rows for the keys with the cache marked for update, in pages like doSelect.
	 * Unlike doSelect, results are not reordered against the keys.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T, K> List<T> doLock(List<K> keyList)
	{
		List<T> list = null; 
		if(keyList == null || keyList.isEmpty())
		{
			list = new ArrayList<T>();
		}
		else 
		{
			if(keyList == null || keyList.isEmpty())
			{
				list = new ArrayList<T>();
			}
			else 
			{
				String idField = getIDFieldName();
				if(StringUtils.isEmpty(idField))
				{
					throw new RuntimeException("ID FieldName is NOT FOUND!!!");
				}
				list = new ArrayList<T>();
				PageStep page = PageStep.createPageStep(keyList.size(), 10000);
				while(page.hasNext())
				{
					Step step = page.next();
					StringBuffer selectSQL = new StringBuffer(" WHERE ");
					selectSQL.append(idField);
					selectSQL.append(" in ( 0 ");
					PreparedCache pCache = createPreparedCache(selectSQL);
					List<K> keyList2 = keyList.subList(step.off, step.end);
					for( K key : keyList2)
					{
						if(key == null) continue;
						selectSQL.append(",? ");
						pCache.addPreparedData(key);
					}
					selectSQL.append(" ) ");
					// In auto-commit mode doSelect closes the connection right after the query, so
					// the rows stay locked only inside an enclosing transaction.
					pCache.setForUpdate(true);
					List<T> _selList = doSelect(pCache, 0, keyList2.size());
					if(_selList != null && !_selList.isEmpty())
					{
						list.addAll(_selList);
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * Deletes every row through doDelete, because the condition 1!=2 is true for any row.
	 */
	@Override
	public boolean doClear() throws Throwable
	{
		StringBuffer sb = new StringBuffer(" where 1!=2 ");	
		PreparedCache pCache = createPreparedCache(sb);
		return doDelete(pCache);
	}
	
	/**
	 * Drops the table or view that SQLUtils names for daoClass, using master and the same error
	 * rules as the other writes.
	 */
	@Override
	public boolean doDropTable() throws Throwable
	{
		StringBuffer sb = new StringBuffer("DROP ");	
		if(SQLUtils.isTable(daoClass))
		{
			sb.append(" TABLE ");
			sb.append(SQLUtils.getTableName(this.daoClass));
		}
		else if(SQLUtils.isView(daoClass))
		{
			sb.append(" VIEW ");
			sb.append(SQLUtils.getViewName(this.daoClass));
		}
		PreparedCache pCache = new PreparedCache(sb);
		
		boolean bSucceed = false;
		Connection conn = null;	
		PreparedStatement smt = null;
		
		ISqlSession session = getSqlSession();
		session.setMaster(true);
		conn = session.openConnect(this.daoClass);
		boolean OK_FLAG = true;
		try
		{
			smt = conn.prepareStatement(pCache.getSQL().toString());
			List<Object> list  = null;
			Object objValue = null;
			int mapNum = pCache.size();
			int nn = 0;
			for( int i = 0; i < mapNum; i++)
			{
				list = pCache.getItem(i);
				if(list != null)
				{
					nn = list.size();
					for( int j = 0; j < nn; j++)
					{
						objValue = list.get(j);
						setSQLParam(objValue, smt,j+1);
					}
					smt.addBatch();
				}
			}
			// The DROP cache has no parameter lists, so this single empty batch entry is what
			// executes the statement.
			if( mapNum == 0)
			{
				smt.addBatch();
			}
			
			if(smt != null)
			{
				smt.executeBatch();
			}
			
			smt.close();
			smt = null;
			
			bSucceed = true;
		}
		catch (Throwable t)
		{
			L.error(t," SQL = " + pCache + ", " + this.daoClass);
			t.printStackTrace();
			if( !session.isAutoCommit())
			{
				onError(t);
				throw t;
			}
		}
		finally 
		{
			if( OK_FLAG || !session.isAutoCommit())
			{
				if(smt != null)
				{
					try {
						smt.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				
				if(session.isAutoCommit())
				{
					if(conn != null)
					{
						doClose(conn);
					}
				}
				
			}
		}
		return bSucceed;
	}
	
	/**
	 * Overridable source of the session; by default DBPoolMgr supplies it.
	 */
	protected ISqlSession getSqlSession()
	{
		ISqlSession session =  DBPoolMgr.getSqlSession();
		return session;
	}
	
	/**
	 * Closes the connection and prints any error instead of throwing; clearing the parameter
	 * affects only this local copy.
	 */
	protected void doClose(Connection conn)
	{
		try 
		{
			conn.close();
			conn = null;
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
		}
	}

	/**
	 * Linear, case-insensitive search over the entity's fields that returns the first match or
	 * null. Underscores are not ignored: label "USER_NAME" does not match field userName, while
	 * "USERNAME" does.
	 */
	private String findFieldName(String columName) 
	{
		List<Field> fList = ObjectUtil.getClassSuperFieldS(this.getDAOClass());
		for (Field f : fList) 
		{
			if (f.getName().toUpperCase().equals(columName.toUpperCase())) 
			{
				return f.getName();
			}
		}
		return null;
	}
	
	/**
	 * Only found names are cached, so a label with no matching field is searched again on every
	 * row.
	 */
	protected String getColumName(String columName) 
	{
		String fieldName = fieldMap.getItem(columName);
		if (fieldName == null) 
		{
			fieldName = findFieldName(columName);
			if (fieldName != null) 
			{
				fieldMap.putItem(columName, fieldName);
			}
		}
		return fieldName;
	}
	
	/**
	 * Delegates to D.nextID with this DAO; doInsert and doSave call it for a missing timeKey.
	 */
	protected Long nextKey() 
	{
		return D.nextID(this);
	}
	
	/**
	 * Called only in a non-auto-commit session, just before the failure is rethrown, and marks the
	 * current transaction as failed through TransactionalMgr.
	 */
	protected void onError(Throwable t)
	{
		TransactionalMgr.setTransactionStatus(false);
	}

	/**
	 * Number of reflected fields, inherited ones included.
	 */
	@Override
	public int getClassFieldCount()
	{
		return this.list.size();
	}
	
	/**
	 * Counts the table's columns from DatabaseMetaData.getColumns by moving to the last row and
	 * taking its row number. Returns -1 when the metadata call throws and 0 when there are no rows
	 * or the cursor cannot move.
	 */
	@Override
	public int getTableColumnCount()
	{
		boolean OK_FLAG = true;
		PreparedStatement smt = null;
		ResultSet rs = null;
		
		ISqlSession session = this.getSqlSession();
		Connection conn = session.openConnect(this.daoClass);
		int nCount = -1;
		try 
		{
			DatabaseMetaData mdata = conn.getMetaData();
			// JDBC treats the table name as a pattern, so "_" or "%" in it match other tables'
			// columns as well.
			rs= mdata.getColumns(null, "%", getTableName(), "%");
			nCount = 0;
			if(rs != null && rs.last())
			{
				nCount = rs.getRow();
			}
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
		finally
		{
			if( OK_FLAG )
			{
				if(smt != null)
				{
					try {
						smt.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				if(rs !=null)
				{
					try {
						rs.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				if(conn != null && session.isAutoCommit())
				{
					doClose(conn);
				}
			}
		}
		return nCount;
	}
	
	/**
	 * True when ObjectUtil finds a field of that name on daoClass.
	 */
	@Override
	public boolean hasField(String fieldName)
	{
		return ObjectUtil.getField(this.daoClass, fieldName) != null;
	}
	
}
