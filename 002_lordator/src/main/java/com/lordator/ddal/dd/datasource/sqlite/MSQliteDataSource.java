/*
 * Gives SQLite a data source without a pool: initDataSource opens a single DriverManager
 * connection from the URL alone, with no user name or password, and keeps it for both master and
 * slave requests. The string form parses the URL into a JDBC object first, while createDataSource
 * yields null. The getters return null until initialization succeeds.
 */
package com.lordator.ddal.dd.datasource.sqlite;

import com.lordator.common.db.config.PoolConfig;
import com.lordator.common.db.interfaces.IDataSource;
import com.lordator.common.db.jdbc.JDBC;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.sql.DataSource;

public class MSQliteDataSource implements IDataSource {
	/**
	 * The one connection returned to every caller; it stays null until initDataSource succeeds.
	 */
	private Connection ds;
	private JDBC jdbc;
	public MSQliteDataSource(){
		ds = null;
		jdbc = null;
	}

	@Override
	public void close() {
		if(ds != null){
			try {
				ds.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean initDataSource(String url, PoolConfig cfg) {
		boolean bInitDataSource = false;
		// A null, empty or unparsable URL returns false with no connection attempt.
		if(url != null && !url.isEmpty())
		{
			JDBC jdbc = JDBC.createJDBC(url);
			if(jdbc !=null)
			{
				bInitDataSource = this.initDataSource(jdbc, cfg);
			}
		}
		return bInitDataSource;
	}

	@Override
	public boolean initDataSource(JDBC jdbc, PoolConfig cfg) {
		boolean bInitDataSource = false;
		if(jdbc != null)
		{
			try{
				// The driver class is loaded before connecting. A missing driver or a failed
				// connection is printed and reported as false.
				Class.forName(jdbc.jdbcDriver);
				Connection connection =  DriverManager.getConnection(jdbc.getJdbcURL());
				if(connection != null)
				{
					ds = connection;
					this.jdbc = jdbc;
					bInitDataSource = true;
				}
			}catch(Throwable e)
			{
				e.printStackTrace();
			}
		}
		return bInitDataSource;
	}

	@Override
	public DataSource createDataSource(JDBC jdbc, PoolConfig cfg) throws Throwable {
		return null;
	}

	@Override
	public JDBC getJDBC()
	{
		return jdbc;
	}


	@Override
	public Connection getMasterConnetion() {
		return ds == null?null:ds;
	}

	@Override
	public Connection getSlaveConnection() {
		// Reads and writes share one connection, so the slave connection is the master one.
		return this.getMasterConnetion();
	}
}
