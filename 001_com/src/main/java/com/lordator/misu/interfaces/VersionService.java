/*
 * Contract for MXVersion records that adds a fetch and a delete of the version record.
 */
package com.lordator.misu.interfaces;

import com.lordator.msc.common.msc.vos.mx.MXVersion;

public interface VersionService extends VDataService<MXVersion> {

	MXVersion getMXVersion();

	boolean doDelMXVersion();
}
