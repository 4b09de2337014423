/*
 * Adds an owning company key, defaulting to 0, to MinuteOnlineS for per-minute online records used
 * in sync.
 */
package com.lordator.msc.common.msc.vos.emscmain.server;

import com.lordator.msc.common.msc.vos.MinuteOnlineS;

/**
 * 客户端每一分钟的在线状况记录
 * 
 * 
 */
public class SynMinuteOnlineS extends MinuteOnlineS {

	private static final long serialVersionUID19 = -9144573690157937099L;

	/** 所拥有的公司主键 */
	public Long corpKey = 0L;

}
