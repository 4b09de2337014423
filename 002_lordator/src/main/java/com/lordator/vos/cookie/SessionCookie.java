/*
 * Holds a session id and version, under the fixed cookie key COOKIES_ID, with bean accessors over
 * the public fields; sessionID starts as null and version as 0.
 */
package com.lordator.vos.cookie;

import com.lordator.common.db.VData;

public class SessionCookie extends VData {
	private static final long serialVersionUID = -859778912455186657L;

	public static final String COOKIES_ID = "SESSION_COOKIES";
	
	public Long sessionID = null ;
	public Integer version = 0 ;
	
	public Long getSessionID() {
		return sessionID;
	}

	public Integer getVersion() {
		return version;
	}

	public void setSessionID(Long sessionID) {
		this.sessionID = sessionID;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}
	
}
