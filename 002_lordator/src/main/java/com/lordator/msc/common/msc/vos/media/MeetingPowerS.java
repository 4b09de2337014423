/*
 * Extends PowerS with four named power strings and the key of the user they apply to.
 */
package com.lordator.msc.common.msc.vos.media;

import com.lordator.msc.common.msc.vos.PowerS;

/**
 * 会议中得权力
 */
public class MeetingPowerS extends PowerS {

	private static final long	serialVersion		= 8034003260972160035L;
	/**
	 * 主席权力
	 */
	public final static String	POWER_CHAIRMAN		= "CHAIRMAN";
	/**
	 * 发言权力
	 */
	public final static String	POWER_SAY			= "SAY";
	/**
	 * 视频权力
	 */
	public final static String	POWER_VIDEO			= "VIDEO";
	/**
	 * 讲话权力
	 */
	public final static String	POWER_SPEAKER		= "SPEAKER";
	/**
	 * Null until a user is assigned, because the type is the boxed Long.
	 */
	public Long					userKey				= null;
}
