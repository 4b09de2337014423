/*
 * Extends RDeptUserS with a relation key rKey and an owning company key corpKey, both defaulting
 * to 0.
 */
package com.lordator.msc.common.msc.vos.emscmain.server;

import com.lordator.msc.common.msc.vos.RDeptUserS;

public class SynRDeptUserS extends RDeptUserS {

	private static final long serialVersionUID20 = 2423260714912858218L;

	/** 部门和员工关系的主键 */
	public Long rKey = 0L;

	/** 所拥有的公司主键 */
	public Long corpKey = 0L;

}
