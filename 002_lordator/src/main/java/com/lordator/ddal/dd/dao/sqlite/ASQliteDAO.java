/*
 * Stores and loads objects of one entity class as rows of a single SQLite table through Android's
 * SQLiteDatabase, implementing the IAppDAO contract. The constructor fixes the class, its
 * reflected field list, the table name and the id field name, and every method reads these shared
 * values. Insert, save, update and delete each run a whole list in one transaction, so one failing
 * item rolls back the entire list. Reads build SQL with a PreparedCache that holds the where
 * clause, selected fields and bound arguments, run it with rawQuery, and rebuild each row from a
 * column-name-to-string map. Id-list lookups are split into chunks of 999 bound parameters.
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

/**
 * All write paths need a non-empty id field name, so entity classes without one fail with a
 * RuntimeException before the database is touched.
 */
public class ASQliteDAO implements IAppDAO {

	/**
	 * Open database handle supplied by the caller; this class begins and ends transactions on it
	 * but never opens or closes it.
	 */
	private SQLiteDatabase	db			= null;
	private Class<?>		daoClass	= null;
	/**
	 * Reflected fields of the entity class, including those from superclasses; they are walked in
	 * order to fill ContentValues, and their count is the fallback column count.
	 */
	private List<Field>		list		= null;
	private String			tableName	= null;
	private String			idFieldName	= null;
	/**
	 * Set to 4 by the constructor and only read by getDAOType.
	 */
	private int				daoType		= 0;

	/**
	 * The field list and id field name are worked out once here, so later changes to the class's
	 * fields are not picked up by an existing instance.
	 */
	public ASQliteDAO(final SQLiteDatabase db, final Class<?> cls, final String tableName) {
		this.db = db;
		this.daoClass = cls;
		this.daoType = 4;
		this.list = SQLUtils.getClassSuperFieldS(cls);
		this.tableName = tableName;
		this.idFieldName = SQLUtils.getIDField(cls);
	}

	@Override
	public PreparedCache createPreparedCache(final StringBuffer sql) {
		// A null buffer becomes an empty one, so the cache always has a where clause to build on.
		final StringBuffer buffer = sql == null ? new StringBuffer() : sql;
		return new PreparedCache(buffer, this);
	}

	@Override
	public boolean doClear() throws Throwable {
		// The condition 1!=2 holds for every row, so this deletes the whole table inside
		// doDelete's transaction.
		final PreparedCache pCache = this.createPreparedCache(new StringBuffer(" where 1!=2 "));
		return this.doDelete(pCache);
	}

	@Override
	public boolean doCreateTable() {
		// An empty SQL string from SqliteUtils yields false and nothing is run.
		final String sql = this.getCreateTableSQL();
		if( StringUtils.isEmpty(sql) ) {
			return false;
		} else {
			this.db.execSQL(sql);
		}
		return true;
	}

	@Override
	public boolean doCreateView() {
		final String sql = this.getCreateViewSQL();
		if( StringUtils.isEmpty(sql) ) {
			return false;
		} else {
			this.db.execSQL(sql);
		}
		return true;
	}

	@Override
	public boolean doDelete(final PreparedCache cache) throws Throwable {
		return this.doDelete(ListUtils.makeList(cache));
	}

	/**
	 * All caches run in one transaction; null entries are skipped, and any exception is rethrown
	 * after endTransaction, which rolls back because setTransactionSuccessful was not reached.
	 */
	@Override
	public boolean doDelete(final List<PreparedCache> cacheList) throws Throwable {
		this.db.beginTransaction();
		try {
			for(final PreparedCache cache : cacheList) {
				if( cache != null ) {
					final String sql = cache.getDeleteSQL();
					// The first argument list of the cache holds the values for its placeholders;
					// a missing list becomes an empty one so execSQL always gets an array.
					List<Object> argsList = cache.getItem(0);
					if( argsList == null || argsList.isEmpty() ) {
						argsList = new ArrayList<Object>();
					}
					this.db.execSQL(sql, argsList.toArray());
				}
			}
			this.db.setTransactionSuccessful();
		} catch (final Throwable t) {
			throw t;
		} finally {
			this.db.endTransaction();
		}
		return true;
	}

