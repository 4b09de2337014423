/*
 * Contract for NewFriendS records that adds listing controlled by a badge flag, an unread count,
 * and clearing a deletion flag for a given table class.
 */
package com.lordator.misu.interfaces;

import com.lordator.msc.common.msc.vos.mx.NewFriendS;

import java.util.List;

public interface NewFriendService extends VDataService<NewFriendS> {

	List<NewFriendS> getNewFriendList(boolean badgeShow);

	int getNewFriendUnRead();

	void clearDelFlag(Class<NewFriendS> newFriendSClass);

}
