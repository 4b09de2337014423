package com.lordator.misu.mgr;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.lordator.android.ui.utils.ContextUtils;
import com.lordator.misu.vo.LoginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录过的帐号记录(登录界面的下拉列表), 按 timeKey 去重, 最近登录的在前.
 */
public class LoginInfoMgr {
	private static final LoginInfoMgr inst = new LoginInfoMgr();
	private static final String KEY = "loginInfos";

	private LoginInfoMgr() {
	}

	public static LoginInfoMgr getInstance() {
		return inst;
	}

	private SharedPreferences getPrefs() {
		return ContextUtils.context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
	}

	public synchronized List<LoginInfo> doRead() {
		List<LoginInfo> list = null;
		String json = getPrefs().getString(KEY, null);
		if (json != null) {
			try {
				list = JSON.parseArray(json, LoginInfo.class);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return list == null ? new ArrayList<LoginInfo>() : list;
	}

	public synchronized void doSave(LoginInfo info) {
		if (info == null || info.timeKey == null) {
			return;
		}
		List<LoginInfo> list = doRead();
		remove(list, info.timeKey);
		list.add(0, info);
		write(list);
	}

	public synchronized void doDelInfo(Long timeKey) {
		List<LoginInfo> list = doRead();
		remove(list, timeKey);
		write(list);
	}

	private void remove(List<LoginInfo> list, Long timeKey) {
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).timeKey != null && list.get(i).timeKey.equals(timeKey)) {
				list.remove(i);
			}
		}
	}

	private void write(List<LoginInfo> list) {
		getPrefs().edit().putString(KEY, JSON.toJSONString(list)).commit();
	}
}
