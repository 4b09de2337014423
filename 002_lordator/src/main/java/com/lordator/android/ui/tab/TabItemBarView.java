/*
 * Builds one tab button: a vertical, centered LinearLayout that inflates the tab item layout and
 * keeps its badge, icon and title views in protected fields, which TabPagerView sets directly.
 * setTextUnread writes a count into the badge and shows the badge only when the count is positive.
 */
package com.lordator.android.ui.tab;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordator.android.ui.utils.MR;

public class TabItemBarView extends LinearLayout {
	
	protected TextView txtUnread = null;
	
	protected ImageView image = null;
	
	protected TextView txtTitle = null;
	
	/**
	 * Tab's position in the pager, assigned by TabPagerView and read by the button's click
	 * listener.
	 */
	protected int nIndex = 0;
	
	public TabItemBarView(Context context){
	
		 super(context);
		 setOrientation(LinearLayout.VERTICAL);
		 setGravity(Gravity.CENTER);	
		 
		 setPadding(0, 0, 0, 10);
		 LayoutParams params = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		 params.weight = 1f;
		 setLayoutParams(params);			
		 LayoutInflater.from(context).inflate(MR.getLayoutID("tab_item_layout"), this);
		 
		 
		 txtUnread = (TextView)findViewById(MR.getID("tab_unread_dot"));
		 image = (ImageView)findViewById(MR.getID("tab_item_image"));
		 txtTitle = (TextView)findViewById(MR.getID("tab_item_name"));		
	
	}
	
	
	
    public void setTextUnread(int nCount){
    	
    	txtUnread.setText(String.valueOf(nCount));
    	// A count of zero or less hides the badge; a count of 3 shows "3".
    	if(nCount>0){
    		txtUnread.setVisibility(View.VISIBLE);
    	}
    	else{
    		txtUnread.setVisibility(View.GONE);
    	}
    }
	
	
}