	@Override
	public <K> boolean doDeleteKey(final K key) throws Throwable {
		return this.doDeleteKey(ListUtils.makeList(key));
	}

	/**
	 * Builds one "WHERE id = ?" delete per non-null key and runs them together; for example keys
	 * [5, null, 7] give two deletes in one transaction. A null or empty list returns false with no
	 * database work.
	 */
	@Override
	public <K> boolean doDeleteKey(final List<K> keyList) throws Throwable {
		if( keyList == null || keyList.isEmpty() ) {
			return false;
		}

		final String idFieldName = this.getIDFieldName();
		if( StringUtils.isEmpty(idFieldName) ) {
			throw new RuntimeException("ID FieldName is NOT FOUND!!!");
		}

		final List<PreparedCache> cacheList = new ArrayList<PreparedCache>();
		final Iterator<K> its = keyList.iterator();
		while( its.hasNext() ) {
			final StringBuffer sql = new StringBuffer(" WHERE ");
			sql.append(idFieldName);
			sql.append(" = ? ");

			final PreparedCache cache = this.createPreparedCache(sql);
			final K key = its.next();
			if( key != null ) {
				cache.addPreparedData(key);
				cacheList.add(cache);
			}
		}
		return this.doDelete(cacheList);
	}

	@Override
	public boolean doDropTable() throws Throwable {
		final StringBuffer sb = new StringBuffer("DROP ");
		if( SQLUtils.isTable(this.daoClass) ) {
			sb.append(" TABLE ");
			sb.append(SQLUtils.getTableName(this.daoClass));
		} else if( SQLUtils.isView(this.daoClass) ) {
			sb.append(" VIEW ");
			sb.append(SQLUtils.getViewName(this.daoClass));
		}
		this.db.execSQL(sb.toString());
		return true;
	}

	@Override
	public <T> boolean doInsert(final T value) throws Throwable {
		return this.doInsert(ListUtils.makeList(value));
	}

