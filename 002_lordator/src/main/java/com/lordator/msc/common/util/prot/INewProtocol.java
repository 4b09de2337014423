/*
 * Numbers a news-list request and its response at BASE_HEAD + 1 and + 2, and three parameter keys
 * at + 3 to + 5.
 */
package com.lordator.msc.common.util.prot;

public interface INewProtocol {

	public static final int BASE_HEAD = 2010020100;
	
	public static final int CMD_GET_NEWS_LIST = 2010020101;
	public static final int RESP_GET_NEWS_LIST = 2010020102;
	
	public static final int PRM_IDATA_NEWS_LIST = 2010020103;
	public static final int PRM_LONG_UPDATE_DATATIME = 2010020104;
	public static final int PRM_STR_KEYWORDS=2010020105;
}
