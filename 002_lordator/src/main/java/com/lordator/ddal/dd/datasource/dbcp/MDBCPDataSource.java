/*
 * Builds an Apache Commons DBCP2 BasicDataSource from a JDBC connection description and a
 * DBCPConfig. The URL and credentials come from the JDBC object, and pool limits and validation
 * settings come from the config, with some config names mapped onto DBCP2's renamed setters. An
 * Oracle connection always gets a fixed validation query, whatever the config holds.
 */
package com.lordator.ddal.dd.datasource.dbcp;

import com.lordator.common.db.config.PoolConfig;
import com.lordator.common.db.jdbc.JDBC;
import com.lordator.common.db.jdbc.OracleJDBC;
import com.lordator.ddal.dd.config.dbcp.DBCPConfig;
import com.lordator.ddal.dd.datasource.MSDataSource;

import javax.sql.DataSource;

import org.apache.commons.dbcp2.BasicDataSource;

public class MDBCPDataSource extends MSDataSource
{


	@Override
	public DataSource createDataSource(JDBC jdbc,PoolConfig cfg)  throws Throwable
	{
		// Any PoolConfig that is not a DBCPConfig fails here with ClassCastException.
		DBCPConfig dbcpConfig = (DBCPConfig) cfg;
		BasicDataSource bds = new BasicDataSource();
		bds.setDriverClassName(jdbc.jdbcDriver);
		bds.setUrl(jdbc.getJdbcURL());
		bds.setUsername(jdbc.userName);
		bds.setPassword(jdbc.password);

		bds.setInitialSize(dbcpConfig.initialSize);
		bds.setMinIdle(dbcpConfig.minIdle);
		bds.setMaxIdle(dbcpConfig.maxIdle);

		// The config's maxActive and maxWait are carried over to DBCP2's maxTotal and
		// maxWaitMillis.
		bds.setMaxTotal(dbcpConfig.maxActive);
		bds.setMaxWaitMillis(dbcpConfig.maxWait);
		bds.setTimeBetweenEvictionRunsMillis(dbcpConfig.timeBetweenEvictionRunsMillis);
		bds.setMinEvictableIdleTimeMillis(dbcpConfig.minEvictableIdleTimeMillis);
		bds.setValidationQuery(dbcpConfig.validationQuery);
		// Runs after the configured query is set, so for Oracle the config value is replaced.
		if(jdbc instanceof OracleJDBC){
			bds.setValidationQuery("SELECT sysdate FROM dual");
		}
		bds.setTestWhileIdle(dbcpConfig.testWhileIdle);
		bds.setTestOnBorrow(dbcpConfig.testOnBorrow);
		bds.setTestOnReturn(dbcpConfig.testOnReturn);
		bds.setPoolPreparedStatements(dbcpConfig.poolPreparedStatements);
		bds.setMaxOpenPreparedStatements(dbcpConfig.maxOpenPreparedStatements);
		bds.setLogAbandoned(dbcpConfig.logAbandoned);
		// The single removeAbandoned flag drives both abandoned-connection checks: on borrow and
		// during eviction maintenance.
		bds.setRemoveAbandonedOnBorrow(dbcpConfig.removeAbandoned);
		bds.setRemoveAbandonedOnMaintenance(dbcpConfig.removeAbandoned);
		bds.setRemoveAbandonedTimeout(dbcpConfig.removeAbandonedTimeout);
		bds.setNumTestsPerEvictionRun(dbcpConfig.numTestsPerEvictionRun);
		return bds;
	}

}
