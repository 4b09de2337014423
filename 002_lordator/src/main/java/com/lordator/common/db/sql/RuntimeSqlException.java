/*
 * Unchecked exception for SQL failures, so callers need not declare it. Its constructors pass the
 * message and cause straight to RuntimeException.
 */
package com.lordator.common.db.sql;

public class RuntimeSqlException extends RuntimeException {

	private static final long serialVersionUID = 5224696788505678598L;
	
	public RuntimeSqlException() {
		super();
	}
	
	public RuntimeSqlException(String message) {
		super(message);
	}
	
	public RuntimeSqlException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public RuntimeSqlException(Throwable cause) {
		super(cause);
	}
	
}