	/**
	 * For each non-null value, a VData without a positive ts is stamped with the current time,
	 * then every non-null field of a supported type is copied into ContentValues. Fields of other
	 * types are left out of the row, and Date fields are stored as epoch milliseconds.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> boolean doInsert(final List<T> vList) throws Throwable {
		final String idFieldName = this.getIDFieldName();
		if( StringUtils.isEmpty(idFieldName) ) {
			throw new RuntimeException("ID FieldName is NOT FOUND!!!");
		}

		this.db.beginTransaction();
		try {
			for(final T v : vList) {
				if( v != null ) {

					if( v instanceof VData ) {
						final VData vdata = (VData) v;
						if( vdata.ts == null || vdata.ts.getTime() <= 0 ) {
							vdata.ts = new Date(System.currentTimeMillis());
						}
					}

					final ContentValues rowValue = new ContentValues();

					for(final Field f : this.list) {
						final String fileName = f.getName();
						if( f != null ) {
							final Class<?> cls = f.getType();
							Object value = ObjectUtil.getFieldValue(f, v);
							if( value == null ) {
								continue;
							}
							// Only an id field literally named timeKey is generated: a key of zero
							// or less is replaced by nextKey and written back into the object, so
							// the caller sees the assigned key after the call.
							if( fileName.equals(idFieldName) && idFieldName.equals("timeKey") ) {
								Long nTimeKey = (Long)value;
								if( nTimeKey== null || nTimeKey <= 0 ) {
									nTimeKey = this.nextKey();
									ObjectUtil.setFieldValue(f, v, nTimeKey);
									value = nTimeKey;
								}
							}

							if( cls == byte[].class ) {
								rowValue.put(fileName, (byte[]) value);
							} else if( cls == boolean.class || cls == Boolean.class ) {
								rowValue.put(fileName, (Boolean) value);
							} else if( cls == short.class || cls == Short.class ) {
								rowValue.put(fileName, (Short) value);
							} else if( cls == int.class || cls == Integer.class ) {
								rowValue.put(fileName, (Integer) value);
							} else if( cls == float.class || cls == Float.class ) {
								rowValue.put(fileName, (Float) value);
							} else if( cls == double.class || cls == Double.class ) {
								rowValue.put(fileName, (Double) value);
							} else if( cls == long.class || cls == Long.class ) {
								rowValue.put(fileName, (Long) value);
							} else if( cls == Date.class ) {
								rowValue.put(fileName, ((Date) value).getTime());
							} else if( cls == String.class ) {
								rowValue.put(fileName, (String) value);
							}
						}
					}

					// SQLiteDatabase.insert returns -1 on failure; the exception thrown here
					// aborts the loop and rolls back every row inserted so far in this call.
					final long id = this.db.insert(this.tableName, null, rowValue);
					if( id <= 0 ) {
						throw new RuntimeException("doInsert ERROR!");
					}
				}
			}
			this.db.setTransactionSuccessful();
		} catch (final Throwable t) {
			throw t;
		} finally {
			this.db.endTransaction();
		}
		return true;
	}

	@Override
	public <T, K> T doLock(final K key) {
		return null;
	}

	@Override
	public <T, K> List<T> doLock(final List<K> keyList) {
		return null;
	}

	@Override
	public <T> boolean doSave(final T value) throws Throwable {
		return this.doSave(ListUtils.makeList(value));
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> boolean doSave(final List<T> vList) throws Throwable {
		final String idFieldName = this.getIDFieldName();
		if( StringUtils.isEmpty(idFieldName) ) {
			throw new RuntimeException("ID FieldName is NOT FOUND!!!");
		}

		this.db.beginTransaction();
		try {
			for(final T v : vList) {
				if( v != null ) {

					if( v instanceof VData ) {
						final VData vdata = (VData) v;
						if( vdata.ts == null || vdata.ts.getTime() <= 0 ) {
							vdata.ts = new Date(System.currentTimeMillis());
						}
					}

					final ContentValues rowValue = new ContentValues();

					for(final Field f : this.list) {
						final String fileName = f.getName();
						if( f != null ) {
							final Class<?> cls = f.getType();
							Object value = ObjectUtil.getFieldValue(f, v);
							if( value == null ) {
								continue;
							}
							// Same timeKey generation as in doInsert, so a saved object with no
							// key gets a fresh one instead of replacing an existing row.
							if( fileName.equals(idFieldName) && idFieldName.equals("timeKey") ) {
								Long nTimeKey = (Long)value;
								if( nTimeKey== null || nTimeKey <= 0 ) {
									nTimeKey = this.nextKey();
									ObjectUtil.setFieldValue(f, v, nTimeKey);
									value = nTimeKey;
								}
							}

							if( cls == byte[].class ) {
								rowValue.put(fileName, (byte[]) value);
							} else if( cls == boolean.class || cls == Boolean.class ) {
								rowValue.put(fileName, (Boolean) value);
							} else if( cls == short.class || cls == Short.class ) {
								rowValue.put(fileName, (Short) value);
							} else if( cls == int.class || cls == Integer.class ) {
								rowValue.put(fileName, (Integer) value);
							} else if( cls == float.class || cls == Float.class ) {
								rowValue.put(fileName, (Float) value);
							} else if( cls == double.class || cls == Double.class ) {
								rowValue.put(fileName, (Double) value);
							} else if( cls == long.class || cls == Long.class ) {
								rowValue.put(fileName, (Long) value);
							} else if( cls == Date.class ) {
								rowValue.put(fileName, ((Date) value).getTime());
							} else if( cls == String.class ) {
								rowValue.put(fileName, (String) value);
							}
						}
					}

					// replace also returns -1 on failure, which aborts and rolls back the whole
					// list.
					final long id = this.db.replace(this.tableName, null, rowValue);
					if( id <= 0 ) {
						throw new RuntimeException("doSave ERROR");
					}
				}
			}
			this.db.setTransactionSuccessful();
		} catch (final Throwable t) {
			throw t;
		} finally {
			this.db.endTransaction();
		}
		return true;
	}

	@Override
	public <T, K> List<T> doSelect(final List<K> keyList) {
		return this.doSelect(keyList, "*");
	}

	@Override
	public <T> List<T> doSelect(final PreparedCache cache) {
		return this.doSelect(cache, 0, 20);
	}

	/**
	 * A null or empty id list or an empty field list returns an empty list without a query; unlike
	 * the three-argument overload, an empty selFields is not turned into "*" here.
	 */
	@Override
	public <T, K> List<T> doSelect(final List<K> idList, final String selFields) {
		List<T> list = null;

		if( idList == null || idList.isEmpty() || StringUtils.isEmpty(selFields) ) {
			list = new ArrayList<T>();
		} else {

			final String idFieldName = this.getIDFieldName();
			if( StringUtils.isEmpty(idFieldName) ) {
				throw new RuntimeException("ID FieldName is NOT FOUND!!!");
			}

			list = this.doSelect(idList, idFieldName, selFields);
		}

		return list;
	}

