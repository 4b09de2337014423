package com.lordator.common.db.interfaces;

import java.util.List;

/**
 * 数据库的批量插入缓冲池
 * 
 *
 */
public interface IBatchInsertDAOHandle {
	
	/**
	 * 请求所要插入的数据
	 * 
	 * @param cacheList
	 *            数据库缓存对象, 该对象会在后台被缓存写入, 需要界面加入后台缓存写入时, 不要去修改此对象
	 * @return 所要插入的数据
	 */
	public List<Object> getCacheData(List<Object> cacheList);
}
