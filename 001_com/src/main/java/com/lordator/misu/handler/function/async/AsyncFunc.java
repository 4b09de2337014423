/*
 * Each public method queues a change for the server and returns without waiting for a reply. It
 * builds an MPack request and, for most operations, first applies the same change to local
 * storage. It then wraps the pack, as JSON, in an ASync record and adds it to MXAsyncMgr. All
 * records are built by the last createASync overload. The shorter overloads differ only in which
 * value becomes the record's time key and whether a local file path rides along as the attachment.
 * The two shield methods skip the local step and only queue the request.
 */
package com.lordator.misu.handler.function.async;

import android.text.TextUtils;

import com.lordator.common.net.pack.MPack;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXAsyncMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.msc.common.msc.vos.mx.Discussion;
import com.lordator.msc.common.msc.vos.mx.GChatMsgS;
import com.lordator.msc.common.msc.vos.mx.ITCircle;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.PChatMsgS;
import com.lordator.msc.common.msc.vos.mx.RTeamSUserS;
import com.lordator.msc.common.msc.vos.mx.Theme;
import com.lordator.vos.async.ASync;

import java.util.List;

/**
 * 普通异步功能集
 */
public class AsyncFunc {

	/** 修改个人签名 */
	public static final int ASYNC_TYPE_UPDQM = 1001;
	/** 修改性别 */
	public static final int ASYNC_TYPE_UPDSEX = 1002;
	/** 修改用户所在省市区 */
	public static final int ASYNC_TYPE_UPDAREA = 1004;
	/** 删除好友  */
	public static final int ASYNC_TYPE_DELETEFRIEND = 1005;
	/** 修改好友备注  */
	public static final int ASYNC_TYPE_UPDREMARK = 1006;
	/** 私聊消息异步类型 */
	public static final int ASYNC_TYPE_SEND_PCHATMSG = 1500;
	/** 群组消息异步类型 */
	public static final int ASYNC_TYPE_SEND_GCHATMSG = 1501;
	/** 私聊屏蔽异步类型 */
	public static final int ASYNC_TYPE_PRIVATE_SHIELD = 1502;
	/** 群聊屏蔽异步类型 */
	public static final int ASYNC_TYPE_GROUP_SHIELD = 1503;
	/** 创建帖子**/
	public static final int ASYNC_TYPE_CREATETHEME = 2001;
	/** 删除帖子**/
	public static final int ASYNC_TYPE_DELETETHEME = 2002;
	/** 个人背景图**/
	public static final int ASYNC_TYPE_PERSONBACKGROUND = 2004;
	/** 讨论**/
	public static final int ASYNC_TYPE_DISCUSSIONTHEME = 2007;

	/**
	 * 默认重试次数
	 */
	public static final int REPEATCOUNT = 3;

	/**
	 * The record is keyed by the pack's own id, so two requests of the same kind built here carry
	 * the same time key; for example, two sign updates both use the id set in doUpdateUserSign.
	 */
	private static ASync createASync(MPack pack , int asyncType) {
		return createASync(pack, asyncType, pack.getPackID());
	}

	/**
	 * Used when there is no attachment: the attachment is null, attacType is -1 and body is null.
	 */
	private static ASync createASync(MPack pack , int asyncType , long timeKey){
		return createASync(timeKey , asyncType , pack.toJSONString() , null , -1 , null);
	}

	protected static ASync createASync(long timekey , int asyncType , MPack mPack ,
			String attachment , int attacType){
		return createASync(timekey , asyncType , mPack.toJSONString() , attachment ,
				attacType , null);
	}

	protected static ASync createASync(long timekey , int asyncType , MPack mPack ,
			String attachment , int attacType , String body){
		return createASync(timekey , asyncType , mPack.toJSONString() , attachment ,
				attacType , body);
	}

	/**
	 * Every overload ends here, so each new record starts with REPEATCOUNT (3) retries and delFlag
	 * 1; callers only choose the key, type, payload and attachment.
	 */
	protected static ASync createASync (long timekey , int asyncType , String packData ,
			String attachment , int attacType , String body){
		ASync aSync = new ASync();
		aSync.timeKey = timekey;
		aSync.packData = packData;
		aSync.repeatCount = REPEATCOUNT;
		aSync.type = asyncType;
		aSync.attachment = attachment;
		aSync.attacType = attacType;
		aSync.body = body;
		aSync.delFlag = 1;
		return aSync;
	}

	/**
	 * 发送私聊消息异步接口
	 */
	public static void doSendPChatmsg(PChatMsgS chatMsg , String attachemtn){
		MPack msg = new MPack();
		msg.setPackID(2012103068);
		msg.putObject(2012103312,chatMsg);
		msg.setFromId(chatMsg.srcKey);
		msg.setTarget(chatMsg.destKey);
		// The message's own timeKey becomes the record key, and the attachment string is queued
		// with attacType 1.
		ASync aSync = createASync(chatMsg.timeKey, ASYNC_TYPE_SEND_PCHATMSG, msg, attachemtn , 1, null);
		MXAsyncMgr.getInstance().addASync(aSync);
	}

