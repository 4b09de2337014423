/*
 * Shows a red packet chat message: setMsg parses the message body into a RedPacket, shows its
 * name, and sets the action label by direction. For messages from others it also moves the icon. A
 * tap anywhere on the view passes the stored message to the notice, and the transfer callbacks and
 * clear do nothing.
 */
package com.lordator.misu.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.android.ui.interfaces.IChatBodyView;
import com.lordator.android.ui.interfaces.IChatViewNotice;
import com.lordator.common.db.VData;
import com.lordator.common.net.tools.TranAccount;
import com.lordator.misu.R;
import com.lordator.misu.application.MXApplication;
import com.lordator.misu.utils.ChatMsgUtils;
import com.lordator.msc.common.msc.vos.mx.RedPacket;
import com.lordator.vos.msg.ChatMsgS;

public class ChatRedPacketView extends RelativeLayout implements IChatBodyView{

	private TextView name;
	private TextView actName;
	private ImageView icon;
	private ChatMsgS msg;
	private IChatViewNotice notice = null;
	
	public ChatRedPacketView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ChatRedPacketView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ChatRedPacketView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		// With a non-null root, this two-argument inflate attaches the layout's children to this
		// view.
		LayoutInflater.from(context).inflate(R.layout.chat_redpacket_view, this);
		name = (TextView) findViewById(R.id.chat_redpacket_name);
		actName = (TextView) findViewById(R.id.chat_redpacket_activity_name);
		icon = (ImageView) findViewById(R.id.chat_redpacket_icon);
		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(notice!=null)
					notice.onMsgClick(msg, ChatRedPacketView.this);
			}
		});
	}
	
	
	@Override
	public void onNoticeError(int errorCode) {
	}

	@Override
	public void onNoticeFinish() {
	}

	@Override
	public void onNoticeProcess(TranAccount ta) {
	}

	@Override
	public void clear() {
	}
	

	@Override
	public void setMsg(ChatMsgS msg) {
		if (msg != null) {
			this.msg = msg;
			// When the body cannot be turned into a RedPacket, the name text is left as it was.
			RedPacket rp = VData.createVData(msg.body, RedPacket.class);
			if(rp!=null){
				name.setText(rp.name);
			}
			if(ChatMsgUtils.isOwnerMsg(msg)){
				// Own messages get the "view red packet" label. Messages from others get the
				// "claim red packet" label and a repositioned icon.
				actName.setText("查看红包");
			}else{
				actName.setText("领取红包");
				// The margins are scaled by screen density, so at density 2.0 the icon sits 40px
				// from the left and 44px from the top.
				int left =(int) (MXApplication.density*20);
				int top =  (int) (MXApplication.density*22);
				// Fresh WRAP_CONTENT params replace the icon's params entirely, so any rules the
				// icon had before are dropped.
				LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				param.leftMargin = left;
				param.topMargin = top;
				icon.setLayoutParams(param);
			}
		}
	}

	@Override
	public void setNotice(IChatViewNotice notice) {
		this.notice = notice;
	}
}
