/*
 * Short message record: text, length (0 by default), target and source phones, and commit and
 * finish times set when the object is built.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

import java.util.Date;

public class SMUpInfo extends VData
{
	private static final long serialVersionUID = 110119L;

	public String msgInfo;

	public Integer msgLen = 0;
	
	public String targetPhone;

	public Date commitTime = new Date();

	public Date finishTime = new Date();

	public String srcPhone;
}
