/*
 * Storage contract for BlackPeople records that adds listing, deletion by user key and type, and a
 * membership check on a friend key.
 */
package com.lordator.misu.interfaces;

import com.lordator.msc.common.msc.vos.mx.BlackPeople;

import java.util.List;

public interface BlackPeopleService extends VDataService<BlackPeople> {

    List<BlackPeople> getBlackList();

    void doDeleteBlackByUserKey(long uKey, long blackType);

    boolean isInBlackList(Long friendKey);
}
