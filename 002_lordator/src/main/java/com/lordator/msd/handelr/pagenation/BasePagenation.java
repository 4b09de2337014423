/*
 * Base for the paging classes here: it binds AbstractPage's load and save hooks to the local
 * database through DBMgr and to the shared IOKeeper for remote fetches. Subclasses supply only the
 * local sort-list query and getMPackWithArgs, whose pack goes out with remote sort-list requests.
 * Records are loaded and saved by key through DBMgr, generic over the page class.
 */
package com.lordator.msd.handelr.pagenation;

import android.util.Log;

import com.lordator.common.db.VData;
import com.lordator.common.db.abstracts.AbstractPage;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.common.net.pack.MPack;
import com.lordator.msd.mgr.DBMgr;
import com.lordator.msd.mgr.IOKeeperMgr;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.utils.pagination.PageSortUtils;
import com.lordator.vos.PageSort;

import java.util.List;

public abstract class BasePagenation extends AbstractPage {

	/**
	 * 分页的基类
	 */
	public BasePagenation(Class<?> pageClass, int mxProtocol) {
		super(pageClass, mxProtocol);
	}

	@Override
	public IOKeeper getIOKeeper() {
		// Every page uses the one keeper held by IOKeeperMgr for remote sort and data calls.
		return IOKeeperMgr.getInstance().getIOKeeper();
	}

	@Override
	public <T extends VData> List<T> loadDataListFromLocal(List<Long> keyList,
			Class<?> pageClass) {
		Log.i("Test", "====================loadDataListFromLocal");
		return DBMgr.doSelectVDataList(keyList, pageClass);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends VData> void doSaveDataList(List<T> defaultList,
			Class<?> pageClass) {
		Log.i("Test", "====================doSaveDataList");
		DBMgr.doSaveVDataList(defaultList, pageClass);
	}

	@Override
	public void clearTop() {
	}

	@Override
	public <T extends PageSort> int loadSortListFromRemote(SynLock synLock,
			List<T> defaultList, int sortId, int page, int count) {
		Log.i("Test", "====================loadSortListFromRemote");
		PageSortUtils.getPageSortList(defaultList, sortId, page, count,
				getIOKeeper(), synLock, getMPackWithArgs());
		// Returns 0 however many entries PageSortUtils put into defaultList.
		return 0;
	}

	@Override
	public <T extends VData> int loadDataListFromRemote(SynLock synLock,
			List<Long> keyList, List<T> defaultList, int sortId,
			Class<?> pageClass) {
		Log.i("Test", "====================loadDataListFromRemote");
		PageSortUtils.getDataList(keyList, defaultList, sortId, pageClass,
				getIOKeeper(), synLock);

		return 0;
	}

	/**
	 * Arguments for the remote sort-list request; subclasses may return null when no filter
	 * applies.
	 */
	protected abstract MPack getMPackWithArgs();
}
