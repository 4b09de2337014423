package com.lordator.misu.mgr;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordator.android.ui.utils.ContextUtils;
import com.lordator.common.db.VData;
import com.lordator.common.net.io.IDataIO;
import com.lordator.misu.config.MXConfigS;
import com.lordator.utils.net.IOUtils;
import com.lordator.vos.address.AddrConfigS;

/**
 * 服务器下发的地址配置(推送服务器, 文件服务器...). 存在 "addrConfig"/"addrConfigS",
 * 插件 MSDApplication 从同一处读取.
 */
public class AddrConfigSMgr {
	private static final AddrConfigSMgr inst = new AddrConfigSMgr();
	private AddrConfigS addrConfigS = null;

	private AddrConfigSMgr() {
	}

	public static AddrConfigSMgr getInstance() {
		return inst;
	}

	private SharedPreferences getPrefs() {
		return ContextUtils.context.getSharedPreferences("addrConfig", Context.MODE_PRIVATE);
	}

	public synchronized AddrConfigS getAddrConfigS() {
		if (addrConfigS == null) {
			String json = getPrefs().getString("addrConfigS", null);
			if (json != null) {
				addrConfigS = VData.createVData(json, AddrConfigS.class);
			}
		}
		return addrConfigS;
	}

	public synchronized void saveAddrConfigS(AddrConfigS config) {
		if (config != null) {
			addrConfigS = config;
			getPrefs().edit().putString("addrConfigS", config.toJsonString()).commit();
		}
	}

	/** 连一次主服务器, 取握手时下发的地址配置并保存; 失败返回 null */
	public AddrConfigS syncFromServer() {
		AddrConfigS config = null;
		IDataIO io = IOUtils.getDataIO(MXConfigS.mx_mainServer);
		if (io != null) {
			try {
				config = AddrConfigS.getAddrConfigS(io);
				saveAddrConfigS(config);
			} finally {
				AddrConfigS.removeAddrConfigS(io);
				io.close();
			}
		}
		return config;
	}
}
