/*
 * Builds one selectable contact row by inflating a layout resource into itself and exposing its
 * child views as public fields. The constructor runs setGUI, so the fields are looked up once, at
 * creation, and later code reads or fills them directly. The other IView methods do nothing, and
 * getView returns the row itself.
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
public class ContactsSelectView extends LinearLayout implements IView 
{
	
	public TextView txtTitleView = null;
	public ImageView imageView = null;
    public MTextView txtName = null;
    public ChatTextView txtBody = null;
    public ImageView checkView = null;
    public TextView numberView = null;

	public ContactsSelectView(Context context) 
	{
		super(context);
		
		// Runs during construction, so each field is already looked up when the constructor
		// returns.
		setGUI();
	}
	
	@Override
	public void initData() 
	{

	}

	@Override
	public void setGUI()
	{

		// Attaching the inflated children to this layout lets findViewById below search them; a
		// view id missing from the layout leaves its field null.
		LayoutInflater.from(getContext()).inflate(MR.getLayoutID("contacts_select_item"), this);
				
		 txtTitleView = (TextView)findViewById(MR.getID("sectionTitle"));
		 imageView = (ImageView)findViewById(MR.getID("lv_group_chat_user_head_im"));
	     txtName = (MTextView)findViewById(MR.getID("lv_group_chat_user_name"));
	     txtBody =(ChatTextView)findViewById(MR.getID("lv_group_chat_user_sign"));
	     checkView = (ImageView)findViewById(MR.getID("lv_group_chat_user_checked_select"));
	     numberView = (TextView)findViewById(MR.getID("lv_group_chat_item_dot"));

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
