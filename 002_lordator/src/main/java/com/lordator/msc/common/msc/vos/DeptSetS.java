/*
 * Department-set record with code, name and company name; DEFAULT_DEPTSET is -1.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

public class DeptSetS extends VData {
	public final static Long DEFAULT_DEPTSET = -1L;
	
	public String code;
	public String name;
	public String corpName;
}
