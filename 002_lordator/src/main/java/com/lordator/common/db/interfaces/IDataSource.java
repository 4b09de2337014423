package com.lordator.common.db.interfaces;

import com.lordator.common.db.config.PoolConfig;
import com.lordator.common.db.jdbc.JDBC;

import java.sql.Connection;

import javax.sql.DataSource;

/**
 * Connection pool wrapper that keeps master and slave connections apart. Writes are expected to go
 * to the master and reads may go to the slave.
 */
public interface IDataSource {
	
	/**
	 * 初始化数据库链接池
	 * 
	 * @param jdbc
	 *            JDBC
	 * @param config
	 *            PoolConfig
	 * @return boolean 
	 */	
	public boolean initDataSource(JDBC jdbc, PoolConfig config);
	
	/**
	 * Same as the JDBC overload, but takes the address as a string. That address is in the form
	 * parsed by JDBC.createJDBC.
	 */
	public boolean initDataSource(String jdbc, PoolConfig config);

	/**
	 * 初始化数据库连接池
	 * 
	 * @param jdbc
	 *            JDBC
	 * @param config
	 *            PoolConfig
	 * @return DataSource
	 */
	public DataSource createDataSource(JDBC jdbc, PoolConfig config)
			throws Throwable;

	/**
	 * 获取主库连接
	 */
	public Connection getMasterConnetion();
	
	/**
	 * 获取从库连接
	 */
	public Connection getSlaveConnection();
	
	/**
	 * 获得JDBC
	 * 
	 * @return JDBC
	 */
	public JDBC getJDBC();
	
	/**
	 * Releases the pool and its connections. No connection should be requested after this call.
	 */
	public void close();
}
