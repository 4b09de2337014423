/*
 * MyBatis AbstractSQL builder; getSelf returns this, so chained calls keep the type SQL.
 */
package com.lordator.common.db.sql;

import org.apache.ibatis.jdbc.AbstractSQL;

public class SQL extends AbstractSQL<SQL> {
	
	@Override
	public SQL getSelf() {
		return this;
	}
	
}
