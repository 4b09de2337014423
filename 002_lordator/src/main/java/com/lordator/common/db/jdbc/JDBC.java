/*
 * Base class for database connection settings: host, port, database name, driver class,
 * credentials, pool name and master or slave role. createJDBC reads an address URI, picks a
 * subclass by its scheme through AddressUtils, and has that subclass fill its fields in initURI.
 * Each subclass builds its own JDBC URL from these fields on every call. isVaildate and
 * isSupperJDBCDriver let callers check the settings before opening a pool, and dispose clears
 * them.
 */
package com.lordator.common.db.jdbc;

import com.lordator.nio.server.impl.netty.http.HttpQuaryString;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.net.AddressUtils;

import java.net.URI;

public abstract class JDBC {
	/**
	 * 默认连接池名称
	 */
	public final static String DEFAULT_DATASOURCE_NAME = "DEFAULT";

	public JDBC() {
		dbIP = "127.0.0.1";
		dsName = DEFAULT_DATASOURCE_NAME;
	}

	public String dbIP = null;
	public int dbPort = -1;
	public String dbName = null;
	public String jdbcDriver = null;
	public String userName = null;
	public String password = null;
	public String dsName = DEFAULT_DATASOURCE_NAME;
	public String dsDesc = null;
	public boolean slave = false;

	public abstract String getJdbcURL();
	
	/**
	 * Returns null for a null or empty address and for any scheme that is not H2, MySQL, Oracle,
	 * SQLite or SQL Server.
	 */
	public static <T extends JDBC> T createJDBC(String addressDB){
		T jdbc = null;
		if(addressDB!=null && !addressDB.isEmpty()){
			// URI.create throws IllegalArgumentException on malformed syntax instead of returning
			// null.
			URI uri = URI.create(addressDB);
			if(uri!=null){
				JDBC j = null;
				if(AddressUtils.isH2(uri)){
					j = new H2JDBC();
				}
				else if(AddressUtils.isMysql(uri)){
					j = new MysqlJDBC();
				}
				else if(AddressUtils.isOracle(uri)){
					j = new OracleJDBC();
				}
				else  if(AddressUtils.isSqlite(uri)){
					j = new SQliteJDBC();
				}
				else  if(AddressUtils.isMssql(uri)){
					j = new SqlServerJDBC();
				}
				
				if(j!=null){
					j.initURI(uri);
					// Unchecked cast: if the caller expects another subclass, the
					// ClassCastException appears where the result is assigned.
					jdbc = (T) j;
				}
			}
		}
		
		return jdbc;
	}

	/**
	 * 填充参数
	 * @param uri
	 */
	protected void initURI(URI uri){
		if (uri == null) {
			throw new RuntimeException("uri is NULL!");
		}
		
		dbIP = uri.getHost();
		// getPort gives -1 when the URI has no port, so a subclass default is kept, e.g. 3306 for
		// MySQL.
		int port = uri.getPort();
		if(port>0){
			dbPort = port;
		}
		
		userName = AddressUtils.getUser(uri);
		password = AddressUtils.getPassword(uri);
		// Drops every slash, e.g. path /shop gives shop and /a/b gives ab.
		dbName = uri.getPath().replaceAll("/", "");
		
		HttpQuaryString httpQuaryString = HttpQuaryString.createQuaryString(uri);
		if(httpQuaryString!=null){
			slave = httpQuaryString.getBoolean("slave");
			dsName = httpQuaryString.getString("dsName");
			// A missing or empty dsName in the query falls back to DEFAULT, which keeps the pool
			// name set.
			if(StringUtils.isEmpty(dsName)){
				dsName = DEFAULT_DATASOURCE_NAME;
			}
			dsDesc = httpQuaryString.getString("dsDesc");
		}
	}

	/**
	 * Every text field must be non-blank and the port at least 0, so the base default port of -1
	 * fails until a subclass or URI sets it.
	 */
	public synchronized boolean isVaildate() {
		return dbIP != null && !dbIP.trim().equals("") && dbPort >= 0
				&& dbName != null && !dbName.trim().equals("")
				&& jdbcDriver != null && !jdbcDriver.trim().equals("")
				&& userName != null && !userName.trim().equals("")
				&& password != null && !password.trim().equals("");
	}

	public synchronized boolean isSupperJDBCDriver() {
		boolean flag = false;
		if (jdbcDriver == null || jdbcDriver.trim().equals(""))
			return false;
		try {
			// Class.forName also loads and registers the driver; any failure, including a missing
			// class, leaves the result false.
			if (Class.forName(jdbcDriver) != null)
				flag = true;
		} catch (Throwable e) {
		}
		return flag;
	}

	/**
	 * Leaves dsName, dsDesc and slave as they are; afterwards isVaildate returns false.
	 */
	public synchronized void dispose() {
		dbIP = null;
		dbName = null;
		dbPort = -1;
		jdbcDriver = null;
		password = null;
		userName = null;
	}

	@Override
	public String toString() {
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("\r\n");
		sBuffer.append("\r\n");
		sBuffer.append("************  Start  Connect DB Server JDBC **************");
		sBuffer.append("\r\n");
		sBuffer.append("DSName          =  ").append(dsName).append("\r\n");
		sBuffer.append("dsDesc          =  ").append(dsDesc).append("\r\n");
		sBuffer.append("Master/Slave    =  ").append(slave ? "SLAVE" : "MASTER").append("\r\n");
		sBuffer.append("DBIp            =  ").append(dbIP).append("\r\n");
		sBuffer.append("DBPort          =  ").append(dbPort).append("\r\n");
		sBuffer.append("DBName          =  ").append(dbName).append("\r\n");
		sBuffer.append("JDBCDriver      =  ").append(jdbcDriver).append("\r\n");
		sBuffer.append("username        =  ").append(userName).append("\r\n");
		sBuffer.append("password        =  ").append(password == null ? null : "******").append("\r\n");
		// The URL is built on every call, so toString also shows the current settings; a password
		// carried in the URL is masked as above.
		sBuffer.append("jdbcURL         =  ").append(password == null ? getJdbcURL() : String.valueOf(getJdbcURL()).replace("password=" + password, "password=******")).append("\r\n");
		sBuffer.append("Thread Name     =  ").append(Thread.currentThread().getName()).append("\r\n");
		sBuffer.append("\r\n");
		sBuffer.append("************  End   Connect DB Server JDBC **************");
		sBuffer.append("\r\n");
		sBuffer.append("\r\n");
		sBuffer.append("\r\n");
		return sBuffer.toString();
	}
}
