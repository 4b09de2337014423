/*
 * Collects result objects into lists keyed by a Class: putResultSet appends to the list for its
 * key, and getResultSet hands that list back.
 */
package com.lordator.common.db.code;

import com.lordator.vos.JBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 返回的ResultSet结果集封装
 *
 */
public final class PreparedResultSet {

	private JBox<Class<?>, List<Object>> resultSets = null;
	
	public PreparedResultSet() {
		resultSets = new JBox<Class<?>, List<Object>>();
	}
	
	/**
	 * 获取指定查询的结果集
	 * @param intex
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> getResultSet(Class<?> intex) {
		// A null class yields a new, unstored empty list.
		if( intex == null ) {
			return new ArrayList<T>();
		}
		// Unchecked cast: the caller's T must match the objects stored under that class.
		return (List<T>) resultSets.getItem(intex);
	}
	
	/**
	 * 添加指定查询的结果集
	 * @param index
	 * @param data
	 */
	public <T> void putResultSet(Class<?> index, T data) {
		// A null class or null data is dropped silently; the list is created on the first put.
		if( index == null || data == null ) {
			return;
		}
		List<Object> lst = resultSets.getItem(index);
		if( lst == null ) {
			lst = new ArrayList<Object>();
			resultSets.putItem(index, lst);
		}
		lst.add(data);
	}

} /* END CLASS */