	/**
	 * An empty whereField also returns an empty list without a query; otherwise every chunk's rows
	 * are appended to one result list in chunk order.
	 */
	@Override
	public <T, K> List<T> doSelect(final List<K> idList, final String whereField, final String selFields) {
		List<T> list = null;

		if( idList == null || idList.isEmpty() || StringUtils.isEmpty(whereField) ) {
			list = new ArrayList<T>();
		} else {
			final boolean isNullFields = StringUtils.isEmpty(selFields);
			final String fields = isNullFields ? "*" : selFields;

			list = new ArrayList<T>();

			// Ids are queried in chunks of at most 999, so 2500 ids become three queries of
			// 999, 999 and 502.
			final PageStep page = PageStep.createPageStep(idList.size(), 999);
			while( page.hasNext() ) {
				final Step step = page.next();

				final StringBuffer sql = new StringBuffer(" WHERE ");
				sql.append(whereField);
				// The leading 0 lets each id be appended as ",?" with no first-item check, and
				// keeps the IN list valid when every id in a chunk is null.
				sql.append(" in ( 0 ");
				final PreparedCache pCache = this.createPreparedCache(sql);
				pCache.setFields(fields);
				// The chunk is a view from step.off up to but not including step.end of the
				// caller's list.
				final List<K> subList = idList.subList(step.off, step.end);
				for(final K id : subList) {
					if( id != null ) {
						sql.append(",? ");
						pCache.addPreparedData(id);
					}
				}
				sql.append(" ) ");
				// The row limit equals the chunk size, since each id is expected to match at most
				// one row.
				final List<T> newList = this.doSelect(pCache, 0, subList.size());
				if( newList != null && !newList.isEmpty() ) {
					SortUtils.doSortByTimeKeyList(newList, subList);
					list.addAll(newList);
				}
			}

		}
		return list;
	}

	/**
	 * Arguments are bound as strings via toString and null arguments are dropped. Each row becomes
	 * a map of column name to string, with blobs turned into strings by ByteUtils, and
	 * ObjectUtil.createFromRedisHash builds a daoClass instance from it.
	 */
	@Override
	public <T> List<T> doSelect(final PreparedCache cache, final int off, final int count) {
		final List<T> tList = new ArrayList<T>();

		final String sql = cache.getSelectSQL(off, count);
		final List<String> argsList = new ArrayList<String>();
		final List<Object> objList = cache.getItem(0);
		if( objList != null ) {
			for(final Object args : objList) {
				if( args == null ) {
					continue;
				}
				argsList.add(args.toString());
			}
		}

		final Cursor row = this.db.rawQuery(sql, argsList.toArray(new String[0]));
		try {
		while( row.moveToNext() ) {
			final int num = row.getColumnCount();

			final Map<String, String> map = new HashMap<String, String>();
			for(int ix = 0; ix < num; ix++) {
				final String fieldName = row.getColumnName(ix);

				String value = null;
				if( row.getType(ix) == Cursor.FIELD_TYPE_BLOB ) {
					final byte[] data = row.getBlob(ix);
					value = ByteUtils.byte2String(data);
				} else {
					value = row.getString(ix);
				}

				// Columns with an empty name or value are left out of the map entirely.
				if( StringUtils.isEmpty(fieldName) || StringUtils.isEmpty(value) ) {
					continue;
				}

				map.put(fieldName, value);
			}
			final T obj = ObjectUtil.createFromRedisHash(map, this.daoClass);
			L.info(":==================== daoClass=" + this.daoClass + ", obj=" + obj);
			// Rows that cannot be turned into an object are skipped, so the result may be shorter
			// than the number of rows read.
			if( obj == null ) {
				continue;
			}

			tList.add(obj);
		}
		} finally {
			// Closing in finally releases the cursor even when building an object throws.
			row.close();
		}

		return tList;
	}