	/**
	 * 发送群组消息异步接口
	 */
	public static void doSendGChatMsg(GChatMsgS gChatMsgS , String attachemtn){
		MPack msg = new MPack();
		msg.setPackID(2012103070);
		msg.putObject(2012103313,gChatMsgS);// 群聊消息实体
		msg.setFromId(gChatMsgS.srcKey);
		msg.setTarget(gChatMsgS.destKey);
		ASync aSync = createASync(gChatMsgS.timeKey, ASYNC_TYPE_SEND_GCHATMSG, msg,
				attachemtn , 1, null);
		MXAsyncMgr.getInstance().addASync(aSync);
	}

	/**
	 * 修改个人签名异步接口
	 */
	public static void doUpdateUserSign(Long userkey, String strQm) {
		// Null input returns silently with nothing saved or queued, while an empty sign string
		// still passes.
		if(userkey == null || strQm == null)
			return;
		MPack msg = new MPack();
		msg.setPackID(2012103060);
		msg.setFromId(userkey);
		msg.putString(2012103246, strQm);
		// The local profile is looked up by MXPathMgr.userKey, not by the userkey argument, and it
		// is saved before the request is queued.
		MxUserS mxUserS =MXAppMgr.getInstance().getUserService().getVDataByTimeKey(MXPathMgr.userKey, MxUserS.class);
		mxUserS.qm = strQm;
		MXAppMgr.getInstance().getUserService().doSaveVData(mxUserS, MxUserS.class);
		MXAsyncMgr.getInstance().addASync(createASync(msg, ASYNC_TYPE_UPDQM));
	}
	/**
	 * 修改用户性别异步接口
	 */
	public static void doUpdateUserSex(Long userKey, int sex) {
		if(userKey == null )
			return;
		MPack msg = new MPack();
		msg.setPackID(2012103056);
		msg.setFromId(userKey);
		msg.putInt(2012103245, sex);
		MxUserS mxUserS =MXAppMgr.getInstance().getUserService().getVDataByTimeKey(MXPathMgr.userKey, MxUserS.class);
		mxUserS.sex = sex;
		MXAppMgr.getInstance().getUserService().doSaveVData(mxUserS, MxUserS.class);
		MXAsyncMgr.getInstance().addASync(createASync(msg, ASYNC_TYPE_UPDSEX));
	}

	/**
	 * 修改好友备注名异步接口
	 */
	public static void doUpdateUserRemark(Long userKey, String strRemark) {
		if(userKey == null || strRemark == null)
			return;
		MPack msg = new MPack();
		msg.setPackID(2012103160);
		msg.setFromId(userKey);
		msg.putString(2012103330, strRemark);
		// The remark is written to the relation record found by the friend key that is also used
		// as the pack's from id.
		RTeamSUserS teamSUserS = MXAppMgr.getInstance().getRTeamUserService().getRTeamSUserSbySubKey(userKey);
		teamSUserS.remark = strRemark;
		MXAppMgr.getInstance().getRTeamUserService().doSaveVData(teamSUserS,RTeamSUserS.class);
		MXAsyncMgr.getInstance().addASync(createASync(msg, ASYNC_TYPE_UPDREMARK));
	}

	/**
	 * 修改用户所在城市异步接口
	 */
	public static void doUpdateUserArea(Long userKey, String strArea) {
		// Unlike the sign update, an empty area is rejected here as well as null.
		if(userKey == null || strArea == null || strArea.isEmpty())
			return;
		MPack msg = new MPack();
		msg.setPackID(2012103058);
		msg.setFromId(userKey);
		msg.putString(2012103244, strArea);
		MxUserS mxUserS =MXAppMgr.getInstance().getUserService().getVDataByTimeKey(MXPathMgr.userKey, MxUserS.class);
		// A missing local profile ends the call, so no request is queued either.
		if(mxUserS == null)
			return;
		mxUserS.area = strArea;
		MXAppMgr.getInstance().getUserService().doSaveVData(mxUserS, MxUserS.class);
		MXAsyncMgr.getInstance().addASync(createASync(msg, ASYNC_TYPE_UPDAREA));
	}

	/**
	 * 创建帖子的异步接口
	 */
	public static void doCreateTheme(Theme theme , List<Long> friendKeyList,
			String imgPath) {
		if(theme == null)
			return;
		MPack mPack = new MPack();
		mPack.setPackID(2012103095);
		mPack.putObject(2012103281, theme);
		// The friend key list goes into the pack only when it has at least one entry.
		if(friendKeyList != null && friendKeyList.size() > 0)
			mPack.putLongList(2012103271, friendKeyList);
		MXAppMgr.getInstance().getThemeService().doSaveVData(theme, Theme.class);
		ASync aSync = null;
		// Both branches key the record by theme.timeKey; only with an image path does the record
		// carry that path as its attachment, with attacType 1.
		if(imgPath != null)
			aSync = createASync(theme.timeKey.longValue(), ASYNC_TYPE_CREATETHEME, mPack, imgPath , 1);
		else
			 aSync = createASync(mPack, ASYNC_TYPE_CREATETHEME, theme.timeKey.longValue());
		MXAsyncMgr.getInstance().addASync(aSync);
	}

