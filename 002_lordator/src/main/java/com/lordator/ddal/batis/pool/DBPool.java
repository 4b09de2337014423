package com.lordator.ddal.batis.pool;

import com.lordator.ddal.batis.sqlmapper.IDAOMapper;
import com.lordator.ddal.batis.sqlmapper.ISQLMapper;
import com.lordator.ddal.dd.datasource.MSDataSource;
import com.lordator.utils.common.StringUtils;
import com.lordator.vos.JBox;

import javax.sql.DataSource;

import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;

/**
 * MyBatis 会话工厂池: 每个数据源一个工厂, 建在 ddal.dd.manager.DBPoolMgr 注册的同名数据源的主库上。
 * IDAOMapper 在每个数据源都可用; 其它 mapper 用 addMapper 指定数据源, 未指定的属于 "DEFAULT"。
 */
public class DBPool {

	private JBox<String, SqlSessionFactory> factoryMap = new JBox<String, SqlSessionFactory>();

	private JBox<Class<?>, String> mapperMap = new JBox<Class<?>, String>();

	public synchronized void addMapper(Class<? extends ISQLMapper> cls, String dsName) {
		if (cls == null || StringUtils.isEmpty(dsName)) {
			return;
		}
		mapperMap.putItem(cls, dsName);
		SqlSessionFactory factory = factoryMap.getItem(dsName);
		if (factory != null && !factory.getConfiguration().hasMapper(cls)) {
			factory.getConfiguration().addMapper(cls);
		}
	}

	public String getDataSourceName(Class<?> cls) {
		String dsName = mapperMap.getItem(cls);
		return StringUtils.isEmpty(dsName) ? "DEFAULT" : dsName;
	}

	/**
	 * 开启一个不自动提交的会话, 数据源未注册时返回null
	 */
	public SqlSession openSqlSession(String dsName) {
		SqlSessionFactory factory = getFactory(dsName);
		return factory == null ? null : factory.openSession(false);
	}

	private synchronized SqlSessionFactory getFactory(String dsName) {
		SqlSessionFactory factory = factoryMap.getItem(dsName);
		if (factory == null) {
			MSDataSource ms = com.lordator.ddal.dd.manager.DBPoolMgr.getDataSource(dsName);
			DataSource ds = ms == null ? null : ms.getMasterDataSource();
			if (ds == null) {
				return null;
			}
			Configuration cfg = new Configuration(new Environment(dsName, new JdbcTransactionFactory(), ds));
			cfg.addMapper(IDAOMapper.class);
			for (Class<?> cls : mapperMap.getKeyAll()) {
				if (dsName.equals(mapperMap.getItem(cls)) && !cfg.hasMapper(cls)) {
					cfg.addMapper(cls);
				}
			}
			factory = new SqlSessionFactoryBuilder().build(cfg);
			factoryMap.putItem(dsName, factory);
		}
		return factory;
	}
}
