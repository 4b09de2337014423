/*
 * Builds an Apache Commons DBCP2 BasicDataSource from a JDBC connection description and a pool
 * configuration. It copies the driver, URL and credentials, then the pool sizing, eviction,
 * validation and abandoned-connection settings, one field at a time.
 */
package com.lordator.ddal.dd.datasource.dbcp;

import com.lordator.common.db.config.PoolConfig;
import com.lordator.common.db.jdbc.JDBC;
import com.lordator.ddal.dd.config.dbcp.DBCPConfig;
import com.lordator.ddal.dd.datasource.MSDataSource;

import javax.sql.DataSource;

import org.apache.commons.dbcp2.BasicDataSource;

public class MDBCPDataSource extends MSDataSource {
	
	/**
	 * poolConfig must be a DBCPConfig, because any other PoolConfig subtype fails at the cast.
	 * BasicDataSource builds its pool lazily, so bad settings usually surface on the first
	 * getConnection rather than here.
	 */
	@Override
	public DataSource createDataSource(JDBC jdbc, PoolConfig poolConfig)
			throws Throwable {
		DBCPConfig config = (DBCPConfig) poolConfig;
		BasicDataSource beanDatasource = new BasicDataSource();
		beanDatasource.setDriverClassName(jdbc.jdbcDriver);
		beanDatasource.setUrl(jdbc.getJdbcURL());
		beanDatasource.setUsername(jdbc.userName);
		beanDatasource.setPassword(jdbc.password);
		beanDatasource.setInitialSize(config.initialSize);
		beanDatasource.setMinIdle(config.minIdle);
		beanDatasource.setMaxIdle(config.maxIdle);
		// maxActive maps to the DBCP2 maxTotal setting, which caps idle plus borrowed connections
		// together.
		beanDatasource.setMaxTotal(config.maxActive);
		beanDatasource.setMaxWaitMillis(config.maxWait);
		beanDatasource.setTimeBetweenEvictionRunsMillis(config.timeBetweenEvictionRunsMillis);
		beanDatasource.setMinEvictableIdleTimeMillis(config.minEvictableIdleTimeMillis);
		beanDatasource.setValidationQuery(config.validationQuery);
		beanDatasource.setTestWhileIdle(config.testWhileIdle);
		beanDatasource.setTestOnBorrow(config.testOnBorrow);
		beanDatasource.setTestOnReturn(config.testOnReturn);
		beanDatasource.setPoolPreparedStatements(config.poolPreparedStatements);
		beanDatasource.setMaxOpenPreparedStatements(config.maxOpenPreparedStatements);
		beanDatasource.setLogAbandoned(config.logAbandoned);
		// One removeAbandoned flag drives removal both on borrow and during eviction runs. The
		// eviction runs only happen when timeBetweenEvictionRunsMillis is positive.
		beanDatasource.setRemoveAbandonedOnBorrow(config.removeAbandoned);
		beanDatasource.setRemoveAbandonedOnMaintenance(config.removeAbandoned);
		beanDatasource.setRemoveAbandonedTimeout(config.removeAbandonedTimeout);
		beanDatasource.setNumTestsPerEvictionRun(config.numTestsPerEvictionRun);
		return beanDatasource;
	}

}
