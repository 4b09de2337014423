/*
 * Callbacks an RListView relies on: a notice when its last row becomes visible, building a row
 * View for a ContactS, and supplying the full contact list, the next page, or a list filtered by a
 * search key.
 */
package com.lordator.android.ui.listview;

import android.view.View;
import android.view.ViewGroup;

import com.lordator.android.ui.contacts.vo.ContactS;

import java.util.List;

public interface IRListViewHandle {
	/***
	 * @param rlistView
	 */
	void onLastItemVisible(RListView rlistView);
	
	/***
	 * 
	 * 返回view
	 * 
	 * */
	View getItemView(ContactS item, View convertView,
			ViewGroup parent);
	
	List<ContactS> getNextDataList();
	
	List<ContactS> getDataList();
	
	List<ContactS> getDataList(String serachKey);
}
