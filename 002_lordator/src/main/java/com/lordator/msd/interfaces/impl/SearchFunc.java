/*
 * Runs a paged post search. It checks the arguments, sends the label, keywords and page number in
 * one MPack, and waits on the SynLock for the reply. It then replaces the caller's list with the
 * returned SearchPost entries.
 */
package com.lordator.msd.interfaces.impl;

import com.lordator.msc.common.util.prot.IMxProtocol;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.common.net.pack.MPack;
import com.lordator.msd.bean.SearchPost;
import com.lordator.msd.interfaces.ISearchFun;
import com.lordator.msd.mgr.IOKeeperMgr;
import com.lordator.p2pcommon.lock.SynLock;

import java.util.List;

/**
 * 返回值：1 成功，0 服务端返回失败，3 参数无效，4 网络异常
 */
public class SearchFunc implements ISearchFun {

	/**
	 * At least one of keyWords and lable must be non-null, and currentpage may be 0. Arguments are
	 * checked before the connection, so invalid input returns 3 even when offline. On success
	 * restLsit is cleared and refilled, so it holds only the requested page.
	 */
	@Override
	public int doSearch(SynLock synLock, String keyWords, String lable,
			int currentpage, List<SearchPost> restLsit) {
		if (synLock == null || (keyWords == null && lable == null)
				|| currentpage < 0 || restLsit == null) {
			return 3;
		}
		IOKeeper ioKeeper = IOKeeperMgr.getInstance().getIOKeeper();
		if (ioKeeper == null || ioKeeper.isClosed()) {
			return 4;
		}

		MPack mPack = new MPack();

		mPack.setPackID(2012104050);
		mPack.putString(IMxProtocol.PRM_STR_SEARCH_SIGN, lable);
		mPack.putString(IMxProtocol.PRM_STR_SEARCH_VERB, keyWords);
		mPack.putInt(IMxProtocol.PRM_INT_SEARCH_PAGE, currentpage);
		mPack.setSynLock(synLock);
		// A failed write skips waitLock, and both a failed write and a failed wait report 4.
		if (!ioKeeper.writeData(mPack) || !synLock.waitLock()) {
			return 4;
		}
		MPack resPack = synLock.getValue();
		if (!resPack.getSuccess()) {
			return 0;
		}
		List<SearchPost> searchPostLsit = resPack.getObjectList(2012103373, SearchPost.class);
		restLsit.clear();
		restLsit.addAll(searchPostLsit);

		return 1;
	}

}
