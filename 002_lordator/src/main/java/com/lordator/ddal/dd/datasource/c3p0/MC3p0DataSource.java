/*
 * Builds a c3p0 ComboPooledDataSource from a JDBC connection description and a C3P0Config, as this
 * MSDataSource variant's createDataSource. The URL, credentials and naming come from the JDBC
 * object, and each pool-sizing, retry and connection-testing setting is copied one-to-one from the
 * config.
 */
package com.lordator.ddal.dd.datasource.c3p0;

import com.mchange.v2.c3p0.ComboPooledDataSource;
import com.lordator.common.db.config.PoolConfig;
import com.lordator.common.db.jdbc.JDBC;
import com.lordator.ddal.dd.config.c3p0.C3P0Config;
import com.lordator.ddal.dd.datasource.MSDataSource;

import javax.sql.DataSource;

public class MC3p0DataSource extends MSDataSource
{

	@Override
	public DataSource createDataSource(JDBC jdbc, PoolConfig cfg) throws Throwable
	{
		// The config must really be a C3P0Config; any other PoolConfig throws ClassCastException,
		// which leaves through the throws Throwable clause.
		C3P0Config c3p0Config = (C3P0Config) cfg;
		ComboPooledDataSource cpds = new ComboPooledDataSource();
		// setDriverClass can throw PropertyVetoException when the driver class cannot be loaded;
		// it propagates to the caller.
		cpds.setDriverClass(jdbc.jdbcDriver);
		cpds.setJdbcUrl(jdbc.getJdbcURL());
		cpds.setUser(jdbc.userName);
		cpds.setPassword(jdbc.password);
		cpds.setDataSourceName(jdbc.dsName);
		cpds.setDescription(jdbc.dsDesc);
		cpds.setAcquireIncrement(c3p0Config.acquireIncrement);
		cpds.setInitialPoolSize(c3p0Config.initialPoolSize);
		cpds.setMinPoolSize(c3p0Config.minPoolSize);
		cpds.setMaxPoolSize(c3p0Config.maxPoolSize);
		cpds.setMaxIdleTime(c3p0Config.maxIdleTime);
		cpds.setIdleConnectionTestPeriod(c3p0Config.idleConnectionTestPeriod);
		cpds.setCheckoutTimeout(c3p0Config.checkoutTimeout);
		cpds.setAcquireRetryAttempts(c3p0Config.acquireRetryAttempts);
		cpds.setAcquireRetryDelay(c3p0Config.acquireRetryDelay);
		cpds.setTestConnectionOnCheckin(c3p0Config.testConnectionOnCheckin);
		cpds.setTestConnectionOnCheckout(c3p0Config.testConnectionOnCheckout);
		cpds.setAutomaticTestTable(c3p0Config.automaticTestTable);
		return cpds;
	}

}
