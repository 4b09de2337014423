/*
 * SQLite settings that only swap in the SQLDroid driver class.
 */
package com.lordator.common.db.jdbc;

public class SQLDroidJDBC extends SQliteJDBC {
	
	public SQLDroidJDBC() {
		jdbcDriver = "org.sqldroid.SQLDroidDriver";
	}
}
