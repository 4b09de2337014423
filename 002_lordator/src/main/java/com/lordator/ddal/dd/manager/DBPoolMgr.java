/*
 * Keeps static, process-wide registries of named connection pools and of the pool each table or
 * view class belongs to, plus the SqlSession held in tlocal. The addDataSourc* overloads build a
 * C3P0, DBCP or Druid pool, name it "DEFAULT" when no name is given, and register it through
 * addDataSource only if its initialization succeeds. Lookups go from class to name through
 * getDataSourceName, then from name to pool through getDataSource or getDataSourceJDBC. Anything
 * looked up before it is registered gets null or falls back to "DEFAULT".
 */
package com.lordator.ddal.dd.manager;

import com.lordator.common.db.interfaces.ISqlMapper;
import com.lordator.common.db.jdbc.JDBC;
import com.lordator.common.db.mgr.TransactionalMgr;
import com.lordator.common.thread.LocalThread;
import com.lordator.ddal.dd.config.c3p0.C3P0Config;
import com.lordator.ddal.dd.config.dbcp.DBCPConfig;
import com.lordator.ddal.dd.config.druid.DruidConfig;
import com.lordator.ddal.dd.datasource.MSDataSource;
import com.lordator.ddal.dd.datasource.c3p0.MC3p0DataSource;
import com.lordator.ddal.dd.datasource.dbcp.MDBCPDataSource;
import com.lordator.ddal.dd.datasource.druid.MDruidDataSource;
import com.lordator.ddal.dd.proxy.MapperProxy;
import com.lordator.ddal.dd.session.SqlSession;
import com.lordator.ddal.dd.transactional.DefaultTransactional;
import com.lordator.utils.classs.ClassUtils;
import com.lordator.utils.common.SQLUtils;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.system.L;
import com.lordator.vos.JBox;

import java.util.List;

public class DBPoolMgr {

	private static LocalThread tlocal = new LocalThread();
	
	/**
	 * Registered pools keyed by data source name; every addDataSourc* overload ends in
	 * addDataSource, the only writer.
	 */
	private static JBox<String,MSDataSource> dsMap = new JBox<String, MSDataSource>();
	
	/**
	 * Maps an entity class to the name of its data source; only classes that SQLUtils reports as a
	 * table or view get an entry.
	 */
	private static JBox<Class<?>,String> tableMap = new JBox<Class<?>, String>();
	
	static {
		// Runs once when the class is first initialized, so the DefaultTransactional handler is
		// set before the first pool is registered or session handed out.
		TransactionalMgr.setTransactional(new DefaultTransactional());
	}
	
	public static void addDataSourcFromC3P0(String urls,String dsName){
		addDataSourcFromC3P0(urls, new C3P0Config(), dsName);
	}
	
	public static void addDataSourcFromC3P0(String urls,C3P0Config config,String dsName){
		// An empty urls or a null config registers nothing, and a null or empty dsName becomes
		// "DEFAULT"; the pool is added only when initDataSource returns true, and a failure is not
		// reported to the caller.
		if(!StringUtils.isEmpty(urls) && config != null){
			if(dsName == null || dsName.isEmpty()){
				dsName = "DEFAULT";
			}
			MC3p0DataSource ds = new MC3p0DataSource();
			if(ds.initDataSource(urls, config)){
				DBPoolMgr.addDataSource(dsName,ds);
			}
		}
	}
	
	public static void addDataSourcFromDBCP(String urls,String dsName){
		addDataSourcFromDBCP(urls, new DBCPConfig(), dsName);
	}
	
	public static void addDataSourcFromDBCP(String urls,DBCPConfig config,String dsName){
		if(!StringUtils.isEmpty(urls) && config != null){
			if(dsName == null || dsName.isEmpty()){
				dsName = "DEFAULT";
			}
			MDBCPDataSource ds = new MDBCPDataSource();
			if(ds.initDataSource(urls, config)){
				DBPoolMgr.addDataSource(dsName,ds);
			}
		}
	}
	
