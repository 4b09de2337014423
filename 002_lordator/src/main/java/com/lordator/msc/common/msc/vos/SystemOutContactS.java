/*
 * Contact record with name, email, work phone, mobile, fax and owner key; the three phone-type
 * fields default to empty strings and the rest to null.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

public class SystemOutContactS extends VData
{
	
	private static final long serialVersionUID = 23456789433223L;
	
	public String realName;
	
	public String email;
	
	public String workTel="";
	
	public String cellPhone ="";//联系电话
	
	public String fax="";//传真	
	
	public Long ownerId;//负责人主键
	

}
