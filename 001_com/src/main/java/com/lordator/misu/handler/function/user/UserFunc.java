/*
 * Client-side calls for account, contact, chat, blacklist and red-packet features, each built the
 * same way: fill an MPack with a packet ID and numbered fields, send it, wait for the reply, then
 * copy reply data into local stores through MXAppMgr services or into caller-supplied
 * out-parameters. Two I/O styles are used. doFillContactData, doFindMXUser and the first
 * doUpdatePassword write and then read on an IDataIO directly. The others attach a SynLock to the
 * pack, write through the shared keeper from IOKeeperMgr, block on waitLock and take the reply
 * from lock.getValue(). The class keeps no state of its own; it reads MXPathMgr.userKey and the
 * shared keeper.
 */
package com.lordator.misu.handler.function.user;

import com.lordator.msc.common.util.prot.IMxProtocol;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lordator.android.ui.utils.AddressBookUtils;
import com.lordator.android.ui.utils.ContextUtils;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.common.net.pack.MPack;
import com.lordator.misu.config.MXConfigS;
import com.lordator.misu.handler.io.MXIOKeeper;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXDBMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.publics.PublicMgr;
import com.lordator.misu.utils.ChatMsgUtils;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.misu.vo.LocalSession;
import com.lordator.msc.common.msc.vos.mx.BlackPeople;
import com.lordator.msc.common.msc.vos.mx.EasyInfo;
import com.lordator.msc.common.msc.vos.mx.GChatMsgS;
import com.lordator.msc.common.msc.vos.mx.GroupS;
import com.lordator.msc.common.msc.vos.mx.MXPhoneUserS;
import com.lordator.msc.common.msc.vos.mx.MXVersion;
import com.lordator.msc.common.msc.vos.mx.MxUSetupS;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.NewFriendS;
import com.lordator.msc.common.msc.vos.mx.PChatMsgS;
import com.lordator.msc.common.msc.vos.mx.PhoneUserS;
import com.lordator.msc.common.msc.vos.mx.PicS;
import com.lordator.msc.common.msc.vos.mx.RGroupUserS;
import com.lordator.msc.common.msc.vos.mx.RTeamSUserS;
import com.lordator.msc.common.msc.vos.mx.RadarUserS;
import com.lordator.msc.common.msc.vos.mx.RedPacket;
import com.lordator.msc.common.msc.vos.mx.RedPacketRecord;
import com.lordator.msd.vo.MsdUserExtend;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.utils.common.ObjectUtil;
import com.lordator.utils.net.IOUtils;
import com.lordator.utils.system.L;
import com.lordator.vos.SBox;
import com.lordator.vos.msg.ChatMsgS;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserFunc {
	
	/**
	 * Result codes for the int-returning methods in the first half of the class; later methods use
	 * bare 0/1/2 with their own meanings given in their doc comments.
	 */
	public final static int USER_SUCCESS = 0;
	public final static int USER_ERROR = 1;
	/**
	 * Default result in most SynLock methods: kept when the keeper is absent or closed, or when
	 * writeData or waitLock fails.
	 */
	public final static int USER_ABNORMAL=2;
	/**
	 * Returned only by doSendAsk, when the reply sets boolean field 2012103225.
	 */
	public final static int USER_NEEDVAIL=3;
	/**
	 * Returned only by doUpdateUserCode, which gives this code instead of USER_ERROR when the
	 * server rejects the change.
	 */
	public final static int USER2_REG=4;		//此手机号已被注册,不能修改
	
	/**
	 * 联系人数据同步
	 */
	public static boolean doFillContactData(IDataIO ioData,Long userKey,Long groupTS,Long g2uTs,Long t2uTs,Long setupTs,Long msdTs) {
		// Returns true only when the reply was read and marked successful and every store step ran
		// without throwing. The caller owns ioData; it is not closed here.
		boolean result = false;
		if (userKey == null || ioData == null || ioData.isClosed()) {
			return result;
		}
		try {
			MPack pack = new MPack();
			// Each sync timestamp is sent only when it is non-null and positive, so a null or zero
			// timestamp leaves its field out of the request entirely.
			pack.setPackID(2012103014);
			if(groupTS!=null&&groupTS>0){
				pack.putLong(2012103215, groupTS);
			}
			if(t2uTs!=null&&t2uTs>0){
				pack.putLong(2012103211, t2uTs);
			}
			if(setupTs!=null&&setupTs>0){
				pack.putLong(2012103224, setupTs);
			}
			if(g2uTs!=null&&g2uTs>0){
				pack.putLong(2012103214, g2uTs);
			}
			if(msdTs!=null&&msdTs>0){
				pack.putLong(2012103345, msdTs);
			}
			pack.setFromId(userKey);
			// Plain write followed by a blocking read on the same channel, with no SynLock, so the
			// next pack read is taken as the reply.
			if (ioData.writeData(pack)) {
				MPack ipack = new MPack();
				if (ioData.readData(ipack)) {
					if (ipack.getSuccess()) {
						List<MxUserS> userlist = ipack
								.getObjectList(2012103212, MxUserS.class);
						if(userlist!=null&&!userlist.isEmpty()){
							for(MxUserS user:userlist){
								// A null user, or a URL that cannot be built yet, skips eviction.
								// Removing the URL from both the memory and disc caches means the
								// next load of that avatar cannot be served from a stale cached
								// copy.
								String smallURL=user==null?null:WebURLUtils.getUserImageURL(user.timeKey);
								if(smallURL!=null){ // null before the address config is loaded
									ImageLoader.getInstance().getMemoryCache().remove(smallURL);
									ImageLoader.getInstance().getDiscCache().remove(smallURL);
								}
							}
							// Users are stored only after their cached avatars are dropped. An
							// empty or absent list leaves the local user store unchanged.
							MXAppMgr.getInstance().getUserService().doSaveVDataList(userlist,MxUserS.class);
						}
						
						List<RTeamSUserS> t2uList = ipack
								.getObjectList(2012103213, RTeamSUserS.class);
						if(t2uList!=null&&!t2uList.isEmpty()){
							MXAppMgr.getInstance().getRTeamUserService().doSaveVDataList(t2uList,RTeamSUserS.class);
						}
						
						List<GroupS> groupList = ipack
								.getObjectList(2012103216, GroupS.class);
						if(groupList!=null&&!groupList.isEmpty()){
							// Groups are saved before the group messages below are handled, so
							// getGroupS at the session step can find groups that arrive in this
							// same reply.
							MXAppMgr.getInstance().getGroupService().doSaveVDataList(groupList,GroupS.class);
						}
						
						List<RGroupUserS> g2uList = ipack
								.getObjectList(2012103217, RGroupUserS.class);
						if(g2uList!=null&&!g2uList.isEmpty()){
							MXAppMgr.getInstance().getRGroupUserService().doSaveVDataList(g2uList,RGroupUserS.class);
						}
						
						MxUSetupS setup=ipack.getObject(2012103223, MxUSetupS.class);
						if(setup!=null){
							MXAppMgr.getInstance().getSetupService().doSaveVData(setup,MxUSetupS.class);
						}
						MsdUserExtend msdUser = ipack.getObject(
								2012103344, MsdUserExtend.class);
						if(msdUser!=null){
							MXAppMgr.getInstance().getMsdUserService().doSaveVData(msdUser,MsdUserExtend.class);
						}
						
						List<NewFriendS> friendList=ipack.getObjectList(IMxProtocol.PRM_LIST_NEWFRIENDS, NewFriendS.class);
						if(friendList!=null&&!friendList.isEmpty()){
							MXAppMgr.getInstance().getNewFriendService().doSaveVDataList(friendList,NewFriendS.class);
						}
						
						// Each non-null private message is processed and its session updated one
						// at a time, then the whole list is stored at once. When several messages
						// share a srcKey, the one later in the list sets that session's last
						// message.
						List<PChatMsgS> userMsgList=ipack.getObjectList(2012103250, PChatMsgS.class);
						if(userMsgList!=null&&!userMsgList.isEmpty()){
							for(PChatMsgS msgs:userMsgList){
								if(msgs!=null){
									ChatMsgUtils.doProcessUserMsg(msgs);
									doSaveSession(msgs.srcKey, 0, msgs.srcUserName, msgs);
								}
							}
							MXAppMgr.getInstance().getPChatMsgService().doSaveVDataList(userMsgList,PChatMsgS.class);
						}
						
						List<GChatMsgS> groupMsgList=ipack.getObjectList(2012103251, GChatMsgS.class);
						if(groupMsgList!=null&&!groupMsgList.isEmpty()){
							for(GChatMsgS msgs:groupMsgList){
								if(msgs!=null){
									ChatMsgUtils.doProcessGroupMsg(msgs);
									// Session title choice: the sender-side destUserName if the
									// group is not stored locally, otherwise the group name,
									// falling back to its intro when the name is null. Example: a
									// group stored with name null and intro "Team" gives the title
									// "Team".
									GroupS groupS = MXAppMgr.getInstance().getGroupService().getGroupS(msgs.destKey);
									doSaveSession(msgs.destKey, 1, groupS == null ? msgs.destUserName : (groupS.name == null ? groupS.intro : groupS.name), msgs);
								}
							}
							MXAppMgr.getInstance().getGChatMsgService().doSaveVDataList(groupMsgList,GChatMsgS.class);
						}
						
						
						// The login handler gets the whole reply pack only after all the saves
						// above, so it sees the updated local data.
						if(PublicMgr.getInstance().loginHandle!=null){
							PublicMgr.getInstance().loginHandle.onLoadDataPack(ipack);
						}
						
						result = true;
					}
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return result;
	}

	/** 保存最新会话 of a message held while offline, as an online one does (MXClientService.CMD_SEND_MSG, CMD_SEND_GROUP_MSG) */
	private static void doSaveSession(Long key, int type, String name, ChatMsgS msg) {
		// One session per key: an existing session keeps its other fields and only type, name,
		// last message and last time are replaced. Callers pass type 0 for a private chat keyed by
		// sender and 1 for a group keyed by group. msg must be non-null.
		LocalSession session = MXAppMgr.getInstance().getSessionService().getVDataByTimeKey(key, LocalSession.class);
		if(session == null){
			session = new LocalSession();
			session.timeKey = key;
		}
		session.type = type;
		session.name = name;
		session.lastMsg = msg.toJsonString();
		session.lastTime = msg.dateTime;
		MXAppMgr.getInstance().getSessionService().doSaveVData(session, LocalSession.class);
	}
	
	/**
	 * Opens its own connection to the main server for this single request, unlike the SynLock
	 * overload that uses the shared keeper.
	 */
	public static boolean doUpdatePassword(Long userkey,String telPhone,String password) {
		boolean result = false;
		// Requires a phone number and a password that is not blank after trimming. userkey is
		// optional and only sets the sender id when present.
		if (telPhone == null || password == null || password.trim().length() <= 0) {
			return result;
		}

		IDataIO ioData = null;
		try {
			ioData = IOUtils.getDataIO(MXConfigS.mx_mainServer);
			MPack pack = new MPack();
			pack.setPackID(2012103016);
			if(userkey!=null){
				pack.setFromId(userkey);
			}
			if(telPhone!=null){
				pack.putString(2012103205, telPhone);
			}
			pack.putString(2012103219, password);

			if (ioData.writeData(pack)) {
				MPack ipack = new MPack();
				if (ioData.readData(ipack)) {
					result = ipack.getSuccess();
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			// Runs on success, failure and exception alike, so the connection opened above is
			// always released.
			if (ioData != null) {
				ioData.close();
			}
		}

		return result;
	}

	public static boolean doUpdatePassword(SynLock lock, Long userkey, String telPhone,
			String password) {
		// Unlike the overload above, this one requires userkey and treats telPhone as optional. It
		// uses the shared keeper and leaves it open.
		boolean result = false;
		if (lock == null||userkey==null || password == null || password.trim().length() <= 0) {
			return result;
		}

		IOKeeper ioData = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (ioData == null || ioData.isClosed()) {
			return result;
		}
		try {
			MPack pack = new MPack();
			pack.setPackID(2012103016);
			if(userkey!=null){
				pack.setFromId(userkey);
			}
			if(telPhone!=null){
				pack.putString(2012103205, telPhone);
			}
			pack.putString(2012103219, password);
			// Binds the reply to this lock, so waitLock below returns with that reply as the
			// lock's value. If waitLock returns false, result stays false.
			pack.setSynLock(lock);

			if (ioData.writeData(pack)) {
				if (lock.waitLock()) {
					MPack ipack = lock.getValue();
					result = ipack.getSuccess();
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return result;
	}
	
	/**
	 * 查找好友
	 */
	public static int doSearchFriends(SynLock lock, String MxCode,
			 MxUserS user,boolean isByset) {
		// Bad arguments give USER_ERROR. An absent or closed keeper, or a failed write or wait,
		// gives USER_ABNORMAL. A server-side failure gives USER_ERROR.
		int result = USER_ABNORMAL;
		if (lock == null || MxCode == null) {
			result=USER_ERROR;
			return result;
		}

		IOKeeper ioData = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (ioData == null || ioData.isClosed()) {
			return result;
		}
		try {
			MPack pack = new MPack();
			pack.setPackID(2012103010);
			pack.putString(2012103208,MxCode);
			pack.putBoolean(2012103318, isByset);
			pack.setSynLock(lock);
			
			// Short-circuit order matters: waitLock is only called once the pack has actually been
			// written.
			if (!ioData.writeData(pack) || !lock.waitLock()) {
				return result;
			}
			MPack ipack = lock.getValue();
			if(!ipack.getSuccess()){
				result=USER_ERROR;
				return result;
			}
			MxUserS newUser=ipack.getObject(2012103201, MxUserS.class);
			if(newUser!=null){
				// The found user is copied onto the caller's object, which serves as the
				// out-parameter. If the reply carries no user, the caller's object is left as it
				// was.
				ObjectUtil.copyObject(newUser, user);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		
		result=USER_SUCCESS;
		return result;
	}
	
	
	/**
	 * 添加备注
	 */
	public static int doSendReplay(SynLock lock,Long fromID,Long destID,String[] strReply){
		// Shares packet ID 2012103022 with doSendAskVail. Boolean field 2012103232 set to true
		// marks this call. Only strReply[0] is sent, and on success it is overwritten with the
		// string the server returns.
		int result = USER_ABNORMAL;
		if (lock == null||fromID==null||destID==null||strReply==null||strReply.length<=0) {
			result=USER_ERROR;
			return result;
		}
		
		IOKeeper ioData = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (ioData == null || ioData.isClosed()) {
			return result;
		}
		
		try{
			MPack pack = new MPack();
			pack.setPackID(2012103022);
			pack.setFromId(fromID);
			pack.setTarget(destID);
			pack.putString(2012103222, strReply[0]);
			pack.putBoolean(2012103232, true);
			pack.setSynLock(lock);
			
			if (!ioData.writeData(pack) || !lock.waitLock()) {
				return result;
			}
			MPack ipack = lock.getValue();
			if(!ipack.getSuccess()){
				result=USER_ERROR;
				return result;
			}
			strReply[0]=ipack.getString(2012103222);
		}catch (Throwable t) {
			t.printStackTrace();
		}
		
		result=USER_SUCCESS;
		return result;
	}
	
	public static int doSendAskVail(SynLock lock,Long fromID,Long destID,String strContent){
		// Same packet as doSendReplay but with field 2012103232 set to false, and nothing is read
		// back from a successful reply.
		int result = USER_ABNORMAL;
		if (lock == null||fromID==null||destID==null||strContent==null) {
			result=USER_ERROR;
			return result;
		}
		
		
		IOKeeper ioData = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (ioData == null || ioData.isClosed()) {
			return result;
		}
		
		try{
			MPack pack = new MPack();
			pack.setPackID(2012103022);
			pack.setFromId(fromID);
			pack.setTarget(destID);
			pack.putString(2012103222, strContent);
			pack.putBoolean(2012103232, false);
			pack.setSynLock(lock);
			
			if (!ioData.writeData(pack) || !lock.waitLock()) {
				return result;
			}
			MPack ipack = lock.getValue();
			if(!ipack.getSuccess()){
				result=USER_ERROR;
				return result;
			}
		}catch (Throwable t) {
			t.printStackTrace();
		}
		
		result=USER_SUCCESS;
		return result;
	}
	
	
	public static int doPassFriendVail(SynLock lock,Long fromID,Long destID){
		// The numbered L.info calls only trace how far the request got. They do not change any
		// result.
		int result = USER_ABNORMAL;
		L.info("=================== doPassFriendVail step1");
		if (lock == null||fromID==null||destID==null) {
			result=USER_ERROR;
			return result;
		}
		
		L.info("=================== doPassFriendVail step2");
		IOKeeper ioData = IOKeeperMgr.getInstance().getMxIOKeeper();
		L.info("=================== doPassFriendVail step3");
		if (ioData == null || ioData.isClosed()) {
			return result;
		}
		
		L.info("=================== doPassFriendVail step4");
		try{
			
			L.info("=================== doPassFriendVail step5");
			MPack pack = new MPack();
			pack.setPackID(2012103033);
			pack.setFromId(fromID);
			pack.setTarget(destID);
			pack.setSynLock(lock);
			
			// Unlike most methods here, the write and the wait are checked separately so that
			// step6 is logged between them.
			if (!ioData.writeData(pack)) {
				return result;
			}
			L.info("=================== doPassFriendVail step6");
			if (!lock.waitLock()) {
				return result;
			}
			L.info("=================== doPassFriendVail step7");
			MPack ipack = lock.getValue();
			if(!ipack.getSuccess()){
				result=USER_ERROR;
				return result;
			}
			L.info("=================== doPassFriendVail step8");
			MxUserS destUser=ipack.getObject(2012103201,MxUserS.class);
			RTeamSUserS teamUser=ipack.getObject(2012103226, RTeamSUserS.class);
			L.info("=================== doPassFriendVail step9");
			// Both the user and the team relation must be present for either to be stored. Here
			// they are stored through MXDBMgr directly rather than through the MXAppMgr services.
			if(destUser!=null&&teamUser!=null){
				L.info("=================== doPassFriendVail step10");
				MXDBMgr.doSaveVData(destUser, MxUserS.class);
				L.info("=================== doPassFriendVail step11");
				MXDBMgr.doSaveVData(teamUser, RTeamSUserS.class);
				L.info("=================== doPassFriendVail step12");
			}
			L.info("=================== doPassFriendVail step13");
		}catch (Throwable t) {
			t.printStackTrace();
		}
		
		result=USER_SUCCESS;
		return result;
	}
	
	public static int doSendAsk(SynLock lock,Long fromID,Long destID){
		// Three outcomes after a reply: server failure gives USER_ERROR; a reply that asks for
		// verification gives USER_NEEDVAIL with nothing stored; otherwise any returned team
		// relation is stored and USER_SUCCESS is returned.
		int result = USER_ABNORMAL;
		if (lock == null||fromID==null||destID==null) {
			result=USER_ERROR;
			return result;
		}
		
		IOKeeper ioData = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (ioData == null || ioData.isClosed()) {
			return result;
		}
		
		try{
			MPack pack = new MPack();
			pack.setPackID(2012103020);
			pack.setFromId(fromID);
			pack.setTarget(destID);
			pack.setSynLock(lock);
			
			if (!ioData.writeData(pack) || !lock.waitLock()) {
				return result;
			}
			MPack ipack = lock.getValue();
			if(!ipack.getSuccess()){
				result=USER_ERROR;
				return result;
			}
			if(ipack.getBoolean(2012103225))
			{
				result=USER_NEEDVAIL;
				return result;
			}
			RTeamSUserS teamUser=ipack.getObject(2012103226, RTeamSUserS.class);
			if(teamUser!=null){
				MXAppMgr.getInstance().getRTeamUserService().doSaveVData(teamUser,RTeamSUserS.class);
			}
		}catch (Throwable t) {
			t.printStackTrace();
		}
		
		
		result=USER_SUCCESS;
		return result;
	}
	
	
	/**
	 * 修改昵称
	 */
	public static int doUpdateUserName(SynLock lock,Long userkey,String name){
		// The profile update methods below share one pattern. The server confirms the change and
		// returns the profile's new timestamp in field 2012103207. The locally cached MxUserS is
		// then updated with the new value and that timestamp. If the user is not cached locally,
		// nothing is stored, but success is still returned.
		int result=USER_ABNORMAL;
		// An empty name is rejected here. doUpdateUserSign, by contrast, accepts an empty string.
		if (lock == null||userkey==null||name==null||name.length()<=0) {
			result=USER_ERROR;
			return result;
		}
		
		IOKeeper ioData = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (ioData == null || ioData.isClosed()) {
			return result;
		}
		
		try{
			MPack pack = new MPack();
			pack.setPackID(2012103052);
			pack.setFromId(userkey);
			pack.putString(2012103242, name);
			pack.setSynLock(lock);
			
			if (!ioData.writeData(pack) || !lock.waitLock()) {
				return result;
			}
			MPack ipack = lock.getValue();
			if(!ipack.getSuccess()){
				result=USER_ERROR;
				return result;
			}
			Long userTs=ipack.getLong(2012103207);
			MxUserS user=MXAppMgr.getInstance().getUserService().getVDataByTimeKey(userkey, MxUserS.class);
			if(user!=null){
				user.name=name;
				user.ts=new Date(userTs);
				MXAppMgr.getInstance().getUserService().doSaveVData(user,MxUserS.class);
			}
		}catch (Throwable t) {
			t.printStackTrace();
		}
		
		result=USER_SUCCESS;
		return result;
	}
	
	/**
	 * Same flow as doUpdateUserName. A rejected change, though, is reported as USER2_REG rather
	 * than USER_ERROR.
	 */
	public static int doUpdateUserCode(SynLock lock,Long userkey,String code){
		int result=USER_ABNORMAL;
		if (lock == null||userkey==null||code==null||code.length()<=0) {
			result=USER_ERROR;
			return result;
		}
		
		IOKeeper ioData = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (ioData == null || ioData.isClosed()) {
			return result;
		}
		
		try{
			MPack pack = new MPack();
			pack.setPackID(2012103054);
			pack.setFromId(userkey);
			pack.putString(2012103243, code);
			pack.setSynLock(lock);
			
			if (!ioData.writeData(pack) || !lock.waitLock()) {
				return result;
			}
			MPack ipack = lock.getValue();
			if(!ipack.getSuccess()){
				result=USER2_REG;
				return result;
			}
			Long userTs=ipack.getLong(2012103207);
			MxUserS user=MXAppMgr.getInstance().getUserService().getVDataByTimeKey(userkey, MxUserS.class);
			if(user!=null){
				user.mxcode=code;
				user.ts=new Date(userTs);
				MXAppMgr.getInstance().getUserService().doSaveVData(user,MxUserS.class);
			}
		}catch (Throwable t) {
			t.printStackTrace();
		}
		
		result=USER_SUCCESS;
		return result;
	}
	
	/**
	 * 改变地区
	 */
	public static int doUpdateUserArea(SynLock lock,Long userkey,String area){
		// Same flow as doUpdateUserName, applied to the area field. An empty area is rejected.
		int result=USER_ABNORMAL;
		if (lock == null||userkey==null||area==null||area.length()<=0) {
			result=USER_ERROR;
			return result;
		}
		
		IOKeeper ioData = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (ioData == null || ioData.isClosed()) {
			return result;
		}
		
		try{
			MPack pack = new MPack();
			pack.setPackID(2012103058);
			pack.setFromId(userkey);
			pack.putString(2012103244, area);
			pack.setSynLock(lock);
			
			if (!ioData.writeData(pack) || !lock.waitLock()) {
				return result;
			}
			MPack ipack = lock.getValue();
			if(!ipack.getSuccess()){
				result=USER_ERROR;
				return result;
			}
			Long userTs=ipack.getLong(2012103207);
			MxUserS user=MXAppMgr.getInstance().getUserService().getVDataByTimeKey(userkey, MxUserS.class);
			if(user!=null){
				user.area=area;
				user.ts=new Date(userTs);
				MXAppMgr.getInstance().getUserService().doSaveVData(user,MxUserS.class);
			}
		}catch (Throwable t) {
			t.printStackTrace();
		}
		
		result=USER_SUCCESS;
		return result;
	}
	
	/**
	 * 更改性别
	 */
	public static int doUpdateUserSex(SynLock lock,Long userkey,int nSex){
		// nSex is sent as given, with no range check here, and stored locally unchanged once the
		// server accepts it.
		int result=USER_ABNORMAL;
		if (lock == null||userkey==null) {
			result=USER_ERROR;
			return result;
		}
		
		IOKeeper ioData = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (ioData == null || ioData.isClosed()) {
			return result;
		}
		
		try{
			MPack pack = new MPack();
			pack.setPackID(2012103056);
			pack.setFromId(userkey);
			pack.putInt(2012103245, nSex);
			pack.setSynLock(lock);
			
			if (!ioData.writeData(pack) || !lock.waitLock()) {
				return result;
			}
			MPack ipack = lock.getValue();
			if(!ipack.getSuccess()){
				result=USER_ERROR;
				return result;
			}
			Long userTs=ipack.getLong(2012103207);
			MxUserS user=MXAppMgr.getInstance().getUserService().getVDataByTimeKey(userkey, MxUserS.class);
			if(user!=null){
				user.sex=nSex;
				user.ts=new Date(userTs);
				MXAppMgr.getInstance().getUserService().doSaveVData(user,MxUserS.class);
			}
		}catch (Throwable t) {
			t.printStackTrace();
		}
		
		result=USER_SUCCESS;
		return result;
	}
	
	/**
	 * 修改个性签名
	 */
	public static int doUpdateUserSign(SynLock lock,Long userkey,String qm){
		// Only null is rejected, so an empty signature can be sent to the server and stored
		// locally.
		int result=USER_ABNORMAL;
		if (lock == null||userkey==null||qm==null) {
			result=USER_ERROR;
			return result;
		}
		
		IOKeeper ioData = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (ioData == null || ioData.isClosed()) {
			return result;
		}
		
		try{
			MPack pack = new MPack();
			pack.setPackID(2012103060);
			pack.setFromId(userkey);
			pack.putString(2012103246, qm);
			pack.setSynLock(lock);
			
			if (!ioData.writeData(pack) || !lock.waitLock()) {
				return result;
			}
			MPack ipack = lock.getValue();
			if(!ipack.getSuccess()){
				result=USER_ERROR;
				return result;
			}
			Long userTs=ipack.getLong(2012103207);
			MxUserS user=MXAppMgr.getInstance().getUserService().getVDataByTimeKey(userkey, MxUserS.class);
			if(user!=null){
				user.qm=qm;
				user.ts=new Date(userTs);
				MXAppMgr.getInstance().getUserService().doSaveVData(user,MxUserS.class);
			}
		}catch (Throwable t) {
			t.printStackTrace();
		}
		
		result=USER_SUCCESS;
		return result;
	}
	

	
	/**
	 * 修改头像
	 */
	public static int doUpdateUserPic(SynLock lock,Long userkey,PicS pic){
		// Besides the argument checks, this requires a logged-in user in MXPathMgr.userKey.
		// Without one it returns -1, a value outside the USER_ constants.
		int result=USER_ABNORMAL;
		if (lock == null||userkey==null||pic==null) {
			result=USER_ERROR;
			return result;
		}
		
		if(MXPathMgr.userKey==null){
			result=-1;
			return result;
		}
		
		IOKeeper ioData = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (ioData == null || ioData.isClosed()) {
			return result;
		}
		
		try{
			MPack pack = new MPack();
			pack.setPackID(2012103050);
			pack.setFromId(userkey);
			pack.putObject(2012103210, pic);
			pack.setSynLock(lock);
			
			if (!ioData.writeData(pack) || !lock.waitLock()) {
				return result;
			}
			MPack ipack = lock.getValue();
			if(!ipack.getSuccess()){
				result=USER_ERROR;
				return result;
			}
			// Only the caller's pic object gets the server timestamp. No local store is written
			// here.
			Long picTs=ipack.getLong(2012103209);
			pic.ts=new Date(picTs);
		}catch (Throwable t) {
			t.printStackTrace();
		}
		
		result=USER_SUCCESS;
		return result;
	}
	
	/**
	 * 设置系统设定
	 */
	public static int doUpdateUserSet(SynLock lock,MxUSetupS set){
		// The pack carries no sender id. The logged-in key in MXPathMgr.userKey is used only to
		// find the local settings record afterwards.
		int result=USER_ABNORMAL;
		if (lock == null||set==null) {
			result=USER_ERROR;
			return result;
		}
		
		if(MXPathMgr.userKey==null){
			result=USER_ERROR;
			return result;
		}
		
		IOKeeper ioData = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (ioData == null || ioData.isClosed()) {
			return result;
		}
		
		try{
			MPack pack = new MPack();
			pack.setPackID(2012103035);
			pack.putObject(2012103223, set);
			pack.setSynLock(lock);
			
			if (!ioData.writeData(pack) || !lock.waitLock()) {
				return result;
			}
			MPack ipack = lock.getValue();
			if(!ipack.getSuccess()){
				result=USER_ERROR;
				return result;
			}
			Long setTs=ipack.getLong(2012103224);
			
			// The stored settings record gets only the new server timestamp. The fields of set are
			// not copied into it here.
			MxUSetupS setup=MXAppMgr.getInstance().getSetupService().getUserSets(MXPathMgr.userKey);
			if(setup!=null){
				setup.ts=new Date(setTs);
				MXAppMgr.getInstance().getSetupService().doSaveVData(setup,MxUSetupS.class);
			}
		}catch (Throwable t) {
			t.printStackTrace();
		}
		
		result=USER_SUCCESS;
		return result;
	}
	
	/**
	 * 通过userkey ,找到friend
	 */
	public static MxUserS doFindMXUser(IDataIO ioData, Long userKey) {
		// Uses a caller-owned channel with a direct write and read, and does not close it. Returns
		// null for bad input, a failed write or read, a failed reply, or any throwable.
		MxUserS user=null;
		if (ioData == null||ioData.isClosed() || userKey == null) {
			return user;
		}
		try {
			MPack pack = new MPack();
			pack.setPackID(2012103062);
			pack.setFromId(userKey);

			if (ioData.writeData(pack)) {
				MPack ipack = new MPack();
				if (ioData.readData(ipack)) {
					if (ipack.getSuccess()) {
						user = (MxUserS) ipack.getObject(2012103201,
								MxUserS.class);
					}
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return user;
	}
	
	public static int doSendMsg(SynLock lock,ChatMsgS msg,RedPacket rp) {
		// rp is put into the pack even when null. msg supplies both the sender key and the target
		// key.
		int result = USER_ABNORMAL;
		if (lock == null||msg==null) {
			result=USER_ERROR;
			return result;
		}
		
		IOKeeper ioData = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (ioData == null || ioData.isClosed()) {
			return result;
		}
		try {
			MPack pack = new MPack();
			pack.setPackID(2012103068);
			pack.putObject(2012103312, msg);
			pack.putObject(2012103323, rp);
			pack.setFromId(msg.srcKey);
			pack.setTarget(msg.destKey);
			pack.setSynLock(lock);

			if (!ioData.writeData(pack)) {
				return result;
			}
			if (lock.waitLock()) {
				MPack ipack = lock.getValue();
				// On a failed reply, a positive server error code is saved as text in strDef5, and
				// the keyword from field 2012103208 is saved in strDef4, so the caller can read
				// both from msg.
				if(!ipack.getSuccess()){
					int resultCode = ipack.getInt(2012103378);
					if(resultCode > 0){
						msg.strDef5 = String.valueOf(resultCode);
					}
					String rpKeyWord = ipack.getString(2012103208);
					msg.strDef4 = rpKeyWord;
				}else{
					// The message is stored only when the server timestamp is positive. A zero
					// timestamp still returns USER_SUCCESS without storing. The cast requires msg
					// to be a PChatMsgS; any other subtype throws, and that ends in USER_ERROR.
					Long ts=ipack.getLong(2012103316);
					if(ts>0){
						msg.ts=new Date(ts);
						msg.delFlag=0;
						MXAppMgr.getInstance().getPChatMsgService().doSaveVData((PChatMsgS)msg,PChatMsgS.class);
					}
					result=USER_SUCCESS;
					return result;
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

		// Reached on a failed wait, a failed reply, or any throwable. All three give USER_ERROR,
		// unlike most methods here that use USER_ABNORMAL when the wait fails.
		result=USER_ERROR;
		return result;
	}
	
	/**
	 * 联系人一键配置
	 */
	public static List<EasyInfo> getEasyInfoList(List<EasyInfo> elist) {
		// Every failure path returns a new empty list rather than null.
		List<EasyInfo> list = null;
		if (elist == null||elist.isEmpty()) {
			list = new ArrayList<EasyInfo>();
			return list;
		}

		IOKeeper ioData = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (ioData == null) {
			list = new ArrayList<EasyInfo>();
			return list;
		}
		try {
			// The lock is created by the keeper itself rather than passed in. The result of
			// writeData is ignored, so the outcome rests on waitLock and the reply.
			SynLock lock = ioData.createSynLock();
			MPack pack = new MPack();
			pack.setPackID(2012103072);
			pack.putObjectList(2012103249, elist);
			pack.setSynLock(lock);
			ioData.writeData(pack);

			if (lock.waitLock()) {
				MPack ipack = lock.getValue();
				// Unlike the other methods, this one also guards against a null reply value.
				if (ipack != null && ipack.getSuccess()) {
					list = ipack.getObjectList(2012103249,
							EasyInfo.class);
				} else {
					list = new ArrayList<EasyInfo>();
				}
			} else {
				list = new ArrayList<EasyInfo>();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			list = new ArrayList<EasyInfo>();
		}

		return list;
	}
	
	public static int doDeleteFriend(SynLock lock, Long userKey) {
		// Starts at USER_ERROR, so a failed wait or a failed server reply both end as USER_ERROR.
		// Only an absent or closed keeper, or a failed write, gives USER_ABNORMAL.
		int result=USER_ERROR;
		if (lock == null||userKey==null) {
			result=USER_ERROR;
			return result;
		}

		if(MXPathMgr.userKey==null){
			result=USER_ERROR;
			return result;
		}
        // The sender is the logged-in user and the target is the friend being removed.
        Long ownUserKey = MXPathMgr.userKey;
		IOKeeper ioData = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (ioData == null || ioData.isClosed()) {
			result=USER_ABNORMAL;
			return result;
		}
		try {
			MPack pack = new MPack();
			pack.setPackID(2012103075);
			pack.setFromId(ownUserKey);
			pack.setTarget(userKey);
			pack.setSynLock(lock);

			if (!ioData.writeData(pack)) {
				result=USER_ABNORMAL;
			} else if (lock.waitLock()) {
				MPack ipack = lock.getValue();
				if (ipack.getSuccess()) {
                    // After the server confirms, the local chat session keyed by the friend's key
                    // is deleted as well.
                    MXAppMgr.getInstance().getSessionService().doDeleteVData(userKey,LocalSession.class);
					result=USER_SUCCESS;
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return result;
	}

    /**
     *
     * @param phoneUserList
     *          手机通讯录列表
     *  @param needMatchTelphoneList
     *          需要向服务器匹配的手机号列表
     */
    public static boolean doUpdatePhoneContract(List<PhoneUserS> phoneUserList,List<String> needMatchTelphoneList){
        // Makes no network call and always returns true. Each non-null entry gets bAccount if its
        // number is in the saved account-phone set, and bFriend if a team relation matches the
        // number. Numbers not yet known as accounts are added to needMatchTelphoneList when it is
        // non-null. Example: three contacts, one already in the set, leaves two numbers to match.
        if(phoneUserList==null||phoneUserList.isEmpty()){
            return true;
        }
        SBox<String> sBox=MXPathMgr.getInstance_2().getAccountPhoneList();
        for(PhoneUserS puser: phoneUserList){
            if(puser==null){
                continue;
            }
            puser.bAccount=sBox.hasItem(puser.telphone);
            if(!puser.bAccount&&needMatchTelphoneList!=null){
                needMatchTelphoneList.add(puser.telphone);
            }
            puser.bFriend=MXAppMgr.getInstance().getRTeamUserService().isFriendByTelphone(puser.telphone);
        }

        return true;
    }

    /**
     * 获取手机通讯录到服务器匹配好友
     * @return
     *   手机通讯录为空时返回 0, 否则为 doPhoneUserMatching 的结果
     */
    public static int doPhoneUserMatchingByPhoneContact(SynLock lock){
        // A throwable while reading the device address book is logged and treated the same as an
        // empty book, which returns 0.
        List<PhoneUserS>  phoneUserList=null;
        try {
            phoneUserList= AddressBookUtils.getPhoneUserList();
        }catch (Exception e){
            e.printStackTrace();
        }
        if(phoneUserList==null||phoneUserList.isEmpty()){
            return 0;
        }
        return  doPhoneUserMatchingByPhoneContact(lock,phoneUserList);
    }

    /**
     * 联系人匹配
     * @param phoneUserList
     *   手机通讯录   已经包含的好友信息
     */
    public static int doPhoneUserMatchingByPhoneContact(SynLock lock, List<PhoneUserS> phoneUserList){
        if(phoneUserList==null||phoneUserList.isEmpty()){
            return 0;
        }
        // Only numbers not already known as accounts are sent to the server. If every contact is
        // already known, the list is empty and doPhoneUserMatching returns 0 at once.
        List<String> telphoneList=new ArrayList<String>();
        doUpdatePhoneContract(phoneUserList,telphoneList);
        return   doPhoneUserMatching(lock,telphoneList);
    }

	/**
	 * 上传手机联系人列表
	 * @return   0  :发送操作是正常的
     *                          1  : 操作不是正常的
     *                          2  : 网络异常
	 */
	public static int doPhoneUserMatching(SynLock lock, List<String> list) {
		// Returns 1 for bad arguments, a missing login, a failed reply or a throwable. Returns 2
		// when the keeper is absent or closed or the write fails. Returns 0 on success or for an
		// empty list. A failed waitLock keeps the initial 1.
		int result=1;
		if (lock == null||list==null||list==null) {
			result=1;
			return result;
		}

		// The empty-list check comes before the login check, so an empty list returns 0 even when
		// no user is logged in.
		if(list.isEmpty()){
			result=0;
			return result;
		}
		
		if(MXPathMgr.userKey==null){
			result=1;
			return result;
		}

        IOKeeper ioData = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (ioData == null || ioData.isClosed()) {
			result=2;
			return result;
		}
		
		try{
			MPack pack = new MPack();
			pack.setPackID(2012103079);
			pack.setFromId(MXPathMgr.userKey);
			pack.putStringList(2012103268, list);
			pack.setSynLock(lock);

			if (ioData.writeData(pack)) {
				if (lock.waitLock()) {
					MPack ipack = lock.getValue();
					if(!ipack.getSuccess()){
						result=1;
					}else{
						List<NewFriendS> newFList = ipack.getObjectList(IMxProtocol.PRM_LIST_NEWFRIENDS, NewFriendS.class);
                        List<String> accountList=ipack.getStringList(2012103262);
                        if(newFList!=null&&!newFList.isEmpty()){
                            MXAppMgr.getInstance().getNewFriendService().doSaveVDataList(newFList, NewFriendS.class);
                        }
                        if(accountList!=null&&!accountList.isEmpty()){
                            // Numbers the server reports as accounts are merged into the saved
                            // account-phone set. This is the same set doUpdatePhoneContract reads
                            // to set bAccount.
                            SBox<String> sbox=MXPathMgr.getInstance_2().getAccountPhoneList();
                            sbox.addItem(accountList);
                            MXPathMgr.getInstance_2().doSaveAccountPhoneList(sbox);
                        }
						result=0;
					}
				}
			} else {
				result=2;
			}
		}catch (Throwable t) {
			t.printStackTrace();
			result=1;
		}
		
		return result;
	}

	public static int doInviteJoinMx(SynLock lock, String telPhone) {
		// The initial 2 is kept when the keeper is absent or closed or the write fails. A failed
		// wait or a failed reply gives 1.
		int result=2;
		
		if (lock == null||telPhone==null||telPhone.trim().length()<=0) {
			result=1;
			return result;
		}

		IOKeeper ioData = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (ioData == null || ioData.isClosed()) {
			return result;
		}
		
		try{
			MPack pack = new MPack();
			pack.setPackID(2012103081);
			pack.putString(2012103205, telPhone);
			pack.setSynLock(lock);

			if (ioData.writeData(pack)) {
				if (lock.waitLock()) {
					MPack ipack = lock.getValue();
					if(!ipack.getSuccess()){
						result=1;
					}else{
						
						result=0;
					}
				} else {
					result=1;
				}
			}
		}catch (Throwable t) {
			t.printStackTrace();
			result=1;
		}
		
		return result;
	}

	/**
     *
     * @param userKey
     *   用户ID,客户端登陆,以后会话连接的唯一标示
     * @param longitude
     *   经度
     * @param latitude
     *    纬度
     * @param strLocation
     *   用户此时所在城市或者区域
     * @param rList
     *   结果
     * @return
     *    0   :   操作成功
     *     1  :    userKey  不能为null  或者
     *     2 :   网络错误,本次续约,操作不能此刻不能进行
     */
	public static int doFindRadarUserList(SynLock lock, Long userKey,
			Double longitude, Double latitude, Long lastTime,String strLocation, List<RadarUserS> rList) {
		int result=2;
		// Coordinates below zero are rejected, while zero passes. A null lastTime is sent as 0.
		if (lock == null||userKey == null || userKey<0||longitude==null||longitude<0||latitude==null||latitude<0||rList==null) {
			result=1;
			return result;
		}

		IOKeeper ioData = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (ioData == null || ioData.isClosed()) {
			return result;
		}
		
		try{
			MPack pack = new MPack();
			pack.setPackID(2012103083);
			pack.setFromId(userKey);
			pack.putDouble(2012103263, longitude);
			pack.putDouble(2012103264, latitude);
			if(strLocation!=null&&strLocation.length()>0){
				pack.putString(2012103265, strLocation);
			}
			if(lastTime==null){
				lastTime=0L;
			}
			pack.putLong(2012103234,lastTime);
			pack.setSynLock(lock);

			if (ioData.writeData(pack)) {
				if (lock.waitLock()) {
					MPack ipack = lock.getValue();
					if(!ipack.getSuccess()){
						result=1;
					}else{
						List<RadarUserS> newList=ipack.getObjectList(2012103266, RadarUserS.class);
                        Log.i("123", "=========newList======================"+ (newList == null ? 0 : newList.size()));
						// rList is replaced only when the reply holds at least one user. An empty
						// or absent reply list leaves the caller's previous entries in place, yet
						// still returns 0.
						if(newList!=null&&!newList.isEmpty()){
							rList.clear();
							rList.addAll(newList);
						}
						result=0;
					}
				} else {
					result=1;
				}
			}
		}catch (Throwable t) {
			t.printStackTrace();
			result=1;
		}
		
		return result;
	}
	
	/**
     * 增加黑名单
     * @return
     *   0 : 操作成功
     *   1 :  参数错误
     *  2 ： 网络原因本次请求被驳回,需要重试
     */
	public static int doAddBlackBox(SynLock lock, BlackPeople people) {
		// The server assigns the blacklist entry's key and time. The time is used for both updDate
		// and commitDate before the entry is stored locally.
		int nRevalue=2;
		if(lock==null||people==null){
			nRevalue=1;
			return nRevalue;
		}
		
		IOKeeper ioData = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (ioData == null || ioData.isClosed()) {
			return nRevalue;
		}
		
		try{
			MPack pack = new MPack();
			pack.setPackID(2012103101);
			pack.putObject(2012103284, people);
			pack.setSynLock(lock);

			if (!ioData.writeData(pack) || !lock.waitLock()) {
				return nRevalue;
			}
			MPack ipack = lock.getValue();
			if(!ipack.getSuccess()){
				nRevalue=1;
				return nRevalue;
			}
			long timeKey=ipack.getLong(2012103289);
			long time=ipack.getLong(2012103291);
			Date date=new Date(time);
			people.timeKey=timeKey;
			people.updDate=date;
			people.commitDate=date;
            MXAppMgr.getInstance().getBlackPeopleService().doSaveVData(people,BlackPeople.class);
		}catch (Throwable t) {
			t.printStackTrace();
		}
		
		nRevalue=0;
		return nRevalue;
	}
	
	/**
     * 删除黑名单
     */
	public static int doRemoveBlackBox(SynLock lock,long userKey,long personKey) {
		// Only userKey is validated. personKey is sent as given and is also used to delete the
		// matching local entries once the server confirms.
		int nRevalue=2;
		if(lock==null||userKey<=0){
			nRevalue=1;
			return nRevalue;
		}
		
		IOKeeper ioData = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (ioData == null || ioData.isClosed()) {
			return nRevalue;
		}
		
		try{
			MPack pack = new MPack();
			pack.setPackID(2012103113);
			pack.setFromId(userKey);
			pack.putLong(2012103289, personKey);
			pack.setSynLock(lock);

			if (!ioData.writeData(pack) || !lock.waitLock()) {
				return nRevalue;
			}
			MPack ipack = lock.getValue();
			if(!ipack.getSuccess()){
				nRevalue=1;
				return nRevalue;
			}
            MXAppMgr.getInstance().getBlackPeopleService().doDeleteBlackByUserKey(userKey,personKey);
		}catch (Throwable t) {
			t.printStackTrace();
		}
		
		nRevalue=0;
		return nRevalue;
	}

	public static int doLoadBlackList(SynLock lock, long userKey, long lastTime) {
		// lastTime is sent unchanged, and whatever list the server returns is stored locally. An
		// empty or absent list stores nothing and still returns 0.
		int nRevalue=2;
		
		if(lock==null||userKey<=0){
			nRevalue=1;
			return nRevalue;
		}
		
		IOKeeper ioData = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (ioData == null || ioData.isClosed()) {
			return nRevalue;
		}
		
		try{
			MPack pack = new MPack();
			pack.setPackID(2012103130);
			pack.setFromId(userKey);
			pack.putLong(2012103234, lastTime);
			pack.setSynLock(lock);

			if (!ioData.writeData(pack) || !lock.waitLock()) {
				return nRevalue;
			}
			MPack ipack = lock.getValue();
			if(!ipack.getSuccess()){
				nRevalue=1;
				return nRevalue;
			}
			List<BlackPeople> peoples = ipack.getObjectList(2012103309,BlackPeople.class);
			if(peoples!=null&&peoples.size()>0){
                MXAppMgr.getInstance().getBlackPeopleService().doSaveVDataList(peoples,BlackPeople.class);
			}
		}catch (Throwable t) {
			t.printStackTrace();
		}
		
		nRevalue=0;
		return nRevalue;
	}

	/**
     * 判断版本是否更新
     */
	public static MXVersion getMXVersion(SynLock lock) {
		// The request carries the timestamp of the newest locally stored version. Returns null for
		// a null lock, an absent or closed keeper, a failed write, wait or reply, or a reply
		// without a version object.
		if(lock==null){
            return null;
        }
        MXVersion version=null;
		IOKeeper iokeeper= IOKeeperMgr.getInstance().getMxIOKeeper();
        if(iokeeper==null||iokeeper.isClosed()){
            return version;
        }
        try {
            MPack pack=new MPack();
            pack.setPackID(2012103144);
            long lastTime= MXAppMgr.getInstance().getVersionService().getLastTime(MXVersion.class);
            pack.putLong(2012103234,lastTime);
            pack.setSynLock(lock);
            if(iokeeper.writeData(pack)){
                 if(lock.waitLock()){
                     MPack ipack=lock.getValue();
                     if(!ipack.getSuccess()){
                         return version;
                     }
                     version=(MXVersion)ipack.getObject(2012103322,MXVersion.class);
                 }
            }
        }catch (Throwable t){
            t.printStackTrace();
        }
        return version;
	}

    /**
     * 验证米速宝支付密码
     * @return
     *      0：  验证成功, 可以进行下一步操作
     *      1:   验证失败或参数错误
     *      2：网络异常
     */
    public static int doCheckMisuBaoPWD(SynLock lock, Long userKey, String pwd,int[]resultCode){
        // Returns 2 only when the keeper is absent or closed or the write fails. A failed wait or
        // a throwable sets 1. On a failed reply the server error code goes into resultCode[0],
        // which must then have length at least 1.
        if(lock==null||userKey==null){
            return 1;
        }
        int nValue = 2;
        IOKeeper ioKeeper = IOKeeperMgr.getInstance().getMxIOKeeper();
        if (ioKeeper == null || ioKeeper.isClosed()) {
            return 2;
        }
        try {
            MPack pack = new MPack();
            pack.setPackID(2012103148);
            pack.setFromId(userKey);
            pack.putString(2012103327, pwd);
            pack.setSynLock(lock);
            if (ioKeeper.writeData(pack)) {
                if (lock.waitLock()) {
                    MPack ipack = lock.getValue();
                    if (!ipack.getSuccess()) {
                        int erroCode = ipack.getInt(2012103378);
                        resultCode[0] = erroCode;
                        return 1;
                    }
                    return 0;
                }
                nValue = 1;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            nValue = 1;
        }
        return nValue;
    }
	
	/**
	 * @return
	 * -1：您手速太慢了,红包派完了
	   -2:红包过期了
	   0：抢红包成功
	   1：通信错误
	   2：网络异常
	 */
	public static int doRobRedPacket(SynLock lock,Long userKey,String userName,Long timeKey,List<RedPacketRecord> recordList,
			String flag,Long destKey,String destName,ChatMsgS msg,String[] finisiTime,int[] resultCode,String[]str){
		// Return values: 0 on success; -1, -2 or -3 passed through from a failed reply's result; 1
		// for other failures, bad arguments or a throwable; 2 when the keeper is absent or closed
		// or the write fails. resultCode, finisiTime and str each need at least one slot.
		int result=1;
		if(lock==null||userKey==null){
			return result;
		}
		IOKeeper ioData =IOKeeperMgr.getInstance().getMxIOKeeper();
		if(ioData==null||ioData.isClosed()){
			return 2;
		}
		try {
			MPack pack = new MPack();
			pack.setPackID(2012103146);
			pack.setFromId(userKey);
			pack.setTarget(destKey);
			pack.putString(2012103242, userName);
			pack.putString(2012103208, flag);
			pack.putString(2012103329, destName);
			pack.putLong(2012103324, timeKey);
			pack.setSynLock(lock);

			if (!ioData.writeData(pack)) {
				return 2;
			}
			if (lock.waitLock()) {
				MPack ipack = lock.getValue();
				// str[0] is set from field 2012103208 before the success check, so the caller gets
				// it on both failed and successful replies.
				str[0] = ipack.getString(2012103208);
				if(!ipack.getSuccess()){
					int erroCode = ipack.getInt(2012103378);
					resultCode[0] = erroCode;
					if(ipack.getResult()==-1){
						return -1;
					}else if(ipack.getResult()==-2){
						return -2;
					}else if(ipack.getResult()==-3){
						return -3;
					}else{
						return 1;
					}
				}else{
					// finisiTime[0] is written only for a positive time. Records are appended to
					// recordList, not swapped in, so any earlier entries remain.
					int tmpTime=ipack.getInt(2012103333);
					if(tmpTime>0){
						finisiTime[0] = String.valueOf(tmpTime);
					}
					
					List<RedPacketRecord> tempList=ipack.getObjectList(2012103326,RedPacketRecord.class);
					if(tempList!=null&&tempList.size()>0){
						recordList.addAll(tempList);
					}
					//如果接收到的是个人消息
					PChatMsgS pmsg=ipack.getObject(2012103312,PChatMsgS.class);
					if(pmsg != null){
						MXAppMgr.getInstance().getPChatMsgService().doSaveVData(pmsg, PChatMsgS.class);
						ObjectUtil.copyObject(pmsg, msg);
					}
					//如果接收到的是群组消息
					GChatMsgS gmsg = ipack.getObject(2012103313,GChatMsgS.class);
					// If the reply holds both a private and a group message, both are stored, and
					// msg ends up with the group message's fields because that copy runs last.
					if(gmsg != null){
						MXAppMgr.getInstance().getGChatMsgService().doSaveVData(gmsg, GChatMsgS.class);
						ObjectUtil.copyObject(gmsg, msg);
					}
					return 0;
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return 1;
	}
	
	/**
	 * @return
	 * -1:红包被抢完了
	   -2:服务器返回 -2
	   0:请求正常
	   1:通信错误
	   2:网络异常
	 */
	public static int doCheckRedPacketState(SynLock lock,Long userKey,String userName,Long timeKey,String[] title){
		// title[0] is set before the success check. A failed reply whose result is neither -1 nor
		// -2 also returns 0, so 0 alone does not show the server succeeded. A failed wait or a
		// throwable gives 1.
		int result=1;
		if(lock==null||userKey==null){
			return result;
		}
		IOKeeper ioData =IOKeeperMgr.getInstance().getMxIOKeeper();
		if(ioData==null||ioData.isClosed()){
			return 2;
		}
		try {
			MPack pack = new MPack();
			pack.setPackID(2012103156);
			pack.setFromId(userKey);
			pack.putString(2012103242,userName);
			pack.putLong(2012103324, timeKey);
			pack.setSynLock(lock);

			if (!ioData.writeData(pack)) {
				return 2;
			}
			if (lock.waitLock()) {
				MPack ipack = lock.getValue();
				title[0] = ipack.getString(2012103208);
				if(!ipack.getSuccess()){
					if(ipack.getResult()==-2){
						return -2;
					}else if(ipack.getResult()==-1){
						return -1;
					}else{
						return 0;
					}
				}else{
					return 0;
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return 1;
	}
	
	public static int doGetRedPacketRecord(SynLock lock,Long timeKey,List<RedPacketRecord> recordList,String[] finishTime){
		// The red-packet key travels as field 2012103324 with no sender id. Records are appended
		// to recordList, and finishTime[0] is set only for a positive time.
		int result=2;
		if(lock==null||timeKey==null){
			result=1;
			return result;
		}
		
		MXIOKeeper ioData = IOKeeperMgr.getInstance().getMxIOKeeper();
		if(ioData==null||ioData.isClosed()){
			return result;
		}
		try {
			MPack pack = new MPack();
			pack.setPackID(2012103150);
			pack.putLong(2012103324, timeKey);
			pack.setSynLock(lock);
			
			if (ioData.writeData(pack)) {
				if (lock.waitLock()) {
					MPack ipack = lock.getValue();
					if(!ipack.getSuccess()){
						result=1;
					}else{
						int tmpTime=ipack.getInt(2012103333);
						if(tmpTime>0){
							finishTime[0] = String.valueOf(tmpTime);
						}
						
						List<RedPacketRecord> tempList=ipack.getObjectList(2012103326,RedPacketRecord.class);
						if(tempList!=null&&tempList.size()>0){
							recordList.addAll(tempList);
						}
						result=0;
					}
				} else {
					result=1;
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			result=1;
		}
		return result;
	}
	
	public static int doGetMisuBaoMoney(SynLock lock,Long timeKey,Double [] d,int[] resultCode){
		// timeKey is sent as the pack's sender id. On success the amount goes into d[0]. On a
		// failed reply the server error code goes into resultCode[0] and 1 is returned.
		int result=2;
		if(lock==null||timeKey==null){
			result=1;
			return result;
		}
		
		MXIOKeeper ioData = IOKeeperMgr.getInstance().getMxIOKeeper();
		if(ioData==null||ioData.isClosed()){
			return result;
		}
		try {
			MPack pack = new MPack();
			pack.setPackID(2012103158);
			pack.setFromId(timeKey);
			pack.setSynLock(lock);
			
			if (ioData.writeData(pack)) {
				if (lock.waitLock()) {
					MPack ipack = lock.getValue();
					if(!ipack.getSuccess()){
						int erroCode = ipack.getInt(2012103378);
						resultCode[0] = erroCode;
						result=1;
					}else{
						Double temp = ipack.getDouble(2012103328);
						d[0] = temp;
						result=0;
					}
				} else {
					result=1;
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			result=1;
		}
		return result;
	}

	public static int doUpLoadAddressBook(SynLock lock,Long userKey) {
		int result=1;
		if(lock==null||userKey==null){
			return result;
		}
		
		// Upload is incremental. The last upload time is kept in SharedPreferences named after
		// userKey, and -1 is passed when no positive time has been saved, which asks
		// AddressBookUtils for contacts without a time limit.
		long lastTime=-1;
		IOKeeper ioData = IOKeeperMgr.getInstance().getMxIOKeeper();
		if(ioData==null||ioData.isClosed()){
			return 2;
		}
		try {
			SharedPreferences sp = ContextUtils.context.getSharedPreferences(String.valueOf(userKey),Context.MODE_PRIVATE);
			long time=sp.getLong("address_book_last_time",-1);
			if(time>0){
				lastTime=time;
			}
			List<MXPhoneUserS> userList = AddressBookUtils.getPhoneContacts(lastTime,userKey);
			// No contacts to send returns 1, the same code as a failed upload, so callers cannot
			// tell the two apart from the result.
			if(userList==null||userList.size()<1){
				//通讯录为空
				return 1;
			}

			Log.i("123","=============MXPhoneUserS=============="+userList.size());

			MPack pack = new MPack();
			pack.setPackID(2012103162);
			pack.setFromId(userKey);
			pack.putObjectList(2012103334, userList);
			pack.setSynLock(lock);
			
			if (!ioData.writeData(pack)) {
				return 2;
			}
			if (lock.waitLock()) {
				MPack ipack = lock.getValue();
				Log.i("123","=============MXPhoneUserS==resp============"+ipack.getSuccess());
				if(ipack.getSuccess()){
					// The saved time is advanced only after the server confirms and only when it
					// is positive, so a failed upload is retried from the same point next time.
					// commit writes synchronously.
					long tempLast=AddressBookUtils.getPhoneContactsLastTime();
					if(tempLast>0){
						sp.edit().putLong("address_book_last_time",tempLast).commit();
					}
					return 0;
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return 1;
	}
	
	public static int doGetNewThemeCount(SynLock lock,Long userKey){
		// A positive count writes a marker entry into the user's SharedPreferences and returns 0.
		// A zero count returns 1, the same as a failed reply.
		int result=2;
		if(lock==null||userKey==null){
			result=1;
			return result;
		}
		
		MXIOKeeper ioData = IOKeeperMgr.getInstance().getMxIOKeeper();
		if(ioData==null||ioData.isClosed()){
			return result;
		}
		try {
			MPack pack = new MPack();
			pack.setPackID(2012103172);
			pack.setFromId(userKey);
			pack.setSynLock(lock);
			
			if (ioData.writeData(pack)) {
				if (lock.waitLock()) {
					MPack ipack = lock.getValue();
					if(!ipack.getSuccess()){
						result=1;
					}else{
						int count = ipack.getInt(2012103337);
						if(count > 0){
							SharedPreferences sp = ContextUtils.context.getSharedPreferences(String.valueOf(userKey),Context.MODE_PRIVATE);
							sp.edit().putString("doGetNewThemeCount","doGetNewThemeCount").commit();
							result=0;
						}else{
							result=1;
						}
					}
				} else {
					result=1;
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			result=1;
		}
		return result;
	}
}
