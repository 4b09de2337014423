/*
 * Relation row between an Article on the main side and a UserS on the sub side. It carries a
 * parentKey, message content and a time, and all three are null until set.
 */
package com.lordator.msc.common.msc.vos.mx;

import com.lordator.common.db.IData;
import com.lordator.common.db.RelateData;
import com.lordator.msc.common.msc.vos.UserS;

import java.util.Date;

public class RArticleUserS extends RelateData{
	
	private static final long serialVersionUID = 1L;
	/**
	 * 用户点赞key
	 * @Field  parentKey
	 */  
	public Long parentKey = null;
	/**
	 * 用户留言
	 * @Field  content
	 */  
	public String content = null;
	/**
	 * 当前时间
	 * @Field  dateTime
	 */  
	public Date dateTime = null;
	
	@Override
	public Class<? extends IData> getMainClass() {
		return Article.class;
	}
	
	@Override
	public Class<? extends IData> getSubClass() {
		return UserS.class;
	}


}
