/*
 * Pages posts and picks the source from its state: a positive timeKey set through setTimeKey takes
 * priority over type for both local and remote loads. Without it, type 0 reads hot posts locally
 * and any other type reads that category's list.
 */
package com.lordator.msd.handelr.pagenation;

import com.lordator.common.net.pack.MPack;
import com.lordator.msd.mgr.DBMgr;
import com.lordator.msd.vo.Posts;
import com.lordator.vos.PageSort;

import java.util.Collection;
import java.util.List;

/**
 * @note 帖子分页
 * 
 */
public class PostsPagenation extends BasePagenation {
	public static final int TYPE_HOT_TOPIC = 0;//热门话题
	public static final int TYPE_IT_TOPIC = 1;//IT话题
	public static final int TYPE_HSLJ = 2;//话事论剑
	public static final int TYPE_MS_NEWS = 3;//手游

	private int type = 0;
	/**
	 * -1 means unset; only values above 0 switch both queries to the timeKey path.
	 */
	private long timeKey = -1;

	public void setTimeKey(long timeKey) {
		this.timeKey = timeKey;
	}

	public PostsPagenation(int mxProtocol, int type) {
		super(Posts.class, mxProtocol);
		this.type = type;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends PageSort> int loadSortListFromLocal(
			List<T> defaultList, Class<?> pageClass, int sortId, int page,
			int count) {
		List<PageSort> pageSrotList = null;
		if (timeKey > 0) {
			pageSrotList = DBMgr.doSelectPostsPageSort(timeKey,
					page, count);
		} else {
			if (type == 0) {
				pageSrotList = DBMgr.doSelectHotPostsPageSort(
						pageClass, page, count);
			} else {
				pageSrotList = DBMgr.doSelectPostsSortList(
						pageClass, this.type, page, count);
			}
		}
		if (defaultList == null || pageSrotList == null) {
			return -1;
		} else {
			defaultList.addAll((Collection<? extends T>) pageSrotList);
			return 0;
		}
	}

	@Override
	protected MPack getMPackWithArgs() {
		// With no positive timeKey this returns null, so remote requests carry no extra arguments.
		MPack mPack = null;
		if (timeKey > 0) {
			mPack = new MPack();
			mPack.setFromId(timeKey);
		}
		return mPack;
	}

}
