package com.lordator.msd.bean;

import com.lordator.common.db.VData;

/**
 * 搜索结果：帖子或问题，timeKey 为其主键
 */
public class SearchPost extends VData {
	private static final long serialVersionUID = 5093826151734021147L;

	public String title;
	public String content;
	/**
	 * 结果类型，区分帖子与问题；为 null 时点击不跳转
	 */
	public Integer type;
}