	/**
	 * Same result as the private two-argument overload with its arguments swapped: the key is the
	 * pack id.
	 */
	protected static ASync createASync(int asyncType , MPack msg){
		return createASync(msg, asyncType, msg.getPackID());
	}

	/**
	 * 删除帖子的异步接口
	 */
	public static void doDeleteTheme(Long timeKey) {
		if(timeKey == null)
			return;
		MPack mPack = new MPack();
		mPack.setPackID(2012103107);
		mPack.putLong(2012103286, timeKey.longValue());
		// The ASync entry stored under this same time key is deleted as well. doCreateTheme keys
		// its record by theme.timeKey, so a queued create for this theme shares that key and is
		// removed before the delete is queued.
		MXAppMgr.getInstance().getThemeService().doDeleteVData(timeKey, Theme.class);
		MXAppMgr.getInstance().getAsyncService().doDeleteVData(timeKey, ASync.class);
		MXAsyncMgr.getInstance().addASync(createASync(mPack, ASYNC_TYPE_DELETETHEME, timeKey.longValue()));
	}

	/**
	 * 个人主页背景图
	 */
	public static void doUpdateBackground(ITCircle circle, String localurl) {
		if(circle == null || TextUtils.isEmpty(localurl))
			return;
		MPack mPack = new MPack();
		mPack.setPackID(2012103117);
		// The pack sends circle.background with circle.timeKey as its from id, while the local
		// file path travels separately as the attachment.
		mPack.setFromId(circle.timeKey);
		mPack.putString(2012103294,circle.background);
		MXAppMgr.getInstance().getItCircleService().doSaveVData(circle, ITCircle.class);
		ASync aSync = createASync(mPack, AsyncFunc.ASYNC_TYPE_PERSONBACKGROUND);
		// Setting the attachment after creation gives the same record as the attachment overload
		// with attacType 1, but keyed by the pack id.
		aSync.attachment = localurl;
		aSync.attacType = 1;
		MXAsyncMgr.getInstance().addASync(aSync);
	}

	/**
	 * 创建讨论的异步接口
	 */
	public static void addDisscussion(Discussion discussion , Theme theme) {
		// The theme must have a positive timeKey even though only the discussion goes into the
		// pack; the record is keyed by discussion.timeKey.
		if(discussion == null || theme == null || theme.timeKey == null || theme.timeKey <= 0L)
			return;
		MPack mPack = new MPack();
		mPack.setPackID(2012103099);
		mPack.putObject(2012103283, discussion);
		MXAppMgr.getInstance().getDiscussionService().doSaveVData(discussion, Discussion.class);
		MXAsyncMgr.getInstance().addASync(createASync(mPack, ASYNC_TYPE_DISCUSSIONTHEME, discussion.timeKey.longValue()));
	}

	/**
	 * 删除好友接口
	 */
	public static void doDeleteFriend(Long destKey){
		MPack mPack = new MPack();
		mPack.setPackID(2012103075);
		// The current user is the sender and destKey the target; the local user and its private
		// chat messages are deleted before the request is queued under destKey.
		mPack.setFromId(MXPathMgr.userKey);
		mPack.setTarget(destKey);
		MXAppMgr.getInstance().getUserService().doDeleteUser(destKey);
		MXAppMgr.getInstance().getPChatMsgService().doDeletePChatMsg(destKey);
		MXAsyncMgr.getInstance().addASync(createASync(mPack, ASYNC_TYPE_DELETEFRIEND, destKey.longValue()));
	}

	/**
	 * 设置 私聊消息屏蔽类型
	 */
	public static void doUpdPrivateShield(Long srcKey, Long destKey, int nBlockMsg) {

		// No local state changes here; the block setting is only sent, in the same key as the
		// group variant uses.
		MPack pack = new MPack();
		pack.setPackID(2012103169);
		pack.setFromId(srcKey);
		pack.putLong(2012103204, destKey.longValue());
		pack.putInt(2012103336, nBlockMsg);

		MXAsyncMgr.getInstance().addASync(createASync(pack, ASYNC_TYPE_PRIVATE_SHIELD));
	}

	/**
	 * 设置 群组消息屏蔽类型
	 */
	public static void doUpdGroupShield(Long srcKey, Long groupKey, int nBlockMsg) {

		MPack pack = new MPack();
		pack.setPackID(2012103167);
		pack.setFromId(srcKey);
		pack.putLong(2012103236, groupKey.longValue());
		pack.putInt(2012103336, nBlockMsg);

		MXAsyncMgr.getInstance().addASync(createASync(pack, ASYNC_TYPE_GROUP_SHIELD));
	}
}
