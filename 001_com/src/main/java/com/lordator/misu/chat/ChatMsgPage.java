/*
 * Pages the chat messages between two users, srcKey and destKey, for the AbstractPage paging
 * framework. Sort lists and message records come from the local database through MXDBMgr, or from
 * the server through PageSortUtils over the shared MX IOKeeper. Remote sort requests use a pack
 * built by an optional CreatPackListener registered with creatPackListener; with no listener, null
 * is passed. Each int-returning load method returns 0 and hands back its results by filling the
 * list it is given.
 */
package com.lordator.misu.chat;

import com.lordator.common.db.VData;
import com.lordator.common.db.abstracts.AbstractPage;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.common.net.pack.MPack;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXDBMgr;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.utils.pagination.PageSortUtils;
import com.lordator.vos.PageSort;

import java.util.ArrayList;
import java.util.List;

public class ChatMsgPage extends AbstractPage {

	/** 监听者 */
	private CreatPackListener listener;
	/** class对象 */
	private Class<?> pageClass;
	/** 本地用户 */
	private Long srcKey;
	/** 对方用户 */
	private Long destKey;
	
	public ChatMsgPage(Class<?> pageClass, int reqPageSize, Long srcKey, Long destKey) {
		super(pageClass, reqPageSize);
		this.pageClass = pageClass;
		this.srcKey = srcKey;
		this.destKey = destKey;
	}

	/**
	 * This constructor leaves pageClass, srcKey and destKey null, so local sort queries receive
	 * null user keys.
	 */
	public ChatMsgPage(Class<?> pageTable, int pageSort, int reqPageSize) {
		super(pageTable, pageSort, reqPageSize);
	}

	@Override
	public void clearTop() {
	}

	@Override
	public IOKeeper getIOKeeper() {
		return IOKeeperMgr.getInstance().getMxIOKeeper();
	}

	@Override
	public <T extends VData> void doSaveDataList(List<T> dataList, Class<?> table) {
		// A null or empty list skips the database write.
		if (dataList != null && dataList.size() > 0) {
			MXDBMgr.doSaveChatMsgList(dataList, table);
		}
	}

	@Override
	public <T extends VData> List<T> loadDataListFromLocal(List<Long> kList, Class<?> table) {
		// An empty list, never null, is returned when no keys are given.
		List<T> list = new ArrayList<T>();
		if (kList != null && kList.size() > 0) {
			list = MXDBMgr.doGetChatMsgList(kList, table);
		}
		return list;
	}

	@Override
	public <T extends VData> int loadDataListFromRemote(SynLock lock, List<Long> kList,
			List<T> dataList, int ismax, Class<?> table) {
		// Results are written into dataList; the return value is 0 whatever the fetch produced.
		PageSortUtils.getDataList(kList, dataList, ismax, table,
				IOKeeperMgr.getInstance().getMxIOKeeper(), lock);
		return 0;
	}

	@Override
	public <T extends PageSort> int loadSortListFromLocal(List<T> list, Class<?> pageTable,
			int sort, int curLayerOrder, int topNum) {
		// The local query is narrowed to the conversation between srcKey and destKey.
		List<T> tempList = MXDBMgr.doGetPageSortList(pageTable, sort, curLayerOrder, topNum,srcKey,destKey);
		if (tempList != null && tempList.size() > 0) {
			list.addAll(tempList);
		}
		return 0;
	}

	@Override
	public <T extends PageSort> int loadSortListFromRemote(SynLock lock, List<T> list, int sort,
			int curLayerOrder, int topNum) {
		// The listener is read on every call, so one registered after construction applies to
		// later remote loads.
		PageSortUtils.getPageSortList(list, sort, curLayerOrder, topNum,
				IOKeeperMgr.getInstance().getMxIOKeeper(), lock, listener == null ?
				null : listener.makePack());
		return 0;
	}
	
	/**
	 * 创建请求对象
	 */
	public interface CreatPackListener {
		MPack makePack();
	}

	public void creatPackListener(CreatPackListener creatPackListener) {
		this.listener = creatPackListener;
	}

	public Class<?> getPageClass() {
		return pageClass;
	}

	public Long getSrcKey() {
		return srcKey;
	}

	public Long getDestKey() {
		return destKey;
	}
	
}
