package com.lordator.misu.mgr;

import android.content.Context;

import com.lordator.android.ui.utils.ContextUtils;

/**
 * 插件(com.lordator.msd)启动前的准备: 插件从宿主的 "addrConfig" 和 "TIMEKEY" 读取配置,
 * 这里确保地址配置已载入(并写回宿主存储).
 */
public class PluginHelper {
	public static void init(Context context) {
		if (ContextUtils.context == null) {
			ContextUtils.context = context.getApplicationContext();
		}
		AddrConfigSMgr mgr = AddrConfigSMgr.getInstance();
		mgr.saveAddrConfigS(mgr.getAddrConfigS());
	}
}
