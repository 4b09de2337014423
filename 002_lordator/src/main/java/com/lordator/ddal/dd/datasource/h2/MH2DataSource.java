/*
 * Creates an H2 JdbcConnectionPool from the JDBC object's URL and credentials, capped at ten
 * connections. The PoolConfig argument is not read.
 */
package com.lordator.ddal.dd.datasource.h2;

import com.lordator.common.db.config.PoolConfig;
import com.lordator.common.db.jdbc.JDBC;
import com.lordator.ddal.dd.datasource.MSDataSource;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcConnectionPool;

public class MH2DataSource extends MSDataSource {

	@Override
	public DataSource createDataSource(JDBC jdbc, PoolConfig cfg) throws Throwable {
		JdbcConnectionPool dataSource = JdbcConnectionPool.create(jdbc.getJdbcURL(), jdbc.userName, jdbc.password );
		if(dataSource == null)
		{
			dataSource=null;
		}else{
			dataSource.setMaxConnections(10);
		}
		return dataSource;
	}


}
