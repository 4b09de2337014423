/*
 * Interface the outer app implements to supply the contacts shown for adding friends and to handle
 * a tap on one.
 */
package com.lordator.misu.publics;

import com.lordator.android.ui.contacts.vo.ContactS;

import java.util.List;

public interface PubAddFriendHandle {
	/**
	 * 要显示具体的item
	 */
	public List<ContactS> getItemList();
	
	/**
	 * 点击 item
	 */
	public void onClickItem(ContactS contactS);
}
