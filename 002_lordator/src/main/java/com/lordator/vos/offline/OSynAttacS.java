package com.lordator.vos.offline;

import java.sql.Types;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

/**
 *<p>Title:OSynAttacS.java </p> 
 *<p>Description: 离线同步附件</p> 
 */
@Table(enginName = "INNODB", explain = "离线同步附件", indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL")
public class OSynAttacS extends VData
{
	/**
	 * The attachment payload is stored as a long
	 * text column.
	 */
	@FieldType(explain = "附件数据", type = Types.LONGVARCHAR)
	public String data;

	/**
	 * The field name is not serialVersionUID, so Java serialization ignores it as a version id.
	 */
	private static final long serialVersionUID53 = 2847152050821747225L;

}
