/*
 * Contract for objects that expose an identifying key and a name.
 */
package com.lordator.common.manager;

import java.io.Serializable;

public interface Identifiable<K> extends Serializable {
	/**
	 * 获取标识ID
	 */
	public K getKey();

	/**
	 * 获取标识名
	 */
	public String getName();

}
