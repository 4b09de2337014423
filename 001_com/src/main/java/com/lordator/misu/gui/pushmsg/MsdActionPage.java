/*
 * Paging engine for Activity records, built on AbstractPage. Row data is saved and read back by
 * key list through MXDBMgr. Page sort lists come from the local database through its
 * action-specific query, or from the server through PageSortUtils. The remote loaders fill the
 * caller's lists in place and return 0.
 */
package com.lordator.misu.gui.pushmsg;

import com.lordator.common.db.VData;
import com.lordator.common.db.abstracts.AbstractPage;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXDBMgr;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.utils.pagination.PageSortUtils;
import com.lordator.vos.PageSort;

import java.util.ArrayList;
import java.util.List;

public class MsdActionPage extends AbstractPage {

	public MsdActionPage(Class<?> clazz, int pageSortRowCount) {
		super(clazz, pageSortRowCount);
	}

	@Override
	public <T extends VData> void doSaveDataList(List<T> themeList, Class<?> clazz) {
		// A null or empty list is skipped, so the database is only written when there are rows.
		if (themeList != null && themeList.size() > 0) {
			MXDBMgr.doSaveVData(themeList, clazz);
		}
	}

	@Override
	public <T extends VData> List<T> loadDataListFromLocal(List<Long> uidList, Class<?> clazz) {
		List<T> userList = new ArrayList<T>();
		// A null or empty key list gives a new empty list without a database query.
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
		// A null pack is passed, so the remote sort request carries no extra fields from the
		// caller.
		PageSortUtils.getPageSortList(pageList, baseID, anchor, pageSortRowCount, IOKeeperMgr.getInstance().getMxIOKeeper(), lock, null);
		return 0;
	}

	@Override
	public <T extends PageSort> int loadSortListFromLocal(List<T> sortList, Class<?> table, int sortID, int off, int count) {
		// There is no type filter here. Results are appended to sortList, and a null result adds
		// nothing.
		List<T> tempList = MXDBMgr.doGetActionPageSortList(table, sortID, off, count);
		if (sortList != null && tempList != null) {
			sortList.addAll(tempList);
		}
		return 0;
	}

	@Override
	public void clearTop() {
	}

	@Override
	public IOKeeper getIOKeeper() {
		return IOKeeperMgr.getInstance().getMxIOKeeper();
	}

}
