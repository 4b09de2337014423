package com.lordator.file.store.client;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.protocol.IStoreProtocol;
import com.lordator.utils.net.IOUtils;

import java.io.File;

/**
 * 存储服务客户端：从配置服务取整个配置的内容（IStoreProtocol.CMD_GET_CFG_DATA，路径的文件名为配置名）
 */
public final class StoreClient {

	/**
	 * @param address 配置服务地址 host/port
	 * @param file    配置路径
	 * @return 配置内容，失败时为 null
	 */
	public static byte[] getConfig(String address, File file) {
		if (address == null || file == null) {
			return null;
		}
		IDataIO dataIO = IOUtils.getDataIO(address);
		if (dataIO == null) {
			return null;
		}
		try {
			MPack pack = new MPack(IStoreProtocol.CMD_GET_CFG_DATA);
			pack.putString(IStoreProtocol.PRM_STR_PATH, file.getPath());
			MPack back = new MPack();
			if (dataIO.writeData(pack) && dataIO.readData(back) && back.getSuccess()) {
				return back.getData();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			dataIO.close();
		}
		return null;
	}
}
