package com.lordator.msc.common.msc.vos;

import com.alibaba.fastjson.JSON;
import com.lordator.vos.JBox;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一个JSON对象的键值项, 按放入顺序输出为 {"k":"v",...}
 */
public final class JSonS extends JBox<String, Object> {

	@Override
	public String toString() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (String key : getKeyAll()) {
			map.put(key, getItem(key));
		}
		return JSON.toJSONString(map);
	}
}