	@Override
	public int doSelectCount(final PreparedCache cache) {

		// Returns the first column of the first row as an int, or -1 when the count query returns
		// no row.
		final String sql = cache.getSelectCountSQL();
		final List<String> argsList = new ArrayList<String>();
		final List<Object> objList = cache.getItem(0);
		if( objList != null ) {
			for(final Object args : objList) {
				if( args == null ) {
					continue;
				}
				argsList.add(args.toString());
			}
		}

		final Cursor row = this.db.rawQuery(sql, argsList.toArray(new String[0]));
		int value = -1;
		try {
			if( row.moveToNext() ) {
				value = row.getInt(0);
			}
		} finally {
			row.close();
		}
		return value;
	}

	@Override
	public <K> List<K> doSelectKeyList(final PreparedCache cache) {
		if( cache == null ) {
			return new ArrayList<K>();
		} else {
			return this.doSelectKeyList(cache, 0, 20);
		}
	}

	/**
	 * Reads the id column of each row as a string and parses it with fastjson into the id field's
	 * Java type, for example "42" into 42L for a Long id field; rows whose value parses to null
	 * are skipped.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <K> List<K> doSelectKeyList(final PreparedCache cache, final int off, final int count) {
		// The field is looked up once so every row is parsed to the same type.
		final Field field = ObjectUtil.getField(this.daoClass, this.getIDFieldName());

		final List<K> newList = new ArrayList<K>();

		final String sql = cache.getSelectSQL(off, count);
		final List<String> argsList = new ArrayList<String>();
		final List<Object> objList = cache.getItem(0);
		if( objList != null ) {
			for(final Object args : objList) {
				if( args == null ) {
					continue;
				}
				argsList.add(args.toString());
			}
		}

		final Cursor row = this.db.rawQuery(sql, argsList.toArray(new String[0]));
		try {
		while( row.moveToNext() ) {
			final int index = row.getColumnIndex(this.getIDFieldName());

			final String value = row.getString(index);
			final K key = (K) JSONObject.parseObject(value, field.getType());
			if( key == null ) {
				continue;
			}
			newList.add(key);
		}
		} finally {
			row.close();
		}
		return newList;
	}

	/**
	 * Finds rows with a positive id, orders them by ts descending and returns the first row's ts
	 * in milliseconds, or 0L when there is no row or its ts is null.
	 */
	@Override
	public Long doSelectLastDateTime() {
		final String idFieldName = this.getIDFieldName();

		final StringBuffer sql = new StringBuffer(" where ");
		sql.append(" ");
		sql.append(idFieldName);
		sql.append(" > 0 ");
		final PreparedCache pCache = this.createPreparedCache(sql);

		pCache.setOrderBySql(new StringBuffer(" ORDER BY ts desc "));
		// Results are read as VData, so the entity class is expected to extend VData.
		final List<VData> vList = this.doSelect(pCache, 0, 1);

		Long l = 0L;
		if( vList != null && !vList.isEmpty() ) {
			final VData vData = vList.get(0);
			if( vData != null && vData.ts != null ) {
				l = vData.ts.getTime();
			}
		}
		return l;
	}

	@Override
	public SelectResult doSelectResult(final PreparedCache cache) {
		return null;
	}

	@Override
	public SelectResult doSelectResult(final PreparedCache cache, final int off, final int count) {
		return null;
	}

