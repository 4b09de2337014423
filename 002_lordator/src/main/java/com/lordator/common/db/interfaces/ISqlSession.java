/*
 * Declares a session that opens a connection for a class, on the master when asked, and then
 * manages commit, rollback, auto-commit and isolation on that connection until close.
 */
package com.lordator.common.db.interfaces;

import java.sql.Connection;

/**
 * SQL操作的Session
 * 
 */
public interface ISqlSession {
	/**
	 * 开启数据链接
	 * @return
	 */
	public Connection openConnect(Class<?> clazz);
	
	/**
	 * 开启数据库链接
	 * @param isMaster
	 * @return
	 */
	public Connection openConnect(Class<?> clazz, boolean isMaster);
	
	public void setMaster(boolean isMaster);

	public void close();
	
	public void commit();
	
	public void rollback();
	
	public boolean isAutoCommit();

	public void setTransactionIsolation(int level);

	public void setAutoCommit(boolean switchOn);
}
