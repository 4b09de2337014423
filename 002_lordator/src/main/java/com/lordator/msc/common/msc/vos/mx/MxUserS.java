/*
 * Describes one user as an InnoDB table row: account code, nickname, sex, signature, email, phone,
 * password, version, region and a located position. Column types come from @FieldType, with every
 * string a 100-character VARCHAR, version a BIGINT and the coordinates DOUBLE. sex holds one of
 * the SEX_TYPE codes and starts at SEX_TYPE_UNKNOW (-1), and version starts at -1 rather than
 * null. longitude and latitude are set from the float literal 0.0f, which widens to exactly 0.0.
 * NewFriendS reuses SEX_TYPE_UNKNOW as its own sex default, so both tables share the -1 code.
 */
package com.lordator.msc.common.msc.vos.mx;

import java.sql.Types;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

/**
 * indexType = 1
 * marks mxcode, name, email, telphone and pwd for indexing.
 */
@Table(explain = "米讯_用户", enginName = "INNODB", 
	indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL")
public final class MxUserS extends VData {

	private static final long serialVersionUID 		= 7454516599451773391L;

	/** 未知*/
	public static final int SEX_TYPE_UNKNOW   = -1;
	/** 男 */
	public static final int SEX_TYPE_MAN   = 0;
	/** 女 */
	public static final int SEX_TYPE_WOMAN = 1; 
	
	/** 米讯账号 */
	@FieldType(indexType = 1, length = 100, type = Types.VARCHAR, explain = "米讯号")
	public String mxcode = null;
	
	/** 用户昵称 */
	@FieldType(indexType = 1, length = 100, type = Types.VARCHAR, explain = "昵称")
	public String name = null;
	
	/** 性别 */
	@FieldType(type = Types.INTEGER, explain = "性别类型,-1:未知,0:男,1:女")
	public int     sex = SEX_TYPE_UNKNOW;
	
	/** 签名 */
	@FieldType(length = 100, type = Types.VARCHAR, explain = "个人签名")
	public String qm = null; 
	
	/** 邮箱 */
	@FieldType(indexType = 1, length = 100, type = Types.VARCHAR, explain = "邮件地址")
	public String email = null;

	/** 手机号 */
	@FieldType(indexType = 1, length = 100, type = Types.VARCHAR, explain = "手机号")
	public String telphone = null;
	
	/** 密码 */
	@FieldType(indexType = 1, length = 100, type = Types.VARCHAR, explain = "密码")
	public String  pwd = null;
	
	/** 版本 */
	@FieldType(type = Types.BIGINT, explain = "版本")
	public Long    version = -1l;
	
	

	/** 地区 */
	@FieldType(length = 100, type = Types.VARCHAR, explain = "地区")
	public String area = null;
	
	
	/** 经度*/
	@FieldType(type = Types.DOUBLE, explain = "经度")
	public double longitude = 0.0f;
		
	/** 纬度*/
	@FieldType(type = Types.DOUBLE, explain = "纬度")
	public double latitude  = 0.0f;
		
	/** 定位的位置 */
	@FieldType(length = 100, type = Types.VARCHAR, explain = "定位的位置")
	public String location = null;
}
