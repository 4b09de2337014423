/*
 * Receives MPack messages on the client connection and dispatches them by pack ID to handlers. The
 * handlers save users, groups, messages and sessions through the MXAppMgr services, then tell the
 * UI through UIMgr.doNoticeUI. When the UI does not take a chat or push message, the handler
 * raises a counter in UnReadCountMgr and may play a ring through MxSoundMgr. Chat and contact
 * events create or update a LocalSession keyed by timeKey and stamp lastTime with the current
 * time. Pack IDs with no case go to the packHandle registered in PublicMgr, and a pack reporting a
 * login from another device stops the connection and returns to MainActivity.
 */
package com.lordator.misu.service;

import com.lordator.msc.common.util.prot.IMxProtocol;
import android.content.Intent;
import android.util.Log;

import com.lordator.android.ui.activity.BaseActivity;
import com.lordator.android.ui.asyn.MUIManager;
import com.lordator.android.ui.intent.MIntent;
import com.lordator.android.ui.mgr.UIMgr;
import com.lordator.android.ui.service.client.AbstractClientService;
import com.lordator.android.ui.service.server.AbstractServerService;
import com.lordator.android.ui.utils.ContextUtils;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.thread.PubThreadPool;
import com.lordator.misu.application.MXApplication;
import com.lordator.misu.gui.MainActivity;
import com.lordator.misu.handler.function.notice.INotice;
import com.lordator.misu.handler.io.MXIOKeeper;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXAsyncMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.mgr.MxSoundMgr;
import com.lordator.misu.mgr.UnReadCountMgr;
import com.lordator.misu.publics.PublicMgr;
import com.lordator.misu.utils.ChatMsgUtils;
import com.lordator.misu.utils.SysUtils;
import com.lordator.misu.vo.LocalSession;
import com.lordator.misu.vo.Message;
import com.lordator.msc.common.msc.vos.mx.GChatMsgS;
import com.lordator.msc.common.msc.vos.mx.GroupS;
import com.lordator.msc.common.msc.vos.mx.ITPushMsg;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.NewFriendS;
import com.lordator.msc.common.msc.vos.mx.PChatMsgS;
import com.lordator.msc.common.msc.vos.mx.RGroupUserS;
import com.lordator.msc.common.msc.vos.mx.RTeamSUserS;
import com.lordator.msc.common.msc.vos.mx.Theme;

import java.util.List;

public class MXClientService extends AbstractClientService {
	
	/**
	 * Created when the class loads; the constructor is private, so getInstance is the only way to
	 * reach it.
	 */
	private static MXClientService mxClientService = new MXClientService();
	
	/**
	 * Its class is handed to the base constructor; doTask returns null and unhandled packs are
	 * ignored.
	 */
	private class Test extends AbstractServerService{
		@Override
		protected MPack doTask(MPack pack) {
			return null;
		}
		
		@Override
		protected void onUINoHandlePack(MPack pack) {
			
		}
	}
	
	private  MXClientService() {
		super(Test.class);
		// Auto-reconnect is switched on for the single instance as part of construction.
		setAutoReconnect(true);
	}

	public static MXClientService getInstance() {
		if (mxClientService == null) {
			mxClientService = new MXClientService();
		}

		return mxClientService;
	}

