/*
 * Extends DeptS with a department key and an owning company key for sync, both defaulting to 0.
 */
package com.lordator.msc.common.msc.vos.emscmain.server;

import com.lordator.msc.common.msc.vos.DeptS;

/**
 * 同步数据用的部门数据对象
 * 
 */
public class SynDeptS extends DeptS {

	private static final long serialVersionUID18 = -6505694354285304898L;

	/** 部门主键 */
	public Long deptKey = 0L;

	/** 所拥有的公司主键 */
	public Long corpKey = 0L;

}
