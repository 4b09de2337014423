/*
 * Contract for records identified by one Long key and the name of the column that holds it.
 */
package com.lordator.common.db;

public abstract interface IData {

	public abstract Long getPValue();

	public abstract String getPrimaryKey();

	public abstract void setPValue(Long value);

}