	/**
	 * 处理MPack
	 *
	 * @param pack
	 */
	@Override
	public boolean onTask(MPack pack) {
		// A null pack is reported as not handled before any dispatch.
		if (pack == null) {
			return false;
		}
		Log.i("234", "=================MXClientService============onTask========");
		// Each case returns its handler's result, except 4369, which always returns true. The
		// three cases that ring play the ring after the handler, whatever the handler returned.
		switch (pack.getPackID()) {

		case 2012103068:
			return CMD_SEND_MSG(pack);
		case 2012103070:
			return CMD_SEND_GROUP_MSG(pack);

		case 2012103022: {
			boolean handled = CMD_SEND_FRIEND_VAIL(pack);
			MxSoundMgr.getInstance().doPlayMsgRing();
			return handled;
		}
		case 2012103026: {
			boolean handled = CMD_ADD_FRIEND_NOTICE(pack);
			MxSoundMgr.getInstance().doPlayMsgRing();
			return handled;
		}

		case 2012103039:
			return CMD_CREATE_GROUPS_NOTICE(pack);
		case 2012103042:
			return CMD_JOIN_GROUP_NOTICE(pack);
		case 2012103045:
			return CMD_QUIT_GROUPS_NOTICE(pack);
		case 2012103048:
			return CMD_DELETE_GROUPS_NOTICE(pack);
		case 2012103009:
			return CMD_2LOGIN(pack);
			
		case 2012103129:
			return CMD_ITCIRCLE_MSG(pack);
			
		case 2014060903: {
			boolean handled = CMD_PUSH_MSG(pack);
			MxSoundMgr.getInstance().doPlayMsgRing();
			return handled;
		}
		case 4369:
			RECIVE_OFFLINE_MSG(pack);
			return true;
		default:
			return onDefault(pack);
		}
	}
	
	/**
	 * Only signals the UI with code 4369 and no payload; nothing in the pack is read.
	 */
	private void RECIVE_OFFLINE_MSG(MPack pack) {
		UIMgr.getInstance().doNoticeUI(4369, null);
	}

	/**
	 * 通知添加好友
	 *
	 * @param pack
	 */
	private boolean CMD_ADD_FRIEND_NOTICE(MPack pack) {
		boolean success = false;
		Log.i("MpackHandle","收到mx消息—————————————通知添加好友—————————————");
		// Both the relation object and the user object must be present. If either is missing,
		// nothing is saved and false is returned.
		RTeamSUserS rTeamSUserS = pack.getObject(2012103226, RTeamSUserS.class);
		if(rTeamSUserS != null){
			MxUserS userS = pack.getObject(2012103201, MxUserS.class);
			if (userS != null) {
				MXAppMgr.getInstance().getRTeamUserService().doSaveVData(rTeamSUserS, RTeamSUserS.class);
				MXAppMgr.getInstance().getUserService().doSaveVData(userS, MxUserS.class);
				long timeKey = userS.timeKey;
				String chatName = null;
				// Key 1000 gets the fixed team name in place of the user's name; any other key
				// uses userS.name.
				if(timeKey != 1000L){
					chatName = userS.name;
				}else{
					chatName = "米讯团队";
				}
				// Upsert: an existing session is reused, and its name, type and time are
				// overwritten. The one-to-one paths here write type 0, and the group paths write
				// 1.
				LocalSession session = MXAppMgr.getInstance().getSessionService().getVDataByTimeKey(timeKey, LocalSession.class);
				if(session == null){
					session = new LocalSession();
					session.timeKey = timeKey;
					session.name = chatName;
				}
				session.name = chatName;
				session.type = 0;
				session.lastTime= System.currentTimeMillis();
				MXAppMgr.getInstance().getSessionService().doSaveVData(session, LocalSession.class);
				// The UI notice carries no payload, and its result is this method's result.
				success = UIMgr.getInstance().doNoticeUI(INotice.NOTICE_TYPE_ADDFRIEND, null);
			}
		}
		return success;
	}
	/**
	 * 处理发送好友验证
	 * @param pack
	 */
	private boolean CMD_SEND_FRIEND_VAIL(MPack pack){
		boolean success=false;
		Log.i("MpackHandle","收到mx消息—————————————发送好友验证—————————————");
		if(pack!=null){
			// The new-friend record is read under the key defined in IMxProtocol; when it is
			// absent, nothing is saved and false is returned.
			NewFriendS newFriendS = pack.getObject(IMxProtocol.PRM_IDATA_NEWFRIENDS,NewFriendS.class);
			if(newFriendS!=null){
				MXAppMgr.getInstance().getNewFriendService().doSaveVData(newFriendS, NewFriendS.class);
				success = UIMgr.getInstance().doNoticeUI(INotice.NOTICE_TYPE_NEWFRIEND, null);
			}
		}
		return success;
	}
	/**
	 * 收到创建群通知
	 * @param pack
	 */
	private boolean CMD_CREATE_GROUPS_NOTICE(MPack pack){
		// This default value is always replaced by an early return or by the UI result.
		boolean success = true;
		Log.i("MpackHandle","收到mx消息————————————— 创建群通知—————————————");
		if (pack == null) {
			return false;
		}
		GroupS groupS = pack.getObject(2012103228, GroupS.class);
		if (groupS != null) {
			MXAppMgr.getInstance().getGroupService().doSaveVData(groupS, GroupS.class);
		}
		// Member rows are saved even when the group object is absent, before the null check below
		// returns false.
		List<RGroupUserS> rGroupU = pack.getObjectList(2012103217, RGroupUserS.class);
		if (rGroupU != null) {
			MXAppMgr.getInstance().getRGroupUserService().doSaveVDataList(rGroupU, RGroupUserS.class);
		}
		// Without the group object no session can be built.
		if (groupS == null) {
			return false;
		}
		long timeKey = groupS.timeKey;
		// Falls back to intro only when name is null; an empty name is kept as it is.
		String chatName = groupS.name == null ? groupS.intro : groupS.name;
		LocalSession session = MXAppMgr.getInstance().getSessionService().getVDataByTimeKey(timeKey, LocalSession.class);
		if (session == null) {
			session = new LocalSession();
			session.timeKey = timeKey;
		}
		// Type 1 marks the session as a group session, matching CMD_SEND_GROUP_MSG.
		session.type = 1;
		session.name = chatName;
		//设置最近会话时间为当天时间，方便会话排序
		session.lastTime= System.currentTimeMillis();
		MXAppMgr.getInstance().getSessionService().doSaveVData(session, LocalSession.class);
		success = UIMgr.getInstance().doNoticeUI(INotice.NOTICE_TYPE_CREATE_GROUP, null);
		return success;
	}
	
