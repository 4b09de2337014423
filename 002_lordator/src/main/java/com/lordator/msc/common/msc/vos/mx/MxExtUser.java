/*
 * Links a local key to a remote key under an integer type; both keys start at -1 rather than null.
 */
package com.lordator.msc.common.msc.vos.mx;

import com.lordator.common.db.VData;

public class MxExtUser extends VData{
	
	private static final long serialVersionUID = -8507019404896968282L;
	public Long	  localKey  = -1L;
	public Long	  remoteKey = -1L;
	public int    nType   = 0;
	
}
