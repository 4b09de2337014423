/*
 * Contract for column values: column definition, SQL literal form, and loading from a database
 * result.
 */
package com.lordator.common.db.type;

public interface IDBType {
	public String getCreateTable(String columnName);
	public String convertToDB();
	public boolean parseFromDB(Object obj);
}
