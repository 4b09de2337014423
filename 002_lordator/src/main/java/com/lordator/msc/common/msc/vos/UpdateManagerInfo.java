/*
 * Settings record in which maxUpdateUser starts at 0 and maxBps starts at 8 * 1024 = 8192.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

public final class UpdateManagerInfo extends VData
{
	private static final long serialVersionUID = 3108828888815089730L;

	public Integer maxUpdateUser = 0;
	public Long maxBps = 8 * 1024L;
}
