/*
 * An MPack subtype whose constructor only calls the inherited clear().
 */
package com.lordator.vos.push;

import com.lordator.common.net.pack.MPack;

public class OfflineAnalysis extends MPack
{

	public OfflineAnalysis()
	{
		clear();
	}
}
