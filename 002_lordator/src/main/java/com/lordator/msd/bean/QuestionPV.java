package com.lordator.msd.bean;

/**
 * 
 * @ClassName: QuestionPV
 * @Description: 问题详情浏览量
 *
 */
public class QuestionPV {
	/**
	 * Null when the response omits the count.
	 */
	public Integer browseNum;
}
