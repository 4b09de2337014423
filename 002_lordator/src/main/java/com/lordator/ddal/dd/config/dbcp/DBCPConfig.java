/*
 * Holds DBCP pool settings as public mutable fields with defaults, a PoolConfig subtype that
 * callers pass in when the pool is built.
 */
package com.lordator.ddal.dd.config.dbcp;

import com.lordator.common.db.config.PoolConfig;

/**
 * DBCP数据库连接池的配置信息
 */
public class DBCPConfig extends PoolConfig {
	public int initialSize = 1;
	public int maxIdle = 20;
	public int minIdle = 1;
	public int maxActive = 20;
	public int maxWait = 60000;
	public int timeBetweenEvictionRunsMillis = 60000;
	public int minEvictableIdleTimeMillis = 300000;
	/**
	 * The pool runs this query to check a connection when testWhileIdle or testOnBorrow is set,
	 * and both are true by default.
	 */
	public String validationQuery = "SELECT 'x'";
	public boolean testWhileIdle = true;
	public boolean testOnBorrow = true;
	public boolean testOnReturn = false;
	public boolean poolPreparedStatements = true;
	public int maxOpenPreparedStatements = 20;
	public boolean logAbandoned = true; 
	public boolean removeAbandoned = true;
	public int removeAbandonedTimeout = 10;
	public int numTestsPerEvictionRun = 10;
}
