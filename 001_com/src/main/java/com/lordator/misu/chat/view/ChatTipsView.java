/*
 * Renders a one-line red packet notice across three text views: who claimed it, whose packet it
 * was, and the packet label. All of the work happens in setMsg. It parses the comma-separated body
 * and swaps in the locally stored remark for a name where one exists. It then compares user keys
 * with MXPathMgr.userKey to decide where to say "you". The progress and notice callbacks are empty
 * because this view shows no transfer state.
 */
package com.lordator.misu.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.android.ui.interfaces.IChatBodyView;
import com.lordator.android.ui.interfaces.IChatViewNotice;
import com.lordator.common.net.tools.TranAccount;
import com.lordator.misu.R;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.vos.msg.ChatMsgS;

public class ChatTipsView extends RelativeLayout implements IChatBodyView
{
	/**
	 * These are filled by init from chat_tips_view: tip1 names the claimer, tip2 holds the
	 * "claimed ...'s" phrase and tip3 the packet label.
	 */
	private TextView tip1, tip2, tip3;
	
	public ChatTipsView(Context context, AttributeSet attrs,int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}
	
	public ChatTipsView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public ChatTipsView(Context context)
	{
		super(context);
		init(context);
	}
	
	private void init(Context context)
	{
		LayoutInflater.from(context).inflate(R.layout.chat_tips_view, this);
		tip1 = (TextView) findViewById(R.id.chat_tips_text_1);
		tip2 = (TextView) findViewById(R.id.chat_tips_text_2);
		tip3 = (TextView) findViewById(R.id.chat_tips_text_3);
	}
	
	@Override
	public void onNoticeError(int errorCode)
	{
		
	}

	@Override
	public void onNoticeFinish()
	{
		
	}

	@Override
	public void onNoticeProcess(TranAccount ta)
	{
		
	}

	@Override
	public void clear()
	{
		
	}

	/**
	 * body 以逗号分隔：类型,名称,用户key,...
	 */
	@Override
	public void setMsg(ChatMsgS msg)
	{
		if (null != msg)
		{
			// The body is split on commas, and missing fields are read as empty strings; a name
			// containing a comma shifts every later
			// field.
			String [] arr = msg.body.split(",", -1);
			// Padding keeps arr[2] indexable. For example, "RedPacket,Ann" splits into two fields
			// but "RedPacket,Ann,," splits into four, so arr[2] becomes "" and the remark lookup
			// below is skipped.
			if (arr.length < 3) {
				arr = (msg.body + ",,").split(",", -1);
			}
			String strName =  arr[1];
			// arr[2] is the packet owner's key; a remark stored for that key replaces the name
			// carried in the body.
			if(null != arr[2] && arr[2].length() > 0){
				String remark = MXAppMgr.getInstance().getUserService().getRemark(Long.parseLong(arr[2]));
				if (!TextUtils.isEmpty(remark)){
					strName = remark;
				}
			}
			// Only the RedPacket type is rendered; for any other type the three text views keep
			// the text they already held.
			if (arr[0].equals("RedPacket")){
				// tip1 names the sender of the notice as the claimer, so a notice sent by the
				// current user reads from the "you" side.
				if(msg.srcKey.longValue() == MXPathMgr.userKey.longValue()){
				
					tip1.setText("你");
					if (arr[2].equals(String.valueOf(MXPathMgr.userKey))){
						tip2.setText("领取了你的");
					}else {
						tip2.setText("领取了" + strName + "的");
					}
				}else {
					String tempName = msg.srcUserName;
					String remark = MXAppMgr.getInstance().getUserService().getRemark(msg.srcKey);
					if (!TextUtils.isEmpty(remark)){
						tempName = remark;
					}
					tip1.setText(tempName);
					// The owner is shown as "your" whenever arr[2] is the current user's key,
					// whoever claimed the packet.
					if (arr[2].equals(String.valueOf(MXPathMgr.userKey))){
						tip2.setText("领取了你的");
					}else {
						tip2.setText("领取了" + strName + "的");
					}
				}
				tip3.setTextColor(getResources().getColor(R.color.redpacket_text_color_yellow));
				tip3.setText("红包");
				// Taps on the packet label are only logged.
				tip3.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v)
					{
						Log.i("redPacket","==========tip3===点击了==红包====");
					}
				});
			}
		}
	}

	@Override
	public void setNotice(IChatViewNotice notice)
	{
		
	}

}
