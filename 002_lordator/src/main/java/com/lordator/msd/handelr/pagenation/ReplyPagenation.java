/*
 * Pages the replies under a post, with the page class fixed to FloorPost and the protocol number
 * fixed to 18. timeKey selects the local sort list, and only a positive timeKey is sent as the
 * pack's from-id; otherwise getMPackWithArgs returns null.
 */
package com.lordator.msd.handelr.pagenation;

import com.lordator.common.net.pack.MPack;
import com.lordator.msd.mgr.DBMgr;
import com.lordator.msd.vo.FloorPost;
import com.lordator.vos.PageSort;

import java.util.Collection;
import java.util.List;

/**
 * 回帖
 * 
 */
public class ReplyPagenation extends BasePagenation {
	private long timeKey = -1;

	public ReplyPagenation(long timeKey) {
		super(FloorPost.class, 18);
		this.timeKey = timeKey;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends PageSort> int loadSortListFromLocal(
			List<T> defaultList, Class<?> pageClass, int sortId, int page,
			int count) {
		List<PageSort> pageSrotList = DBMgr.doSelectFloorPostPageSort(
				timeKey, page, count);
		// Null from either list gives -1; an empty result still gives 0.
		if (defaultList == null || pageSrotList == null) {
			return -1;
		} else {
			defaultList.addAll((Collection<? extends T>) pageSrotList);
			return 0;
		}
	}

	@Override
	protected MPack getMPackWithArgs() {
		MPack mPack = null;
		if (timeKey > 0) {
			mPack = new MPack();
			mPack.setFromId(timeKey);
		}
		return mPack;
	}

}
