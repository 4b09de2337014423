/*
 * Builds an Alibaba Druid DruidDataSource from a JDBC connection description and a DruidConfig.
 * The URL and credentials come from the JDBC object, and the pool, validation, statement-cache and
 * abandoned-connection settings come from the config. For an Oracle connection, the validation
 * query is forced to a fixed Oracle query after the configured one is applied.
 */
package com.lordator.ddal.dd.datasource.druid;

import com.alibaba.druid.pool.DruidDataSource;
import com.lordator.common.db.config.PoolConfig;
import com.lordator.common.db.jdbc.JDBC;
import com.lordator.common.db.jdbc.OracleJDBC;
import com.lordator.ddal.dd.config.druid.DruidConfig;
import com.lordator.ddal.dd.datasource.MSDataSource;

import javax.sql.DataSource;

public class MDruidDataSource extends MSDataSource {

	@Override
	public DataSource createDataSource(JDBC jdbc, PoolConfig cfg) throws Throwable {
		// Any PoolConfig other than a DruidConfig throws ClassCastException out of this method.
		DruidConfig druidConfig = (DruidConfig)cfg;
		DruidDataSource bds = new DruidDataSource();
		bds.setDriverClassName(jdbc.jdbcDriver);
		bds.setUrl(jdbc.getJdbcURL());
		bds.setUsername(jdbc.userName);
		bds.setPassword(jdbc.password);
		bds.setInitialSize(druidConfig.initialSize);
		bds.setMinIdle(druidConfig.minIdle);
		bds.setMaxIdle(druidConfig.maxIdle);

		bds.setMaxActive(druidConfig.maxActive);
		bds.setMaxWait(druidConfig.maxWait);
		bds.setTimeBetweenEvictionRunsMillis(druidConfig.timeBetweenEvictionRunsMillis);
		bds.setMinEvictableIdleTimeMillis(druidConfig.minEvictableIdleTimeMillis);
		bds.setValidationQuery(druidConfig.validationQuery);
		// Placed after setValidationQuery so that the Oracle query overrides the configured one.
		if(jdbc instanceof OracleJDBC){
			bds.setValidationQuery("SELECT sysdate FROM dual");
		}
		bds.setTestWhileIdle(druidConfig.testWhileIdle);
		bds.setTestOnBorrow(druidConfig.testOnBorrow);
		bds.setTestOnReturn(druidConfig.testOnReturn);
		bds.setPoolPreparedStatements(druidConfig.poolPreparedStatements);
		bds.setMaxPoolPreparedStatementPerConnectionSize(druidConfig.maxPoolPreparedStatementPerConnectionSize);
		// The filters string is passed to Druid as is; an error Druid raises for it leaves through
		// throws Throwable.
		bds.setFilters(druidConfig.filters);
		bds.setLogAbandoned(druidConfig.logAbandoned);
		bds.setRemoveAbandoned(druidConfig.removeAbandoned);
		bds.setRemoveAbandonedTimeout(druidConfig.removeAbandonedTimeout);
		bds.setNumTestsPerEvictionRun(druidConfig.numTestsPerEvictionRun);
		return bds;
	}

}
