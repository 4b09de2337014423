/*
 * Maps the fields of a Java class onto rows of an Android SQLite table by reflection, and serves
 * as that class's IAppDAO. The constructor reads the class's field list and id field name once,
 * and every write method reuses them. doInsert, doSave and doUpdateAll turn each object into
 * ContentValues by field type, and each call runs in one transaction that is rolled back when any
 * step throws. Reads build their SQL through PreparedCache, bind its first argument list as
 * strings, and in doSelect rebuild objects from column-name/value maps. Key-list queries are split
 * into pages of at most 999 keys.
 */
package com.lordator.ddal.dd.dao.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordator.common.db.VData;
import com.lordator.common.db.code.PreparedCache;
import com.lordator.common.db.code.SelectResult;
import com.lordator.common.db.interfaces.IAppDAO;
import com.lordator.common.math.PageStep;
import com.lordator.common.math.Step;
import com.alibaba.fastjson.JSONObject;
import com.lordator.publics.manager.PubInterface;
import com.lordator.utils.array.ListUtils;
import com.lordator.utils.common.ByteUtils;
import com.lordator.utils.common.ObjectUtil;
import com.lordator.utils.common.SQLUtils;
import com.lordator.utils.common.SqliteUtils;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.sort.SortUtils;
import com.lordator.utils.system.L;
import com.lordator.vos.PageSort;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ASQliteDAO implements IAppDAO
{
	/**
	 * Handle that every query and transaction in this DAO runs on; it is supplied by the caller
	 * and never opened or closed here.
	 */
	private SQLiteDatabase db = null;
	/**
	 * Mapped class, used to rebuild row objects, to find the id field's type, and to pick table or
	 * view DDL.
	 */
	private Class<?> daoClass = null;
	/**
	 * Reflected fields of the mapped class as returned by SQLUtils.getClassSuperFieldS; each write
	 * walks them in this order, and their count is the fallback answer of getTableColumnCount.
	 */
	private List<Field> list = null;
	private String tableName = null;
	/**
	 * Name of the id column; when empty, the key-based methods that check it throw
	 * RuntimeException before touching the database.
	 */
	private String idFieldName = null;
	/**
	 * Fixed at 4 by the constructor and only reported through getDAOType.
	 */
	private int daoType = 0;

	/**
	 * 构造函数
	 * 
	 * @param db
	 * @param cls
	 * @param tableName
	 */
	public ASQliteDAO(SQLiteDatabase db, Class<?> cls, String tableName)
	{
		this.db = db;
		this.daoClass = cls;
		this.daoType = 4;
		this.list = SQLUtils.getClassSuperFieldS(cls);// 获取字段列表
		this.tableName = tableName;
		// Read once here; if the class declares no id field, the value stays empty and the checks
		// in doInsert, doSave, doUpdateAll and the key lookups fail at call time.
		this.idFieldName = SQLUtils.getIDField(cls);
	}

	@Override
	public PreparedCache createPreparedCache(StringBuffer sql)
	{
		// A null clause becomes an empty buffer, so the cache is never built on null.
		StringBuffer newSql = (sql == null ? new StringBuffer() : sql);
		return new PreparedCache(newSql, this);
	}

	@Override
	public boolean doClear() throws Throwable
	{
		// The condition 1!=2 holds for every row, so all rows are deleted while still using the
		// ordinary where-clause delete path.
		PreparedCache pCache = this.createPreparedCache(new StringBuffer(" where 1!=2 "));
		boolean isSucc = this.doDelete(pCache);
		return isSucc;
	}

	@Override
	public boolean doCreateTable()
	{
		// An empty statement yields false with nothing executed; a statement that SQLite rejects
		// surfaces as an exception rather than false.
		String sql = this.getCreateTableSQL();
		boolean isSucc = true;
		if (StringUtils.isEmpty(sql))
		{
			isSucc = false;
		}
		else
		{
			this.db.execSQL(sql);
		}
		return isSucc;
	}

	@Override
	public boolean doCreateView()
	{
		// Same contract as doCreateTable, with the view DDL from SqliteUtils.
		String sql = this.getCreateViewSQL();
		boolean isSucc = true;
		if (StringUtils.isEmpty(sql))
		{
			isSucc = false;
		}
		else
		{
			this.db.execSQL(sql);
		}
		return isSucc;
	}

	@Override
	public boolean doDelete(PreparedCache cache) throws Throwable
	{
		return this.doDelete(ListUtils.makeList(cache));
	}

	@Override
	public boolean doDelete(List<PreparedCache> cacheList) throws Throwable
	{
		// All statements share one transaction: if any throws, setTransactionSuccessful is skipped
		// and endTransaction in finally rolls the whole batch back.
		this.db.beginTransaction();
		try
		{
			for (PreparedCache cache : cacheList)
			{
				if (cache != null)
				{
					String sql = cache.getDeleteSQL();
					// Only the first argument list of each cache is bound.
					List<Object> argsList = cache.getItem(0);
					// SQLiteDatabase.execSQL(String, Object[]) rejects a null array, so a missing
					// list becomes an empty one.
					if (argsList == null || argsList.isEmpty())
						argsList = new ArrayList<Object>();
					this.db.execSQL(sql, argsList.toArray());
				}
			}
			this.db.setTransactionSuccessful();
			return true;
		}
		catch (Throwable t)
		{
			throw t;
		}
		finally
		{
			this.db.endTransaction();
		}
	}

	@Override
	public <K> boolean doDeleteKey(K key) throws Throwable
	{
		return this.doDeleteKey(ListUtils.makeList(key));
	}

	@Override
	public <K> boolean doDeleteKey(List<K> keyList) throws Throwable
	{
		// A null or empty key list returns false without opening a transaction.
		if (keyList == null || keyList.isEmpty())
		{
			return false;
		}
		String idFieldName = this.getIDFieldName();
		if (StringUtils.isEmpty(idFieldName))
		{
			throw new RuntimeException("ID FieldName is NOT FOUND!!!");
		}
		List<PreparedCache> cacheList = new ArrayList<PreparedCache>();
		Iterator<K> its = keyList.iterator();
		PreparedCache cache;
		StringBuffer sql;
		while (its.hasNext())
		{
			sql = new StringBuffer(" WHERE ");
			sql.append(idFieldName);
			sql.append(" = ? ");
			// Each key gets its own one-argument statement, and doDelete then runs them all in a
			// single transaction.
			cache = this.createPreparedCache(sql);
			K key = its.next();
			// Null keys are skipped after their cache is built; if every key is null the list
			// stays empty and doDelete commits an empty transaction and returns true.
			if (key == null)
				continue;
			cache.addPreparedData(key);
			cacheList.add(cache);
		}
		return this.doDelete(cacheList);
	}

	@Override
	public boolean doDropTable() throws Throwable
	{
		// The class decides between TABLE and VIEW; when it is neither, the statement stays as
		// DROP alone and execSQL throws on it.
		StringBuffer sb = new StringBuffer("DROP ");
		if (SQLUtils.isTable(this.daoClass))
		{
			sb.append(" TABLE ");
			sb.append(SQLUtils.getTableName(this.daoClass));
		}
		else if (SQLUtils.isView(this.daoClass))
		{
			sb.append(" VIEW ");
			sb.append(SQLUtils.getViewName(this.daoClass));
		}
		this.db.execSQL(sb.toString());
		return true;
	}

	@Override
	public <T> boolean doInsert(T value) throws Throwable
	{
		return this.doInsert(ListUtils.makeList(value));
	}

	@Override
	public <T> boolean doInsert(List<T> vList) throws Throwable
	{
		// The id name is checked before the transaction begins, so a class without one fails
		// without any database work.
		String idFieldName = this.getIDFieldName();
		if (StringUtils.isEmpty(idFieldName))
		{
			throw new RuntimeException("ID FieldName is NOT FOUND!!!");
		}
		this.db.beginTransaction();
		try
		{
			for (T v : vList)
			{
				if (v == null)
					continue;
				if (v instanceof VData)
				{
					VData vdata = (VData) v;
					// A missing or non-positive ts is set to the current time on the caller's
					// object before its fields are read, so the stored row and the object carry
					// the same timestamp.
					if (vdata.ts == null || vdata.ts.getTime() <= 0)
						vdata.ts = new Date(System.currentTimeMillis());
				}
				ContentValues rowValue = new ContentValues();
				// Null field values are left out of the row, so those columns take their table
				// defaults.
				for (Field f : this.list)
				{
					String fileName = f.getName();
					if (f == null)
						continue;
					Class<?> cls = f.getType();
					Object value = ObjectUtil.getFieldValue(f, v);
					if (value == null)
						continue;
					// Keys are generated only when the id field is literally named timeKey; the
					// cast requires that field to hold a Long. For example a timeKey of 0 is
					// replaced by nextKey(), written back into the object and stored, so the
					// caller learns the new key.
					if (fileName.equals(idFieldName) && idFieldName.equals("timeKey"))
					{
						Long nTimeKey = (Long) value;
						if (nTimeKey == null || nTimeKey <= 0)
						{
							nTimeKey = this.nextKey();
							ObjectUtil.setFieldValue(f, v, nTimeKey);
							value = nTimeKey;
						}
					}
					// Values are stored by declared field type: Date becomes its epoch
					// milliseconds as a long, and field types not matched below are not written at
					// all.
					if (cls == byte[].class)
					{
						rowValue.put(fileName, (byte[]) value);
					}
					else if (cls == boolean.class || cls == Boolean.class)
					{
						rowValue.put(fileName, (Boolean) value);
					}
					else if (cls == short.class || cls == Short.class)
					{
						rowValue.put(fileName, (Short) value);
					}
					else if (cls == int.class || cls == Integer.class)
					{
						rowValue.put(fileName, (Integer) value);
					}
					else if (cls == float.class || cls == Float.class)
					{
						rowValue.put(fileName, (Float) value);
					}
					else if (cls == double.class || cls == Double.class)
					{
						rowValue.put(fileName, (Double) value);
					}
					else if (cls == long.class || cls == Long.class)
					{
						rowValue.put(fileName, (Long) value);
					}
					else if (cls == Date.class)
					{
						rowValue.put(fileName, ((Date) value).getTime());
					}
					else if (cls == String.class)
					{
						rowValue.put(fileName, (String) value);
					}
				}
				// SQLiteDatabase.insert returns -1 on failure; any result of zero or less throws,
				// which rolls back every row inserted earlier in this call.
				long line = this.db.insert(this.tableName, null, rowValue);
				if (line <= 0)
				{
					throw new RuntimeException("doInsert ERROR!");
				}
			}
			this.db.setTransactionSuccessful();
			return true;
		}
		catch (Throwable t)
		{
			throw t;
		}
		finally
		{
			this.db.endTransaction();
		}
	}

	@Override
	public <T, K> T doLock(K key)
	{
		return null;
	}

	@Override
	public <T, K> List<T> doLock(List<K> keyList)
	{
		return null;
	}

	@Override
	public <T> boolean doSave(T value) throws Throwable
	{
		return this.doSave(ListUtils.makeList(value));
	}

	@Override
	public <T> boolean doSave(List<T> vList) throws Throwable
	{
		// Same row building as doInsert, including ts stamping and timeKey generation, but rows
		// are written with replace.
		String idFieldName = this.getIDFieldName();
		if (StringUtils.isEmpty(idFieldName))
		{
			throw new RuntimeException("ID FieldName is NOT FOUND!!!");
		}
		this.db.beginTransaction();
		try
		{
			for (T v : vList)
			{
				if (v == null)
					continue;
				if (v instanceof VData)
				{
					VData vdata = (VData) v;
					if (vdata.ts == null || vdata.ts.getTime() <= 0)
						vdata.ts = new Date(System.currentTimeMillis());
				}
				ContentValues rowValue = new ContentValues();
				for (Field f : this.list)
				{
					String fileName = f.getName();
					if (f == null)
						continue;
					Class<?> cls = f.getType();
					Object value = ObjectUtil.getFieldValue(f, v);
					if (value == null)
						continue;
					if (fileName.equals(idFieldName) && idFieldName.equals("timeKey"))
					{
						Long nTimeKey = (Long) value;
						if (nTimeKey == null || nTimeKey <= 0)
						{
							nTimeKey = this.nextKey();
							ObjectUtil.setFieldValue(f, v, nTimeKey);
							value = nTimeKey;
						}
					}
					if (cls == byte[].class)
					{
						rowValue.put(fileName, (byte[]) value);
					}
					else if (cls == boolean.class || cls == Boolean.class)
					{
						rowValue.put(fileName, (Boolean) value);
					}
					else if (cls == short.class || cls == Short.class)
					{
						rowValue.put(fileName, (Short) value);
					}
					else if (cls == int.class || cls == Integer.class)
					{
						rowValue.put(fileName, (Integer) value);
					}
					else if (cls == float.class || cls == Float.class)
					{
						rowValue.put(fileName, (Float) value);
					}
					else if (cls == double.class || cls == Double.class)
					{
						rowValue.put(fileName, (Double) value);
					}
					else if (cls == long.class || cls == Long.class)
					{
						rowValue.put(fileName, (Long) value);
					}
					else if (cls == Date.class)
					{
						rowValue.put(fileName, ((Date) value).getTime());
					}
					else if (cls == String.class)
					{
						rowValue.put(fileName, (String) value);
					}
				}
				// replace removes any existing row that conflicts on a unique or primary key and
				// inserts the new one, so saving an object with an existing id overwrites that
				// row; -1 means failure.
				long line = this.db.replace(this.tableName, null, rowValue);
				if (line <= 0)
				{
					throw new RuntimeException("doSave ERROR");
				}
			}
			this.db.setTransactionSuccessful();
			return true;
		}
		catch (Throwable t)
		{
			throw t;
		}
		finally
		{
			this.db.endTransaction();
		}
	}

	@Override
	public <T, K> List<T> doSelect(List<K> keyList)
	{
		// Selects every column of the rows whose id is in keyList.
		return this.doSelect(keyList, "*");
	}

	@Override
	public <T> List<T> doSelect(PreparedCache cache)
	{
		// Without explicit paging, only the first 20 rows are returned.
		return this.doSelect(cache, 0, 20);
	}

	@Override
	public <T, K> List<T> doSelect(List<K> idList, String selFields)
	{
		List<T> list = null;
		// Unlike the three-argument overload, an empty field list here yields an empty result
		// instead of defaulting to all columns.
		if (idList == null || idList.isEmpty() || StringUtils.isEmpty(selFields))
			list = new ArrayList<T>();
		else
		{
			String idFieldName = this.getIDFieldName();
			if (StringUtils.isEmpty(idFieldName))
				throw new RuntimeException("ID FieldName is NOT FOUND!!!");
			list = this.doSelect(idList, idFieldName, selFields);
		}
		return list;
	}

	@Override
	public <T, K> List<T> doSelect(List<K> idList, String whereField, String selFields)
	{
		List<T> list = null;
		if (idList == null || idList.isEmpty() || StringUtils.isEmpty(whereField))
		{
			list = new ArrayList<T>();
		}
		else
		{
			if (StringUtils.isEmpty(selFields))
				selFields = "*";
			list = new ArrayList<T>();
			// Ids are queried in pages of at most 999, so one statement never carries more than
			// 999 bound arguments. For example, 2500 ids give three queries of 999, 999 and
			// 502.
			PageStep page = PageStep.createPageStep(idList.size(), 999);
			while (page.hasNext())
			{
				Step step = page.next();
				StringBuffer sql = new StringBuffer(" WHERE ");
				sql.append(whereField);
				// The list starts with a literal 0 so the IN clause is never empty, even if every
				// id in a page is null; ids [5, null, 7] give "in ( 0 ,? ,? )" bound to 5 and 7.
				sql.append(" in ( 0 ");
				PreparedCache pCache = this.createPreparedCache(sql);
				pCache.setFields(selFields);
				List<K> subList = idList.subList(step.off, step.end);
				for (K id : subList)
				{
					if (id != null)
					{
						sql.append(",? ");
						pCache.addPreparedData(id);
					}
				}
				sql.append(" ) ");
				// The row limit equals the page size, so one matching row per key fits in a page.
				List<T> newList = this.doSelect(pCache, 0, subList.size());// 查询
				if (newList == null || newList.isEmpty())
					continue;
				SortUtils.doSortByTimeKeyList(newList, subList);
				list.addAll(newList);
			}
		}
		return list;
	}

	@Override
	public <T> List<T> doSelect(PreparedCache cache, int off, int count)
	{
		List<T> tList = new ArrayList<T>();
		String sql = cache.getSelectSQL(off, count);
		// rawQuery binds only strings, so each argument is passed as its toString() form and null
		// arguments are dropped.
		List<String> argsList = new ArrayList<String>();
		List<Object> objList = cache.getItem(0);
		if (objList != null)
		{
			for (Object args : objList)
			{
				if (args != null)
					argsList.add(args.toString());
			}
		}
		// The cursor is closed in finally whether reading succeeds or not.
		Cursor row = this.db.rawQuery(sql, argsList.toArray(new String[0]));
		try
		{
			while (row.moveToNext())
			{
				int num = row.getColumnCount();
				Map<String, String> map = new HashMap<>();
				for (int ix = 0; ix < num; ix++)
				{
					String fieldName = row.getColumnName(ix);
					String value;
					// Blob columns are converted through ByteUtils.byte2String because
					// Cursor.getString cannot read a blob; every other type is read as text.
					if (row.getType(ix) == Cursor.FIELD_TYPE_BLOB)
					{
						byte[] data = row.getBlob(ix);
						value = ByteUtils.byte2String(data);
					}
					else
						value = row.getString(ix);
					// Empty names and empty values are left out, so the matching object fields
					// keep their defaults.
					if (!StringUtils.isEmpty(fieldName) && !StringUtils.isEmpty(value))
					{
						map.put(fieldName, value);
					}
				}
				// The name/value map is turned into a daoClass instance; a null result is skipped
				// rather than added.
				T obj = ObjectUtil.createFromRedisHash(map, this.daoClass);
				L.info(":==================== daoClass=" + this.daoClass + ", obj=" + obj);
				if (obj != null)
					tList.add(obj);
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
			if (row != null)
				row.close();
		}
		return tList;
	}

	@Override
	public int doSelectCount(PreparedCache cache)
	{
		// The query is limited to one row, and the first column of that row is returned; -1 comes
		// back when no row is produced or reading fails.
		String sql = cache.getSelectSQL(0, 1);
		List<String> argsList = new ArrayList<String>();
		List<Object> objList = cache.getItem(0);
		if (objList != null)
		{
			for (Object args : objList)
			{
				if (args != null)
					argsList.add(args.toString());
			}
		}
		Cursor row = this.db.rawQuery(sql, argsList.toArray(new String[0]));
		try
		{
			while (row.moveToNext())
			{
				return row.getInt(0);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (row != null)
				row.close();
		}
		return -1;
	}

	@Override
	public <K> List<K> doSelectKeyList(PreparedCache cache)
	{
		// A null cache gives an empty list; otherwise only the first 20 keys are read.
		return (cache == null) ? new ArrayList<K>() : this.doSelectKeyList(cache, 0, 20);
	}

	@Override
	public <K> List<K> doSelectKeyList(PreparedCache cache, int off, int count)
	{
		// The id field's declared type drives parsing: each id column's text goes through fastjson
		// into that type, so the text 42 with a Long field gives 42L.
		Field field = ObjectUtil.getField(this.daoClass, this.getIDFieldName());
		List<K> newList = new ArrayList<K>();
		String sql = cache.getSelectSQL(off, count);
		List<String> argsList = new ArrayList<String>();
		List<Object> objList = cache.getItem(0);
		if (objList != null)
		{
			for (Object args : objList)
			{
				if (args != null)
					argsList.add(args.toString());
			}
		}
		Cursor row = this.db.rawQuery(sql, argsList.toArray(new String[0]));
		try
		{
			while (row.moveToNext())
			{
				// The id column is found by name, so the cache's selected fields must include it
				// for the key to be read.
				int index = row.getColumnIndex(this.getIDFieldName());
				String value = row.getString(index);
				K key = JSONObject.parseObject(value, field.getType());
				if (key != null)
					newList.add(key);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (row != null)
				row.close();
		}
		return newList;
	}

	@Override
	public Long doSelectLastDateTime()
	{
		String idFieldName = this.getIDFieldName();
		// Rows with a positive id are ordered by ts descending and only the first is read, giving
		// the newest ts in epoch milliseconds, or 0 when there is no row or its ts is null.
		StringBuffer sql = new StringBuffer(" where ");
		sql.append(" ");
		sql.append(idFieldName);
		sql.append(" > 0 ");
		PreparedCache pCache = this.createPreparedCache(sql);
		pCache.setOrderBySql(new StringBuffer(" ORDER BY ts desc "));
		List<VData> vList = this.doSelect(pCache, 0, 1);
		Long l = 0L;
		if (vList != null && !vList.isEmpty())
		{
			VData vData = vList.get(0);
			l = (vData != null && vData.ts != null) ? vData.ts.getTime() : 0;
		}
		return l;
	}

	@Override
	public SelectResult doSelectResult(PreparedCache cache)
	{
		return null;
	}

	@Override
	public SelectResult doSelectResult(PreparedCache cache, int off, int count)
	{
		return null;
	}

	@Override
	public List<PageSort> doSelectSortList(PreparedCache cache)
	{
		// A null cache gives null here, not an empty list as in doSelectKeyList.
		return (cache == null) ? null : this.doSelectSortList(cache, 0, 20);
	}

	@Override
	public List<PageSort> doSelectSortList(PreparedCache cache, int off, int count)
	{
		List<PageSort> newList = new ArrayList<>();
		String keyField = cache.getPageSortKeyField();
		String tsField = cache.getPageSortTsField();
		// The select list is always the id column and ts, plus any custom key and ts columns; with
		// id column id, keyField uid and no tsField, the fields are "id,ts,uid", rows are keyed by
		// uid and timed by ts.
		StringBuffer fieldBuffer = new StringBuffer();
		fieldBuffer.append(this.getIDFieldName());
		fieldBuffer.append(",ts");
		if (keyField == null || keyField.trim().isEmpty())
			keyField = this.getIDFieldName();
		else
		{
			fieldBuffer.append(",");
			fieldBuffer.append(keyField);
		}
		if (tsField == null || tsField.length() <= 0)
			tsField = "ts";
		else
		{
			fieldBuffer.append(",");
			fieldBuffer.append(tsField);
		}
		// This replaces whatever field list the cache held before, so the caller's cache is
		// changed by this call.
		cache.setFields(fieldBuffer.toString());
		String selectSQL = cache.getSelectSQL(off, count);
		L.infoTag("", ":============ doSelectSortList.selectSQL=" + selectSQL);
		List<String> argsList = new ArrayList<String>();
		List<Object> objList = cache.getItem(0);
		if (objList != null)
		{
			for (Object args : objList)
			{
				if (args != null)
					argsList.add(args.toString());
			}
		}
		Cursor row = this.db.rawQuery(selectSQL, argsList.toArray(new String[0]));
		try
		{
			while (row.moveToNext())
			{
				// Each row becomes a PageSort whose key is read as a long from keyField and whose
				// ts is a Date built from the long in tsField.
				Long timeKey = row.getLong(row.getColumnIndex(keyField));
				Long ts = row.getLong(row.getColumnIndex(tsField));
				if (timeKey == null || ts == null)
					continue;
				PageSort sort = new PageSort();
				sort.dataKey = timeKey;
				sort.ts = new Date(ts);
				newList.add(sort);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (row != null)
				row.close();
		}
		return newList;
	}

	@Override
	public <T> T doSelectVData(PreparedCache cache)
	{
		T v = null;
		if (cache == null)
			return v;
		// Only the first row of the query is fetched; later matches are ignored.
		List<T> tList = this.doSelect(cache, 0, 1);
		v = (tList == null || tList.isEmpty()) ? null : tList.get(0);
		return v;
	}

	@Override
	public <T, K> T doSelectVData(K key)
	{
		return this.doSelectVData(key, null);
	}

	@Override
	public <T, K> T doSelectVData(K key, String field)
	{
		T v = null;
		if (key == null)
			return v;
		// A null or blank field list selects every column.
		if (field == null || field.trim().isEmpty())
		{
			field = "*";
		}
		String idFieldName = this.getIDFieldName();
		if (StringUtils.isEmpty(idFieldName))
			throw new RuntimeException("ID FieldName is NOT FOUND!!!");
		StringBuffer sql = new StringBuffer(" WHERE ");
		sql.append(idFieldName);
		sql.append(" = ? ");
		// The single lookup reuses doSelectVData(PreparedCache), so the row is rebuilt the same
		// way doSelect builds its results.
		PreparedCache pCache = this.createPreparedCache(sql);
		pCache.addPreparedData(key);
		pCache.setFields(field);
		v = this.doSelectVData(pCache);
		return v;
	}

	@Override
	public <T> List<T> doSelectValue(PreparedCache cache)
	{
		// Without explicit paging, only the first 20 values are returned.
		return this.doSelectValue(cache, 0, 20);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> List<T> doSelectValue(PreparedCache cache, int off, int count)
	{
		List<T> tList = new ArrayList<T>();
		String sql = cache.getSelectSQL(off, count);
		List<String> argsList = new ArrayList<String>();
		List<Object> objList = cache.getItem(0);
		if (objList != null)
		{
			for (Object args : objList)
			{
				if (args != null)
					argsList.add(args.toString());
			}
		}
		Cursor row = this.db.rawQuery(sql, argsList.toArray(new String[0]));
		try
		{
			while (row.moveToNext())
			{
				String value = row.getString(1);
				if (!StringUtils.isEmpty(value))
					tList.add((T) value);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (row != null)
				row.close();
		}
		return tList;
	}

	@Override
	public <T, K> List<T> doSelectValue(List<K> idList, String selField)
	{
		List<T> list = null;
		if (idList == null || idList.isEmpty() || StringUtils.isEmpty(selField))
		{
			list = new ArrayList<T>();
		}
		else
		{
			String idFieldName = this.getIDFieldName();
			if (StringUtils.isEmpty(idFieldName))
			{
				throw new RuntimeException("ID FieldName is NOT FOUND!!!");
			}
			list = this.doSelectValue(idList, idFieldName, selField);
		}
		return list;
	}

	@Override
	public <T, K> List<T> doSelectValue(List<K> idList, String whereField, String selField)
	{
		List<T> list = null;
		// A selected field is required here; there is no default to all columns.
		if (idList == null || idList.isEmpty() || StringUtils.isEmpty(whereField) || StringUtils.isEmpty(selField))
		{
			list = new ArrayList<T>();
		}
		else
		{
			list = new ArrayList<T>();
			// Ids are paged in groups of at most 999 and queried with the same "in ( 0 ,? ...)"
			// form used by doSelect.
			PageStep page = PageStep.createPageStep(idList.size(), 999);
			while (page.hasNext())
			{
				Step step = page.next();
				StringBuffer sql = new StringBuffer(" WHERE ");
				sql.append(whereField);
				sql.append(" in ( 0 ");
				PreparedCache pCache = this.createPreparedCache(sql);
				pCache.setFields(selField);
				List<K> subList = idList.subList(step.off, step.end);
				for (K id : subList)
				{
					if (id != null)
					{
						sql.append(",? ");
						pCache.addPreparedData(id);
					}
				}
				sql.append(" ) ");
				List<T> newList = this.doSelectValue(pCache, 0, subList.size());// 查询
				if (newList == null || newList.isEmpty())
					continue;
				SortUtils.doSortByTimeKeyList(newList, subList);
				list.addAll(newList);
			}
		}
		return list;
	}

	@Override
	public boolean doUpdate(PreparedCache cache) throws Throwable
	{
		return this.doUpdate(ListUtils.makeList(cache));
	}

	@Override
	public boolean doUpdate(List<PreparedCache> cacheList) throws Throwable
	{
		this.db.beginTransaction();
		try
		{
			for (PreparedCache cache : cacheList)
			{
				if (cache != null)
				{
					// Each cache supplies its own UPDATE statement, and only its first argument
					// list is bound; all updates commit or roll back together.
					String sql = cache.getUpdateSQL();
					List<Object> argsList = cache.getItem(0);
					if (argsList == null || argsList.isEmpty())
						argsList = new ArrayList<Object>();
					this.db.execSQL(sql, argsList.toArray());
					L.info(":===================== doupdate.sql=" + sql);
				}
			}
			this.db.setTransactionSuccessful();
			return true;
		}
		catch (Throwable t)
		{
			throw t;
		}
		finally
		{
			this.db.endTransaction();
		}
	}

	@Override
	public <T> boolean doUpdateAll(T value) throws Throwable
	{
		return this.doUpdateAll(ListUtils.makeList(value));
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> boolean doUpdateAll(List<T> vList) throws Throwable
	{
		// The id name is required because each object is updated by matching its id.
		String idFieldName = this.getIDFieldName();
		if (StringUtils.isEmpty(idFieldName))
		{
			throw new RuntimeException("ID FieldName is NOT FOUND!!!");
		}
		this.db.beginTransaction();
		try
		{
			for (T v : vList)
			{
				if (v == null)
					continue;
				if (v instanceof VData)
				{
					VData vdata = (VData) v;
					if (vdata.ts == null || vdata.ts.getTime() <= 0)
						vdata.ts = new Date(System.currentTimeMillis());
				}
				ContentValues rowValue = new ContentValues();
				Object idValue = null;
				for (Field f : this.list)
				{
					String fileName = f.getName();
					// The id value is captured for the WHERE clause and left out of the SET
					// columns, so an update never changes a row's key.
					if (fileName.toString().equals(idFieldName))
					{
						idValue = ObjectUtil.getFieldValue(f, v);
						continue;// id 不能更新
					}
					if (f == null)
						continue;
					Class<?> cls = f.getType();
					Object value = ObjectUtil.getFieldValue(f, v);
					// Null field values are left out, so those columns keep their stored values
					// instead of becoming NULL.
					if (value == null)
						continue;
					if (cls == byte[].class)
					{
						rowValue.put(fileName, (byte[]) value);
					}
					else if (cls == boolean.class || cls == Boolean.class)
					{
						rowValue.put(fileName, (Boolean) value);
					}
					else if (cls == short.class || cls == Short.class)
					{
						rowValue.put(fileName, (Short) value);
					}
					else if (cls == int.class || cls == Integer.class)
					{
						rowValue.put(fileName, (Integer) value);
					}
					else if (cls == float.class || cls == Float.class)
					{
						rowValue.put(fileName, (Float) value);
					}
					else if (cls == double.class || cls == Double.class)
					{
						rowValue.put(fileName, (Double) value);
					}
					else if (cls == long.class || cls == Long.class)
					{
						rowValue.put(fileName, (Long) value);
					}
					else if (cls == String.class)
					{
						rowValue.put(fileName, (String) value);
					}
				}
				StringBuffer where = new StringBuffer();
				where.append(idFieldName);
				where.append(" = ? ");
				// The id is bound as its string form; the returned row count is ignored, so an
				// object with no matching row changes nothing and the call still returns true.
				this.db.update(this.tableName, rowValue, where.toString(), new String[] { idValue.toString() });
			}
			this.db.setTransactionSuccessful();
			return true;
		}
		catch (Throwable t)
		{
			throw t;
		}
		finally
		{
			this.db.endTransaction();
		}
	}

	@Override
	public int getClassFieldCount()
	{
		// Counts the reflected class fields, not the columns actually present in the table.
		return this.list.size();
	}

	@Override
	public String getCreateTableSQL()
	{
		return SqliteUtils.createTableSQL(this.daoClass);
	}

	@Override
	public String getCreateViewSQL()
	{
		return SqliteUtils.createViewSQL(this.daoClass);
	}

	@Override
	public Class<?> getDAOClass()
	{
		return this.daoClass;
	}

	@Override
	public int getDAOType()
	{
		return this.daoType;
	}

	@Override
	public String getIDFieldName()
	{
		return this.idFieldName;
	}

	@Override
	public int getTableColumnCount()
	{
		int count = -1;
		try
		{
			Cursor row = this.db.rawQuery("PRAGMA TABLE_INFO(" + this.tableName + ")", null);
			count = row.getCount();
			L.info(":====================== ASQliteDAO.getTableColumnCount count=" + count);
			if (row != null)
				row.close();
			// No such table: the number of mapped class fields is reported, as below.
			if (count == 0)
				count = this.list.size();
		}
		catch (Throwable e)
		{
			L.info(":==================== ASQliteDAO.getTableColumnCount tableName=" + this.tableName + " NOT FOUND TABLE!");
			count = this.list.size();
		}
		return count;
	}

	@Override
	public String getTableName()
	{
		return this.tableName;
	}

	@Override
	public boolean hasField(String fieldName)
	{
		return false;
	}

	@Override
	public void setTableName(String tableName)
	{
		// Later inserts, saves, updates and generated keys use the new name; doDropTable keeps
		// deriving its name from the class.
		this.tableName = tableName;
	}

	/**
	 * 下一个键值
	 * 
	 * @return
	 */
	protected Long nextKey()
	{
		// The table name is passed to the application's id generator from PubInterface; doInsert
		// and doSave call this only for a timeKey id that is null or not positive.
		return PubInterface.getIDGenerator().nextID(this.tableName);
	}

}
