package com.lordator.misu.mgr;

import com.lordator.android.ui.utils.ContextUtils;
import com.lordator.common.db.VData;
import com.lordator.common.db.code.PreparedCache;
import com.lordator.common.db.interfaces.IAppDAO;
import com.lordator.common.db.jdbc.SQliteJDBC;
import com.lordator.ddal.embedded.client.EmbeddedClient;
import com.lordator.ddal.embedded.interfaces.IEmbeddedClient;
import com.lordator.misu.vo.ChatMsgTS;
import com.lordator.misu.vo.LocalSession;
import com.lordator.msc.common.msc.vos.mx.BlackPeople;
import com.lordator.msc.common.msc.vos.mx.GChatMsgS;
import com.lordator.msc.common.msc.vos.mx.GroupS;
import com.lordator.msc.common.msc.vos.mx.MXPluginS;
import com.lordator.msc.common.msc.vos.mx.MXVersion;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.NewFriendS;
import com.lordator.msc.common.msc.vos.mx.PChatMsgS;
import com.lordator.msc.common.msc.vos.mx.RGroupUserS;
import com.lordator.msc.common.msc.vos.mx.RTeamSUserS;
import com.lordator.vos.PageSort;
import com.lordator.vos.async.ASync;
import com.lordator.vos.msg.ChatMsgS;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 米讯客户端的 sqlite 存储(每个用户一个 mx.db, 见 msd 的 MXDBMgr).
 * delFlag: 0 正常(未读), 1 删除/已读, 2 发送中, 3 发送失败.
 */
public class MXDBMgr {
	/** 正常数据 */
	static final String VALID = " (delFlag IS NULL OR delFlag = 0) ";
	/** 发送中或失败 */
	static final String ERR_PROCESS = " delFlag IN (2, 3) ";
	static final String TS_DESC = " ORDER BY ts DESC ";
	static final String TS_ASC = " ORDER BY ts ASC ";

	private static IEmbeddedClient client = null;

	/** 登录后打开该用户的 mx.db */
	public static synchronized void initDB(Long userKey) {
		MXPathMgr.initPathMgr(ContextUtils.context, userKey);
		if (client != null) {
			client.doClose();
		}
		SQliteJDBC jdbc = new SQliteJDBC();
		jdbc.file = MXPathMgr.getInstance_2().getDBFile("mx.db");
		client = EmbeddedClient.doCreate(jdbc);
		MXAppMgr.getInstance().clearCache();
	}

	public static IEmbeddedClient getClient() {
		return client;
	}

	private static IAppDAO getDAO(Class<?> clz) {
		IEmbeddedClient c = client;
		return (c == null || clz == null) ? null : c.getDAO(clz);
	}

	private static PreparedCache createCache(IAppDAO dao, String sql, String orderBy, Object... args) {
		PreparedCache cache = dao.createPreparedCache(new StringBuffer(sql == null ? "" : sql));
		for (Object arg : args) {
			cache.addPreparedData(arg);
		}
		if (orderBy != null) {
			cache.setOrderBySql(new StringBuffer(orderBy));
		}
		return cache;
	}

