/*
 * Oracle settings producing a thin driver URL; initURI accepts only Oracle addresses and then uses
 * the shared parsing.
 */
package com.lordator.common.db.jdbc;

import com.lordator.utils.net.AddressUtils;

import java.net.URI;

public final class OracleJDBC extends JDBC {

	public OracleJDBC() {
		jdbcDriver = "oracle.jdbc.driver.OracleDriver";
		dbIP ="localhost";
		dbPort = 1521;
		userName = "root";
		password = "root";
	}
	
	@Override
	public String getJdbcURL() {
		StringBuffer buffer = new StringBuffer("jdbc:oracle:thin:@");
		buffer.append(dbIP).append(":").append(dbPort);
		// dbName takes the SID place, e.g. jdbc:oracle:thin:@localhost:1521:orcl.
		buffer.append(":").append(dbName);
		return buffer.toString();
	}
	
	@Override
	public void initURI(URI uri) {
		if(uri ==null || !AddressUtils.isOracle(uri)){
			throw new RuntimeException("NOT IS ORACLE Protocol!");
		}
		
		super.initURI(uri);
	}
}
