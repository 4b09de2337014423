/*
 * Gives H2 a data source without a pool: initDataSource opens one DriverManager connection and
 * keeps it, and master and slave requests both return that same connection. The string form parses
 * the URL into a JDBC object and delegates to the JDBC form, while createDataSource yields null.
 * The getters return null until initialization succeeds, and close closes the shared connection.
 */
package com.lordator.ddal.dd.datasource.h2;

import com.lordator.common.db.config.PoolConfig;
import com.lordator.common.db.interfaces.IDataSource;
import com.lordator.common.db.jdbc.JDBC;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 *	  H2 数据源：不使用连接池，只持有一个直连的连接
 *
 */
public class MH2DataSource2 implements IDataSource
{
	/**
	 * The single connection shared by every caller; it stays null until initDataSource succeeds.
	 */
	private Connection ds;
	private JDBC jdbc;
	public MH2DataSource2(){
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
		// A null or empty URL, or one that JDBC.createJDBC cannot turn into a JDBC object, returns
		// false without connecting.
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
				// The driver class is loaded first so DriverManager can find it. Any failure here
				// or while connecting is printed and yields false.
				Class.forName(jdbc.jdbcDriver);
				Connection connection =  DriverManager.getConnection(jdbc.getJdbcURL(), jdbc.userName, jdbc.password);
				if(connection != null)
				{
					ds = connection;
					// The JDBC object is replaced only on success, together with the connection.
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
		return this.getMasterConnetion();
	}
}
