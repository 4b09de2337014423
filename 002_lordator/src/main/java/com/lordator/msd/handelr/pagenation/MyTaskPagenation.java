/*
 * Pages one user's tasks: the local sort list is read from DBMgr by userkey, and remote requests
 * carry userkey as the pack's from-id.
 */
package com.lordator.msd.handelr.pagenation;

import com.lordator.common.net.pack.MPack;
import com.lordator.msd.mgr.DBMgr;
import com.lordator.vos.PageSort;

import java.util.Collection;
import java.util.List;

public class MyTaskPagenation extends BasePagenation {
	private long userkey;

	public MyTaskPagenation(Class<?> pageClass, int mxProtocol, long userkey) {
		super(pageClass, mxProtocol);
		this.userkey = userkey;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends PageSort> int loadSortListFromLocal(List<T> defaultList, Class<?> pageClass, int sortId,
			int page, int count) {
		// sortId and pageClass are not used here; only userkey, page and count select rows.
		List<PageSort> pageSrotList = DBMgr.doSelectMyTaskPageSort(userkey, page, count);
		if (defaultList == null || pageSrotList == null) {
			return -1;
		} else {
			defaultList.addAll((Collection<? extends T>) pageSrotList);
			return 0;
		}
	}

	@Override
	protected MPack getMPackWithArgs() {
		MPack mPack = new MPack();
		mPack.setFromId(userkey);
		return mPack;
	}

}
