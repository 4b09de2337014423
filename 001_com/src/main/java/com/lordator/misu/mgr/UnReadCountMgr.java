package com.lordator.misu.mgr;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordator.android.ui.utils.ContextUtils;

import java.util.Map;

/**
 * 未读数, 按会话 key(好友/群 key, 100 圈子, 1..7 消息助手类型, 1000 米讯团队) 记录,
 * 按用户存在 SharedPreferences 里. get 没有记录时返回 0.
 */
public class UnReadCountMgr {
	private static final UnReadCountMgr inst = new UnReadCountMgr();

	private UnReadCountMgr() {
	}

	public static UnReadCountMgr getInstance() {
		return inst;
	}

	private SharedPreferences getPrefs() {
		return ContextUtils.context.getSharedPreferences("unread_" + MXPathMgr.userKey, Context.MODE_PRIVATE);
	}

	public synchronized Integer get(long key) {
		Map<String, ?> all = getPrefs().getAll();
		Object n = all.get(String.valueOf(key));
		return n instanceof Integer ? (Integer) n : 0;
	}

	public synchronized void put(long key, int count) {
		getPrefs().edit().putInt(String.valueOf(key), Math.max(0, count)).commit();
	}

	public synchronized void add(long key, int count) {
		Integer n = get(key);
		put(key, n + count);
	}

	/** 清零(保留记录, 以后 get 返回 0) */
	public synchronized void clear(long key) {
		put(key, 0);
	}
}
