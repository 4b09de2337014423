/*
 * Shows a new-version notice in a chat bubble; tapping its download text passes the stored message
 * to the notice. setMsg only records the message and picks the outgoing or incoming bubble
 * background. There is only a Context constructor, so the view can be created in code but not
 * inflated from XML, which needs the (Context, AttributeSet) form.
 */
package com.lordator.misu.chat.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.android.ui.interfaces.IChatBodyView;
import com.lordator.android.ui.interfaces.IChatViewNotice;
import com.lordator.common.net.tools.TranAccount;
import com.lordator.misu.R;
import com.lordator.misu.utils.ChatMsgUtils;
import com.lordator.vos.msg.ChatMsgS;

public class ChatNewVersionView extends RelativeLayout implements IChatBodyView {

	private ChatMsgS msg = null;
	private IChatViewNotice notice = null;
	private TextView downloadTv = null;

	public ChatNewVersionView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.chat_new_version_view, this, true);
		downloadTv = (TextView) findViewById(R.id.chat_new_ver_download_tv);
		// Only the download text responds to taps, not the whole bubble.
		downloadTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(notice!=null){
					notice.onMsgClick(msg, ChatNewVersionView.this);
				}
			}
		});
	}

	@Override
	public void setNotice(IChatViewNotice notice) {
		this.notice = notice;
	}

	@Override
	public void setMsg(ChatMsgS msg) {
		// A null message is ignored, so the view keeps its previous message and background.
		if (msg != null) {
			this.msg = msg;
			if (ChatMsgUtils.isOwnerMsg(msg)) {
				this.setBackgroundResource(R.drawable.chatto_bg_normal);
			} else {
				this.setBackgroundResource(R.drawable.chatfrom_bg_normal);
			}
		}
	}

	@Override
	public void clear() {
		
	}

	@Override
	public void onNoticeProcess(TranAccount ta) {
		
	}

	@Override
	public void onNoticeError(int ncode) {
		
	}

	@Override
	public void onNoticeFinish() {
		
	}

}
