/*
 * Connection settings for a local Access database file opened through the JDBC-ODBC bridge driver.
 */
package com.lordator.common.db.jdbc;

import java.net.URI;

public final class AccessJDBC extends JDBC {
	// 数据库文件
	private String dbFile = "";
	// 共享: 0, 独占:1
	private int exclusive = 0;

	public AccessJDBC(String dbFile) {
		this.dbFile = dbFile;
		userName = "admin";
		password = "password";
		jdbcDriver = "sun.jdbc.odbc.JdbcOdbcDriver";
	}

	@Override
	public String getJdbcURL() {
		// For a dbFile of data.mdb the URL ends with DBQ=data.mdb;Exclusive=0.
		StringBuffer buffer = new StringBuffer("jdbc:odbc:");
		buffer.append("driver={Microsoft Access Driver (*.mdb)};");
		buffer.append("DBQ=").append(dbFile).append(";");
		buffer.append("Exclusive=").append(exclusive);
		return buffer.toString();
	}

	@Override
	public synchronized boolean isVaildate() {
		// Only the file path is checked, because this URL uses no host, port or database name.
		return dbFile != null;
	}

	/**
	 * Does nothing, so the file path comes only from the constructor.
	 */
	@Override
	public void initURI(URI uri) {
	}
}