	@Override
	public List<PageSort> doSelectSortList(final PreparedCache cache) {
		if( cache == null ) {
			return null;
		} else {
			return this.doSelectSortList(cache, 0, 20);
		}
	}

	/**
	 * Selects the id and ts columns, plus the cache's custom key and ts fields when set, and turns
	 * each row into a PageSort. The key column defaults to the id field and the ts column to "ts";
	 * for example, with id field timeKey, no key field and ts field "mtime", the fields are
	 * "timeKey,ts,mtime" and ts is read from mtime.
	 */
	@Override
	public List<PageSort> doSelectSortList(final PreparedCache cache, final int off, final int count) {
		final List<PageSort> newList = new ArrayList<PageSort>();

		String keyField = cache.getPageSortKeyField();
		String tsField = cache.getPageSortTsField();

		final StringBuffer fieldBuffer = new StringBuffer();
		fieldBuffer.append(this.getIDFieldName());
		fieldBuffer.append(",ts");

		if( keyField == null || keyField.trim().isEmpty() ) {
			keyField = this.getIDFieldName();
		} else {
			fieldBuffer.append(",");
			fieldBuffer.append(keyField);
		}
		if( tsField == null || tsField.length() <= 0 ) {
			tsField = "ts";
		} else {
			fieldBuffer.append(",");
			fieldBuffer.append(tsField);
		}

		// This overwrites the selected fields on the caller's cache, so the same cache reused for
		// a full select keeps this narrowed field list.
		cache.setFields(fieldBuffer.toString());
		final String sql = cache.getSelectSQL(off, count);
		L.infoTag("", ":============ doSelectSortList.selectSQL=" + sql);

		final List<String> argsList = new ArrayList<String>();
		final List<Object> objList = cache.getItem(0);
		if( objList != null ) {
			for(final Object args : objList) {
				if( args == null ) {
					continue;
				}
				argsList.add(args.toString());
			}
		}

		final Cursor row = this.db.rawQuery(sql, argsList.toArray(new String[0]));
		try {
		while( row.moveToNext() ) {
			// Both columns are read as longs, and the ts value is read as epoch milliseconds.
			final Long timeKey = row.getLong(row.getColumnIndex(keyField));
			final Long ts = row.getLong(row.getColumnIndex(tsField));
			if( timeKey == null || ts == null ) {
				continue;
			}

			final PageSort sort = new PageSort();

			sort.dataKey = timeKey;
			sort.ts = new Date(ts);
			newList.add(sort);
		}
		} finally {
			row.close();
		}
		return newList;
	}

	/**
	 * Returns the first row of the query as an object, or null when the cache is null or nothing
	 * matches.
	 */
	@Override
	public <T> T doSelectVData(final PreparedCache cache) {
		if( cache == null ) {
			return null;
		}

		T t = null;
		final List<T> tList = this.doSelect(cache, 0, 1);
		if( tList != null && !tList.isEmpty() ) {
			t = tList.get(0);
		}
		return t;
	}

	@Override
	public <T, K> T doSelectVData(final K key) {
		return this.doSelectVData(key, null);
	}

	/**
	 * A null key returns null without a query, and a blank field list means all columns.
	 */
	@Override
	public <T, K> T doSelectVData(final K key, String field) {
		T t = null;

		if( key == null ) {
			t = null;
		} else {
			if( field == null || field.trim().isEmpty() ) {
				field = "*";
			}

			final String idFieldName = this.getIDFieldName();
			if( StringUtils.isEmpty(idFieldName) ) {
				throw new RuntimeException("ID FieldName is NOT FOUND!!!");
			}

			final StringBuffer sql = new StringBuffer(" WHERE ");
			sql.append(idFieldName);
			sql.append(" = ? ");

			final PreparedCache pCache = this.createPreparedCache(sql);
			pCache.addPreparedData(key);
			pCache.setFields(field);
			t = this.doSelectVData(pCache);
		}
		return t;
	}

