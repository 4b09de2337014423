/*
 * Extends MsgS with a table name that is either set directly or built from a time value.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.utils.date.DateTimeUtils;
import com.lordator.vos.msg.MsgS;

import java.util.Date;

public class MsgSTable extends MsgS
{
	private static final long serialVersionUID = 6249032411653706602L;

	/**
	 * Used as the name until a setter runs.
	 */
	private String tableName = "t_msgs";

	/**
	 * Builds "t_" plus DateTimeUtils.getDay8 of the given millisecond time. A null month throws
	 * NullPointerException at longValue().
	 */
	public void setTableName(Long month)
	{
		tableName = DateTimeUtils.getDay8(new Date(month.longValue()));
		tableName = "t_" + tableName;
	}

	public void setTableName(String tableName)
	{
		this.tableName = tableName;
	}

	public String getTableName()
	{
		return tableName;
	}
}
