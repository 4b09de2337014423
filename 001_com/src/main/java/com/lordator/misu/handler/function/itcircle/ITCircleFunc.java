/*
 * Client-side request helpers for the circle feature: each static method builds an MPack with a
 * fixed pack ID and keyed fields, attaches the caller's SynLock, writes it through the shared
 * connection from IOKeeperMgr (or a passed IDataIO), waits in waitLock and reads the reply back
 * from the same lock. On an accepted reply most methods copy server-assigned keys, times or lists
 * onto the caller's entity and persist it through the services reached via MXAppMgr, so local
 * storage changes only after the server accepts. Int results use the ITC_ codes, while other
 * methods return booleans, lists, null or a sentinel. Several methods read the logged-in user key
 * held in MXPathMgr.
 */
package com.lordator.misu.handler.function.itcircle;

import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.common.net.pack.MPack;
import com.lordator.file.file.IFileTranHandler;
import com.lordator.file.interfaces.IFileUpLoad;
import com.lordator.misu.handler.io.MXIOKeeper;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.msc.common.msc.vos.mx.Advert;
import com.lordator.msc.common.msc.vos.mx.BlackPeople;
import com.lordator.msc.common.msc.vos.mx.CareS;
import com.lordator.msc.common.msc.vos.mx.Discussion;
import com.lordator.msc.common.msc.vos.mx.ITCircle;
import com.lordator.msc.common.msc.vos.mx.Theme;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.publics.manager.PubInterface;
import com.lordator.vos.address.AddrConfigS;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ITCircleFunc {

	/**
	 * Result codes for the int-returning methods; ABNORMAL mostly covers a missing or closed
	 * connection or a failed write or wait, and ERROR mostly covers bad arguments or a rejected or
	 * unsaved result.
	 */
	public static final int ITC_SUCCESS = 0;
	public static final int ITC_ERROR = 1;
	public static final int ITC_ABNORMAL = 2;

	public static final int ITC_PIC = 1;
	public static final int ITC_VIDEO = 2;

	/**
	 * <创建主题>
	 * @param lock
	 * @param theme
	 * @param keyList
	 * @return 失败（1）；成功（0）；异常（2）
	 */
	public  static int doCreateTheme(SynLock lock,Theme theme,List<Long> keyList) {
		// lock and theme are required; keyList may be null, and its field is then left out of the
		// request.
		if(lock == null || theme == null) {
			return ITC_ERROR;
		}
		// The shared connection is fetched on each call; a null or closed one is reported as
		// ITC_ABNORMAL before any pack is built.
		IOKeeper iokeeper = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (iokeeper == null || iokeeper.isClosed()) {
			return ITC_ABNORMAL;
		}
		try {
			MPack pack = new MPack();
			pack.setPackID(2012103095);
			pack.putObject(2012103281, theme);
			if(keyList != null) {
				pack.putLongList(2012103271, keyList);
			}
			// The lock is attached before writing; the reply is read back from this same lock with
			// getValue once waitLock returns true.
			pack.setSynLock(lock);
			if (!iokeeper.writeData(pack)) {
				return ITC_ABNORMAL;
			}
			if (!lock.waitLock()) {
				return ITC_ABNORMAL;
			}
			MPack resp = lock.getValue();
			// The server assigns the theme's key, commit time and ts, which are copied onto the
			// caller's Theme before the local save, so the caller's object is updated in place.
			if (resp.getSuccess()) {
				long timekey = resp.getLong(2012103286);
				long committime = resp.getLong(2012103291);
				Long ts = resp.getLong(2012103317);
				theme.timeKey = timekey;
				theme.commitDate = new Date(committime);
				theme.ts = new Date(ts);
				// Success needs both an accepted reply and a local save; a rejected reply, a
				// failed save or any thrown error falls through to ITC_ERROR.
				boolean saved = MXAppMgr.getInstance().getThemeService().doSaveVData(theme, Theme.class);
				if(saved) {
					return ITC_SUCCESS;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return ITC_ERROR;
	}

	/**
	 * <删除主题>
	 * @param lock
	 * @param themeKey
	 * @return 失败（1）；成功（0）；异常（2）
	 */
	public  static int doDeleteTheme(SynLock lock, long themeKey) {
		// A non-positive key is rejected locally without contacting the server.
		if(lock == null || themeKey <= 0) {
			return ITC_ERROR;
		}
		IOKeeper iokeeper = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (iokeeper == null || iokeeper.isClosed()) {
			return ITC_ABNORMAL;
		}
		try {
			MPack pack = new MPack();
			pack.setPackID(2012103107);
			pack.putLong(2012103286, themeKey);
			pack.setSynLock(lock);
			if (!iokeeper.writeData(pack)) {
				return ITC_ABNORMAL;
			}
			if (!lock.waitLock()) {
				return ITC_ABNORMAL;
			}
			MPack resp = lock.getValue();
			// After the server accepts, the theme is removed locally first and then its
			// discussions; ITC_SUCCESS needs both deletions to report true.
			if (resp.getSuccess()) {
				boolean deleted = MXAppMgr.getInstance().getThemeService().doDeleteVData(themeKey, Theme.class);
				if(!deleted) {
					return ITC_ERROR;
				}else {
					boolean d = MXAppMgr.getInstance().getDiscussionService().doDeleteThemeDiscussions(themeKey);
					if(d) {
						return ITC_SUCCESS;
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return ITC_ERROR;
	}

	/**
	 * Checks whether userName is one of the comma-separated names in praiseStr by exact,
	 * case-sensitive comparison with no trimming; for example "amy,bob" with "bob" gives true, but
	 * "amy, bob" gives false because the second entry is " bob". Null input gives false.
	 */
	public static boolean isPraise(String praiseStr, String userName) {
		boolean isPraise = false;
		if (praiseStr == null || userName == null) {
			return isPraise;
		}
		String[] strArr = praiseStr.split(",");
		if (strArr != null) {
			for (String str : strArr) {
				if (userName.equals(str)) {
					isPraise = true;
					return isPraise;
				}
			}
		}
		return isPraise;
	}

	/**
	 * 更新赞
	 * 
	 * @param lock
	 * @param theme
	 * @param isPraise
	 * @return
	 */
	public static int doUpdatePraise(SynLock lock, Theme theme, String praiseName, boolean isPraise) {
		// Needs a logged-in user key, which is sent as the sender id; unlike most methods here,
		// missing arguments return ITC_ABNORMAL rather than ITC_ERROR.
		if (MXPathMgr.userKey == null) {
			return ITC_ABNORMAL;
		}
		if (lock == null || theme == null || theme.timeKey <= 0) {
			return ITC_ABNORMAL;
		}
		IOKeeper iokeeper = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (iokeeper == null || iokeeper.isClosed()) {
			return ITC_ABNORMAL;
		}
		try {
			MPack pack = new MPack();
			pack.setPackID(2012103115);
			pack.setFromId(MXPathMgr.userKey);
			pack.putLong(2012103286, theme.timeKey);
			pack.putString(2012103242, praiseName);
			// The int field is -1 when isPraise is true and 1 otherwise; only the caller's flag
			// decides the sign, nothing is read from theme for it.
			pack.putInt(2012103238, (isPraise ? -1 : 1));
			pack.setSynLock(lock);
			if (!iokeeper.writeData(pack)) {
				return ITC_ABNORMAL;
			}
			if (!lock.waitLock()) {
				return ITC_ABNORMAL;
			}
			MPack resp = lock.getValue();
			if (!resp.getSuccess()) {
				return ITC_ERROR;
			}
			// The reply's praise name list and time are handed to the theme service to update the
			// theme locally; a thrown error anywhere in the try returns ITC_ERROR.
			long timeDate = resp.getLong(2012103293);
			String praisePersons = resp.getString(2012103208);
			MXAppMgr.getInstance().getThemeService().doUpdatePraise(theme, praisePersons, timeDate);
		} catch (Throwable e) {
			e.printStackTrace();
			return ITC_ERROR;
		}
		return ITC_SUCCESS;
	}
	
	/**
	 * Sends the circle's background string with the circle's timeKey as sender id, and saves the
	 * circle locally only after an accepted reply; doUpLoadFile is the method here that sets
	 * background.
	 */
	public static int doUpdateBackground(SynLock lock, ITCircle itCircle) {
		if (lock == null || itCircle == null) {
			return ITC_ERROR;
		}
		IOKeeper iokeeper = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (iokeeper == null || iokeeper.isClosed()) {
			return ITC_ABNORMAL;
		}
		try {
			MPack pack = new MPack();
			pack.setPackID(2012103117);
			pack.setFromId(itCircle.timeKey);
			pack.putString(2012103294, itCircle.background);
			pack.setSynLock(lock);
			if (!iokeeper.writeData(pack)) {
				return ITC_ABNORMAL;
			}
			if (!lock.waitLock()) {
				return ITC_ABNORMAL;
			}
			MPack resp = lock.getValue();
			if (!resp.getSuccess()) {
				return ITC_ERROR;
			}
			// A reply marked successful but carrying a non-positive timestamp still yields
			// ITC_ERROR and nothing is saved.
			Long ts = resp.getLong(2012103293);
			if(ts<=0) {
				return ITC_ERROR;
			}
			boolean saved = MXAppMgr.getInstance().getItCircleService().doSaveVData(itCircle, ITCircle.class);
			if(saved) {
				return ITC_SUCCESS;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return ITC_ERROR;
	}
	
	/**
	 * Registers bPeople with the server, then copies the returned key and commit time onto it and
	 * saves it locally; the local save result does not change the return value.
	 */
	private static int addBlack(SynLock lock,BlackPeople bPeople) {
		if (lock == null || bPeople == null) {
			return ITC_ABNORMAL;
		}
		IOKeeper iokeeper = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (iokeeper == null || iokeeper.isClosed()) {
			return ITC_ABNORMAL;
		}
		try {
			MPack pack = new MPack();
			pack.setPackID(2012103101);
			pack.putObject(2012103284, bPeople);
			pack.setSynLock(lock);
			if (!iokeeper.writeData(pack)) {
				return ITC_ABNORMAL;
			}
			if (!lock.waitLock()) {
				return ITC_ABNORMAL;
			}
			MPack resp = lock.getValue();
			if (!resp.getSuccess()) {
				return ITC_ABNORMAL;
			}
			long timekey = resp.getLong(2012103289);
			long committime = resp.getLong(2012103291);
			bPeople.timeKey = timekey;
			bPeople.commitDate = new Date(committime);
			MXAppMgr.getInstance().getBlackPeopleService().doSaveVData(bPeople, BlackPeople.class);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return ITC_SUCCESS;
	}
	
	/**
	 * Deletes the record on the server, then locally by the same key; ITC_SUCCESS comes only when
	 * the local delete reports true.
	 */
	private static int doDeleteBlackPeople(SynLock lock, long blackPeopleKey) {
		if (lock == null || blackPeopleKey <= 0) {
			return ITC_ERROR;
		}
		IOKeeper iokeeper = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (iokeeper == null || iokeeper.isClosed()) {
			return ITC_ABNORMAL;
		}
		try {
			MPack pack = new MPack();
			pack.setPackID(2012103113);
			pack.putLong(2012103289, blackPeopleKey);
			pack.setSynLock(lock);
			if (!iokeeper.writeData(pack)) {
				return ITC_ABNORMAL;
			}
			if (!lock.waitLock()) {
				return ITC_ABNORMAL;
			}
			MPack resp = lock.getValue();
			if (resp.getSuccess()) {
				boolean deleted = MXAppMgr.getInstance().getBlackPeopleService().doDeleteVData(blackPeopleKey, BlackPeople.class);
				if(deleted) {
					return ITC_SUCCESS;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return ITC_ERROR;
	}
	
	/**
	 * Sends a follow request from userKey to personKey with both names; on an accepted reply the
	 * local circle of userKey is updated with the returned radius, last time and care count, and
	 * the result is whatever the care service's doCare returns.
	 */
	public static boolean doCare(SynLock lock, Long userKey, Long personKey,String userName,String careName) {
		if (userKey == null || personKey == null) {
			return false;
		}
		IOKeeper iokeeper = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (iokeeper == null || iokeeper.isClosed()) {
			return false;
		}
		try {
			MPack pack = new MPack();
			pack.setPackID(2012103097);
			pack.setFromId(userKey);
			pack.setTarget(personKey);
			pack.putString(2012103242, userName);
			pack.putString(2012103329, careName);
			pack.setSynLock(lock);
			if (!iokeeper.writeData(pack)) {
				return false;
			}
			if (!lock.waitLock()) {
				return false;
			}
			MPack resp = lock.getValue();
			if (!resp.getSuccess()) {
				return false;
			}else{
				 int radius = resp.getInt(2012103305);
				 long lastTime = resp.getLong(2012103234);
				 int careNum = resp.getInt(2012103306);
				 MXAppMgr.getInstance().getItCircleService().doUpdITCircleByCare(userKey,radius,lastTime,careNum);
				 return MXAppMgr.getInstance().getCareService().doCare(userKey,personKey);
			 }
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return  false;
	}
	
	/**
	 * Counterpart of doCare without names: the same reply fields update the local circle, then the
	 * local care link is removed through doCancelCare.
	 */
	public static boolean doCancelCare(SynLock lock,Long userKey,Long personKey){
		if(userKey == null || personKey == null) {
			return false;
		}
		if(lock == null) {
			return false;
		}
		IOKeeper iokeeper = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (iokeeper == null || iokeeper.isClosed()) {
			return false;
		}
		try {
			MPack pack = new MPack();
			pack.setPackID(2012103111);
			pack.setFromId(userKey);
			pack.setTarget(personKey);
			pack.setSynLock(lock);
			if (!iokeeper.writeData(pack)) {
				return false;
			}
			if (!lock.waitLock()) {
				return false;
			}
			MPack resp = lock.getValue();
			if (!resp.getSuccess()) {
				return false;
			}else{
				int radius = resp.getInt(2012103305);
				long lastTime = resp.getLong(2012103234);
				int careNum = resp.getInt(2012103306);
				MXAppMgr.getInstance().getItCircleService().doUpdITCircleByCare(userKey,radius,lastTime,careNum);
				return MXAppMgr.getInstance().getCareService().doCancelCare(userKey,personKey);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}


	/**
	 * Sends the discussion, then stamps it with the server key and commit time and saves it; the
	 * reply also carries a serialized discussion string that replaces theme.discussContent before
	 * the theme is saved.
	 */
	public static int addDisscussion(SynLock lock, Discussion discussion,Theme theme) {
		if (lock == null || discussion == null) {
			return ITC_ABNORMAL;
		}
		IOKeeper iokeeper = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (iokeeper == null || iokeeper.isClosed()) {
			return ITC_ABNORMAL;
		}
		try {
			MPack pack = new MPack();
			pack.setPackID(2012103099);
			pack.putObject(2012103283, discussion);
			pack.setSynLock(lock);
			if (!iokeeper.writeData(pack)) {
				return ITC_ABNORMAL;
			}
			if (!lock.waitLock()) {
				return ITC_ABNORMAL;
			}
			MPack resp = lock.getValue();
			if (!resp.getSuccess()) {
				return ITC_ABNORMAL;
			}
			else{
				long timekey = resp.getLong(2012103288);
				long committime = resp.getLong(2012103291);
				String discussionJson = resp.getString(2012103300);
				discussion.timeKey = timekey;
				discussion.commitDate = new Date(committime);
				MXAppMgr.getInstance().getDiscussionService().doSaveVData(discussion, Discussion.class);
				// Only the theme save result decides between ITC_ERROR and ITC_SUCCESS once the
				// reply is accepted.
				theme.discussContent = discussionJson;
				boolean sT = MXAppMgr.getInstance().getThemeService().doSaveVData(theme, Theme.class);
				if(!sT){
					return ITC_ERROR;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return ITC_SUCCESS;
	}

	/**
	 * Both the discussion key and its theme's key are sent; the reply's serialized discussions
	 * replace theme.discussContent only after the local delete succeeds, and ITC_SUCCESS also
	 * needs the theme save.
	 */
	public static int doDeleteDiscussion(SynLock lock, long discussionKey,Theme theme) {
		if (lock == null || discussionKey <= 0 || theme == null) {
			return ITC_ERROR;
		}
		IOKeeper iokeeper = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (iokeeper == null || iokeeper.isClosed()) {
			return ITC_ABNORMAL;
		}
		if (iokeeper == null || iokeeper.isClosed()) {
			return ITC_ABNORMAL;
		}
		try {
			MPack pack = new MPack();
			pack.setPackID(2012103109);
			pack.putLong(2012103288, discussionKey);
			pack.putLong(2012103286, theme.timeKey);
			pack.setSynLock(lock);
			if (!iokeeper.writeData(pack)) {
				return ITC_ABNORMAL;
			}
			if (!lock.waitLock()) {
				return ITC_ABNORMAL;
			}
			MPack resp = lock.getValue();
			if (!resp.getSuccess()) {
				return ITC_ABNORMAL;
			}else{
				String discussionJson = resp.getString(2012103300);
				boolean deleted = MXAppMgr.getInstance().getDiscussionService().doDeleteVData(discussionKey, Discussion.class);
				if(!deleted){
					return ITC_ERROR;
				}else{
					theme.discussContent = discussionJson;
					boolean sT = MXAppMgr.getInstance().getThemeService().doSaveVData(theme, Theme.class);
					if(sT){
						return ITC_SUCCESS;
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return  ITC_ERROR;
	}

	/**
	 * Returns a pack with only the sender id and lock set; the caller still has to set the pack ID
	 * and payload before writing it.
	 */
	public static MPack makeITCircleMPack(SynLock lock,long userKey) {
		MPack pack = new MPack();
		pack.setFromId(userKey);
		pack.setSynLock(lock);
		return pack;
	}
	
	/**
	 * Returns plain 1 or 0, the same values as ITC_ERROR and ITC_SUCCESS; an accepted reply with
	 * no discussions still counts as success. There is no try block here, so exceptions reach the
	 * caller.
	 */
	public static int doGetDiscussionsByThemeKey(SynLock lock,Long themeKey,Long lastTime){
		if(lock == null || themeKey == null){
			return 1;
		}
		IOKeeper iokeeper = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (iokeeper == null || iokeeper.isClosed()) {
			return 1;
		}
		MPack pack = new MPack();
		pack.setPackID(2012103127);
		pack.putLong(2012103234, lastTime);
		// The theme key travels as the sender id rather than as a payload field.
		pack.setFromId(themeKey);
		pack.setSynLock(lock);
		if (!iokeeper.writeData(pack)) {
			return 1;
		}
		if (!lock.waitLock()) {
			return 1;
		}
		MPack resp = lock.getValue();
		if (resp.getSuccess()) {
			List<Discussion> discussions = resp.getObjectList(2012103303, Discussion.class);
			if(null != discussions && !discussions.isEmpty()) {
				MXAppMgr.getInstance().getDiscussionService().doSaveVDataList(discussions, Discussion.class);
				return 0;
			} else {
				return 0;
			}
		}
		return 1;
	}

	/**
	 * Fetches a user's circle and saves it locally when present; the returned circle may be null
	 * even after an accepted reply. Needs a logged-in user key in MXPathMgr.
	 */
	public static ITCircle doGetUserITCircle(SynLock lock, Long userKey) {
		if(userKey == null || lock == null){
			return null;
		}
		if(MXPathMgr.userKey == null){
			return null;
		}
		IOKeeper iokeeper = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (iokeeper == null || iokeeper.isClosed()) {
			return null;
		}
		try {
			MPack pack = new MPack();
			pack.setPackID(2012103105);
			pack.setFromId(userKey);
			pack.setSynLock(lock);
			if (!iokeeper.writeData(pack)) {
				return null;
			}
			if (!lock.waitLock()) {
				return null;
			}
			MPack resp = lock.getValue();
			if (resp.getSuccess()) {
				ITCircle circle = resp.getObject(2012103292, ITCircle.class);
				if(null != circle){
					MXAppMgr.getInstance().getItCircleService().doSaveVData(circle, ITCircle.class);
				}
				List<CareS> cares = new ArrayList<CareS>();
				if(userKey.equals(MXPathMgr.userKey)) {//如果为当前用户时直接同步它的关注列表和粉丝列表
					List<Long> careKeyList = resp.getLongList(2012103295);
					int listSize = careKeyList.size();
					// Local CareS rows get synthetic time keys counted up from the current
					// millisecond, and the same counter continues into the fans list so keys stay
					// distinct across both; for example a start of 1000 with three follows gives
					// 1000 to 1002, and fans start at 1003.
					Long tempKey = System.currentTimeMillis();
					if(null != careKeyList && listSize > 0) {
						for(int i=0;i<listSize;i++) {
							CareS c = new CareS();
							c.timeKey = tempKey++;
							c.userKey = MXPathMgr.userKey;
							// Follow rows put the current user in userKey and the followed user in
							// personKey; fan rows below reverse this.
							c.personKey = careKeyList.get(i);
							cares.add(c);
						}
						MXAppMgr.getInstance().getCareService().doSaveVDataList(cares, CareS.class);
					}
					//获取粉丝列表
					List<Long> funsKeyList = resp.getLongList(2012103296);
					// The list is cleared and reused, so the follow rows saved above are not saved
					// again with the fans.
					cares.clear();
					int funslistSize = funsKeyList.size();
					if(null != funsKeyList && funslistSize > 0) {
						for(int i=0;i<funslistSize;i++) {
							CareS c = new CareS();
							c.timeKey = tempKey++;
							c.userKey = funsKeyList.get(i);
							c.personKey = MXPathMgr.userKey;
							cares.add(c);
						}
						MXAppMgr.getInstance().getCareService().doSaveVDataList(cares, CareS.class);
					}
				}
			
				return circle;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Requests one page, chosen by index, of the users that userKey follows; returns null on any
	 * failure and otherwise the list from the reply, which may itself be null. Nothing is saved
	 * locally.
	 */
	public static List<CareS> doGetAPageCareList(SynLock lock,Long userKey,int index){
		if(userKey == null || lock == null){
			return null;
		}
		List<CareS> careList = null;
		IOKeeper iokeeper = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (iokeeper == null || iokeeper.isClosed()) {
			return careList;
		}
		try {
			MPack pack = new MPack();
			pack.setPackID(2012103119);
			pack.setFromId(userKey);
			pack.putInt(2012103304, index);
			pack.setSynLock(lock);
			if (iokeeper.writeData(pack)) {
				if(lock.waitLock()) {
					MPack resp = lock.getValue();
					if (resp.getSuccess()) {
						careList = resp.getObjectList(2012103295, CareS.class);
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return careList;
	}
	
	/**
	 * Same flow as doGetAPageCareList but for fans, with a different pack ID and reply field.
	 */
	public static List<CareS> doGetAPagefansList(SynLock lock,Long userKey,int index){
		if(userKey == null || lock == null){
			return null;
		}
		List<CareS> careList = null;
		IOKeeper iokeeper = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (iokeeper == null || iokeeper.isClosed()) {
			return careList;
		}
		try {
			MPack pack = new MPack();
			pack.setPackID(2012103121);
			pack.setFromId(userKey);
			pack.putInt(2012103304, index);
			pack.setSynLock(lock);
			if (iokeeper.writeData(pack)) {
				if(lock.waitLock()) {
					MPack resp = lock.getValue();
					if (resp.getSuccess()) {
						careList = resp.getObjectList(2012103296, CareS.class);
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return careList;
	}
	  /*
     * 功能： 上报经纬度:PackID 2012103125;
     * 返回校正后的时戳, 用于更新本地圈子的时戳
     */
	public  static int doUpdateITCircle(SynLock lock, Double latitude, Double longitude) {
		// Reports a position for the logged-in user, then applies the reply's timestamp to both ts
		// and updDate of the local circle, which is looked up by using the user key as its time
		// key.
		if(lock == null || latitude == null|| longitude == null) {
			return ITC_ERROR;
		}
		if(MXPathMgr.userKey == null) {
			return ITC_ABNORMAL;
		}
		
		IOKeeper iokeeper = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (iokeeper == null || iokeeper.isClosed()) {
			return ITC_ABNORMAL;
		}
		try {
			MPack pack = new MPack();
			pack.setPackID(2012103125);
			pack.putDouble(2012103264, latitude);
			pack.putDouble(2012103263, longitude);
			pack.setFromId(MXPathMgr.userKey);
			pack.setSynLock(lock);
			if (!iokeeper.writeData(pack)) {
				return ITC_ABNORMAL;
			}
			if (!lock.waitLock()) {
				return ITC_ABNORMAL;
			}
			MPack resp = lock.getValue();
			if (!resp.getSuccess()) {
				return ITC_ERROR;
			}
			Long circleTs = resp.getLong(2012103293);
			ITCircle tmpCircle = MXAppMgr.getInstance().getItCircleService().getVDataByTimeKey(MXPathMgr.userKey,ITCircle.class);
			// With no local circle stored, nothing is saved but ITC_SUCCESS is still returned.
			if(null != tmpCircle) {
				tmpCircle.ts = new Date(circleTs);
				tmpCircle.updDate = new Date(circleTs);
				MXAppMgr.getInstance().getItCircleService().doSaveVData(tmpCircle, ITCircle.class);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return ITC_SUCCESS;
	}
	
	
	/**
	 * 上传背景文件
	 * 
	 * @param file
	 * @param handler
	 * @param deleteSourceFile 是否删除源文件
	 * @return
	 */
	public static boolean doUpLoadFile(File file, IFileTranHandler handler,boolean deleteSourceFile,String md5Name,ITCircle circle) {
		// A null or nonexistent file returns false before any upload is attempted.
		if(null == file || !file.exists()){
			return false;
		}
		try{
			MXIOKeeper keeper = IOKeeperMgr.getInstance().getMxIOKeeper();
			if (keeper == null){
				return false;
			}
			AddrConfigS addrConfigS = keeper.getAddrConfigS();
			// The upload goes to the file-transfer address from the connection's address config.
			IFileUpLoad upload = PubInterface.getStoreService().createFileUpLoad(addrConfigS.p2pFileTranAddr, file, "");
			if (upload == null)
				return false;
			if (handler != null)
				upload.setFileTranHandle(handler);
			// tryStart, waitFinish and doClose run in this order, so the call blocks until the
			// transfer ends and success is read only after closing.
			upload.tryStart();
			upload.waitFinish();
			upload.doClose();
			if (!upload.isSuccess()) {
				return false;
			}

			// background becomes the download path, a comma, then md5Name; for example path "a/b"
			// and md5Name "c1" give "a/b,c1". Only the in-memory circle changes here;
			// doUpdateBackground is what sends this field to the server.
			String path = upload.getDownLoadPath();
			StringBuffer sb = new StringBuffer(path);
			sb.append(",").append(md5Name);
			circle.background = sb.toString();
			Log.i("itcircle", "======doUpLoadFile===path====" + path);
			Log.i("itcircle", "======doUpLoadFile===md5Name====" + md5Name);
			Log.i("itcircle",
					"======doUpLoadFile===circle.background====" + circle.background);
			// 将源文件存入大图的磁盘缓存
			ImageLoader.getInstance().getDiskCache()
					.save(WebURLUtils.getITBigImageURL(md5Name), new FileInputStream(file), null);
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}finally{
				// Runs whether the upload succeeded or failed, and after the disk cache save has
				// opened its stream on the file.
				if(deleteSourceFile){
					file.delete();
				}
					
		}
		return true;
	}
	
	/**
	 * Returns the int from the reply, or -111 for any local failure or rejected reply, so callers
	 * must tell -111 apart from real states; there is no try block here.
	 */
	public static int getCareState(SynLock lock,long userKey,long personKey){
		int b = -111;
		if(lock == null ) return b;
		if(userKey <= 0 ||personKey <= 0) return b;
		
		IOKeeper iokeeper = IOKeeperMgr.getInstance().getMxIOKeeper();
		if(iokeeper == null || iokeeper.isClosed()) return b;
		
		MPack pack = new MPack();
		pack.setPackID(2012103132);
		pack.setFromId(userKey);
		pack.setTarget(personKey);
		pack.setSynLock(lock);
		if(!iokeeper.writeData(pack)) return b;
		
		if(!lock.waitLock()) return b;
		
		MPack resp = lock.getValue();
		if(!resp.getSuccess()) return b;
		
		return resp.getInt(2012103310);
	}
	
	/**
	 * Uses the IDataIO passed in rather than the shared connection; an accepted reply with no
	 * adverts returns true, otherwise the result of saving the list.
	 */
	public static boolean loadAdvert(SynLock lock,IDataIO iokeeper,long advertLastTime) {
		if(lock == null){
			return false;
		}
		if(iokeeper == null || iokeeper.isClosed()){
			return false;
		}
		
		MPack pack = new MPack();
		pack.setPackID(2012103141);
		pack.putLong(2012103234, advertLastTime);
		pack.setSynLock(lock);
		if (iokeeper.writeData(pack)){
			if(lock.waitLock()) {
				MPack resp = lock.getValue();
				if (resp.getSuccess()) {
					List<Advert> advertList = resp.getObjectList(2012103320, Advert.class);
					if(null != advertList && advertList.size() > 0) {
						return MXAppMgr.getInstance().getAdvertisementService().doSaveVDataList(advertList, Advert.class);
					} else {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * 按时间键请求单个主题并保存到本地
	 */
	public static boolean getThemeByTimeKey(SynLock lock,Long timeKey) {
		if(null == lock) {
			return false;
		}
		IOKeeper iokeeper = IOKeeperMgr.getInstance().getMxIOKeeper();
		if(iokeeper == null || iokeeper.isClosed()) return false;
		MPack pack = new MPack();
		pack.setPackID(2012103165);
		// A null timeKey is not rejected; the request is then sent without the key field.
		if(timeKey != null) {
			pack.putLong(2012103286, timeKey);
		}
		pack.setSynLock(lock);
		if (!iokeeper.writeData(pack)){
			return false;
		}
		if (lock.waitLock()){
			MPack resp = lock.getValue();
			if(resp.getSuccess()) {
				Theme theme = resp.getObject(2012103281, Theme.class);
				if(null != theme) {
					// Returns the local save result; an accepted reply that carries no theme gives
					// false.
					return MXAppMgr.getInstance().getThemeService().doSaveVData(theme, Theme.class);
				} else {
					return false;
				}
			}
		}
		return false;
	}
	
}
