/*
 * Plain data holder pairing an mxKey with an external key, code and description, plus an integer
 * type.
 */
package com.lordator.msc.common.msc.vos.mx;

import com.lordator.common.db.VData;

public class MxExtAccount extends VData{

	private static final long serialVersionUID = -295538792477531309L;
	public Long  mxKey   = null;
	public Long  extKey  = null;
	public String extcode = null;
	public String extDesc = null;
	public int    nType   = 0;
	
}
