/*
 * Stores a file category: its name, code and description, the key of its administrator and an
 * rTime value. Only rTime and adminKey are marked indexType = 1 in their @FieldType. Like the
 * other records, it is a plain VData holder with public fields and no methods.
 */
package com.lordator.msc.common.msc.vos.projmgr;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;

/**
 * 
 * @ClassName: FileType
 * @Description: (文件类别)
 */
@Table(enginName = "INNODB", indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL", explain = "文件类别")
public class FileType extends VData {

	 private static final long serialVersionUID = 6677192339049218034L;
	 
	 /**
	 * 文件名称
	 */
	 @FieldType(explain = "文件名称", type = Types.VARCHAR)
	 public String typeName;
	 
	 /**
	 * 文件编号
	 */
	 @FieldType(explain = "文件编号", type = Types.VARCHAR)
	 public String fileCode;

	 /**
	 *  即时标识
	 */
	 @FieldType(explain = "即时标识", type = Types.BIGINT,indexType = 1)
	 public Long rTime;

	 /**
	 *  管理员key
	 */
	 @FieldType(explain = "管理员key", type = Types.BIGINT,indexType = 1)
	 public Long adminKey;

	 /**
	 * 文件描述
	 */
	 @FieldType(explain = "文件描述", type = Types.LONGVARCHAR)
	 public String description;

}
