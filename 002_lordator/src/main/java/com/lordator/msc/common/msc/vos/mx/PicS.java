package com.lordator.msc.common.msc.vos.mx;

import java.sql.Types;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

/**头像图片
 */
@Table(explain = "用户头像", enginName = "INNODB", 
	indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL")
public class PicS extends VData{
	

	/**
	 * data uses LONGVARBINARY for the raw image bytes. version is BIGINT and starts
	 * null.
	 */
	private static final long serialVersionUID = 6646593944424561747L;
	
	/** 用户key */
	@FieldType(type = Types.BIGINT, explain = "用户Key")
	public Long userKey = null;
	
	/** 头像数据 */
	@FieldType(type = Types.LONGVARBINARY, explain = "头像数据")
	public byte[] data = null;
	
	/** 图像版本号*/
	@FieldType(type = Types.BIGINT, explain = "图像版本号")
	public Long version = null;
	
	/** 创建索引 */
	public static String getIndexSQL(){
		// The returned fragment goes into the table definition and gives only userKey a secondary
		// index.
		return new StringBuffer().append(" KEY `KEY_userKey` (`userKey`) ").toString();
	}
}
