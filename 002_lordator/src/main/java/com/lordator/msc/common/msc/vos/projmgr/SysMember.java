/*
 * Describes one system member as a VData subclass, holding login credentials, personal contact
 * details and a department reference stored as a BIGINT key in dept. Phone, fax, mail and address
 * are plain VARCHAR fields with no format check in this class. Only adminKey and rTime carry
 * indexType=1, so userCode and userName have none.
 */
package com.lordator.msc.common.msc.vos.projmgr;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;

/**
 * 系统成员
 */
@Table(enginName="INNODB",explain = "系统成员",indexMethod="getIndexSQL",
	partitionMethod="getPartitionSQL")
public class SysMember extends VData{

	/**
	 * Keep this value unchanged so members serialized earlier can still be read back.
	 */
	private static final long serialVersionUID = -1835222193028456085L;
	
	//用户编号
	@FieldType(type = Types.VARCHAR,explain="用户编号")
	public String userCode;
	//用户名
	@FieldType(type = Types.VARCHAR,explain="用户名")
	public String userName;
	//密码
	@FieldType(type = Types.VARCHAR,explain="密码")
	public String passWord;
	//邮箱
	@FieldType(type = Types.VARCHAR,explain="邮箱")
	public String mail;
	//姓名
	@FieldType(type = Types.VARCHAR,explain="姓名")
	public String realName;
	//状态（1在职0不在职）
	@FieldType(type = Types.INTEGER,explain="状态(1在职0不在职)")			   
	public Integer state;
	//部门
	@FieldType(type = Types.BIGINT,explain="部门")			   
	public Long dept;
	//通讯地址
	@FieldType(type = Types.VARCHAR,explain="通讯地址")
	public String address;
	//办公所在地
	@FieldType(type = Types.VARCHAR,explain="办公所在地")
	public String location;
	//手机电话
	@FieldType(type = Types.VARCHAR,explain="手机电话")
	public String cellPhone;
	//家庭电话
	@FieldType(type = Types.VARCHAR,explain="家庭电话")
	public String homePhone;
	//传真
	@FieldType(type = Types.VARCHAR,explain="传真")
	public String fax;
	//管理员key
	@FieldType(type = Types.BIGINT,explain="管理员key",indexType=1)
	public Long adminKey;
	
	//即时标识
	@FieldType(type = Types.BIGINT,explain="即时标识",indexType=1)
	public Long rTime;

	
}
