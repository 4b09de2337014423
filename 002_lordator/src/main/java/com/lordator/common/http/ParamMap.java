/*
 * Parses "key=value" lists into an insertion-ordered map. By default, tuples are split on ", " and
 * pairs on "=".
 */
package com.lordator.common.http;

import com.lordator.utils.common.StringUtils;

import java.util.LinkedHashMap;

public class ParamMap extends LinkedHashMap<String, String> {

	private static final long serialVersionUID = -1716414059455376843L;

	public ParamMap() {
	}

	public ParamMap(String params) {
		this(params, ", ", "=");
	}

	public ParamMap(String params, String tupleSeperator, String kv_seperator) {
		parseParams(params, tupleSeperator, kv_seperator);
	}

	/**
	 * "a=1, b" gives a="1" and b=""; a repeated key keeps the last value.
	 */
	public void parseParams(String params, String tupleSeperator, String kv_seperator) {
		String[] tuples = StringUtils.split(params, tupleSeperator).toArray(new String[0]);
		for (String tuple : tuples) {
			String[] kv = StringUtils.split(tuple, kv_seperator, 1).toArray(new String[0]);
			String key = kv[0];
			if (kv.length < 2) {
				put(key, "");
			} else {
				put(key, kv[1]);
			}
		}
	}

}
