/*
 * Fetches news items newer than a given time from a remote server over one short-lived TCP
 * connection. doGetRemoteNewsList builds a request pack, writes it, reads a single reply pack and
 * appends the decoded news items to the caller's list, and the connection is closed on every path.
 * main runs that call by hand.
 */
package com.lordator.msc.common.msc.news;

import com.lordator.msc.common.util.prot.INewProtocol;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.system.LibSystem;
import com.lordator.msc.common.msc.vos.NewS;
import com.lordator.utils.date.DateTimeUtils;
import com.lordator.utils.net.IOUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsTools {
	/**
	 * 获取服务器上最新的新闻列表
	 * 
	 * @param connectHostURL
	 *            连接服务器的地址
	 * @param lastNewsTime
	 *            最新新闻时间
	 */
	public static boolean doGetRemoteNewsList(String keyWord,
			String connectHostURL, Long lastNewsTime, List<NewS> newses,
			int soTimeOut) {
		// A missing address or a time of zero or less is refused before any connection is opened.
		if (connectHostURL == null || connectHostURL.isEmpty()
				|| lastNewsTime == null || 0 >= lastNewsTime) {
			return false;
		}

		IDataIO dataIO = IOUtils.getTcpInstance(connectHostURL);
		if (null == dataIO || dataIO.isClosed()) {
			return false;
		}

		try {
			MPack mPack = new MPack();
			mPack.setPackID(INewProtocol.CMD_GET_NEWS_LIST);
			mPack.putLong(INewProtocol.PRM_LONG_UPDATE_DATATIME, lastNewsTime);
			// A blank keyword is not sent at all, so the empty string used in main asks for every
			// item after the time.
			if (keyWord != null && keyWord.trim().length() > 0) {
				mPack.putString(INewProtocol.PRM_STR_KEYWORDS, keyWord);
			}
			if (false == dataIO.writeData(mPack)) {
				return false;
			}
			MPack recMPack = new MPack();
			if (false == dataIO.readData(recMPack)) {
				return false;
			}
			List<NewS> netNews = recMPack.getIDatas(INewProtocol.PRM_IDATA_NEWS_LIST, NewS.class);
			// Items are appended without clearing the caller's list, and an empty reply still
			// returns true.
			if (netNews != null && !netNews.isEmpty() && newses != null) {
				newses.addAll(netNews);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		} finally {
			if (null != dataIO) {
				dataIO.close();
			}
		}
		return true;
	}

	public static void main(String[] args) {
		LibSystem.initLibSystem();
		String connectHostURL = "192.168.1.113/20001";
		List<NewS> newses = new ArrayList<NewS>();
		NewsTools
				.doGetRemoteNewsList(
						"",
						connectHostURL,
						DateTimeUtils.get19Time("2012-01-01 00:00:00")
								.getTime(), newses, 60000);

	}
}
