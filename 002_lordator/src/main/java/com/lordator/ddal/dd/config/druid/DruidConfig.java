/*
 * Holds Druid pool settings as public mutable fields with defaults. Most of them mirror
 * DBCPConfig, but the statement-cache limit is counted per connection and filters selects Druid's
 * filter chain.
 */
package com.lordator.ddal.dd.config.druid;

import com.lordator.common.db.config.PoolConfig;

public class DruidConfig extends PoolConfig {
	public int initialSize = 1;
	public int maxIdle = 20;
	public int minIdle = 1;
	public int maxActive = 20;
	public int maxWait = 60000;
	public int timeBetweenEvictionRunsMillis = 60000;
	public int minEvictableIdleTimeMillis = 300000;
	public String validationQuery = "SELECT 'x'";
	public boolean testWhileIdle = true;
	public boolean testOnBorrow = true;
	public boolean testOnReturn = false;
	public boolean poolPreparedStatements = true;
	public int maxPoolPreparedStatementPerConnectionSize = 20;
	public boolean logAbandoned = true; 
	public boolean removeAbandoned = true;
	/**
	 * The default here is 300000, while DBCPConfig uses 10 for the field with the same name.
	 */
	public int removeAbandonedTimeout = 300000;
	public int numTestsPerEvictionRun = 10;
	public String filters = "stat"; // 监控统计用的filter:stat日志用的filter:log4j防御sql注入的filter:wall
}