	@Override
	public <T> List<T> doSelectValue(final PreparedCache cache) {
		return this.doSelectValue(cache, 0, 20);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> List<T> doSelectValue(final PreparedCache cache, final int off, final int count) {
		final List<T> tList = new ArrayList<T>();

		final String sql = cache.getSelectSQL(off, count);
		final List<String> argsList = new ArrayList<String>();
		final List<Object> objList = cache.getItem(0);
		if( objList != null ) {
			for(final Object args : objList) {
				if( args == null ) {
					continue;
				}
				argsList.add(args.toString());
			}
		}

		final Cursor row = this.db.rawQuery(sql, argsList.toArray(new String[0]));
		try {
		while( row.moveToNext() ) {
			final String value = row.getString(1);	//第0列是sort列
			if( StringUtils.isEmpty(value) ) {
				continue;
			}
			tList.add((T) value);
		}
		} finally {
			row.close();
		}

		return tList;
	}

	@Override
	public <T, K> List<T> doSelectValue(final List<K> idList, final String selField) {
		List<T> list = null;

		// A null or empty id list or an empty selField returns an empty list without a query.
		if( idList == null || idList.isEmpty() || StringUtils.isEmpty(selField) ) {
			list = new ArrayList<T>();
		} else {

			final String idFieldName = this.getIDFieldName();
			if( StringUtils.isEmpty(idFieldName) ) {
				throw new RuntimeException("ID FieldName is NOT FOUND!!!");
			}

			list = this.doSelectValue(idList, idFieldName, selField);
		}

		return list;
	}

	@Override
	public <T, K> List<T> doSelectValue(final List<K> idList, final String whereField, final String selField) {
		List<T> list = null;

		if( idList == null || idList.isEmpty()
				|| StringUtils.isEmpty(whereField)
				|| StringUtils.isEmpty(selField) ) {
			list = new ArrayList<T>();
		} else {

			list = new ArrayList<T>();

			// Chunked like doSelect: at most 999 ids per query, with each chunk's results
			// ordered by its subList.
			final PageStep page = PageStep.createPageStep(idList.size(), 999);
			while( page.hasNext() ) {
				final Step step = page.next();

				final StringBuffer sql = new StringBuffer(" WHERE ");
				sql.append(whereField);
				// Same leading-0 IN list as in doSelect, so each chunk needs no separator
				// bookkeeping.
				sql.append(" in ( 0 ");
				final PreparedCache pCache = this.createPreparedCache(sql);
				pCache.setFields(selField);
				final List<K> subList = idList.subList(step.off, step.end);
				for(final K id : subList) {
					if( id != null ) {
						sql.append(",? ");
						pCache.addPreparedData(id);
					}
				}
				sql.append(" ) ");
				// Limited to the chunk size, as in the object select.
				final List<T> newList = this.doSelectValue(pCache, 0, subList.size());
				if( newList != null && !newList.isEmpty() ) {
					SortUtils.doSortByTimeKeyList(newList, subList);
					list.addAll(newList);
				}
			}

		}
		return list;
	}

	@Override
	public boolean doUpdate(final PreparedCache cache) throws Throwable {
		return this.doUpdate(ListUtils.makeList(cache));
	}

	/**
	 * Runs each cache's update SQL with its first argument list, all in one transaction, and logs
	 * every statement; null caches are skipped.
	 */
	@Override
	public boolean doUpdate(final List<PreparedCache> cacheList) throws Throwable {
		this.db.beginTransaction();
		try {
			for(final PreparedCache cache : cacheList) {
				if( cache != null ) {
					final String sql = cache.getUpdateSQL();
					List<Object> argsList = cache.getItem(0);
					if( argsList == null || argsList.isEmpty() ) {
						argsList = new ArrayList<Object>();
					}
					this.db.execSQL(sql, argsList.toArray());
					L.info(":===================== doupdate.sql=" + sql);
				}
			}
			this.db.setTransactionSuccessful();
		} catch (final Throwable t) {
			throw t;
		} finally {
			this.db.endTransaction();
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> boolean doUpdateAll(final T value) throws Throwable {
		return this.doUpdateAll(ListUtils.makeList(value));
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> boolean doUpdateAll(final List<T> vList) throws Throwable {
		final String idFieldName = this.getIDFieldName();
		if( StringUtils.isEmpty(idFieldName) ) {
			throw new RuntimeException("ID FieldName is NOT FOUND!!!");
		}

		this.db.beginTransaction();
		try {
			for(final T v : vList) {
				if( v != null ) {

					Object o = null;

					if( v instanceof VData ) {
						final VData vdata = (VData) v;
						if( vdata.ts == null || vdata.ts.getTime() <= 0 ) {
							vdata.ts = new Date(System.currentTimeMillis());
						}
					}

					final ContentValues rowValue = new ContentValues();

					for(final Field f : this.list) {
						final String fileName = f.getName();
						if( fileName.toString().equals(idFieldName) ) {
							o = ObjectUtil.getFieldValue(f, v);
							continue;
						}
						if( f != null ) {
							final Class<?> cls = f.getType();
							final Object value = ObjectUtil.getFieldValue(f, v);
							if( value == null ) {
								continue;
							}

							if( cls == byte[].class ) {
								rowValue.put(fileName, (byte[]) value);
							} else if( cls == boolean.class || cls == Boolean.class ) {
								rowValue.put(fileName, (Boolean) value);
							} else if( cls == short.class || cls == Short.class ) {
								rowValue.put(fileName, (Short) value);
							} else if( cls == int.class || cls == Integer.class ) {
								rowValue.put(fileName, (Integer) value);
							} else if( cls == float.class || cls == Float.class ) {
								rowValue.put(fileName, (Float) value);
							} else if( cls == double.class || cls == Double.class ) {
								rowValue.put(fileName, (Double) value);
							} else if( cls == long.class || cls == Long.class ) {
								rowValue.put(fileName, (Long) value);
							} else if( cls == String.class ) {
								rowValue.put(fileName, (String) value);
							}
						}
					}

					final StringBuffer where = new StringBuffer();
					where.append(idFieldName);
					where.append(" = ? ");

					// The id is bound as its string form, for example 42L as "42".
					this.db.update(this.tableName, rowValue, where.toString(), new String[] { o.toString() });
				}
			}
			this.db.setTransactionSuccessful();
		} catch (final Throwable t) {
			throw t;
		} finally {
			this.db.endTransaction();
		}
		return true;
	}

	@Override
	public int getClassFieldCount() {
		// Counts the reflected fields of the class, not the columns of the table.
		return this.list.size();
	}

	@Override
	public String getCreateTableSQL() {
		return SqliteUtils.createTableSQL(this.daoClass);
	}

	@Override
	public String getCreateViewSQL() {
		return SqliteUtils.createViewSQL(this.daoClass);
	}

	@Override
	public Class<?> getDAOClass() {
		return this.daoClass;
	}

	@Override
	public int getDAOType() {
		return this.daoType;
	}

	@Override
	public String getIDFieldName() {
		return this.idFieldName;
	}

	/**
	 * If the table info query fails or finds no table, the field count of the class is returned
	 * instead.
	 */
	@Override
	public int getTableColumnCount() {
		int count;
		try {
			final Cursor row = this.db.rawQuery("PRAGMA TABLE_INFO(" + this.tableName + ")", null);
			count = row.getCount();
			row.close();
			if( count == 0 ) {	// no such table
				count = this.list.size();
			}
			L.info(":====================== ASQliteDAO.getTableColumnCount count=" + count);
		} catch (final Throwable e) {
			L.info(":==================== ASQliteDAO.getTableColumnCount tableName=" + this.tableName + " NOT FOUND TABLE!");
			count = this.list.size();
		}
		return count;
	}

	@Override
	public String getTableName() {
		return this.tableName;
	}

	@Override
	public boolean hasField(final String fieldName) {
		return false;
	}

	@Override
	public void setTableName(final String tableName) {
		this.tableName = tableName;
	}

	/**
	 * Asks the shared ID generator for the next id of this table; doInsert and doSave use it for
	 * unset timeKey values.
	 */
	protected Long nextKey() {
		return PubInterface.getIDGenerator().nextID(this.tableName);
	}

}
