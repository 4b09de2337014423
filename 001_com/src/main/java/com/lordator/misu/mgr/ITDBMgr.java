package com.lordator.misu.mgr;

import com.lordator.common.db.VData;
import com.lordator.msc.common.msc.vos.mx.Advert;
import com.lordator.msc.common.msc.vos.mx.CareS;
import com.lordator.msc.common.msc.vos.mx.Discussion;
import com.lordator.msc.common.msc.vos.mx.ITCircle;
import com.lordator.msc.common.msc.vos.mx.ITPushMsg;
import com.lordator.msc.common.msc.vos.mx.Theme;

import java.util.Date;
import java.util.List;

/**
 * 圈子(IT circle)的本地存储, 与 MXDBMgr 同一个 mx.db.
 * 圈子推送消息用 syncFlag 记是否已读(0 未读, 1 已读).
 */
public class ITDBMgr {
	private static final String UNREAD = " (syncFlag IS NULL OR syncFlag = 0) ";

	public static List<Advert> getAllAdvertisement() {
		return MXDBMgr.select(Advert.class, " WHERE " + MXDBMgr.VALID, " ORDER BY sortID ASC ");
	}

	/** 关注: 保存关注关系, 并给 ownerKey 的圈子加关注数 */
	public static boolean doCare(Long ownerKey, Long userKey, Long personKey) {
		if (userKey == null || personKey == null) {
			return false;
		}
		CareS care = MXDBMgr.selectOne(CareS.class, " WHERE userKey = ? AND personKey = ? ", null, userKey, personKey);
		if (care != null) {
			return true;
		}
		care = new CareS();
		care.userKey = userKey;
		care.personKey = personKey;
		boolean succ = MXDBMgr.doSaveVData(care, CareS.class);
		if (succ) {
			addCareNum(ownerKey, 1);
		}
		return succ;
	}

	public static boolean doCancelCare(Long userKey, Long personKey) {
		if (userKey == null || personKey == null) {
			return false;
		}
		boolean succ = MXDBMgr.delete(CareS.class, " WHERE userKey = ? AND personKey = ? ", userKey, personKey);
		if (succ) {
			addCareNum(userKey, -1);
		}
		return succ;
	}

	private static void addCareNum(Long userKey, int n) {
		ITCircle circle = MXDBMgr.getVDataByTimeKey(userKey, ITCircle.class);
		if (circle != null) {
			int num = (circle.careNum == null ? 0 : circle.careNum) + n;
			circle.careNum = Math.max(0, num);
			MXDBMgr.doSaveVData(circle, ITCircle.class);
		}
	}

	public static boolean doUpdITCircleByCare(Long userKey, int radius, long lastTime, int careNum) {
		if (userKey == null) {
			return false;
		}
		ITCircle circle = MXDBMgr.getVDataByTimeKey(userKey, ITCircle.class);
		if (circle == null) {
			circle = new ITCircle();
			circle.timeKey = userKey;
		}
		circle.radius = radius;
		circle.lastDate = new Date(lastTime);
		circle.careNum = careNum;
		return MXDBMgr.doSaveVData(circle, ITCircle.class);
	}

	public static List<Discussion> doSelectDissSByThemeKey(Long themeKey) {
		return MXDBMgr.select(Discussion.class, " WHERE themeKey = ? AND " + MXDBMgr.VALID, " ORDER BY commitDate ASC ", themeKey);
	}

	public static boolean doDeleteThemeDiscussions(long themeKey) {
		return MXDBMgr.delete(Discussion.class, " WHERE themeKey = ? ", themeKey);
	}

	/** 发送中和发送失败的主题 */
	public static List<Theme> getAllErrorAndProcessTheme() {
		return MXDBMgr.select(Theme.class, " WHERE " + MXDBMgr.ERR_PROCESS, MXDBMgr.TS_DESC);
	}

	// ---------------------------------------------------------------- 圈子推送消息
	private static String remind() {
		return " msgType <> " + ITPushMsg.TYPE_UNREAD_THEME + " AND " + MXDBMgr.VALID;
	}

	public static ITPushMsg getNewRemindMsg() {
		return MXDBMgr.selectOne(ITPushMsg.class, " WHERE " + remind() + " AND " + UNREAD, MXDBMgr.TS_DESC);
	}

	public static int getRemindMsgUnreadCount() {
		return MXDBMgr.count(ITPushMsg.class, " WHERE " + remind() + " AND " + UNREAD);
	}

	public static List<ITPushMsg> getUnreadRemindMsg() {
		return MXDBMgr.select(ITPushMsg.class, " WHERE " + remind() + " AND " + UNREAD, MXDBMgr.TS_DESC);
	}

	public static List<ITPushMsg> getAllNewRemindMsg() {
		return MXDBMgr.select(ITPushMsg.class, " WHERE " + remind(), MXDBMgr.TS_DESC);
	}

	public static void doClearRemindMsgUnreadNum() {
		MXDBMgr.update(ITPushMsg.class, " syncFlag = ? WHERE " + remind(), VData.FLAG_SYNCED);
	}

	public static void doClearAllRemindMsg() {
		MXDBMgr.delete(ITPushMsg.class, " WHERE msgType <> ? ", ITPushMsg.TYPE_UNREAD_THEME);
	}

	/** 新主题通知 */
	public static ITPushMsg getNewITCircleMsg() {
		return MXDBMgr.selectOne(ITPushMsg.class, " WHERE msgType = ? AND " + UNREAD, MXDBMgr.TS_DESC, ITPushMsg.TYPE_UNREAD_THEME);
	}

	public static void doClearUnreadThemeMsg() {
		MXDBMgr.update(ITPushMsg.class, " syncFlag = ? WHERE msgType = ? ", VData.FLAG_SYNCED, ITPushMsg.TYPE_UNREAD_THEME);
	}
}
