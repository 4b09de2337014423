package com.lordator.common.db.interfaces;

import com.lordator.common.db.code.PreparedCache;
import com.lordator.common.db.code.SelectResult;
import com.lordator.vos.PageSort;

import java.util.List;

/**
 * Contract for a table-bound data access object. Implementations map one class to one table, so
 * table name, key field and column counts describe that single mapping.
 */
public interface IAppDAO {
	
	
	/** 数据库类型 */
	public static final int DAO_TYPE_UNKNOW = 0;
	/** 数据库类型 */
	public static final int DAO_TYPE_MYSQL = 1;
	/** 数据库类型 */
	public static final int DAO_TYPE_MSSQL = 2;
	/** 数据库类型 */
	public static final int DAO_TYPE_ORACLE = 3;
	/** 数据库类型 */
	public static final int DAO_TYPE_SQLITE = 4;
	/** 数据库类型 */
	public static final int DAO_TYPE_H2 = 5;

	

	/**
	 * 获得数据库类型
	 * <ul>
	 * <li>{@link com.lordator.common.db.interfaces.IAppDAO#DAO_TYPE_UNKNOW}</li>
	 * <li>{@link com.lordator.common.db.interfaces.IAppDAO#DAO_TYPE_MYSQL}</li>
	 * <li>{@link com.lordator.common.db.interfaces.IAppDAO#DAO_TYPE_MSSQL}</li>
	 * <li>{@link com.lordator.common.db.interfaces.IAppDAO#DAO_TYPE_ORACLE}</li>
	 * <li>{@link com.lordator.common.db.interfaces.IAppDAO#DAO_TYPE_SQLITE}</li>
	 * <li>{@link com.lordator.common.db.interfaces.IAppDAO#DAO_TYPE_H2}</li>
	 * </ul>
	 * 
	 * @return the type
	 */
	public abstract int getDAOType();

	/**
	 * Name of the table this DAO reads and writes. It can be replaced through setTableName, so
	 * callers should not hold on to an earlier value.
	 */
	public String getTableName();

	/**
	 * 获取当前的 DAO 对象的 Class
	 * 
	 * @return
	 */
	public Class<?> getDAOClass();

	/**
	 * Set table name
	 * 
	 * @param tableName
	 */
	public void setTableName(String tableName);

	/**
	 * 获取主键名称
	 * 
	 * @return field name
	 */
	public String getIDFieldName();

	/**
	 *判断属性是否存在, 已经被 @Skip 标识的属性在不参与判断
	 * 
	 * @param field
	 *            field name or column name
	 * @return is exists
	 */
	public boolean hasField(String field);

	/**
	 * Number of fields on the mapped class. This is counted on the class itself and may differ
	 * from getTableColumnCount, which leaves out fields marked with Skip.
	 */
	public int getClassFieldCount();

	/**
	 * 取得数据表的字段数, 已经被 @Skip 标识的属性在不参与计算
	 * 
	 * @return column count
	 */
	public int getTableColumnCount();

	/**
	 * 获取创建数据表的SQL
	 * 
	 * @return 创建表SQL
	 */
	public String getCreateTableSQL();

	/**
	 * 创建数据表
	 * 
	 * @return 是否成功
	 */
	public boolean doCreateTable();

	/**
	 * 删除数据表
	 * 
	 * @return 是否成功
	 * @throws Throwable
	 */
	public boolean doDropTable() throws Throwable;

	/**
	 * 创建对应的自创建PreparedSql的缓存对象
	 * 
	 * @param sql
	 *            StringBuffer
	 * @return PreparedCache
	 */
	public PreparedCache createPreparedCache(StringBuffer sql);

	/**
	 * 创建视图表
	 * 
	 * @return 是否成功
	 */
	public boolean doCreateView();

	/**
	 * 获取创建数据视图表的SQL
	 * 
	 * @return String
	 */
	public String getCreateViewSQL();

	/**
	 * 插入一条记录到数据表
	 * @param <T>
	 * 
	 * @param obj
	 *            插入的对象
	 * @return 是否成功
	 */
	public <T> boolean doInsert(T obj) throws Throwable;

	/**
	 * 批量插入记录到数据表
	 * @param <T>
	 * 
	 * @param list
	 *            插入的对象
	 * @return 是否成功
	 */
	public <T> boolean doInsert(List<T> list) throws Throwable;

	
	/**
	 * 保存一个对象
	 * @param <T>
	 * 
	 * @param obj
	 * @return
	 * @throws Throwable
	 */
	public <T> boolean doSave(T obj) throws Throwable;

