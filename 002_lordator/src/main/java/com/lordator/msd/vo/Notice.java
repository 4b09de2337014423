/*
 * Holds a notice as two columns on top of whatever VData supplies: content text of up to 500
 * characters and a TIMESTAMP notice time. Each value sits in a public field that its getter and
 * setter read and write directly, so both start as null.
 */
package com.lordator.msd.vo;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;
import java.util.Date;

/**
 * <p>Title: Notice.java</p> 
 * <p>Description: 通知</p>
 */
@Table(enginName="INNODB",explain="通知",indexMethod="getIndexSQL",partitionMethod="getPartitionSQL")
public class Notice extends VData{

	private static final long serialVersionUID = -228633015341149692L;
	
	@FieldType(type=Types.VARCHAR,length=500,explain="通知内容")
	public String content;
	
	@FieldType(type=Types.TIMESTAMP,explain="通知时间")
	public Date subDate;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getSubDate() {
		return subDate;
	}

	public void setSubDate(Date subDate) {
		this.subDate = subDate;
	}
}
