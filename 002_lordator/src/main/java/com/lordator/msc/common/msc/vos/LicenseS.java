/*
 * Holds a license string and a hardware key; dispose nulls both, after which they read null rather
 * than empty.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

public final class LicenseS extends VData
{

	private static final long	serialVersionUID8	= 1L;

	public String				license				= "";

	public String				hardkey				= "";

	public void dispose() {
		this.license = null;
		this.hardkey = null;
	}

}
