/*
 * Stores push tokens as an InnoDB row, with one column each for Apple, Android and Windows Phone
 * and ten spare columns, appToken1 to appToken10. Every column is a 255-character VARCHAR that
 * starts as an empty string rather than null. getIndexSQL supplies the index clause that the
 * @Table annotation names.
 */
package com.lordator.msc.common.msc.vos.mx;

import java.sql.Types;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

/** 推送对象关系类
 */
@Table(explain = "推送token对象", enginName = "INNODB", 
	indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL")
public class PushTokenS extends VData {

	private static final long serialVersionUID = -5352494895530690600L;
	
	/** 苹果的pushtoken */
	@FieldType(length = 255, type = Types.VARCHAR, explain = "苹果的token")
	public String  appleToken = "";
	/** 安卓的pushtoken */
	@FieldType(length = 255, type = Types.VARCHAR, explain = "安卓的token")
	public String androidToken = "";
	/** winphone的pushtoken */
	@FieldType(length = 255, type = Types.VARCHAR, explain = "winphone的token")
	public String winphoneToken = "";
	
	
	/** 其他的pushtoken字段 */
	@FieldType(length = 255, type = Types.VARCHAR, explain = "预留的token1")
	public String appToken1 = "";
	@FieldType(length = 255, type = Types.VARCHAR, explain = "预留的token2")
	public String appToken2 = "";
	@FieldType(length = 255, type = Types.VARCHAR, explain = "预留的token3")
	public String appToken3 = "";
	@FieldType(length = 255, type = Types.VARCHAR, explain = "预留的token4")
	public String appToken4 = "";
	@FieldType(length = 255, type = Types.VARCHAR, explain = "预留的token5")
	public String appToken5 = "";
	@FieldType(length = 255, type = Types.VARCHAR, explain = "预留的token6")
	public String appToken6 = "";
	@FieldType(length = 255, type = Types.VARCHAR, explain = "预留的token7")
	public String appToken7 = "";
	@FieldType(length = 255, type = Types.VARCHAR, explain = "预留的token8")
	public String appToken8 = "";
	@FieldType(length = 255, type = Types.VARCHAR, explain = "预留的token9")
	public String appToken9 = "";
	@FieldType(length = 255, type = Types.VARCHAR, explain = "预留的token10")
	public String appToken10 = "";
	
	/**
	 * Returns three KEY clauses, one for each platform token column, with commas between them and
	 * none after the last, so the fragment ends without a dangling comma. The spare appToken
	 * columns get no key. Adding a clause means moving that trailing comma.
	 */
	public static String getIndexSQL(){
		return new StringBuffer()
		.append(" KEY `KEY_appleToken` (`appleToken`), ")
		.append(" KEY `KEY_androidToken` (`androidToken`), ")
		.append(" KEY `KEY_winphoneToken` (`winphoneToken`) ")
		.toString();
	}
	

}
