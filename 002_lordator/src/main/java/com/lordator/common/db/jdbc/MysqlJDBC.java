/*
 * MySQL connection settings with a changeable character set, placed in the URL with auto reconnect
 * and batch rewriting.
 */
package com.lordator.common.db.jdbc;

import com.lordator.common.db.interfaces.Charset;
import com.lordator.utils.net.AddressUtils;

import java.net.URI;

public class MysqlJDBC extends JDBC {
	private String charset = Charset.UTF8;
	
	public MysqlJDBC() {
		jdbcDriver = "org.gjt.mm.mysql.Driver";
		dbIP = "localhost";
		dbPort = 3306;
		userName = "root";
		password = "root";
	}
	
	public String getCharset() {
		return charset;
	}

	@Override
	public String getJdbcURL() {
		StringBuffer buffer = new StringBuffer("jdbc:mysql://");
		buffer.append(dbIP).append(":").append(dbPort);
		buffer.append("/").append(dbName);
		buffer.append("?autoReconnect=true&useUnicode=true&characterEncoding=");
		buffer.append(charset).append("&");
		// 跨语句批处理
		buffer.append("rewriteBatchedStatements=true");
		return buffer.toString();
	}
	
	@Override
	protected void initURI(URI uri) {
		// Checks the scheme before the shared parsing runs.
		if(uri ==null || !AddressUtils.isMysql(uri)){
			throw new RuntimeException("NOT IS MYSQL Protocol!");
		}
		
		super.initURI(uri);
	}

	/**
	 * A null or blank value is ignored, keeping the previous charset.
	 */
	public void setCharset(String charset) {
		if (charset != null && !charset.trim().equals(""))
			this.charset = charset;
	}
}