	/**
	 * 处理群成员加入通知
	 *
	 * @param pack
	 */
	private boolean CMD_JOIN_GROUP_NOTICE(MPack pack) {
		Log.i("MpackHandle","收到mx消息—————————————处理群成员加入通知—————————————");
		boolean success = false;
		List<RGroupUserS> r2u = pack.getObjectList(2012103217, RGroupUserS.class);
		GroupS groupS = pack.getObject(2012103228, GroupS.class);
		// Each part is saved only when present, and an empty member list is skipped. The UI is
		// notified even when the pack held neither.
		if (groupS != null) {
			MXAppMgr.getInstance().getGroupService().doSaveVData(groupS, GroupS.class);
		}
		if (r2u != null && !r2u.isEmpty()) {
			MXAppMgr.getInstance().getRGroupUserService().doSaveVDataList(r2u, RGroupUserS.class);
		}
		success = UIMgr.getInstance().doNoticeUI(INotice.NOTICE_TYPE_JOIN_GROUP, null);
		return success;
	}
	
	/**
	 * 处理群成员离开
	 *
	 * @param pack
	 */
	private boolean CMD_QUIT_GROUPS_NOTICE(MPack pack) {
		Log.i("MpackHandle","收到mx消息—————————————处理群成员退群通知—————————————");
		// long 群ID，long 用户ID
		Long groupKey = pack.getLong(2012103236);
		Long userKey = pack.getLong(2012103237);
		
		// Compares against MXPathMgr.userKey. A match removes every member row of the group and
		// the session stored under the group key, while any other user loses only their own row.
		if (userKey.longValue() == MXPathMgr.userKey.longValue()) {
			// 自己退群：删除群成员关系和会话
			MXAppMgr.getInstance().getRGroupUserService().doDeleteGroupUser(groupKey);
			MXAppMgr.getInstance().getSessionService().doDeleteVData(groupKey, LocalSession.class);
		} else {
			// 否则删除这个关系
			MXAppMgr.getInstance().getRGroupUserService().doDeleteGroupUser(groupKey, userKey);
		}
		return UIMgr.getInstance().doNoticeUI(INotice.NOTICE_TYPE_QUIT_GROUP, null);
	}
	
