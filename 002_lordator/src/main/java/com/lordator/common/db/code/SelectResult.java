/*
 * Copies every row of a JDBC ResultSet into a list of column-name-to-value maps and then walks
 * them with one shared iterator. setResultSet must run first, since it creates both the list and
 * the iterator that hasNext, next and reset use; next(Class) turns a row into an object via
 * ObjectUtil.getObject.
 */
package com.lordator.common.db.code;

import com.lordator.utils.common.ObjectUtil;
import com.lordator.utils.common.StringUtils;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 结果集返回值封装
 * 
 * ResultSet 转换为Map数据保存
 *
 */
public class SelectResult {
	
	private List<Map<String,Object>> result   = null;
	private Iterator<Map<String,Object>> iterator = null;
	
	/**
	 * 结果集
	 * @return
	 */
	public List<Map<String, Object>> getResult() {
		return result;
	}
	
	public boolean hasNext() {
		return iterator.hasNext();
	}
	
	public <T> T next(Class<?> index) {
		// A null class returns null without consuming a row.
		if( index == null ) {
			return null;
		}
		Map<String,Object> record = iterator.next();
		return ObjectUtil.getObject(record, index);
	}
	
	/**
	 * 当前行内容
	 * @return
	 */
	public Map<String, Object> next() {
		return iterator.next();
	}
	
	/**
	 * 重新初始化到第一行
	 */
	public void reset() {
		iterator = result.iterator();
	}
	
	/**
	 * 获取结果集
	 * @param data
	 * @throws Throwable
	 */
	public void setResultSet(ResultSet data) throws Throwable {
		// Starting from an empty list means null data leaves hasNext() false.
		result = new ArrayList<Map<String,Object>>();	//初始空
		iterator = result.iterator();
		//先格式化结果集方便返回
		if( data != null ) {
			ResultSetMetaData rsmd = data.getMetaData();	
			while( data.next() ) { 
				Map<String,Object> mData = new HashMap<String,Object>();
				int columsCount = rsmd.getColumnCount();
				for(int i = 0; i < columsCount; i++ ) {
					String field = rsmd.getColumnName(i + 1);
					if( StringUtils.isEmpty(field) ) { 
						continue;
					}
					Object fvalue = data.getObject(field);	
					// SQL NULL values are left out of the map, so a missing key can mean a NULL
					// column.
					if( fvalue != null ) {
						mData.put(field, fvalue);
					}
				}  
				result.add(mData);
			}
			// The iterator is rebuilt because the earlier one was made over the empty list, and
			// after the adds its next() would throw ConcurrentModificationException.
			iterator = result.iterator();
		} 
	}
	
} /* END CLASS */
