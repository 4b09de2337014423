/*
 * Interface the outer app implements to fill the MPack sent at login and to process the MPack that
 * comes back.
 */
package com.lordator.misu.publics;

import com.lordator.common.net.pack.MPack;

public interface PubLoginHandle {
	/**
	 * 填充登陆需要的pack
	 */
	public void onFillLoginPack(MPack pack);
	
	/**
	 * 处理返回的pack
	 */
	public void onLoadDataPack(MPack pack);
}
