/*
 * Pages the answers that belong to one question. Local sort lists come from DBMgr filtered by
 * questionkey, and remote requests carry the same key in the request pack, so both paths depend on
 * the key given at construction.
 */
package com.lordator.msd.handelr.pagenation;

import com.lordator.common.net.pack.MPack;
import com.lordator.msd.mgr.DBMgr;
import com.lordator.vos.PageSort;

import java.util.Collection;
import java.util.List;

/**
 * 答案分页
 * 
 */
public class AnswerPagenation extends BasePagenation {
	/**
	 * 所属问题主键
	 */
	private long questionkey;

	public AnswerPagenation(Class<?> pageClass, int mxProtocol, long questionkey) {
		super(pageClass, mxProtocol);
		this.questionkey = questionkey;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends PageSort> int loadSortListFromLocal(List<T> defaultList, Class<?> pageClass, int sortId,
			int page, int count) {
		List<PageSort> pageSrotList = DBMgr.doSelectAnswerPageSort(questionkey, page, count);
		// Returns -1 when either list is null; an empty query result still appends nothing and
		// returns 0.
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
		mPack.putLong(2012103355, questionkey);
		return mPack;
	}

}
