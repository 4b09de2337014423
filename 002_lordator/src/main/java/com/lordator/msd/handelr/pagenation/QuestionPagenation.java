/*
 * Pages questions either for one user or by listing type. A positive userKey overrides type in
 * both the local query and the remote pack; otherwise type picks among the hot, latest, unsolved
 * and solved lists. Types 4 and 5 are declared but have no local branch of their own.
 */
package com.lordator.msd.handelr.pagenation;

import com.lordator.common.net.pack.MPack;
import com.lordator.msd.mgr.DBMgr;
import com.lordator.msd.vo.Question;
import com.lordator.vos.PageSort;

import java.util.Collection;
import java.util.List;

/**
 * 问题分页
 * 
 */
public class QuestionPagenation extends BasePagenation {

	public static final int TYPE_HOT_QUES = 0;// 热门问题
	public static final int TYPE_LATEST_QUES = 1;// 最新问题
	public static final int TYPE_NO_SOLUTE_QUES = 2;// 未解决问题
	public static final int TYPE_SOLUTE_QUES = 3;// 已解决问题
	public static final int TYPE_MY_QUES = 4;// 我的问题
	public static final int TYPE_MY_ANSWER_QUES = 5;// 我回答的问题
	private int type = 0;
	private Long userKey = null;

	public QuestionPagenation(int mxProtocol, Long userKey, int type) {
		super(Question.class, mxProtocol);
		this.userKey = userKey;
		this.type = type;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends PageSort> int loadSortListFromLocal(List<T> defaultList, Class<?> pageClass, int sortId,
			int page, int count) {
		List<PageSort> pageSrotList = null;
		// The null check comes first so a null Long is never unboxed in the comparison.
		if (userKey != null && userKey > 0) {
			// 我的问题
			pageSrotList = DBMgr.doSelectUserQuestionSortList(userKey, page, count);
		} else {
			// A type outside 0 to 3 leaves the list null, so the method returns -1; for example,
			// type 5 with userKey null.
			if (type == TYPE_HOT_QUES) {
				// 热门问题
				pageSrotList = DBMgr.doSelectHotQuestionSortList(page, count);
			} else if (type == TYPE_LATEST_QUES) {
				// 最新问题
				pageSrotList = DBMgr.doSelectLatestQuestionSortList(page, count);
			} else if (type == TYPE_NO_SOLUTE_QUES) {
				// 未解决问题
				pageSrotList = DBMgr.doSelectNoQuestionSortList(page, count);
			} else if (type == TYPE_SOLUTE_QUES) {
				// 已解决问题
				pageSrotList = DBMgr.doSelectYesQuestionSortList(page, count);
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
		// A null pack when no user applies, so type-based remote requests send no arguments.
		MPack mPack = null;
		if (userKey != null && userKey > 0) {
			mPack = new MPack();
			mPack.setFromId(userKey);
		}
		return mPack;
	}

}
