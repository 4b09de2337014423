/*
 * Pages the floor posts that follow one post, with the page class fixed to FloorPost and the
 * protocol number fixed to 23. Local sort lists are queried by postKey, and remote requests send
 * postKey in the pack.
 */
package com.lordator.msd.handelr.pagenation;

import com.lordator.common.db.VData;
import com.lordator.common.net.pack.MPack;
import com.lordator.msd.mgr.DBMgr;
import com.lordator.msd.vo.FloorPost;
import com.lordator.vos.PageSort;

import java.util.Collection;
import java.util.List;

/**
 * 跟贴帖子
 * 
 */
public class FloorPostPagenation extends BasePagenation {
	private Long postKey;

	public FloorPostPagenation(Long postKey) {
		super(FloorPost.class, 23);
		this.postKey = postKey;
	}

	@Override
	public <T extends VData> List<T> loadDataListFromLocal(
			List<Long> keys, Class<?> pageClass) {
		return DBMgr.doSelectVDataList(keys,
				pageClass);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends PageSort> int loadSortListFromLocal(
			List<T> defaultList, Class<?> pageClass, int sortId, int page,
			int count) {
		List<PageSort> pageSorts = DBMgr.doSelectFloorPostsPageSort(postKey, page, count);
		// Unlike the sibling pages, an empty local result also returns -1, so a page with no
		// cached rows counts as not found locally.
		if (pageSorts == null || pageSorts.isEmpty()) {
			return -1;
		}
		defaultList.addAll((Collection<? extends T>) pageSorts);
		return 0;
	}

	@Override
	protected MPack getMPackWithArgs() {
		MPack mPack = new MPack();
		mPack.putLong(2012103360, postKey);
		return mPack;
	}

}
