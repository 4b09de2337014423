/*
 * Carries the JSON body of a non-text chat message: createElement parses a ChatMsgS body into this
 * type through createVData, and getBody serializes it back with toJsonString.
 */
package com.lordator.vos.msg;

import com.lordator.common.db.VData;

public class ChatElementS  extends VData{
	private static final long serialVersionUID = 4316174189858562728L;
	
	public String		strPath1	= "";

	public String		strPath2	= "";

	public String		strAddress	= "";

	public Long			sessionID	= 0L;					// long
	public String			strValue1	= "";
	public String			strValue2	= "";
	public String			strValue3	= "";
	public String			strValue4	= "";
	public String			strValue5	= "";
	public String			strValue6	= "";
	public String			strValue7	= "";
	public String			strValue8	= "";
	public String			strValue9	= "";
	public String			strValue10	= "";
	
	public static ChatElementS createElement( ChatMsgS msg ){
		// Null messages, text messages and blank bodies give null, so callers must check the
		// result before reading its fields.
		if( msg == null || msg.nType == ChatMsgS.MSG_TYPE_TEXT || msg.body == null || msg.body.trim().length() <= 0  )
			return null;
		return (ChatElementS) createVData( msg.body , ChatElementS.class );
	}
	
	/**
	 * Inverse of createElement: the returned JSON is the form that createElement expects in a
	 * message body.
	 */
	public String getBody(){
		return this.toJsonString();
	}
}
