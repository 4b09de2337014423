/*
 * Shows one group's conversation on top of BaseChatActivity, with the group key taken from the
 * launch intent or, after recreation, from saved state. loadData must run once that key is known:
 * it works out a timestamp cutoff, installs a paging engine that sends the cutoff with each
 * request, loads the group's name and member count, and clears unread state in the background.
 * Incoming group-message notices, toolbar buttons, the @-mention picker and results from child
 * screens all feed into the shared msgView and toolsView. Tapping a message dispatches on its
 * nType, and red-packet messages are first checked on a worker thread before a detail page or
 * dialog opens.
 */
package com.lordator.misu.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.android.ui.intent.MIntent;
import com.lordator.android.ui.mgr.AppPathMgr;
import com.lordator.android.ui.page.button.MButtonInfoS;
import com.lordator.android.ui.page.face.MFaceInfoS;
import com.lordator.common.db.VData;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.thread.PubThreadPool;
import com.lordator.misu.R;
import com.lordator.misu.application.MXApplication;
import com.lordator.misu.chat.location.MXLocaShowActivity;
import com.lordator.misu.chat.redpacket.GSendRedPacketActivity;
import com.lordator.misu.chat.redpacket.OpenRedPacketDialog;
import com.lordator.misu.chat.redpacket.RedpacketDetailActivity;
import com.lordator.misu.chat.view.ChatVoiceView;
import com.lordator.misu.gui.itcircle.PicsDisplayActivity;
import com.lordator.misu.gui.mainframe.contacts.DetaileInfoActivity;
import com.lordator.misu.gui.mainframe.function.FunctionActivity;
import com.lordator.misu.gui.mainframe.session.GroupDetaileChatInfoActivity;
import com.lordator.misu.handler.function.notice.INotice;
import com.lordator.misu.handler.function.user.UserFunc;
import com.lordator.misu.mgr.FaceMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXDBMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.mgr.MXTimeKeyMgr;
import com.lordator.misu.mgr.UnReadCountMgr;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.misu.vo.ChatMsgTS;
import com.lordator.misu.vo.LocalSession;
import com.lordator.misu.widget.MToast;
import com.lordator.misu.widget.dialog.VideoDialog;
import com.lordator.misu.widget.dialog.WaitDialog;
import com.lordator.msc.common.msc.vos.mx.GChatMsgS;
import com.lordator.msc.common.msc.vos.mx.GroupS;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.RGroupUserS;
import com.lordator.msc.common.msc.vos.mx.RedPacket;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.vos.msg.ChatElementS;
import com.lordator.vos.msg.ChatMsgS;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GroupChatActivity extends BaseChatActivity {
	private TextView nameTv;
	private ImageView imgDetail;
	/**
	 * Cutoff time in milliseconds that loadData derives and the engine's request pack carries;
	 * messages before it are treated as cleared.
	 */
	private Long ts =0l;
	private OpenRedPacketDialog opDialog;
	private ChatMsgPage engine;
	private GroupS group;
	private String groupName;

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		nameTv = (TextView) findViewById(R.id.chat_ui_name_tv);
		imgDetail = (ImageView) findViewById(R.id.chat_ui_detaile_im);
		imgDetail.setBackgroundResource(R.drawable.group_chat_img);
		MIntent intent = (MIntent) getIntent();
		// A missing extra yields -1, which the next check treats like an absent key.
		destKey = intent.getLongExtra("timeKey", -1);
		userKey = MXPathMgr.userKey;
		if (destKey == null || destKey <= 0) {
			// 有可能是被回收，在onSaveInstanceState方法中存放了这些数据
			if (savedInstanceState != null) {
				destKey = savedInstanceState.getLong("destKey");
			}
		}
		
		// destKey must already be resolved here, because loadData uses it for every lookup and for
		// the engine.
		loadData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		MIntent newIntent = (MIntent) getIntent();
		long chatID = newIntent.getLongExtra("timeKey", -1);
		// Reloads only when a different non-negative key arrives, so re-delivering the open
		// group's intent keeps the current engine and list.
		if (chatID >= 0 && chatID != destKey) { // 更新参数和加载数据
			destKey = chatID;
			userKey = MXPathMgr.userKey;
			loadData();
		}
	}
	
	@Override
	protected List<MButtonInfoS> getButtonList() {
		List<MButtonInfoS> buttList = new ArrayList<MButtonInfoS>();
		MButtonInfoS btn = new MButtonInfoS();
		btn.nResid = R.drawable.mx_expression;
		btn.strText = getString(R.string.mx_face);
		buttList.add(btn);
		MButtonInfoS btn1 = new MButtonInfoS();
		btn1.nResid = R.drawable.mx_pic;
		btn1.strText = getString(R.string.mx_picture);
		buttList.add(btn1);
		MButtonInfoS btn2 = new MButtonInfoS();
		btn2.nResid = R.drawable.mx_video;
		btn2.strText = getString(R.string.mx_video);
		buttList.add(btn2);
		MButtonInfoS btn3 = new MButtonInfoS();
		btn3.nResid = R.drawable.mx_location;
		btn3.strText = getString(R.string.mx_position);
		buttList.add(btn3);
		MButtonInfoS btn4 = new MButtonInfoS();
		btn4.nResid = R.drawable.mx_id_card;
		btn4.strText = getString(R.string.mh_mingpian);
		buttList.add(btn4);
	
		 MButtonInfoS btn5 = new MButtonInfoS();
		  btn5.nResid = R.drawable.mx_redpacket;
		  // This label is also the match key in onClickItem, so the two strings must change
		  // together.
		  btn5.strText = "红包";
		  buttList.add(btn5);
		  
		return buttList;
	}
	
	@Override
	protected List<MFaceInfoS> getFaceList() {
		return FaceMgr.getInstance().getFaceList();
	}

	@Override
	public void onClickDetaile(View v) {
		MIntent intent = new MIntent(this, GroupDetaileChatInfoActivity.class);
		intent.putExtra("groupKey", destKey);
		// Request code 1001 is matched in onActivityResult, which applies a renamed title and
		// clears the shown messages.
		startActivityForResult(intent, 1001);
	}

	/**
	 * 组装一个消息对象
	 */
	@Override
	protected ChatMsgS createMsgS() {
		try {
			// A null or non-positive key from MXTimeKeyMgr means no message is built: the user
			// sees a network toast and the caller gets null.
			Long msgTimeKey = MXTimeKeyMgr.getInstance().nextTimeKey();
			if (msgTimeKey != null && msgTimeKey > 0) {
				ChatMsgS msg = new GChatMsgS();
				msg.timeKey = msgTimeKey;
				msg.delFlag = 2;
				msg.ts = new Date(System.currentTimeMillis());
				msg.srcUserName = getUserNickName(userKey);
				
				// Uses the group's intro when its name is empty, and an empty string when the
				// group record was not found in loadData.
				msg.destUserName = group==null?"":TextUtils.isEmpty(group.name)?group.intro:group.name;
				
				return msg;
			} else {
				MToast.makeText(this, "网络异常！");
				return null;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取消息集合
	 */
	@Override
	protected List<ChatMsgS> getMsgList() {
		return MXAppMgr.getInstance().getGChatMsgService()
				.getGChatMsgList(destKey);
	}

	@Override
	protected AppPathMgr getPathMgr() {
		return MXPathMgr.getInstance_2();
	}

	@Override
	protected void doSaveMsg(ChatMsgS msg) {
		if (msg != null) {
			// The cast holds for messages built by createMsgS, which are always GChatMsgS.
			MXAppMgr.getInstance().getGChatMsgService()
					.doSaveVData((GChatMsgS) msg, GChatMsgS.class);
		}
	}

	@Override
	public boolean onNoticeUI(int nNoticeType, Object object) {
		super.onNoticeUI(nNoticeType, object);
		boolean isHandled = false;
		// 8：收到群聊消息
		if (nNoticeType == INotice.NOTICE_TYPE_G_CHATMSG && object != null) {
			if (object != null) {
				ChatMsgS msgS = (ChatMsgS) object;
					if (destKey.longValue() == msgS.destKey.longValue()) {
						// 并且正好是我们当前聊天的人
						msgView.onReciveMsg(msgS);
						isHandled = true;
					} 
			}
		}

		return isHandled;
	}

	@Override
	public void onClickItem(VData vdat) {
		super.onClickItem(vdat);

		if (vdat != null) {
			if (vdat instanceof MButtonInfoS) {
				MButtonInfoS vinfo = (MButtonInfoS) vdat;

				String name = vinfo.strText;
				if (name != null) {
					// The button is recognised by its display text, not by an id.
					if (name.equals("红包")) {
						// 发红包
						 MIntent intent = new MIntent(this, GSendRedPacketActivity.class);
						 intent.putExtra("destKey", destKey);
						 // A 0x323 result for this request carries the sent red-packet message
						 // back to onActivityResult.
						 startActivityForResult(intent, 0x322);
					} 
				}
			}

		}
	}
	
	@Override
	protected String getNickName(Long userkey ){
		if( userkey == null ) return "";
		// A user who has no member record in this group gets an empty name, even if a remark
		// exists for them.
		RGroupUserS rgUser = MXAppMgr.getInstance().getRGroupUserService().getRGoupUser(destKey, userkey );
		if( rgUser == null ) return "";
		
		// 优先取备注，没有备注时取群用户的真名
		String remark = MXAppMgr.getInstance().getUserService().getRemark(userkey);
		if( TextUtils.isEmpty(remark) ){
			remark = rgUser.realName;
		}
		return remark;
	}
	
	
	
	@Override
	public void onUnLoadView() {
		super.onUnLoadView();
		engine.clear();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must be 1001. The list cleared here is only the displayed copy in msgView.
		if (requestCode == 1001 && resultCode == 1001) {
			if (data != null) {
				String gName = data.getStringExtra("NEW_GROUP_NAME");
				if (gName != null) {
					nameTv.setText(String.valueOf(gName));
				}
			}
			// 如果存在聊天记录，删除它
			List<ChatMsgS> cMsg = msgView.getItemList();
			if (cMsg != null && cMsg.size() > 0) {
				msgView.getItemList().clear();
				msgView.notifyDataSetChanged();
			}

		}else if(requestCode ==  0x322 && resultCode == 0x323){
			  // The red-packet screen returns the finished message as a VData extra, and it is
			  // sent through the normal message path.
			  MIntent intent = new MIntent(data);
			  GChatMsgS msg = intent.getVDataExtra("redPacketMsg", GChatMsgS.class);
			  msgView.onSendMsg(msg);
		  }else if(requestCode == 1003 && resultCode == Activity.RESULT_OK){
			  // Result of the @ picker opened from onTextChanged: the chosen name and a space are
			  // appended at the end of the input, not at the cursor.
			  String userName = data.getStringExtra("choosed_user_name");
			  int length = toolsView.txtMsg.getText().length();
			  toolsView.txtMsg.getEditableText().insert(length, new StringBuilder(String.valueOf(userName)).append(" ").toString());
		  }
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only positive keys are saved, which matches the check in onLoadView that decides whether
		// to read them back.
		if (destKey != null && destKey > 0) {
			outState.putLong("destKey", destKey);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		super.onTextChanged(s, start, before, count);
		// Takes only the newly inserted characters, so the picker opens when exactly "@" is typed
		// or pasted; inserting "a@" in one change does not trigger it.
		String s1 = s.toString().substring(start, start + count);
		if( s1.equals("@")){
			Intent intent=new Intent(this,FunctionActivity.class);
			intent.putExtra("cmd to do", 4097);
			intent.putExtra("groupKey", destKey);
			startActivityForResult(intent,1003);
		}
	}
	
	@Override
	public void onHeadPicLongClick(Long userkey) {
		int length = toolsView.txtMsg.getText().length();
		  // Appends "@nickname " at the end of the input; an unknown member yields a bare "@ ".
		  toolsView.txtMsg.getEditableText().insert(length, "@" + getNickName(userkey) + " ");
	}
	
	@Override
	public void onMsgClick(ChatMsgS msg ,View bodyView) {
		if (msg != null) {
			// Voice (type 3) plays in place and image (type 1) opens the viewer with large and
			// small URLs, and both return early; types 2, 6, 5 and 7 open a video dialog, contact
			// detail, map and red-packet flow.
			if (msg != null && msg.nType.intValue() == 3) {
				//点击的是语音消息
				ChatVoiceView chatVoiceView = (ChatVoiceView) bodyView;
				chatVoiceView.playVoice();
				return;
			} else if( msg != null && msg.nType.intValue() == 1 ){
					ChatElementS element = ChatElementS.createElement(msg);
					if( element != null ){
						Intent intent = new Intent(this,
								PicsDisplayActivity.class);
						intent.putExtra("images",
								new String[]{WebURLUtils.getChatBigMediaURL(element.strValue1)});
						intent.putExtra("small_images",
								new String[]{WebURLUtils.getChatSmallMediaURL(element.strValue1)});
						startActivity(intent);
					}
				return;
			} else if (msg != null && msg.nType.intValue() == 2) {
				new VideoDialog(this, msg).show();
			} else if( msg != null && msg.nType.intValue() == 6 ){
				MIntent intent = new MIntent(this,
						DetaileInfoActivity.class);
				intent.putExtra("timeKey", ChatElementS.createElement(msg).sessionID );
				startActivity(intent);
			} else if( msg != null && msg.nType.intValue() == 5 ){
				MIntent intent = new MIntent(this,
						MXLocaShowActivity.class);
				ChatElementS ele = ChatElementS.createElement(msg);
				intent.putExtra("destll", ele.douDef1 );
				
				intent.putExtra("destlo", ele.douDef2 );
				startActivity(intent);
			}else if (msg != null && msg.nType.intValue() == 7) {
				// The wait dialog stays up until the server check finishes, and every branch below
				// dismisses it.
				final WaitDialog dialog = new WaitDialog(this).setText("请稍后...");
				dialog.show();
				// The red packet is rebuilt from the message body. str is a two-slot array passed
				// to the server check and then handed on to the open dialog.
				final RedPacket rp = VData.createVData(msg.body,RedPacket.class);
				final SynLock lock = doCreateSynLock();
				final String[] str = new String[2];
				
				 MUIWork<Integer, Boolean>  work = new MUIWork<Integer, Boolean>() {
					@Override
					protected Integer doBackgroundThread() {
						//向服务器查询该红包的状态
						MxUserS user = MXAppMgr.getInstance().getUserService().getVDataByTimeKey(MXPathMgr.userKey, MxUserS.class);	
						// Runs off the UI thread. The current user's name is read from the local
						// user record and sent with the packet's time key.
						return UserFunc.doCheckRedPacketState(lock, userKey, user.name, rp.timeKey, str);
					}
					@Override
					protected void doMUIThreadFinish() {
						//隐藏等待框
						int succ = getValue().intValue();
						// -2 opens the packet's detail page. 0 and -1 open the open dialog. Any
						// other code only dismisses the wait dialog.
						if( succ == -2){
							dialog.dismiss();
							 MIntent intent = new MIntent(GroupChatActivity.this, RedpacketDetailActivity.class);
							 intent.putExtra("RedPacket", rp);
							 intent.putExtra("GChatMsgS", "GChatMsgS");
							 startActivity(intent);
						}else if( succ == 0 || succ == -1){
							dialog.dismiss();
							 // Opens a new dialog only if none is showing, so repeated taps during
							 // a slow check do not stack dialogs.
							 if(opDialog == null || !opDialog.isShowing() ){
								 opDialog = new OpenRedPacketDialog(GroupChatActivity.this, rp , succ, "GChatMsgS" , destKey, groupName, str);
								 // Integer division runs first, e.g. a width of 1080 gives 1080 /
								 // 5 * 4 = 864 and a height of 1920 gives 1920 / 3 * 2 = 1280.
								 int width  = MXApplication.screenWith / 5 * 4 ;
								 int height = MXApplication.screenHeight / 3 * 2;
								 opDialog.setSize(width, height);
								 opDialog.setAnimationStyle(R.style.modal_in_out_style);
								 opDialog.show();
							 }
						}else{
							dialog.dismiss();
						}
					}
				};
				work.execute();
				
			}
		}

	}
	
	/**
	 * 加载聊天消息有关的支持数据
	 * */
	private void loadData() {
		// 最后聊天时间key
		ChatMsgTS msgTS = MXDBMgr.getChatMsgTS(destKey, ChatMsgTS.class);
		ChatMsgTS cleanAllTs = MXDBMgr.getChatMsgTS(1l, ChatMsgTS.class);
		if (cleanAllTs == null && msgTS == null) {
			// With neither record present, the cutoff is the epoch (0), so no history is excluded.
			ts = new Date(0).getTime();
		} else if (msgTS == null) {
			ts = cleanAllTs.ts.getTime();
		} else if (cleanAllTs == null) {
			ts = msgTS.ts.getTime();
		} else {
			// Example: a group record at 5000 ms and a global record at 8000 ms give a cutoff of
			// 8000.
			ts = Math.max(cleanAllTs.ts.getTime(), msgTS.ts.getTime());
		}

		
		engine = new ChatMsgPage(GChatMsgS.class, 4, -1l, destKey);
		// The listener builds each request pack from the user key, the group key and the ts field.
		// Because ts is read when the pack is made, a later loadData affects packs built after it.
		engine.creatPackListener(new ChatMsgPage.CreatPackListener() {
			@Override
			public MPack makePack() {
				MPack pack = new MPack();
				pack.setFromId(userKey);
				pack.setTarget(destKey);
				pack.putLong(2012103234, ts);
				return pack;
			}
		});
		// Replaces the engine the list uses, so a reload from onNewIntent swaps the message
		// source.
		msgView.setEngine(engine);
		
		group = MXAppMgr.getInstance().getGroupService().getVDataByTimeKey(destKey, GroupS.class);
		if( group != null ){
			// Only a null name falls back to intro here, while the session name below also falls
			// back when the name is empty.
			groupName = group.name==null?group.intro:group.name; 
			int cout = MXAppMgr.getInstance().getRGroupUserService().getGroupUserCount(destKey);
			// The title is changed only when the group has at least one member row; otherwise the
			// existing title stays.
			if( cout > 0){
				setChatTitle(groupName+"("+cout+")");
			}
			bShowNickname = true;
			
			// Clearing unread counts and saving the session happen on a pool thread, so they
			// finish after loadData returns. A group with no session record gets a new one of type
			// 1 stamped with the current time.
			PubThreadPool.getInstance().executeToMultiThreadPool(new Runnable() {
				//清除对应的未读数量
				@Override
				public void run() {
					//清除未读
					UnReadCountMgr.getInstance().clear(destKey);
					
					LocalSession vSession = MXAppMgr.getInstance().getSessionService().getVDataByTimeKey(destKey, LocalSession.class);
					if( vSession == null ){
						vSession = new LocalSession();
						vSession.timeKey = destKey;
						vSession.type = 1;
						vSession.lastTime = System.currentTimeMillis();
					}
					vSession.name = TextUtils.isEmpty(group.name)?group.intro:group.name;
					MXAppMgr.getInstance().getSessionService().doSaveVData(vSession, LocalSession.class);
					
				}
			});
			
		}
		
	}
	
}
