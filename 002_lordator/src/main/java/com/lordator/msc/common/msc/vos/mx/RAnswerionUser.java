/*
 * Relation row linking a Question on the main side to a UserS on the sub side. It carries the
 * answer text, its creation time and whether the answer was adopted. time is set when the object
 * is built.
 */
package com.lordator.msc.common.msc.vos.mx;

import com.lordator.common.db.IData;
import com.lordator.common.db.RelateData;
import com.lordator.msc.common.msc.vos.UserS;

import java.util.Date;

/**
 * 回答表
 */
public class RAnswerionUser extends RelateData{

	private static final long serialVersionUID = 1L;
	/** 创建回答的时间 */
	public Date time =  new Date();
	/** 回答的内容 */
	public String content = "";
	/** 是否采纳 */
	public boolean isAdopt = false;

	@Override
	public Class<? extends IData> getMainClass() {
		return Question.class;
	}

	@Override
	public Class<? extends IData> getSubClass() {
		return UserS.class;
	}

}
