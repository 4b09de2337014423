package com.lordator.config.mgr;

import com.lordator.service.store.PropertiesStore;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.Properties;

/**
 * 配置管理：配置名 -> Properties，配置服务的 PropertiesStore
 */
public class ConfigMgr extends PropertiesStore {

	/**
	 * 配置内容（UTF-8 的 properties 文本），没有该配置时返回 null
	 */
	public byte[] getConfigData(String configName) {
		Properties properties = configName == null ? null : getItem(configName);
		if (properties == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			OutputStreamWriter writer = new OutputStreamWriter(bos, "UTF-8");
			properties.store(writer, configName);
			writer.flush();
			return bos.toByteArray();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
}
