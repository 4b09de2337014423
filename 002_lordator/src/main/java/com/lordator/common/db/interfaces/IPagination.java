package com.lordator.common.db.interfaces;

import com.lordator.common.db.VData;
import com.lordator.vos.PageSort;

import java.util.List;

/**
 * 排序和分页存储
 * 
 *
 */
public interface IPagination {
	
	/** 未查询到任何记录 */
	public static final int NOT_RECORD = -1;
	
	/**  网络错误 */
	public static final int NETWORK_ERROR = -2;
	
	/** 查询成功 */
	public static final int SUCCESS = 0;
	
	/**
	 * The class and table name set here are the defaults used for sort entries in local storage.
	 */
	public void setSortClass(Class<?> clazz);
	
	public void setSortTableName(String tableName);
	
	/**
	 * Reads the stored sort list for the given class and table. The result is a count or
	 * NOT_RECORD.
	 */
	public <T extends PageSort> int loadSortListFromLocal(List<T> sortList, Class<?> clazz, String tableName);
	
	/**
	 * Saves the sort list under the given class and table. It is the write side of
	 * loadSortListFromLocal.
	 */
	public <T extends PageSort> void doSavePageSortList(List<T> sortList, Class<?> clazz, String tableName);
	
	public <T extends VData> void doSaveDataList(List<T> dataList, Class<?> clazz);

	public <T extends VData> List<T> loadDataListFromLocal(List<Long> ids, Class<?> clazz);

	/**
	 * 从远程服务器加载根据ID查询所对应的数据
	 * @param ids 查询数据索引值
	 * @param saves 查询所得数据 
	 * @param sortType 查询的排序类型
	 * @return 查询到的数据有多少条记录
	 */
	public <T extends VData> int loadDataListFromRemote(List<Long> ids, List<T> saves, int sortType, Class<?> clazz);
	
	/**
	 * Fetches one page of sort entries from the server. The IOCode selects the request and sortId
	 * selects the ordering.
	 */
	public <T extends PageSort> int loadSortListFromRemote(List<T> sortList, int IOCode, int pageSize, int sortId);

	
	/**
	 * 设置排序类型
	 * @param sortType 排序类型
	 */
	public void setSortId(int sortType);
	/**
	 * 获得置顶的数据列表
	 * @return 置顶的数据列表
	 */
	public int tops();
	
	/**
	 * 设置自动排序属性, 正序还是倒序
	 * @param key
	 * @param value
	 */
	public <K, T> void putSortParam(K key,  T value);
	
	/**
	 * 
	 * @param key
	 * @return
	 */
	public <K, T> T getSortParam(K key);
	
	/**
	 * 
	 * @param key
	 * @return
	 */
	public <K, T> T removeSortParam(K key);
	
	/**
	 * Loads the next page into nextLoadList and returns a count or one of the status constants.
	 */
	public <T extends VData> int next(List<T> nextLoadList);

	public void clear();
	
	/**
	 * Removes the stored sort list for the given class and table only. Data rows are left in
	 * place.
	 */
	public void clearSortList(Class<?> clazz, String tableName);

	public void setPageIndex(int pageIndex);

	public void clearSortParam();
}
