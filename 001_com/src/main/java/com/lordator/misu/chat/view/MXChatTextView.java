/*
 * Sets up the shared chat text bubble for this app; each constructor chains to the three-argument
 * one. That constructor applies the FontsMgr font when one is set, bottom gravity, 15 sp text, a
 * 1.1 line-spacing multiplier and 28 dp inline pictures. setMsg lets the parent bind the message
 * first. It then colours the text white for the user's own messages and dark for received ones.
 */
package com.lordator.misu.chat.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;

import com.lordator.android.ui.msg.view.ChatTextView;
import com.lordator.android.ui.widget.mgr.FontsMgr;
import com.lordator.misu.R;
import com.lordator.misu.utils.ChatMsgUtils;
import com.lordator.misu.utils.ViewUtil;
import com.lordator.vos.msg.ChatMsgS;

public class MXChatTextView extends ChatTextView 
{
	
	public MXChatTextView(Context context)
	{
		this(context, null);
	}
	
	public MXChatTextView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public MXChatTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs,defStyle);
		Typeface typeface = FontsMgr.getInstance().getFont();
		if(typeface != null){
			this.setTypeface(typeface);
		}
		this.setGravity(Gravity.BOTTOM);
		this.setTextSize(15);
		this.setLineSpacing(1.0F, 1.1F);
		this.setPicHeight((int)ViewUtil.dip2px(getContext(), 28));
		this.setPicWidth((int)ViewUtil.dip2px(getContext(), 28));
	}

	@Override
	public void setMsg(ChatMsgS msg)
	{
		super.setMsg(msg);
		if(msg != null){
			if(ChatMsgUtils.isOwnerMsg(msg)){
				setTextColor(getResources().getColor(R.color.white));
			}else{
				setTextColor(getResources().getColor(R.color.chat_msg_color_black));
			}
		}
	}
}
