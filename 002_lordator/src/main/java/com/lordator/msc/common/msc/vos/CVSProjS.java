/*
 * Data record holding one project path string, null until set, on top of VData.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

/**
 * 保持相同的版本库数据
 */
public final class CVSProjS extends VData
{

	private static final long	serialVersionUID	= -463027268853486492L;

	/**
	 * 工程路径
	 */
	public String				path				= null;

}
