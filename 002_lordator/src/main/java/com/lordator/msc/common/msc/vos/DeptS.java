/*
 * Department record holding its parent department key, code, name and sort position, with no
 * default values.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

public class DeptS extends VData {

	private static final long serialVersionUID = 7683332425915143741L;
	
	public Long parentKey;
	public String code;
	public String name;
	public Integer sortId;


	public DeptS getParentDept() {
		return null;
	}

	public DeptS[] getSubDepts() {
		return new DeptS[0];
	}

}
