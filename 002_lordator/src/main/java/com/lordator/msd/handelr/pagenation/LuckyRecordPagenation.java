/*
 * Pages one user's lucky records: local sort lists are selected by userKey, and remote requests
 * carry it as the pack's from-id.
 */
package com.lordator.msd.handelr.pagenation;

import com.lordator.common.net.pack.MPack;
import com.lordator.msd.mgr.DBMgr;
import com.lordator.vos.PageSort;

import java.util.Collection;
import java.util.List;

/**
 * @note 幸运记录分页
 * 
 */
public class LuckyRecordPagenation extends BasePagenation {
	private long userKey;

	public LuckyRecordPagenation(Class<?> pageClass, int mxProtocol, long userKey) {
		super(pageClass, mxProtocol);
		this.userKey = userKey;
		// Checked after super and the field assignment; a key of 0 or below still makes
		// construction throw, e.g. userKey 0.
		if (userKey <= 0) {
			throw new IllegalArgumentException("userKey cannot be <= 0");
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends PageSort> int loadSortListFromLocal(List<T> defaultList, Class<?> pageClass, int sortId,
			int page, int count) {
		List<PageSort> pageSrotList = DBMgr.doSelectLuckyRecordPageSort(userKey, page, count);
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
		mPack.setFromId(userKey);
		return mPack;
	}

}
