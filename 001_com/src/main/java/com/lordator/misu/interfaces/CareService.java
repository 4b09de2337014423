/*
 * Storage contract for CareS records that adds paired calls to set or cancel care for a friend
 * within a group, each reporting success.
 */
package com.lordator.misu.interfaces;

import com.lordator.msc.common.msc.vos.mx.CareS;

public interface CareService extends VDataService<CareS> {

	boolean doCare(Long friendsKey, Long groupKey);

	boolean doCancelCare(Long friendsKey, Long groupKey);

}
