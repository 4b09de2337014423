/*
 * Record carrying one Long image version number, null until set.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

public class UserPicVersionS extends VData
{
	private static final long serialVersionUID = -2183029143964373573L;

	// 图片版本号
	public Long imgVer = null;
}
