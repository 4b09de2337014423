/*
 * Supplies paged data to list views: local reads and writes go through MXDBMgr, and remote reads
 * go through PageSortUtils on the shared Mx IOKeeper. Every load method returns 0 whatever
 * happens, so callers can tell what came back only from the lists they passed in.
 * addPutMPackListener and clearTop have empty bodies.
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

public class TenderMsgPage extends AbstractPage {

	public interface PutMPackListener {
		public MPack makePack();
	}

	public TenderMsgPage(Class<?> clazz, int pageSize) {
		super(clazz, pageSize);
	}

	public void addPutMPackListener(PutMPackListener putMPackListener) {
	}

	@Override
	public void clearTop() {

	}

	@Override
	public <T extends VData> void doSaveDataList(List<T> themeList,
			Class<?> table) {
		// A null or empty list skips the database call entirely.
		if (themeList != null && themeList.size() > 0) {
			MXDBMgr.doSaveVData(themeList, table);
		}
	}

	@Override
	public IOKeeper getIOKeeper() {
		return IOKeeperMgr.getInstance().getMxIOKeeper();
	}

	@Override
	public <T extends VData> List<T> loadDataListFromLocal(List<Long> keyList,
			Class<?> table) {
		// A null or empty key list returns this new empty list without touching the database.
		List<T> userList = new ArrayList<T>();
		if (keyList != null && keyList.size() > 0) {
			userList = MXDBMgr.getVDataBykeyList(keyList, table);
		}
		return userList;
	}

	@Override
	public <T extends VData> int loadDataListFromRemote(SynLock lock,
			List<Long> keyList, List<T> userList, int sortId,
			Class<?> table) {
		PageSortUtils.getDataList(keyList, userList, sortId, table,
				IOKeeperMgr.getInstance().getMxIOKeeper(), lock);
		return 0;
	}

	@Override
	public <T extends PageSort> int loadSortListFromLocal(List<T> sortList,
			Class<?> table, int sortID, int off, int count) {
		// 获取数据
		List<T> tempList = MXDBMgr.doGetPageSortList(table, sortID, off, count);
		// A null database result or null target leaves sortList as it was.
		if (sortList != null && tempList != null) {
			sortList.addAll(tempList);
		}
		return 0;
	}

	@Override
	public <T extends PageSort> int loadSortListFromRemote(SynLock lock,
			List<T> sortList, int sortid, int off, int count) {
		// The remote page is written into sortList in place; the lock is handed through and the
		// last argument is null.
		PageSortUtils.getPageSortList(sortList, sortid, off, count,
				IOKeeperMgr.getInstance().getMxIOKeeper(), lock, null);
		return 0;
	}

}
