/*
 * Shows one group's chat, reusing BaseChatActivity for the message list and supplying the group
 * specifics: which group it is, its title, its messages and what a tap on a message opens. Setup
 * reads the group key and an optional message to select from the intent, loads the group from the
 * group service and clears its unread count. Message taps dispatch on the message type to voice
 * playback, image or video dialogs, a detail screen or a map screen.
 */
package com.lordator.misu.gui.mainframe.session;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lordator.android.ui.intent.MIntent;
import com.lordator.android.ui.mgr.AppPathMgr;
import com.lordator.android.ui.page.button.MButtonInfoS;
import com.lordator.android.ui.page.face.MFaceInfoS;
import com.lordator.misu.R;
import com.lordator.misu.chat.BaseChatActivity;
import com.lordator.misu.chat.location.MXLocaShowActivity;
import com.lordator.misu.chat.view.ChatVoiceView;
import com.lordator.misu.gui.mainframe.contacts.DetaileInfoActivity;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.mgr.UnReadCountMgr;
import com.lordator.misu.widget.dialog.ImageDialog;
import com.lordator.misu.widget.dialog.VideoDialog;
import com.lordator.msc.common.msc.vos.mx.GroupS;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.vos.msg.ChatElementS;
import com.lordator.vos.msg.ChatMsgS;

import java.util.List;

public class GChatMsgActivity extends BaseChatActivity {

	private GroupS group;

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);

		// All setup below is skipped when there is no current user key, so group then stays null.
		if (MXPathMgr.userKey != null) {

			this.toolsView.setVisibility(View.GONE);
			ImageView imgDetail = (ImageView) findViewById(R.id.chat_ui_detaile_im);
			imgDetail.setVisibility(View.GONE);
			MIntent mIntent = (MIntent) getIntent();
			// This is -1 when the intent carries no "timeKey"; the same key loads the group,
			// clears its unread count and selects its messages.
			this.destKey = mIntent.getLongExtra("timeKey", -1);
			userKey = MXPathMgr.userKey;
			this.selectedKey = mIntent.getLongExtra("msgKey", -1);
			group = MXAppMgr.getInstance().getGroupService()
					.getVDataByTimeKey(this.destKey,GroupS.class);
			UnReadCountMgr.getInstance().clear(this.destKey);
			// Falls back to the group's intro when the group has no name.
			if (group.name == null) {

				setChatTitle(group.intro);
			} else {
				setChatTitle(group.name);
			}
			// Marks the message given by "msgKey" in the list; the value is -1 when the intent has
			// none.
			msgView.setSelectedKey(selectedKey);
		}
	}

	@Override
	public void onDidDisappear() {
		super.onDidDisappear();
	}

	@Override
	protected List<MButtonInfoS> getButtonList() {
		return null;
	}

	@Override
	protected List<MFaceInfoS> getFaceList() {
		return null;
	}


	@Override
	public void onHeadPicClick(Long userTimeKey) {

	}

	@Override
	public void onHeadPicLongClick(Long userTimeKey) {

	}

	@Override
	protected AppPathMgr getPathMgr() {
		return null;
	}

	@Override
	protected String getNickName(Long timeKey) {
		
		// Looks the sender up by key in the user service and returns that user's name.
		MxUserS user = MXAppMgr.getInstance().getUserService().getVDataByTimeKey(timeKey,MxUserS.class);
		
		return user.name;
	}



	@Override
	protected List<ChatMsgS> getMsgList() {
		// Messages are fetched by the group key read in onLoadView.
		return MXAppMgr.getInstance().getGChatMsgService().getGChatMsgList(destKey);
	}


	@Override
	public void onMsgLongClick(ChatMsgS msg, View temp) {

	}

	@Override
	public void onMsgClick(ChatMsgS msg, View temp) {

		if (msg != null) {

			// Handled type codes: 3 is voice, and temp must then be that row's ChatVoiceView. 1 is
			// an image, 2 a video, 6 a detail page for the element's session ID and 5 a location.
			// Other types do nothing.
			if (msg.nType == 3) {

				((ChatVoiceView) temp).playVoice();

			} else if (msg.nType == 1) {
				new ImageDialog(this).show(msg);
			} else if (msg.nType == 2) {
				new VideoDialog(this, msg).show();
			}else if(msg.nType == 6)
			{
				MIntent mIntent = new MIntent(this,
						DetaileInfoActivity.class);
				mIntent.putExtra("timeKey",ChatElementS.createElement(msg).sessionID);
				this.startActivity(mIntent);
			} else if (msg.nType == 5) {
				MIntent mIntent = new MIntent(this,
						MXLocaShowActivity.class);
				ChatElementS ele = ChatElementS.createElement(msg);
				// The element's two double fields travel as "destll" and "destlo" to the map
				// screen.
				mIntent.putExtra("destll", ele.douDef1);
				mIntent.putExtra("destlo", ele.douDef2);
				this.startActivity(mIntent);
			}
		}

	}

	@Override
	protected ChatMsgS createMsgS() {
		return null;
	}

	@Override
	protected void doSaveMsg(ChatMsgS msg) {

	}
}
