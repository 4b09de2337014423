package com.lordator.msd.bean;

/**
 * 
 * @ClassName: PostPV
 * @Description: 邮帖浏览量响应bean
 *
 */
public class PostPV {
	/**
	 * Null when the response omits the count.
	 */
	public Integer browseNum;
}