	/**
	 * 处理删除群
	 *
	 * @param pack
	 */
	private boolean CMD_DELETE_GROUPS_NOTICE(MPack pack) {
		Log.i("MpackHandle","收到mx消息—————————————处理删除群—————————————");
		
		Long groupKey = pack.getLong(2012103236);

		// The group, its session and its unread counter are all cleared under the same group key,
		// so sessions and counters for a group must be stored under that key.
		MXAppMgr.getInstance().getGroupService().doDeleteGroup(groupKey);
		MXAppMgr.getInstance().getSessionService().doDeleteSession(groupKey);
		UnReadCountMgr.getInstance().clear(groupKey);
		
		return UIMgr.getInstance().doNoticeUI(INotice.NOTICE_TYPE_DELETE_GROUP, null);
	}
	
	/**
	 * 处理双登陆通知
	 * @param pack
	 */
	private boolean CMD_2LOGIN(MPack pack){
		boolean handled = false;
		// Only a device id that is present and differs from this device's id triggers the logout.
		// A missing id, a matching id or a null local id leaves handled false.
		String deviceId = pack.getString(2012103319);
		if (deviceId != null) {
			String myDeviceId = SysUtils.getDeviceId(ContextUtils.context);
			if(myDeviceId != null && (! myDeviceId.equals(deviceId))){
				handled = true;
				// Shutdown runs on the shared pool, not on the thread that delivered the pack. The
				// async manager stops first, then the IO keeper if one exists.
				PubThreadPool.getInstance().executeToMultiThreadPool(new Runnable(){
					@Override
					public void run() {
						//双登陆 关闭异步线程池
						MXAsyncMgr.getInstance().tryStop();
						MXIOKeeper mxIOKeeper = IOKeeperMgr.getInstance().getMxIOKeeper();
						if(mxIOKeeper!= null){
							mxIOKeeper.tryStop();
						}
						// Activity work is posted through MUIManager.invokeLater. If no activity
						// is current, the saved login and the flag are left unchanged.
						MUIManager.invokeLater(new Runnable(){
							@Override
							public void run() {
								BaseActivity nowActivity = UIMgr.getInstance().getCurrentActivity();
								if(nowActivity != null){
									// The login timekey is saved as -1 and the 2Login flag is set
									// before MainActivity is started.
									MXApplication.getInstance().saveLoginTimekey(-1L);
									MXApplication.getInstance().set2Login(true);
									MIntent intent = new MIntent(nowActivity,MainActivity.class);
									// NEW_TASK together with CLEAR_TASK drops the existing back
									// stack, so the new MainActivity starts a fresh task.
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
									nowActivity.startActivity(intent);
									nowActivity.finish();
								}
							}
						});
						
					}});
			}
		}
		return handled;
	}
	/**
	 * 一对一聊天消息
	 * @param pack
	 */
	private boolean CMD_SEND_MSG(MPack pack) {
		boolean handle = false;
		Log.i("123", "===============CMD_SEND_MSG=====================");
		// The message is read through getIData, and the notice type through getInt under a
		// separate key.
		PChatMsgS pChatMsgS = pack.getIData(2012103312, PChatMsgS.class);
		int type = pack.getInt(2012103336);
		Log.i("123", "==========CMD_SEND_MSG==============="+type);
			// A message whose srcKey equals MXPathMgr.userKey, or a pack with no message, returns
			// false with nothing saved.
			if (pChatMsgS != null && pChatMsgS.srcKey.longValue() != MXPathMgr.userKey.longValue()) {
				ChatMsgUtils.doProcessUserMsg(pChatMsgS);
				MXAppMgr.getInstance().getPChatMsgService().doSaveVData(pChatMsgS, PChatMsgS.class);
				long timeKey = pChatMsgS.srcKey;
				String chatName = null;
				// For srcKey 1000 the fixed team name is used. Any other sender is looked up, and
				// an unknown sender is saved as a new user built from srcKey and srcUserName, so
				// later lookups find it.
				if(timeKey != 1000L){
					MxUserS mxUserS = MXAppMgr.getInstance().getUserService().getUserByTimekey(timeKey);
					if (mxUserS == null) {
						mxUserS = new MxUserS();
						mxUserS.timeKey = pChatMsgS.srcKey; 
						mxUserS.name = pChatMsgS.srcUserName;
						MXAppMgr.getInstance().getUserService().doSaveVData(mxUserS, MxUserS.class);
					}
					chatName = mxUserS.name;
				}else{
					chatName = "米讯团队";
				}
				//保存最新会话
				LocalSession session = MXAppMgr.getInstance().getSessionService().getVDataByTimeKey(timeKey, LocalSession.class);
				if(session == null){
					session = new LocalSession();
					session.timeKey =timeKey;
					session.name = chatName;
				}
				session.name = chatName;
				session.type =0;
				// lastMsg keeps the whole message as JSON; lastTime is the local receive time, not
				// any time carried in the message.
				session.lastMsg =pChatMsgS.toJsonString();
				session.lastTime = System.currentTimeMillis();
				MXAppMgr.getInstance().getSessionService().doSaveVData(session, LocalSession.class);
				//判断当前聊天的view是否是接受消息对应的view
				handle = 	UIMgr.getInstance().doNoticeUI(INotice.NOTICE_TYPE_P_CHATMSG, pChatMsgS);
				// When the UI did not take the message, the sender's counter rises only if an
				// entry already exists, e.g. 2 becomes 3, while a missing entry stays missing.
				if(!handle){
					Integer n = UnReadCountMgr.getInstance().get(pChatMsgS.srcKey);
					if(n != null){
						UnReadCountMgr.getInstance().put(pChatMsgS.srcKey, n+1);
					}
					
					// Type 0 rings and returns false, type 1 returns true with no ring, and any
					// other type returns false with no ring.
					if(type == 0){
						MxSoundMgr.getInstance().doPlayMsgRing();
					}else if(type == 1){
						//不响铃铛和震动
						return true;
					}
				}
			}else{
				return handle;
			}
		
		Log.i("MpackHandle","收到mx消息——————————————————————————");
		return handle;
	}

	
	
