/*
 * Interface the outer app implements to supply the session list items and the total unread count,
 * and to handle a tap on an item.
 */
package com.lordator.misu.publics;

import com.lordator.android.ui.contacts.vo.ContactS;

import java.util.List;

public interface PubSessionHandle {
	/**
	 * 要显示具体的item
	 */
	public List<ContactS> getItemList();
	
	/**
	 * 得到未读消息总数
	 */
	public int getUnreadCountall();
	
	/**
	 * 点击 item
	 */
	public void onClickItem(ContactS contactS);
}
