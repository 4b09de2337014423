/*
 * Builds one contact list row like the selectable row, but with a date view and an item container
 * instead of a check view. Its constructor calls setGUI, which inflates the layout into this view,
 * looks up each child into a public field and sets the body text's picture size. The remaining
 * IView methods are empty.
 */
package com.lordator.android.ui.contacts.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordator.android.ui.interfaces.IView;
import com.lordator.android.ui.msg.view.ChatTextView;
import com.lordator.android.ui.utils.MR;
import com.lordator.android.ui.widget.MTextView;

@SuppressLint("NewApi")
public class ContactsView extends LinearLayout implements IView 
{
	
	public LinearLayout itemView = null;
	public TextView txtTitleView = null;
	public ImageView imageView = null;
    public MTextView txtName = null;
    public ChatTextView txtBody = null;
    public TextView dateTimeView = null;
    public TextView numberView = null;

	public ContactsView(Context context) 
	{
		super(context);
		
		setGUI();
	}
	
	@Override
	public void initData() 
	{

	}

	@Override
	public void setGUI()
	{

		// Inflating into this view makes the children searchable by findViewById on the following
		// lines.
		LayoutInflater.from(getContext()).inflate(MR.getLayoutID("contacts_item_view"), this);
		
		itemView = (LinearLayout)findViewById(MR.getID("RelativeLayout1"));
				
		 txtTitleView = (TextView)findViewById(MR.getID("datalog"));
		 imageView = (ImageView)findViewById(MR.getID("lv_chat_item_image"));
	     txtName = (MTextView)findViewById(MR.getID("lv_chat_item_title"));
	     txtBody =(ChatTextView)findViewById(MR.getID("mx_android_lv_chat_item_title_instruction"));
	     dateTimeView = (TextView)findViewById(MR.getID("lv_chat_item_date"));
	     numberView = (TextView)findViewById(MR.getID("lv_chat_item_dot"));
	     
	     // Runs after the lookup and needs txtBody non-null, so the layout must contain that id or
	     // construction throws.
	     txtBody.setPicHeight(40);
	     txtBody.setPicWidth(40);

	}

	@Override
	public void addListener() 
	{

	}
	
	public void reLoad() 
	{

	}
	
	public void updateUI() 
	{
	}

	@Override
	public View getView() 
	{
		return this;
	}

	

}
