/*
 * Holds c3p0 pool settings as public fields with defaults. It extends the shared PoolConfig, so it
 * can be passed wherever a PoolConfig is taken, such as MSDataSource.initDataSource. Values are
 * plain mutable fields with no checks, so callers must keep them consistent with one another.
 */
package com.lordator.ddal.dd.config.c3p0;

import com.lordator.common.db.config.PoolConfig;

/**
 * Time fields use different units: per their comments, the idle fields are in seconds while the
 * checkout and retry fields are in milliseconds.
 */
public class C3P0Config extends PoolConfig {
	/**
	 * 当连接池中的连接耗尽的时候c3p0一次同时获取的连接数。
	 */
	public int acquireIncrement = 3;

	/**
	 * 连接池初始化时创建的连接数，取值应在minPoolSize 与 maxPoolSize之间。
	 */
	public int initialPoolSize = 3;

	/**
	 * 连接池中保留的最小连接数。
	 */
	public int minPoolSize = 10;

	/**
	 * 连接池中保留的最大连接数。
	 */
	public int maxPoolSize = 15;

	/**
	 * 最大空闲时间,25000秒内未使用则连接被丢弃。若为0则永不丢弃。
	 */
	public int maxIdleTime = 25000;

	/**
	 * 每18000秒检查所有连接池中的空闲连接。
	 */
	public int idleConnectionTestPeriod = 18000;

	/**
	 * 当连接池用完时客户端调用getConnection()后等待获取新连接的时间，超时后将抛出
	 * SQLException,如设为0则无限期等待。单位毫秒。
	 */
	public int checkoutTimeout = 0;

	/**
	 * 是否验证连接的有效性。
	 */
	public boolean validate = true;

	/**
	 * 定义在从数据库获取新连接失败后重复尝试的次数。
	 */
	public int acquireRetryAttempts = 30;

	/**
	 * 重新获取时间间隔,两次连接中间隔时间，单位毫秒。
	 */
	public int acquireRetryDelay = 1000;
	
	/**
	 * 设置为true则在每次把连接返回给连接池的时候测试其有效性。
	 */
	public boolean testConnectionOnCheckin = true;
	
	/**
	 * 设为true则在使用连接前测试它的有效性。
	 */
	public boolean testConnectionOnCheckout = true;
	
	
	/**
	 * 定义一个SQL测试表用于测试有效性。
	 */
	public String automaticTestTable = "c3p0TestTable";
	
	/**
	 * 连接关闭时是否自动提交未提交的事务。
	 */
	public boolean autoCommitOnClose = false;
	
}
