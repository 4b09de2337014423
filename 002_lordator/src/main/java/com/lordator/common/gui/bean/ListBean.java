package com.lordator.common.gui.bean;

/**
 * 列表的一行: key 为行对应的数据对象
 */
public class ListBean {

	public Object key = null;

	public ListBean(Object key) {
		this.key = key;
	}

	@Override
	public String toString() {
		return String.valueOf(key);
	}
}
