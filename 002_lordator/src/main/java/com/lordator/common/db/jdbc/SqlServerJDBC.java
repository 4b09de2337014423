/*
 * SQL Server settings whose URL carries the database name and the credentials as
 * semicolon-separated properties.
 */
package com.lordator.common.db.jdbc;

import com.lordator.utils.net.AddressUtils;

import java.net.URI;

public final class SqlServerJDBC extends JDBC {

	public SqlServerJDBC() {
		jdbcDriver = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
		dbIP = "localhost";
		dbPort = 1433;
		userName = "sa";
		password = "123456";
	}

	@Override
	public String getJdbcURL() {
		StringBuffer buffer = new StringBuffer("jdbc:sqlserver://");
		buffer.append(dbIP).append(":").append(dbPort);
		buffer.append(";databaseName=").append(dbName);
		buffer.append(";user=").append(userName);
		// The password sits in the URL as password=value, which is the text JDBC.toString replaces
		// with asterisks when it prints the URL.
		buffer.append(";password=").append(password);
		return buffer.toString();
	}
	
	@Override
	protected void initURI(URI uri) {
		if(uri ==null || !AddressUtils.isMssql(uri)){
			throw new RuntimeException("NOT IS MSQL Protocol!");
		}
		
		super.initURI(uri);
	}
}
