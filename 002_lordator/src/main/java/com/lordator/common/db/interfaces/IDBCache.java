package com.lordator.common.db.interfaces;

/**
 * 支持数据库缓冲层
 * 
 *
 */
public interface IDBCache {
	/**
	 * 设置有效期
	 * @param key
	 * @param seconds
	 */
	public void setExpire(Object key, long seconds);
	
	/**
	 * 选择数据库
	 * 
	 * @param index
	 *            数据库索引
	 */
	public void selectDB(long index);

	/**
	 * 清空数据库
	 */
	public void flushDB();
}
