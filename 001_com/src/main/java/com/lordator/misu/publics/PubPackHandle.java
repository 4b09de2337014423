/*
 * Callback that MXClientService.onDefault calls for pack IDs it has no case for; it returns
 * whether the pack was handled.
 */
package com.lordator.misu.publics;

import com.lordator.common.net.pack.MPack;

public interface PubPackHandle {
	public boolean onTask(MPack pack);
}
