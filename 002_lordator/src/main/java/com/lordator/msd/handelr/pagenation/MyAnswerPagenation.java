/*
 * Pages the answers a given user has posted, with the page class fixed to Answer. Local sort lists
 * are selected by userKey, and remote requests set userKey as the pack's from-id.
 */
package com.lordator.msd.handelr.pagenation;

import com.lordator.common.net.pack.MPack;
import com.lordator.msd.mgr.DBMgr;
import com.lordator.msd.vo.Answer;
import com.lordator.vos.PageSort;

import java.util.Collection;
import java.util.List;

/**
 * @Description 我发表过的解答-分页
 * 
 */
public class MyAnswerPagenation extends BasePagenation {
	private long userKey;

	public MyAnswerPagenation(int mxProtocol, long userKey) {
		super(Answer.class, mxProtocol);
		this.userKey = userKey;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends PageSort> int loadSortListFromLocal(List<T> defaultList, Class<?> pageClass, int sortId,
			int page, int count) {
		List<PageSort> pageSrotList = DBMgr.doSelectMyAnswerPageSort(userKey, page, count);
		// Null from either side returns -1; otherwise the rows are appended and 0 is returned,
		// even when none were found.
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
