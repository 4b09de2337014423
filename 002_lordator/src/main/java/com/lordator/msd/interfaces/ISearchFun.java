package com.lordator.msd.interfaces;

import com.lordator.msd.bean.SearchPost;
import com.lordator.p2pcommon.lock.SynLock;

import java.util.List;

/**
 * 首页搜索
 */
public interface ISearchFun
{
	/**
	 * 执行搜索
	 * @param lock 同步锁
	 * @param conent 搜索内容
	 * @param searchType 搜索类型
	 * @param listSize 每页显示条数
	 * @param searchPosts 搜索结果
	 * @return 0=错误,1=success 　2=fail 　3=参数错误 　4=网络断开
	 */
	public int doSearch(SynLock lock, String conent,String searchType,int listSize,List<SearchPost> searchPosts);
}
