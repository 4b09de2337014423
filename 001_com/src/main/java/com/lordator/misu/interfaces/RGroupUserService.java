/*
 * Group membership contract over RGroupUserS link records that also returns member MxUserS
 * objects. It provides membership checks, member counts, key lists and link lookups per group key.
 * It has two doDeleteGroupUser overloads: one takes a user key and a group key, the other only a
 * group key.
 */
package com.lordator.misu.interfaces;

import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.RGroupUserS;

import java.util.List;

public interface RGroupUserService extends VDataService<RGroupUserS> {

	List<MxUserS> getGroupUserList(Long groupKey);

	boolean doDeleteGroupUser(Long dUserKey, Long groupKey);

	void doDeleteGroupUser(Long groupKey);

	boolean isGroupUser(Long groupKey, Long userKey);

	List<Long> getRGroupUserSKeyList(Long groupKey);

	List<RGroupUserS> getRGroupUserS(Long groupKey);

	int getGroupUserCount(Long groupKey);

	RGroupUserS getRGoupUser(Long groupKey, Long userKey);
}