	/** 条件查询, 不会返回 null */
	@SuppressWarnings("unchecked")
	static <T> List<T> select(Class<?> clz, String where, String orderBy, Object... args) {
		List<T> list = null;
		IAppDAO dao = getDAO(clz);
		if (dao != null) {
			try {
				list = (List<T>) dao.doSelect(createCache(dao, where, orderBy, args), 0, Integer.MAX_VALUE);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return list == null ? new ArrayList<T>() : list;
	}

	static <T> T selectOne(Class<?> clz, String where, String orderBy, Object... args) {
		List<T> list = select(clz, where, orderBy, args);
		return list.isEmpty() ? null : list.get(0);
	}

	static boolean delete(Class<?> clz, String where, Object... args) {
		IAppDAO dao = getDAO(clz);
		if (dao != null) {
			try {
				return dao.doDelete(createCache(dao, where, null, args));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/** setSql 形如 "delFlag = ? WHERE ..." */
	static boolean update(Class<?> clz, String setSql, Object... args) {
		IAppDAO dao = getDAO(clz);
		if (dao != null) {
			try {
				return dao.doUpdate(createCache(dao, setSql, null, args));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/** 本地排序列表(按 ts 倒序), 不会返回 null */
	@SuppressWarnings("unchecked")
	private static <T extends PageSort> List<T> sortList(Class<?> clz, int off, int count, String where, Object... args) {
		List<T> list = new ArrayList<T>();
		IAppDAO dao = getDAO(clz);
		if (dao != null) {
			try {
				List<PageSort> sorts = dao.doSelectSortList(createCache(dao, where, TS_DESC, args), off, count);
				if (sorts != null) {
					list.addAll((List<T>) (List<?>) sorts);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	// ---------------------------------------------------------------- VData
	public static <T extends VData> boolean doSaveVData(T t, Class<?> clz) {
		IAppDAO dao = getDAO(clz);
		if (t != null && dao != null) {
			try {
				return dao.doSave(t);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public static <T extends VData> boolean doSaveVData(List<T> list, Class<?> clz) {
		IAppDAO dao = getDAO(clz);
		if (list != null && !list.isEmpty() && dao != null) {
			try {
				return dao.doSave(list);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	public static <T extends VData> T getVDataByTimeKey(Long timeKey, Class<?> clz) {
		IAppDAO dao = getDAO(clz);
		if (timeKey != null && dao != null) {
			try {
				return (T) dao.doSelectVData(timeKey);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public static <T extends VData> List<T> getVDataBykeyList(List<Long> keyList, Class<?> clz) {
		List<T> list = null;
		IAppDAO dao = getDAO(clz);
		if (keyList != null && !keyList.isEmpty() && dao != null) {
			try {
				list = dao.<T, Long>doSelect(keyList);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return list == null ? new ArrayList<T>() : list;
	}

	public static boolean doDeleteVdata(Long timeKey, Class<?> clz) {
		IAppDAO dao = getDAO(clz);
		if (timeKey != null && dao != null) {
			try {
				return dao.doDeleteKey(timeKey);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public static boolean doDeleteVData(List<Long> keyList, Class<?> clz) {
		IAppDAO dao = getDAO(clz);
		if (keyList != null && !keyList.isEmpty() && dao != null) {
			try {
				return dao.doDeleteKey(keyList);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/** 最后一条数据的时间, 没有为 0 */
	public static Long getLastTime(Class<?> clz) {
		IAppDAO dao = getDAO(clz);
		Long time = null;
		if (dao != null) {
			try {
				time = dao.doSelectLastDateTime();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return time == null ? 0L : time;
	}

	// ---------------------------------------------------------------- 分页
	public static <T extends PageSort> List<T> doGetPageSortList(Class<?> table, int sortId, int off, int count) {
		return sortList(table, off, count, " WHERE " + VALID);
	}

	/** 圈子主题: userKey 为 null 时取全部 */
	public static <T extends PageSort> List<T> doGetPageSortList(Class<?> table, int sortId, int off, int count, Long userKey) {
		if (userKey == null) {
			return doGetPageSortList(table, sortId, off, count);
		}
		return sortList(table, off, count, " WHERE userKey = ? AND " + VALID, userKey);
	}

	/** 米讯推送消息, 按类型 */
	public static <T extends PageSort> List<T> doGetPageSortList(Class<?> table, int sortId, int off, int count, int msgType) {
		return sortList(table, off, count, " WHERE msgType = ? AND " + VALID, msgType);
	}

	/** 聊天: 私聊为 srcKey 与 destKey 之间, 群聊(GChatMsgS)为发到 destKey 的 */
	public static <T extends PageSort> List<T> doGetPageSortList(Class<?> table, int sortId, int off, int count, Long srcKey, Long destKey) {
		if (destKey == null) {
			return new ArrayList<T>();
		}
		if (GChatMsgS.class.equals(table) || srcKey == null) {
			return sortList(table, off, count, " WHERE destKey = ? AND " + VALID, destKey);
		}
		return sortList(table, off, count, " WHERE ((srcKey = ? AND destKey = ?) OR (srcKey = ? AND destKey = ?)) AND " + VALID,
				srcKey, destKey, destKey, srcKey);
	}

	public static <T extends PageSort> List<T> doGetITPushMsgPageSortList(Class<?> table, int sortId, int off, int count, Long userKey) {
		if (userKey == null) {
			return doGetPageSortList(table, sortId, off, count);
		}
		return sortList(table, off, count, " WHERE destKey = ? AND " + VALID, userKey);
	}

	public static <T extends PageSort> List<T> doGetActionPageSortList(Class<?> table, int sortId, int off, int count) {
		return doGetPageSortList(table, sortId, off, count);
	}

	// ---------------------------------------------------------------- 聊天
	/** 清除聊天记录的时间点(timeKey 为会话 key, 1 为全部清除) */
	public static ChatMsgTS getChatMsgTS(Long key, Class<?> clz) {
		return getVDataByTimeKey(key, clz);
	}

	/** 分页拉回的消息: 按 srcKey 标出自己发的, 然后保存 */
	public static <T extends VData> boolean doSaveChatMsgList(List<T> list, Class<?> table) {
		if (list == null) {
			return false;
		}
		for (T t : list) {
			if (t instanceof ChatMsgS) {
				ChatMsgS msg = (ChatMsgS) t;
				msg.isOwner = msg.srcKey != null && msg.srcKey.equals(MXPathMgr.userKey);
				if (msg.delFlag == null) {
					msg.delFlag = 0;
				}
			}
		}
		return doSaveVData(list, table);
	}

	public static <T extends VData> List<T> doGetChatMsgList(List<Long> keyList, Class<?> table) {
		return getVDataBykeyList(keyList, table);
	}

	public static List<ChatMsgS> getPChatMsgList(Long srcKey, Long destKey) {
		if (srcKey == null) {
			return select(PChatMsgS.class, " WHERE (srcKey = ? OR destKey = ?) AND " + VALID, TS_ASC, destKey, destKey);
		}
		return select(PChatMsgS.class, " WHERE ((srcKey = ? AND destKey = ?) OR (srcKey = ? AND destKey = ?)) AND " + VALID,
				TS_ASC, srcKey, destKey, destKey, srcKey);
	}

	public static List<ChatMsgS> getGChatMsgList(Long groupKey) {
		return select(GChatMsgS.class, " WHERE destKey = ? AND " + VALID, TS_ASC, groupKey);
	}

	public static List<PChatMsgS> getAllErrorAndProcessPChatMsg(Long userKey) {
		return select(PChatMsgS.class, " WHERE (srcKey = ? OR destKey = ?) AND " + ERR_PROCESS, TS_ASC, userKey, userKey);
	}

	public static List<GChatMsgS> getAllErrorAndProcessGChatMsg(Long groupKey) {
		return select(GChatMsgS.class, " WHERE destKey = ? AND " + ERR_PROCESS, TS_ASC, groupKey);
	}

	/** 清除全部聊天记录, 并记下清除时间(key 1) */
	public static void doClearAllChatMsgs(Long ts) {
		long time = ts == null ? System.currentTimeMillis() : ts;
		delete(PChatMsgS.class, " WHERE ts <= ? ", time);
		delete(GChatMsgS.class, " WHERE ts <= ? ", time);
		saveChatMsgTS(1L, time);
	}

	/** 清除与某人的聊天记录 */
	public static void doClearPChatMsgs(Long userKey) {
		if (userKey != null) {
			delete(PChatMsgS.class, " WHERE srcKey = ? OR destKey = ? ", userKey, userKey);
			saveChatMsgTS(userKey, System.currentTimeMillis());
		}
	}

	public static void doClearGChatMsgs(Long groupKey) {
		if (groupKey != null) {
			delete(GChatMsgS.class, " WHERE destKey = ? ", groupKey);
		}
	}

	/** 删除好友时删掉与他的聊天 */
	public static void doDeletePChatUser(Long userKey) {
		if (userKey != null) {
			delete(PChatMsgS.class, " WHERE srcKey = ? OR destKey = ? ", userKey, userKey);
		}
	}

	private static void saveChatMsgTS(Long key, long time) {
		ChatMsgTS chatTs = new ChatMsgTS();
		chatTs.timeKey = key;
		chatTs.ts = new Date(time);
		doSaveVData(chatTs, ChatMsgTS.class);
	}

	/** 搜索文本聊天记录 */
	public static List<ChatMsgS> getSeekPChatMsg(String text, Long userKey, long destUserKey) {
		if (text == null || userKey == null) {
			return new ArrayList<ChatMsgS>();
		}
		return select(PChatMsgS.class, " WHERE ((srcKey = ? AND destKey = ?) OR (srcKey = ? AND destKey = ?)) AND nType = ? AND body LIKE ? AND "
				+ VALID, TS_ASC, userKey, destUserKey, destUserKey, userKey, ChatMsgS.MSG_TYPE_TEXT, "%" + text + "%");
	}

	public static List<ChatMsgS> getSeekGChatMsg(String text, long groupKey) {
		if (text == null) {
			return new ArrayList<ChatMsgS>();
		}
		return select(GChatMsgS.class, " WHERE destKey = ? AND nType = ? AND body LIKE ? AND " + VALID, TS_ASC, groupKey,
				ChatMsgS.MSG_TYPE_TEXT, "%" + text + "%");
	}

	public static List<LocalSession> getAllLocalSession() {
		return select(LocalSession.class, null, " ORDER BY lastTime DESC ");
	}

	// ---------------------------------------------------------------- 用户, 好友, 群
	public static MxUserS getUserS(String name) {
		return selectOne(MxUserS.class, " WHERE name = ? ", null, name);
	}

	public static MxUserS getUserByPhone(String telphone) {
		return selectOne(MxUserS.class, " WHERE telphone = ? ", null, telphone);
	}

	public static List<RTeamSUserS> getRTeamSUserSList() {
		return select(RTeamSUserS.class, " WHERE " + VALID, null);
	}

	public static RTeamSUserS getRTeamSUserSbySubkey(Long subKey) {
		return selectOne(RTeamSUserS.class, " WHERE subKey = ? AND " + VALID, null, subKey);
	}

	public static List<GroupS> getGroupSList() {
		return select(GroupS.class, " WHERE " + VALID, null);
	}

	public static List<Long> getGroupSKeyList() {
		List<Long> keys = new ArrayList<Long>();
		for (GroupS g : getGroupSList()) {
			keys.add(g.timeKey);
		}
		return keys;
	}

	public static List<RGroupUserS> getRGroupUserS(Long groupKey) {
		return select(RGroupUserS.class, " WHERE mainKey = ? AND " + VALID, null, groupKey);
	}

	public static RGroupUserS getRGoupUser(Long groupKey, Long userKey) {
		if (groupKey == null || userKey == null) {
			return null;
		}
		return selectOne(RGroupUserS.class, " WHERE mainKey = ? AND subKey = ? AND " + VALID, null, groupKey, userKey);
	}

	public static boolean doDeleteGroupUser(Long groupKey, Long userKey) {
		if (groupKey == null || userKey == null) {
			return false;
		}
		return delete(RGroupUserS.class, " WHERE mainKey = ? AND subKey = ? ", groupKey, userKey);
	}

	/** 本人的黑名单 */
	public static List<BlackPeople> getBlackList() {
		if (MXPathMgr.userKey == null) {
			return new ArrayList<BlackPeople>();
		}
		return select(BlackPeople.class, " WHERE userKey = ? ", TS_DESC, MXPathMgr.userKey);
	}

	public static BlackPeople getBlackPeople(Long personKey) {
		if (personKey == null || MXPathMgr.userKey == null) {
			return null;
		}
		return selectOne(BlackPeople.class, " WHERE userKey = ? AND personKey = ? ", null, MXPathMgr.userKey, personKey);
	}

	public static void doDeleteBlackByUserKey(long userKey, long personKey) {
		delete(BlackPeople.class, " WHERE userKey = ? AND personKey = ? ", userKey, personKey);
	}

	/** 未看过(delFlag 0)的好友申请数 */
	public static int getNewFriendUnRead() {
		return count(NewFriendS.class, " WHERE " + VALID);
	}

	/** 全部标为已看(delFlag 1) */
	public static void clearDelFlag(Class<?> clz) {
		update(clz, " delFlag = ? WHERE " + VALID, VData.FLAG_DEL);
	}

	/** 好友申请; 不推荐通讯录好友时去掉来源为通讯录的 */
	public static List<NewFriendS> getNewFriendList(boolean recommAddrBook) {
		if (recommAddrBook) {
			return select(NewFriendS.class, null, TS_DESC);
		}
		return select(NewFriendS.class, " WHERE source <> ? ", TS_DESC, NewFriendS.SOURCE_TELPHONE_CONTRACT);
	}

	// ---------------------------------------------------------------- 其它
	public static List<ASync> getProcessAsync() {
		return select(ASync.class, null, TS_ASC);
	}

	public static List<MXPluginS> getAllPluginList() {
		return select(MXPluginS.class, " WHERE " + VALID, null);
	}

	public static MXVersion getMXVersion() {
		return selectOne(MXVersion.class, null, TS_DESC);
	}

	public static boolean doDelMXVersion() {
		IAppDAO dao = getDAO(MXVersion.class);
		if (dao != null) {
			try {
				return dao.doClear();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	static int count(Class<?> clz, String where, Object... args) {
		IAppDAO dao = getDAO(clz);
		if (dao != null) {
			try {
				return Math.max(0, dao.doSelectCount(createCache(dao, where, null, args)));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return 0;
	}
}