	/**
	 * 保存一个对象
	 * @param <T>
	 * 
	 * @param list
	 * @return
	 * @throws Throwable
	 */
	public <T> boolean doSave(List<T> list) throws Throwable;

	/**
	 * 更新一条记录,更新的条件就是根据 Key 的值
	 * @param <T>
	 * 
	 * 
	 * @param obj
	 *            更新的对象
	 * @return 是否成功
	 * @throws Throwable
	 */
	public <T> boolean doUpdateAll(T obj) throws Throwable;

	/**
	 * 批量更新一条记录,更新的条件就是根据 Key 的值
	 * 
	 * @param list
	 *            更新的对象列表
	 * @return 是否成功
	 * @throws Throwable
	 */
	public <T> boolean doUpdateAll(List<T> list) throws Throwable;

	/**
	 * 根据 PreparedCache
	 * 
	 * @param caches
	 *            PreparedCache
	 * @return 是否执行成功
	 * @throws Throwable
	 */
	public boolean doUpdate(PreparedCache caches) throws Throwable;

	/**
	 * 批量执行 PreparedCache 列表
	 * @param caches
	 * @return
	 * @throws Throwable
	 */
	public boolean doUpdate(List<PreparedCache> caches) throws Throwable;

	/**
	 * 删除记录
	 * 
	 * @return 是否成功
	 * @throws Throwable
	 */
	public boolean doClear() throws Throwable;

	/**
	 * 根据 PreparedCache
	 * 
	 * @param cache
	 *            PreparedCache
	 * @return 是否执行成功
	 * @throws Throwable
	 */
	public boolean doDelete(PreparedCache cache) throws Throwable;

	/**
	 * 批量执行 PreparedCache 列表
	 * 
	 * @param caches
	 * @return
	 * @throws Throwable
	 */
	public boolean doDelete(List<PreparedCache> caches) throws Throwable;

	/**
	 * 删除一条记录
	 * @param <K>
	 * 
	 * @param key
	 *            主键值
	 * @return 是否成功
	 * @throws Throwable
	 */
	public <K> boolean doDeleteKey(K key) throws Throwable;

	/**
	 * 批量删除一条记录
	 * 
	 * @param delete
	 *            删除的主键值列表
	 * @return 是否成功
	 * @throws Throwable
	 */
	public <K> boolean doDeleteKey(List<K> delete) throws Throwable;

	/**
	 * 更新数据或者插入数据
	 * @param <T>
	 * @param <K>
	 * 
	 * @param key
	 * @return
	 */
	public <T,K> T doLock(K key);

	/**
	 * 批量更新数据或者插入数据
	 * @param <T>
	 * @param <K>
	 * 
	 * @param delete
	 * @return
	 */
	public <T,K> List<T> doLock(List<K> delete);

	/**
	 * 根据主键更新所要更新的数据对象
	 * @param <T>
	 * @param <K>
	 * @param key
	 * @return
	 */
	public <T,K> T doSelectVData(K key);

	/**
	 * 根据主键更新所要更新的数据对象
	 * @param <T>
	 * @param <K>
	 * @param key
	 * @return
	 */
	public <T,K> T doSelectVData(K key, String fieldName);

	/**
	 * 根据 PreparedCache
	 * 
	 * @param cache
	 *            PreparedCache
	 * @return 单个对象
	 */
	public <T> T doSelectVData(PreparedCache cache);
	
	/**
	 * 根据主键更新所要更新的数据对象
	 * @param <T>
	 * @param <K>
	 * @param key
	 * @param sortKey
	 * @return
	 */
	public <T,K> List<T> doSelect(List<K> key, String sortKey);

	/**
	 * 根据主键更新所要更新的数据对象
	 * @param <T>
	 * @param <K>
	 * @param key
	 * @param sortKey
	 * @param sortOrder
	 * @return
	 */
	public <T,K> List<T> doSelect(List<K> key, String sortKey, String sortOrder);

	/**
	 * 根据主键更新所要更新的数据对象
	 * @param <T>
	 * @param <K>
	 * @param key
	 * @return
	 */
	public <T,K> List<T> doSelect(List<K> key);