	/**
	 * 一对多聊天中收到别人的消息 加入本地数据库
	 * 1、群内谁发的消息
	 * 2、是否提醒（不提醒，无铃无震动，但是有提示圈圈）
	 * @param pack
	 */
	private boolean CMD_SEND_GROUP_MSG(MPack pack) {
		boolean handle = false;
		GChatMsgS gChatMsgS = pack.getIData(2012103313, GChatMsgS.class);
		int type = pack.getInt(2012103336);
		Log.i("123", "==========CMD_SEND_GROUP_MSG==============="+type);
		// A pack without a group message returns false with nothing saved.
		if (gChatMsgS == null) {
			return handle;
		}else{
			ChatMsgUtils.doProcessGroupMsg(gChatMsgS);
			MXAppMgr.getInstance().getGChatMsgService().doSaveVData(gChatMsgS, GChatMsgS.class);
			// Group messages are keyed by destKey, the group, not by the sender. An unknown group
			// is saved as a placeholder named from destUserName.
			long timeKey = gChatMsgS.destKey;
			GroupS groupS = MXAppMgr.getInstance().getGroupService().getGroupS(timeKey);
			if(groupS == null){
				groupS = new GroupS();
				groupS.name = gChatMsgS.destUserName;
				groupS.timeKey = timeKey; 
				MXAppMgr.getInstance().getGroupService().doSaveVData(groupS, GroupS.class);
			}
			// A placeholder group has no intro, so if destUserName was null the session name is
			// null too.
			String chatName = (groupS.name == null ? groupS.intro : groupS.name); 
			LocalSession session = MXAppMgr.getInstance().getSessionService().getVDataByTimeKey(timeKey, LocalSession.class);
			if(session == null){
				session = new LocalSession();
				session.timeKey =timeKey;
			}
			// Upsert as in the one-to-one path, with type 1; lastMsg holds the message as JSON.
			session.type = 1;
			session.name = chatName;
			session.lastMsg =gChatMsgS.toJsonString();
			session.lastTime = System.currentTimeMillis();
			MXAppMgr.getInstance().getSessionService().doSaveVData(session, LocalSession.class);
			//先判断这次消息是否是该群的会话来的，如果的话，直接不用加了
			handle = UIMgr.getInstance().doNoticeUI(INotice.NOTICE_TYPE_G_CHATMSG, gChatMsgS);
			if(!handle){
				// A group with no counter entry starts its count at one.
				Integer n = UnReadCountMgr.getInstance().get(gChatMsgS.destKey);
				UnReadCountMgr.getInstance().put(gChatMsgS.destKey, n == null ? 1 : n+1);
				
				// Same type rule as CMD_SEND_MSG: 0 rings and returns false, 1 returns true
				// silently, and others return false.
				if(type == 0){
					MxSoundMgr.getInstance().doPlayMsgRing();
				}else if(type == 1){
					//不响铃铛和震动
					return true;
				}
			}
		}
		Log.i("MpackHandle","收到mx消息——————————————————————————");
		return handle;
	}

