/*
 * Shows a one-to-one chat between the current user and another user, reusing BaseChatActivity for
 * the message list. Setup reads the other user's key and an optional message to select from the
 * intent, loads that user and clears the unread count. It then titles the screen with the remark
 * set for the user, or else with the user's name. Messages are fetched by the pair of keys, and
 * taps on a message dispatch on its type to voice playback, image or video dialogs, a detail page
 * or a map.
 */
package com.lordator.misu.gui.mainframe.session;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.vos.msg.ChatElementS;
import com.lordator.vos.msg.ChatMsgS;

import java.util.List;

public class PChatMsgActivity extends BaseChatActivity

	{


	private MxUserS user;

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);

		// Setup runs only when there is a current user key; otherwise user stays null.
		if (MXPathMgr.userKey != null) {

			this.toolsView.setVisibility(View.GONE);
			ImageView imgDetail = (ImageView) findViewById(R.id.chat_ui_detaile_im);
			imgDetail.setVisibility(View.GONE);

			MIntent mIntent = (MIntent) getIntent();
			// This is -1 when the intent has no "timeKey"; the same value keys the loaded user,
			// the unread count and the message list.
			this.destKey = mIntent.getLongExtra("timeKey", -1);
			userKey = MXPathMgr.userKey;
			this.selectedKey = mIntent.getLongExtra("msgKey", -1);
			user = MXAppMgr.getInstance().getUserService().getVDataByTimeKey(destKey, MxUserS.class);
			UnReadCountMgr.getInstance().clear(this.destKey);

			// A non-empty remark for this user becomes the title; otherwise the user's name does.
			String  remark =  MXAppMgr.getInstance().getUserService().getRemark(user.timeKey);
			if (!TextUtils.isEmpty(remark)) {
				setChatTitle(remark);
			} else {
				setChatTitle(user.name);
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
		return null;
	}



	@Override
	protected ChatMsgS createMsgS() {

		return null;
	}

	@Override
	protected void doSaveMsg(ChatMsgS msg) {

	}

	@Override
	protected List<ChatMsgS> getMsgList() {
		// The current user's key and the other user's key together select the conversation.
		return MXAppMgr.getInstance().getPChatMsgService().getPChatMsgList(userKey,destKey);
	}





	@Override
	public void onMsgLongClick(ChatMsgS msg, View temp) {

	}

	@Override
	public void onMsgClick(ChatMsgS msg, View temp) {

		if (msg != null) {

			// Type 3 plays the voice view passed as temp, and 1 and 2 open image and video
			// dialogs. Type 6 opens the detail page for the element's session ID, and 5 opens a
			// map with "destll" and "destlo". Other types are ignored.
			if (msg.nType == 3) {

				((ChatVoiceView) temp).playVoice();

			} else if (msg.nType == 1) {
				new ImageDialog(this).show(msg);
			} else if (msg.nType == 2) {

				new VideoDialog(this, msg).show();

			}else if(msg.nType == 6){
				MIntent mIntent = new MIntent(this,
						DetaileInfoActivity.class);
				mIntent.putExtra("timeKey",ChatElementS.createElement(msg).sessionID);
				this.startActivity(mIntent);
			}else if (msg.nType == 5) {
				MIntent mIntent = new MIntent(this,
						MXLocaShowActivity.class);
				ChatElementS ele = ChatElementS.createElement(msg);
				mIntent.putExtra("destll", ele.douDef1);
				mIntent.putExtra("destlo", ele.douDef2);
				this.startActivity(mIntent);
			}
		}
	}

}
