/*
 * Storage contract for ASync records that adds one list query, getProcessAsync, beyond the generic
 * operations.
 */
package com.lordator.misu.interfaces;

import com.lordator.vos.async.ASync;

import java.util.List;

public interface AsyncService extends VDataService<ASync> {

	public List<ASync> getProcessAsync();

}
