/*
 * Extends DayLoginS with a corpKey, defaulting to 0, that names the company owning each login
 * record.
 */
package com.lordator.msc.common.msc.vos.emscmain.server;

import com.lordator.msc.common.msc.vos.DayLoginS;

/**
 * 每一用户的连续登录状况
 * 
 * 
 */
public final class SynDayLoginS extends DayLoginS {

	private static final long serialVersionUID17 = -6192079061674182766L;

	/** 所拥有的公司主键 */
	public Long corpKey = 0L;

}
