/*
 * Keeps one DAO per entity class and table, creating it on first request. It picks the MySQL, SQL
 * Server or Oracle DAO by the JDBC type of the data source the class maps to, and creates the
 * table or view along the way. getDAO checks the shared cache and falls back to createDAO, which
 * checks the cache again after taking a Lock on the same key. Separate keys, built from the data
 * source, database and table, feed the ID generator for nextID. Package scans drive bulk table
 * creation and dropping.
 */
package com.lordator.ddal.dd.manager;

import com.lordator.common.db.interfaces.IAppDAO;
import com.lordator.common.db.jdbc.JDBC;
import com.lordator.common.db.jdbc.MysqlJDBC;
import com.lordator.common.db.jdbc.OracleJDBC;
import com.lordator.common.db.jdbc.SqlServerJDBC;
import com.lordator.ddal.dd.dao.mssql.MsSQLDAO;
import com.lordator.ddal.dd.dao.mysql.MySQLDAO;
import com.lordator.ddal.dd.dao.oracle.OracleDAO;
import com.lordator.p2pcommon.lock.Lock;
import com.lordator.publics.manager.PubInterface;
import com.lordator.utils.classs.ClassUtils;
import com.lordator.utils.common.SQLUtils;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.system.L;
import com.lordator.vos.JBox;

import java.util.List;

public class D
{
	public static final String TAG = "DISTRIBUTED_DB";
	/**
	 * Cache of DAOs keyed by createDAOKey as "className_tableName". Entries are added in createDAO
	 * and never removed in this class.
	 */
	private static JBox<String,IAppDAO> daoMap = new JBox<String,IAppDAO>();

	/**
	 * Builds the ID-generator key "dsName_dbName_tableName": data source DEFAULT, database shop
	 * and table user give "DEFAULT_shop_user". Returns null when the DAO is null, when its class
	 * maps to no data source, or when that data source has no JDBC.
	 */
	public static String getDAOKey(IAppDAO dao){
		String daoKey = null;
		if(dao != null){
			Class<?> cls = dao.getDAOClass();
			String dsName = DBPoolMgr.getDataSourceName(cls);
			if(!StringUtils.isEmpty(dsName)){
				JDBC jdbc = DBPoolMgr.getDataSourceJDBC(dsName);
				if(jdbc != null){
					StringBuffer buff = new StringBuffer();
					buff.append(dsName);
					buff.append("_");
					buff.append(jdbc.dbName);
					buff.append("_");
					buff.append(dao.getTableName());
					daoKey = buff.toString();
				}
			}
		}
		return daoKey;
	}

	/**
	 * Resolves the DAO with the class's own table or view name; returns null when no DAO can be
	 * made.
	 */
	public static Long nextID(Class<?> clsVO){
		IAppDAO dao = getDAO(clsVO);
		return dao == null ? null:nextID(dao);
	}

	public static Long nextID(IAppDAO dao){
		String daoKey = getDAOKey(dao);
		// A null or empty key yields null instead of a call to the generator.
		return StringUtils.isEmpty(daoKey)? null:PubInterface.getIDGenerator().nextID(daoKey);
	}

	/**
	 * Creates a DAO for each non-null class and discards the results; a null or empty array does
	 * nothing.
	 */
	public static void createDAO(Class<?>... arrCls){
		if(arrCls == null || arrCls.length <=0){
			return ;
		}
		for (Class<?> c : arrCls) {
			if( c == null){
				continue ;
			}
			createDAO(c);
		}
	}
	public static IAppDAO createDAO(Class<?> cls) {
		return createDAO(cls,null);
	}

