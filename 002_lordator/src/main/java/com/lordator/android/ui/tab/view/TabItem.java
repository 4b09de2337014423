/*
 * Holds one tab's settings for TabPagerView: title, normal and selected ("passed") icons and text
 * colors, unread count, page view and underline x-offset.
 */
package com.lordator.android.ui.tab.view;

import com.lordator.android.ui.interfaces.IView;
import com.lordator.common.db.VData;

public class TabItem extends VData{
	
	private static final long serialVersionUID = 7246072650116388281L;
	
	public String title = ""; 
	
	public int passedImage = 0;
	
	public int passedTextColor = 0;
	
	public int nomarlImage = 0;
	
	public int nomarlTextColor = 0;
	
	public int unreadCount = 0;
	
	public IView itemView = null;
	
	public int aniPostion = 0; 
	
	public boolean bExtenItem = false;
}
