/*
 * Immutable pairing of a table class with a table name; the private constructor means only code
 * inside this class can create one.
 */
package com.lordator.common.db.view;

public final class ViewTable {
	private Class<?> tableClass = null;
	private String tableName = null;
	private ViewTable(Class<?> tableClass,String tableName){
		this.tableClass = tableClass;
		this.tableName = tableName;
	}
	public Class<?> getTableClass() {
		return tableClass;
	}
	public String getTableName() {
		return tableName;
	}
}
