/*
 * Declares a paging helper that caches sort entries (PageSort) and data records (VData) locally
 * and fetches missing ones from a remote side. The remote loads take a SynLock, which
 * doCreateSynLock supplies, and getIOKeeper exposes the network keeper. Sort order settings are
 * kept as key and value pairs through putSortParam, getSortParam, removeSortParam and
 * clearSortParam. NOT_RECORD, NETWORK_ERROR and SUCCESS are the int status codes the declarations
 * offer.
 */
package com.lordator.common.db.interfaces;

import com.lordator.common.db.VData;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.vos.PageSort;

import java.util.List;

/**
 * 数据查询分页
 * 
 *
 */
public interface IPage {

	/** 未查询到任何记录 */
	public static final int NOT_RECORD = -1;
	
	/**  网络错误 */
	public static final int NETWORK_ERROR = -2;
	
	/** 查询成功 */
	public static final int SUCCESS = 0;
	
	public <T extends VData> void doSaveDataList(List<T> dataList, Class<?> clazz);
	
	public <T extends VData> List<T> loadDataListFromLocal(List<Long> ids, Class<?> clazz);

	/**
	 * Unlike the data loaders, this one also takes the page index, page size and sort id, so one
	 * sort list can be read page by page.
	 */
	public <T extends PageSort> int loadSortListFromLocal(List<T> sortList, Class<?> clazz, int pageIndex, int pageSize, int sortId);

	/**
	 * 从远程服务器加载根据ID查询所对应的数据
	 * @param ids 查询数据索引值
	 * @param saves 查询所得数据 
	 * @param IOCode 指令
	 * @return 查询到的数据有多少条记录
	 */
	public <T extends VData> int loadDataListFromRemote(SynLock lock, List<Long> ids, List<T> saves, int IOCode, Class<?> clazz);
	
	/**
	 * Takes a page size and sort id where the data loader takes a target class.
	 */
	public <T extends PageSort> int loadSortListFromRemote(SynLock lock, List<T> sortList, int IOCode, int pageSize, int sortId);

	

	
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
	public IOKeeper getIOKeeper();

	public <T extends VData> int next(List<T> nextLoadList);
	public <T extends PageSort> void setTopPageSortList(List<T> topPageSortList);
	/**
	 * Receives the sort list and the data list together, for the entries kept on top.
	 */
	public <T extends PageSort, E extends VData> int doSynTops(List<T> sortList , List<E> dataList);
	
	public void setSortId(int sortId);
	
	public boolean hasCheckByTs();

	/**
	 * Creates the SynLock that the two remote load methods take as their first argument.
	 */
	public SynLock doCreateSynLock();
	
	public void clearTop();
	
	public void clear();

	public void setPageIndex(int pageIndex);

	public void clearSortParam();

}