	/**
	 * 建立数据源
	 * @param urls
	 * @param dsName
	 */
	public static void addDataSourcDruid(String urls,String dsName){
		addDataSourcDruid(urls,new DruidConfig(),dsName);
	}
	
	/**
	 * 建立数据源
	 * @param urls
	 * @param config
	 * @param dsName
	 */
	public static void addDataSourcDruid(String urls,DruidConfig config,String dsName){
		if(!StringUtils.isEmpty(urls) && config != null){
			if(dsName == null || dsName.isEmpty()){
				dsName = "DEFAULT";
			}
			MDruidDataSource ds = new MDruidDataSource();
			if(ds.initDataSource(urls, config)){
				DBPoolMgr.addDataSource(dsName,ds);
			}
		}
	}
	
	/**
	 * 将数据源添加到容器
	 * @param dsName
	 * @param ds
	 */
	public static void addDataSource(String dsName,MSDataSource ds){
		if(!StringUtils.isEmpty(dsName) && ds != null){
			dsMap.putItem(dsName, ds);
		}
	}
	
	/**
	 * 设置 Class 与 数据源的映射关系
	 * @param cls
	 * @param dsName
	 */
	public static void addTableRole(Class<?> cls,String dsName){
		// Classes that are neither table nor view are skipped without error, so getDataSourceName
		// later resolves them to "DEFAULT".
		if(cls != null && 
				!StringUtils.isEmpty(dsName) &&
				(SQLUtils.isTable(cls) || SQLUtils.isView(cls))){
			tableMap.putItem(cls, dsName);
		}
	}
	
	public static void addTableRole(String pageName,String dsName){
		if(StringUtils.isEmpty(pageName) ||
				StringUtils.isEmpty(dsName)){
			return;
		}
		List<Class<?>> clsList = ClassUtils.getClassList(pageName, true, null);
		if(clsList == null || clsList.isEmpty()){
			return;
		}
		for(Class<?> cls : clsList){
			if(cls == null){
				continue;
			}
			addTableRole(cls,dsName);
		}
	}
	
	/**
	 * 初始化一个代理对象
	 * @param <T>
	 * @param cls
	 * @return
	 */
	public static <T extends ISqlMapper> T  createSqlMapper(Class<? extends ISqlMapper> cls){
		if(cls == null){
			return null;
		}
		MapperProxy proxy = new MapperProxy(cls);
		// Unchecked cast: T is whatever type the caller assigns to, so a T the proxy does not
		// implement fails with ClassCastException at the call site.
		return (T) proxy.getProxy();
	}
	
	/**
	 * 获取当前线程的 SqlSession
	 * @return
	 */
	public static SqlSession getSqlSession(){
		SqlSession session = (SqlSession) tlocal.getData();
		if(session == null){
			session = new SqlSession();
			tlocal.setData(session);
		}
		return session;
	}

	/**
	 * 获取指定数据源的JDBC
	 * @param name
	 * @return
	 */
	public static JDBC getDataSourceJDBC(String name){
		MSDataSource ds = dsMap.getItem(name);
		// No "DEFAULT" fallback here: a name with no registered pool returns null.
		if(ds == null){
			L.infoTag("DISTRIBUTED_DB", ":============ getDataSourceJDBC.dataMap=" + dsMap);
			return null;
		}else{
			return ds.getJDBC();
		}
	}
	
	public static MSDataSource getDataSource(String dsName){
		// Only null maps to "DEFAULT"; an empty string is looked up as given.
		dsName = (dsName == null ? "DEFAULT" : dsName);
		return dsMap.getItem(dsName);
	}
	
	/**
	 * 根据Class从全局数据池中获得数据源名称
	 * @param cls
	 * @return
	 */
	public static String getDataSourceName(Class<?> cls){
		String dsName = tableMap.getItem(cls);
		L.infoTag("DISTRIBUTED_DB", ":================== cls=" + cls + ", dsName=" + dsName);
		// A class never passed to addTableRole resolves to "DEFAULT".
		if(StringUtils.isEmpty(dsName)){
			dsName = "DEFAULT";
		}
		return dsName;
	}
	
	
	public static void clearSqlSession(){
		tlocal.clear();
	}
	
}
