package com.lordator.misu.gui.itcircle.view.msg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.misu.R;

/**
 * 
 * 类名：MsgView <br/>
 * 作用：信息视图<br/>
 */
public class MsgView extends RelativeLayout {

	private TextView describeTV;
	
	public MsgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public MsgView(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		// Attaching to this layout makes the inflated views its children, so findViewById on the
		// next line can find the text view.
		LayoutInflater.from(getContext()).inflate(R.layout.itc_msg_view, this, true);
		describeTV = (TextView)findViewById(R.id.itc_msg_describe_tv);
	}
	/**
	 * 
	 * 方法名 setMsgNum </br>
	 * 方法作用：未读消息数 </br>
	 */
	public void setMsgNum(int msgNum) {
		// The unread count is placed between the fixed prefix and suffix text, for example 3 gives
		// the message with the number 3 in the middle.
		describeTV.setText(new StringBuffer().append("您有").append(msgNum).append("条未读消息").toString());
	}
	
}