	/**
	 * 根据 PreparedCache 
	 * 
	 * @param cache
	 *            PreparedCache
	 * @return 单个字段集合
	 */
	public <T> List<T> doSelect(PreparedCache cache);

	/**
	 * 根据 PreparedCache 查询含有 PreparedCache 关联条件的记录数
	 * 
	 * @param cache
	 *            PreparedCache
	 * @return 记录数
	 */
	public int doSelectCount(PreparedCache cache);

	/**
	 * 根据 PreparedCache 缓冲多个字段值, 用于 LIMIT , 所以需要先进行 Count查询 , 然后再进行缓冲数据的缓冲
	 * 
	 * @param cache
	 *            PreparedCache
	 * @param pageIndex
	 *            页索引
	 * @param pageSize
	 *            页大小
	 * @return 页数据
	 */
	public <T> List<T> doSelect(PreparedCache cache, int pageIndex,
			int pageSize);

	/**
	 * 根据 PreparedCache 缓冲所有含有 PreparedCache 关联条件的数据
	 * 
	 * @param cache
	 *            PreparedCache
	 * @return 所有关联的数据
	 */
	public <K> List<K> doSelectKeyList(PreparedCache cache);

	/**
	 * 根据 PreparedCache 缓冲多个字段值, 用于 LIMIT , 所以需要先进行 Count查询 , 然后再进行缓冲数据的缓冲
	 * 
	 * @param cache
	 *            PreparedCache
	 * @param pageIndex
	 *            页索引
	 * @param pageSize
	 *            页大小
	 * @return 页数据
	 */
	public <K> List<K> doSelectKeyList(PreparedCache cache, int pageIndex,
			int pageSize);

	/**
	 * 查询最后一条记录的时间戳
	 * 
	 * @return long 最后一条记录的时间戳
	 */
	public Long doSelectLastDateTime();

	/**
	 * 根据 PreparedCache
	 * 
	 * @param cache
	 *            PreparedCache
	 * @param pageIndex
	 *            页索引
	 * @param pageSize
	 *            页大小
	 * @return SelectResult
	 */
	public SelectResult doSelectResult(PreparedCache cache, int pageIndex,
			int pageSize);

	/**
	 * 根据 PreparedCache
	 * 
	 * @param cache
	 *            PreparedCache
	 * @return SelectResult
	 */
	public SelectResult doSelectResult(PreparedCache cache);

	/**
	 * 根据 PreparedCache 缓冲数据
	 * 
	 * @param cache
	 *            PreparedCache
	 * @return 页数据
	 */
	public List<PageSort> doSelectSortList(PreparedCache cache);

	/**
	 * 根据 PreparedCache 缓冲多个字段值, 用于 LIMIT , 所以需要先进行 Count查询 , 然后再进行缓冲数据的缓冲
	 * 
	 * @param cache
	 *            PreparedCache
	 * @param pageIndex
	 *            页索引
	 * @param pageSize
	 *            页大小
	 * @return 页数据
	 */
	public List<PageSort> doSelectSortList(PreparedCache cache, int pageIndex,
			int pageSize);

	/**
	 * 根据 PreparedCache 缓冲所有含有 PreparedCache 关联条件的数据
	 * 
	 * @param cache
	 * @return
	 */
	public <T> List<T> doSelectValue(PreparedCache cache);

	/**
	 * 根据 PreparedCache 缓冲多个字段值, 用于 LIMIT , 所以需要先进行 Count查询 , 然后再进行缓冲数据的缓冲
	 * 
	 * @param cache
	 *            PreparedCache
	 * @param pageIndex
	 *            页索引
	 * @param pageSize
	 *            页大小
	 * @return 页数据
	 */
	public <T> List<T> doSelectValue(PreparedCache cache, int pageIndex,
			int pageSize);

	/**
	 * 根据
	 * @param <T>
	 * @param <K>
	 * 
	 * @param key, 主键的key所对应的value集合
	 * @param name, 查询字段名字
	 * @return 字段值集合
	 */
	public <T,K> List<T> doSelectValue(List<K> key, String name);

	/**
	 * 根据
	 * @param <T>
	 * @param <K>
	 * 
	 * @param key, 主键的key所对应的value集合
	 * @param name, 查询字段名字
	 * @return 字段值集合
	 */
	public <T,K> List<T> doSelectValue(List<K> key, String name, String order);

}
