/*
 * Returns the department tree code rule held in ISConfig.DEPT_RULE and logs it at info level on
 * every call; the class cannot be instantiated.
 */
package com.lordator.msc.common.util.code;

import com.lordator.msc.common.config.ISConfig;
import com.lordator.utils.system.L;

/**
 * 从配置文件中获取部门树编码规则
 */
public abstract class GetDeptCodeRule {

	private GetDeptCodeRule() {
	}
	
	public static String getCodeRule() {
		String treeCodeRule = ISConfig.DEPT_RULE;
		L.info("treeCode=" + treeCodeRule);
		return treeCodeRule;
	}

}
