/*
 * Paging engine for pushed messages of one type, built on AbstractPage. Row data is saved to, and
 * read back from, the local database by key list through MXDBMgr. Page sort lists are read locally
 * with a msgType filter and fetched remotely through PageSortUtils, using the request pack that
 * the registered PutMPackListener builds. Both remote loaders fill the caller's lists in place and
 * return 0, and the listener has to be registered before any remote sort load runs.
 */
package com.lordator.misu.gui.pushmsg;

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

public class MisuPubMsgPage extends AbstractPage {

	private int msgType;
	private PutMPackListener listener;

	public MisuPubMsgPage(Class<?> clazz, int pageSortRowCount, int msgType) {
		super(clazz, pageSortRowCount);
		this.msgType = msgType;
	}

	@Override
	public <T extends VData> void doSaveDataList(List<T> themeList, Class<?> clazz) {
		// A null or empty list is skipped, so the database is only touched when there is something
		// to store.
		if (themeList != null && themeList.size() > 0) {
			MXDBMgr.doSaveVData(themeList, clazz);
		}
	}

	@Override
	public <T extends VData> List<T> loadDataListFromLocal(List<Long> uidList, Class<?> clazz) {
		List<T> userList = new ArrayList<T>();
		// A null or empty key list returns a new empty list without querying the database.
		if (null != uidList && 0 < uidList.size()) {
			userList = MXDBMgr.getVDataBykeyList(uidList, clazz);
		}
		return userList;
	}

	@Override
	public <T extends VData> int loadDataListFromRemote(SynLock lock, List<Long> uidList, List<T> dataList, int off, Class<?> clazz) {
		PageSortUtils.getDataList(uidList, dataList, off, clazz, IOKeeperMgr.getInstance().getMxIOKeeper(), lock);
		return 0;
	}

	@Override
	public <T extends PageSort> int loadSortListFromRemote(SynLock lock, List<T> pageList, int baseID, int anchor, int pageSortRowCount) {
		// The listener is called on every remote sort request and is dereferenced directly, so
		// addPutMPackListener must have been called first.
		PageSortUtils.getPageSortList(pageList, baseID, anchor, pageSortRowCount, IOKeeperMgr.getInstance().getMxIOKeeper(), lock, listener.makePack());
		return 0;
	}

	@Override
	public void clearTop() {
	}

	@Override
	public IOKeeper getIOKeeper() {
		return IOKeeperMgr.getInstance().getMxIOKeeper();
	}

	public void addPutMPackListener(PutMPackListener listener) {
		this.listener = listener;
	}

	/**
	 * Lets the owner put its own fields, such as the sender id and type filter, into each request
	 * without this class knowing them.
	 */
	public static interface PutMPackListener {
		public MPack makePack();
	}

	@Override
	public <T extends PageSort> int loadSortListFromLocal(List<T> sortList, Class<?> table, int sortID, int off, int count) {
		// msgType is passed as an extra filter. Rows are appended, so entries already in sortList
		// stay, and a null result adds nothing.
		List<T> tempList = MXDBMgr.doGetPageSortList(table, sortID, off, count, msgType);
		if (sortList != null && tempList != null) {
			sortList.addAll(tempList);
		}
		return 0;
	}

}