	public static IAppDAO createDAO(Class<?> cls,String tableName) {
		if(cls == null)
		{
			return null;
		}
		IAppDAO dao;
		String daoKey = null;
		try {
			// Without an explicit name, a table mapping wins over a view mapping. A class with
			// neither returns null before any lock is taken.
			if(StringUtils.isEmpty(tableName)){
				if(SQLUtils.isTable(cls)) {
					tableName = SQLUtils.getTableName(cls);
				}else if(SQLUtils.isView(cls)){
					tableName = SQLUtils.getViewName(cls);
				}
			}
			if(StringUtils.isEmpty(tableName)){

				L.infoTag(TAG, ":=============== D.getDAO tableName is NULL !!!");
				return null;
			}
			// For example, class com.x.User with table user gives "com.x.User_user", the same key
			// getDAO looks up.
			daoKey = createDAOKey(cls,tableName);
			// The lock is taken on daoKey, which is "className_tableName", and the finally block
			// unlocks the same key.
			Lock.doLock(daoKey);
			dao = daoMap.getItem(daoKey);
			// Another caller may have stored the DAO since the last lookup. Early returns from
			// here on still reach the finally block that unlocks.
			if(dao != null){
				return dao;
			}
			 /*根据Class获取所在的数据源*/
			String dsName = DBPoolMgr.getDataSourceName(cls);
			if(StringUtils.isEmpty(dsName))
			{
				return null;
			}
			JDBC jdbc = DBPoolMgr.getDataSourceJDBC(dsName);
			if(jdbc == null)
			{
				L.infoTag(TAG, ":============= WARING dsName="+dsName+", jdbc="+jdbc +",cls="+cls);
				return null;
			}
			// A JDBC type other than MySQL, SQL Server or Oracle leaves dao null, so nothing is
			// cached and null is returned.
			dao = null;
			if(jdbc instanceof MysqlJDBC){
				dao = new MySQLDAO(cls,tableName);
			}else if(jdbc instanceof SqlServerJDBC){
				dao = new MsSQLDAO(cls,tableName);
			}else if(jdbc instanceof OracleJDBC){
				dao = new OracleDAO(cls,tableName);
			}
			boolean succ = false;
			if(dao != null){
				if(SQLUtils.isTable(cls)){
					succ = dao.doCreateTable();
					L.infoTag(TAG, ":======== getDAO.doCreateTable is "+dao.getTableName()+", succ="+succ);
				}else if(SQLUtils.isView(cls)){
					succ = dao.doCreateView();
					L.infoTag(TAG, ":======== getDAO.doCreateView is "+dao.getTableName()+", succ="+succ);
				}
				// The DAO is cached whether or not table or view creation succeeded, so creation
				// is tried once per key.
				daoMap.putItem(daoKey,dao);
			}
		} catch (Throwable e) {
			// Any exception, including one from table or view creation, makes the method return
			// null.
			e.printStackTrace();
			dao = null;
		}finally{
			if(daoKey != null){
				Lock.doUnLock(daoKey);
			}
		}
		return dao;
	}

	public static IAppDAO getDAO(Class<?> cls){
		return getDAO(cls,null);
	}

	private static String createDAOKey(Class<?> cls,String tableName){
		return new StringBuilder(cls.getName()).append("_").append(tableName).toString();
	}
	/**
	 * @param cls 传递的vo对象
	 * @param tableName 表名称
	 * @return IAppDAO .会根据传递的VO的类型创建对应的DAO
	 */
	public synchronized static IAppDAO getDAO(Class<?> cls,String tableName) {
		// Synchronized on the D class, so concurrent getDAO calls run one at a time.
		if(cls == null){
			return null;
		}
		IAppDAO dao;
		try {
			// Uses the same name resolution as createDAO, so both build the same cache key.
			if(StringUtils.isEmpty(tableName)){
				if(SQLUtils.isTable(cls)) {
					tableName = SQLUtils.getTableName(cls);
				}else if(SQLUtils.isView(cls)){
					tableName = SQLUtils.getViewName(cls);
				}
			}
			if(StringUtils.isEmpty(tableName)){

				L.infoTag(TAG, ":=============== D.getDAO tableName is NULL !!!");
				return null;
			}
			String daoKey = createDAOKey(cls,tableName);
			dao = daoMap.getItem(daoKey);
			// On a cache miss, createDAO builds the DAO, creates its table or view, and caches it.
			if(dao == null){
				dao = createDAO(cls, tableName);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			dao = null;
		}
		return dao;
	}
	/**
	 * 为包中的类自动创建表
	 */
	public static void doCreateDAO(List<String> packageList) {
		// Each package is scanned with ClassUtils.getClassList. Classes with no table or view name
		// give a null DAO and are skipped.
		if(packageList == null || packageList.isEmpty()){
			return ;
		}
		for (String packages : packageList) {
			if(StringUtils.isEmpty(packages)){
				continue ;
			}
			List<Class<?>> clsList = ClassUtils.getClassList(packages,true,null);
			if(clsList == null || clsList.isEmpty()){
				// An empty class list skips only this package; the remaining packages are still
				// processed.
				continue ;
			}
			for (Class<?> cls : clsList) {
				if(cls == null){
					continue ;
				}
				IAppDAO dao = createDAO(cls);
				if(dao == null){
					continue ;
				}
				L.infoTag(TAG, ":================ dao.name="+dao.getTableName()+" OK");
			}
		}
	}
	/**
	 * 删除包中的类对应的表
	 */
	public static void doDropDAO(List<String> packageList) throws Throwable {
		// This method has no catch, so anything thrown while scanning or dropping reaches the
		// caller.
		if(packageList == null || packageList.isEmpty()){
			return ;
		}
		for (String packages : packageList) {
			if(StringUtils.isEmpty(packages)){
				continue ;
			}
			List<Class<?>> clsList = ClassUtils.getClassList(packages,true,null);
			if(clsList == null || clsList.isEmpty()){
				// An empty class list skips only this package. Each DAO is obtained through
				// createDAO, which may create a table just before it is dropped.
				continue ;
			}
			for (Class<?> cls : clsList) {
				if(cls == null){
					continue ;
				}
				IAppDAO dao = createDAO(cls);
				if(dao == null){
					continue ;
				}
				// The drop result is only logged; a failed drop does not stop the loop.
				boolean succ = dao.doDropTable();
				L.infoTag(TAG, ":================ dao.name="+dao.getTableName()+" succ="+succ);
			}
		}
	}
}
