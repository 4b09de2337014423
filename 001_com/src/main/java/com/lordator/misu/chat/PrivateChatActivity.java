/*
 * Runs a one-to-one chat screen on top of the shared chat base class. It first resolves the local
 * key (userKey) and the peer key (destKey) from a URI path, an intent extra or saved state.
 * loadData then builds a ChatMsgPage engine whose request packs carry a cut-off time taken from
 * stored ChatMsgTS records. Notices reach the message view only when they come from the open peer.
 * Message taps are dispatched by message type to image, video, contact, location or red-packet
 * handling. loadData must run after the views exist, because it touches imgDetail, msgView and
 * toolsView.
 */
package com.lordator.misu.chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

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
import com.lordator.misu.chat.redpacket.OpenRedPacketDialog;
import com.lordator.misu.chat.redpacket.PSendRedPacketActivity;
import com.lordator.misu.chat.redpacket.RedpacketDetailActivity;
import com.lordator.misu.chat.view.ChatVoiceView;
import com.lordator.misu.gui.itcircle.PicsDisplayActivity;
import com.lordator.misu.gui.mainframe.contacts.DetaileInfoActivity;
import com.lordator.misu.gui.mainframe.session.PrivateChatInfoActivity;
import com.lordator.misu.handler.function.notice.INotice;
import com.lordator.misu.handler.function.user.UserFunc;
import com.lordator.misu.mgr.FaceMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXDBMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.mgr.MXTimeKeyMgr;
import com.lordator.misu.mgr.UnReadCountMgr;
import com.lordator.misu.utils.ChatMsgUtils;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.misu.vo.ChatMsgTS;
import com.lordator.misu.vo.LocalSession;
import com.lordator.misu.widget.MToast;
import com.lordator.misu.widget.dialog.VideoDialog;
import com.lordator.misu.widget.dialog.WaitDialog;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.PChatMsgS;
import com.lordator.msc.common.msc.vos.mx.RedPacket;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.vos.msg.ChatElementS;
import com.lordator.vos.msg.ChatMsgS;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PrivateChatActivity extends BaseChatActivity {

	/**
	 * Pages messages for the current userKey/destKey pair; it is rebuilt on every loadData call
	 * and cleared in onUnLoadView.
	 */
	private ChatMsgPage engine;

	/**
	 * Kept so that a second tap while the open-packet dialog is still showing does not stack
	 * another dialog.
	 */
	private OpenRedPacketDialog opDialog;

	private ImageView imgDetail;

	/**
	 * Millisecond cut-off sent with each page request; loadData sets it to the later of the peer's
	 * record and the key-1 record, or 0 when neither exists.
	 */
	private Long ts = 0L;

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		bShowNickname = false;

		imgDetail = (ImageView) findViewById(R.id.chat_ui_detaile_im);
		imgDetail.setBackgroundResource(R.drawable.private_chat_img);

		Intent intent = getIntent();
		Uri data = intent.getData();
		if (data != null) {
			// The path has the form /userKey/destKey, and splitting on '/' leaves an empty first
			// element, so the keys sit at indexes 1 and 2; for example, /12/34 gives userKey 12
			// and destKey 34.
			String[] values = data.getPath().split("/");
			Long userKey = Long.valueOf(values[1]);
			Long destKey = Long.valueOf(values[2]);
			// The URI's keys are adopted only when its user matches the signed-in user; otherwise
			// both fields are left unchanged.
			if (userKey.equals(MXPathMgr.userKey)) {
				this.destKey = destKey;
				this.userKey = userKey;
			}
		} else {
			destKey = ((MIntent) getIntent()).getLongExtra("timeKey", -1);
			userKey = MXPathMgr.userKey;
			// -1 marks a missing extra; after the activity is recreated, the key comes back from
			// the bundle written in onSaveInstanceState.
			if (destKey == null || destKey <= 0) {
				if (savedInstanceState != null) {
					destKey = savedInstanceState.getLong("destKey");
				}
			}
		}

		loadData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		long destKey = ((MIntent) getIntent()).getLongExtra("timeKey", -1);
		// Reloads only when a different, non-negative peer key arrives, so reopening the same chat
		// keeps the current engine and list.
		if (destKey >= 0 && destKey != this.destKey) {
			this.destKey = destKey;
			userKey = MXPathMgr.userKey;

			loadData();
		}
	}

	@Override
	public void onClickDetaile(View v) {
		if (MXPathMgr.userKey != null) {
			MIntent intent = new MIntent(this, PrivateChatInfoActivity.class);
			intent.putExtra("timeKey", destKey);
			// Request code 1001 is matched in onActivityResult, where a result code of 1001 clears
			// the visible message list.
			startActivityForResult(intent, 1001);
		}
	}

	@Override
	protected List<MButtonInfoS> getButtonList() {
		List<MButtonInfoS> buttList = new ArrayList<MButtonInfoS>();

		MButtonInfoS btn = new MButtonInfoS();
		btn.nResid = R.drawable.mx_expression;
		btn.strText = getString(R.string.mx_face);
		buttList.add(btn);

		btn = new MButtonInfoS();
		btn.nResid = R.drawable.mx_pic;
		btn.strText = getString(R.string.mx_picture);
		buttList.add(btn);

		btn = new MButtonInfoS();
		btn.nResid = R.drawable.mx_video;
		btn.strText = getString(R.string.mx_video);
		buttList.add(btn);

		btn = new MButtonInfoS();
		btn.nResid = R.drawable.mx_location;
		btn.strText = getString(R.string.mx_position);
		buttList.add(btn);

		btn = new MButtonInfoS();
		btn.nResid = R.drawable.mx_id_card;
		btn.strText = getString(R.string.mh_mingpian);
		buttList.add(btn);

		btn = new MButtonInfoS();
		btn.nResid = R.drawable.mx_redpacket;
		// onClickItem recognises this button by the same literal text, so the two strings must
		// stay identical.
		btn.strText = "红包";
		buttList.add(btn);

		return buttList;
	}

	@Override
	protected List<MFaceInfoS> getFaceList() {
		return FaceMgr.getInstance().getFaceList();
	}

	@Override
	protected List<ChatMsgS> getMsgList() {
		return MXAppMgr.getInstance().getPChatMsgService()
				.getPChatMsgList(userKey, destKey);
	}

	@Override
	protected ChatMsgS createMsgS() {
		ChatMsgS msg = null;
		try {
			// Each message needs a fresh time key; a null or non-positive key yields null plus a
			// network-error toast, and any throwable also yields null, so callers must handle
			// null.
			Long msgTimeKey = MXTimeKeyMgr.getInstance().nextTimeKey();
			if (msgTimeKey != null && msgTimeKey > 0) {
				msg = new PChatMsgS();
				msg.timeKey = msgTimeKey;
				msg.delFlag = 2;
				msg.ts = new Date(System.currentTimeMillis());
				msg.srcUserName = getUserNickName(userKey);
				msg.destUserName = getUserNickName(destKey);
			} else {
				MToast.makeText(this, "网络异常！");
			}
		} catch (Throwable e) {
			msg = null;
		}

		return msg;
	}

	@Override
	protected AppPathMgr getPathMgr() {
		return MXPathMgr.getInstance_2();
	}

	@Override
	protected void doSaveMsg(ChatMsgS msg) {
		if (msg != null) {
			MXAppMgr.getInstance()
					.getPChatMsgService()
					.doSaveVData((PChatMsgS) msg, PChatMsgS.class);
		}
	}

	@Override
	public boolean onNoticeUI(int nNoticeType, Object object) {
		super.onNoticeUI(nNoticeType, object);

		boolean isHandled = false;
		if (nNoticeType == INotice.NOTICE_TYPE_P_CHATMSG) {
			ChatMsgS msgS = (ChatMsgS) object;
			// Only messages sent by the open peer are shown; any other notice returns false.
			if (msgS != null && destKey.longValue() == msgS.srcKey.longValue()) {
				msgView.onReciveMsg(msgS);
				isHandled = true;
			}
		}

		return isHandled;
	}

	@Override
	protected String getNickName(Long userKey) {
		String nickName = null;
		if (userKey != null && userKey > 0) {
			// Key 1000 gets a fixed display name. For any other key, a non-empty remark overrides
			// the stored user name, and an unknown user with no remark gives null.
			if (userKey == 1000) {
				nickName = "米讯团队";
			} else {
				MxUserS mxUserS = MXAppMgr.getInstance().getUserService()
						.getVDataByTimeKey(userKey, MxUserS.class);
				if (mxUserS != null) {
					nickName = mxUserS.name;
				}

				String strRemark = MXAppMgr.getInstance().getUserService()
						.getRemark(userKey);
				if (!TextUtils.isEmpty(strRemark)) {
					nickName = strRemark;
				}
			}
		}

		return nickName;
	}

	@Override
	public void onUnLoadView() {
		super.onUnLoadView();
		engine.clear();
	}

	@Override
	public void onClickItem(VData data) {
		super.onClickItem(data);

		if (data != null && data instanceof MButtonInfoS) {
			MButtonInfoS info = (MButtonInfoS) data;
			String infoStr = info.strText;
			if (infoStr != null) {
				if (infoStr.equals("红包")) {
					MIntent intent = new MIntent(this,
							PSendRedPacketActivity.class);
					intent.putExtra("destKey", destKey);
					startActivityForResult(intent, 729);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both codes must be 1001; the list is cleared in place and the adapter is told to
		// refresh.
		if (requestCode == 1001 && resultCode == 1001) {
			List<ChatMsgS> itemList = msgView.getItemList();
			if (itemList != null && itemList.size() > 0) {
				msgView.getItemList().clear();
				msgView.notifyDataSetChanged();
			}
		} else if (requestCode == 729 && resultCode == 730) {// 发送红包回执
			// The send screen returns the created red-packet message in the redPacketMsg extra,
			// and it is appended as a sent message.
			MIntent intent = new MIntent(data);
			PChatMsgS msg = intent.getVDataExtra("redPacketMsg",
					PChatMsgS.class);
			msgView.onSendMsg(msg);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only positive keys are saved, which matches the restore check in onLoadView.
		if (destKey != null && destKey > 0) {
			outState.putLong("destKey", destKey);
		}
	}

	/**
	 * 点击消息事件
	 */
	@Override
	public void onMsgClick(final ChatMsgS msg, View bodyView) {
		if (msg != null) {
			// Branches by type: 3 plays the voice view, 1 opens the big and small image URLs, 2
			// shows a video dialog, 6 opens the carried contact, 5 shows the location, and 7
			// checks a red packet; other types show a toast.
			if (msg.nType.intValue() == 3) {
				ChatVoiceView voiceView = (ChatVoiceView) bodyView;
				voiceView.playVoice();
			} else if (msg.nType.intValue() == 1) {
				ChatElementS element = ChatElementS.createElement(msg);

				if (element != null) {
					Intent intent = new Intent(this,
							PicsDisplayActivity.class);
					intent.putExtra(
							"images",
							new String[] { WebURLUtils.getChatBigMediaURL(element.strValue1) });// 图片
					intent.putExtra(
							"small_images",
							new String[] { WebURLUtils.getChatSmallMediaURL(element.strValue1) });// 图片
					startActivity(intent);
				}
			} else if (msg.nType.intValue() == 2) {
				VideoDialog videoDialog = new VideoDialog(PrivateChatActivity.this, msg);
				videoDialog.show();
			} else if (msg.nType.intValue() == 6) {
				MIntent intent = new MIntent(this, DetaileInfoActivity.class);
				intent.putExtra("timeKey",
						ChatElementS.createElement(msg).sessionID);
				startActivity(intent);
			} else if (msg.nType.intValue() == 5) {
				MIntent intent = new MIntent(this, MXLocaShowActivity.class);
				ChatElementS ele = ChatElementS.createElement(msg);
				intent.putExtra("destll", ele.douDef1);
				intent.putExtra("destlo", ele.douDef2);
				startActivity(intent);
			} else if (msg.nType.intValue() == 7) {// 红包
				final WaitDialog dialog = new WaitDialog(PrivateChatActivity.this).setText("请稍后...");
				dialog.show();

				final RedPacket redPacket = VData.createVData(msg.body, RedPacket.class);
				final SynLock lock = doCreateSynLock();
				// doCheckRedPacketState fills errorInfo on the background thread, and
				// doMUIThreadFinish reads it on the UI thread after the work finishes.
				final String[] errorInfo = new String[2];
				Log.i("redPacket", "=======redPacket.timekey=============="
						+ redPacket.timeKey);

				MUIWork<Integer, Boolean> work = new MUIWork<Integer, Boolean>() {

					@Override
					protected void doMUIThreadFinish() {
						// A value of -2, or a packet the user sent, opens the detail screen. A
						// value of 0 or -1 with no error text opens the dialog. Otherwise,
						// non-empty error text shows the expired toast.
						int succ = getValue();
						if (succ == -2 || ChatMsgUtils.isOwnerMsg(msg)) {

							dialog.dismiss();
							MIntent intent = new MIntent(
									PrivateChatActivity.this,
									RedpacketDetailActivity.class);
							intent.putExtra("RedPacket", redPacket);
							intent.putExtra("PChatMsgS", "PChatMsgS");
							startActivity(intent);
						} else if ((succ == 0 || succ == -1)
								&& errorInfo[0].length() <= 0) {
							dialog.dismiss();
							if (opDialog == null || !opDialog.isShowing()) {
								opDialog = new OpenRedPacketDialog(
										PrivateChatActivity.this, redPacket,
										"PChatMsgS", destKey,
										getNickName(destKey));
								// The dialog is sized to 4/5 of the width and 2/3 of the height;
								// on a 1080x1920 screen that is 864 by 1280.
								int width = MXApplication.screenWith / 5 * 4;
								int height = MXApplication.screenHeight / 3 * 2;
								opDialog.setSize(width, height);
								opDialog.setAnimationStyle(R.style.modal_in_out_style);
								opDialog.show();
							}
						} else if (errorInfo[0].length() > 0) {
							dialog.dismiss();
							Toast.makeText(PrivateChatActivity.this,
									"该红包已过期，红包已退还发送者", Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					protected Integer doBackgroundThread() {
						// Runs off the UI thread, because it reads the local user's name from
						// storage and then queries the packet state.
						MxUserS user = MXAppMgr.getInstance().getUserService()
								.getVDataByTimeKey(userKey, MxUserS.class);
						return UserFunc.doCheckRedPacketState(lock,
								userKey, user.name, redPacket.timeKey, errorInfo);
					}
				};
				work.execute();
			} else {
				MToast.makeText(this, "下载新版本");
			}
		}
	};

	@Override
	public void onHeadPicLongClick(Long userKey) {

	}

	@Override
	public void onHeadPicClick(Long key) {
		if (destKey != null && destKey == 1000)
			return;
		super.onHeadPicClick(key);
	}

	private void loadData() {
		// With peer 1000, the local key is forced to 1000 as well, so the engine and pack use it
		// as the sender.
		if (destKey == 1000) {
			userKey = 1000l;
		}
		ChatMsgTS msgTS = MXDBMgr.getChatMsgTS(destKey, ChatMsgTS.class);
		// The key-1 record and the peer's own record are both consulted; for example, a peer
		// record at 5000 ms and a key-1 record at 8000 ms give ts 8000.
		ChatMsgTS cleanAllTs = MXDBMgr.getChatMsgTS(1L,
				ChatMsgTS.class);
		if (cleanAllTs == null && msgTS == null) {
			ts = new Date(0).getTime();
		} else {
			if (msgTS == null) {// 当只有清除记录，没有好友聊天记录时
				ts = cleanAllTs.ts.getTime();
			} else if (cleanAllTs == null) {// 当只有好友聊天记录，没有清除记录时
				ts = msgTS.ts.getTime();
			} else {// 当既有清除记录，也有聊天记录时
				ts = Math.max(cleanAllTs.ts.getTime(), msgTS.ts.getTime());
			}
		}
		// The pack listener reads ts each time it builds a pack, so the engine always sends the
		// value computed just above.
		engine = new ChatMsgPage(PChatMsgS.class, 3, userKey, destKey);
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
		msgView.setEngine(engine);

		// 如果是米讯团队
		if (destKey == 1000) {
			imgDetail.setVisibility(View.GONE);
			if (!destKey.equals(MXPathMgr.userKey)) {
				toolsView.setVisibility(View.GONE);
			}
		}
		// Clears the unread count and, for ordinary peers, upserts the LocalSession with the
		// current nickname; a new session gets type 0 and the current time as lastTime.
		PubThreadPool.getInstance().executeToMultiThreadPool(new Runnable() {

			@Override
			public void run() {
				// 删除session表未读标识
				UnReadCountMgr.getInstance().clear(destKey);

				if (destKey != 1000) {
					LocalSession localSession = MXAppMgr
							.getInstance()
							.getSessionService()
							.getVDataByTimeKey(destKey, LocalSession.class);
					if (localSession == null) {
						localSession = new LocalSession();
						localSession.timeKey = destKey;
						localSession.type = 0;
						localSession.lastTime = System.currentTimeMillis();
					}
					localSession.name = getNickName(destKey);
					MXAppMgr.getInstance().getSessionService()
							.doSaveVData(localSession, LocalSession.class);
				}
			}
		});

		// 将聊天对象的昵称显示到title
		setChatTitle(getNickName(destKey));
	}
}