	/**
	 * 未处理的消息转发到外层
	 * @param pack
	 */
	private boolean onDefault(MPack pack){
		// Returns false when no packHandle is registered, so unknown IDs count as unhandled until
		// an outer handler is set.
		if(PublicMgr.getInstance().packHandle != null){
			return PublicMgr.getInstance().packHandle.onTask(pack);
		}
		return false;
	}
	
	/**
	 * 处理米讯团队发来的消息
	 * @param pack
	 */
	private boolean CMD_ITCIRCLE_MSG(MPack pack){
		boolean success = false;
		// The push message is required; the theme is optional and saved only when present.
		ITPushMsg iTPushMsg = pack.getObject(2012103308, ITPushMsg.class);
		
		if(iTPushMsg == null){
			return success;
		}else{
			MXAppMgr.getInstance().getItPushMsgService().doSaveVData(iTPushMsg, ITPushMsg.class);
			Theme theme = pack.getObject(2012103281, Theme.class);
			if(theme != null){
				MXAppMgr.getInstance().getThemeService().doSaveVData(theme, Theme.class);
			}
			 success = 	UIMgr.getInstance().doNoticeUI(INotice.NOTICE_TYPE_IT_MSG, iTPushMsg);
			if(!success){
				// The counter key is the fixed value 100, and it is raised only when an entry
				// already exists.
				Integer n = UnReadCountMgr.getInstance().get(100L);
				if(n != null){
					UnReadCountMgr.getInstance().put(100L, n+1);
				}
			}
			return success;
		}
	}
	/**
	 * 处理串消息
	 * @param pack
	 */
	private boolean CMD_PUSH_MSG(MPack pack){
		boolean success = false;
		// A null or empty list returns false; only the first Message is used.
		List<Message> pChatMsgSList = pack.getObjectList(2014060902, Message.class);
		if(pChatMsgSList == null || pChatMsgSList.size()<1){
			return success;
		}
		Message pChatMsgS = pChatMsgSList.get(0);
		//判断当前聊天的view是否是接受消息对应的view
		success = 	UIMgr.getInstance().doNoticeUI(INotice.NOTICE_TYPE_WEB_PUSH_MSG, pChatMsgS);
		if(!success){
			// The counter key is msgType widened from int to long, so a msgType of 7 updates the
			// entry under 7L, and only if it already exists.
			long timeKey = pChatMsgS.msgType.intValue();
			Integer n = UnReadCountMgr.getInstance().get(timeKey);
			if(n != null){
				UnReadCountMgr.getInstance().put(timeKey, n+1);
			}
			UIMgr.getInstance().doNoticeUI(INotice.NOTICE_TYPE_WEB_PUSH_MSG, pChatMsgS);
		}
		return success;
	}
}
