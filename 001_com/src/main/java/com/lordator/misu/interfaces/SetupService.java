/*
 * Contract for MxUSetupS records that adds a lookup of one user's settings by user key.
 */
package com.lordator.misu.interfaces;

import com.lordator.msc.common.msc.vos.mx.MxUSetupS;

public interface SetupService extends VDataService<MxUSetupS> {

    MxUSetupS getUserSets(Long userKey);

}
