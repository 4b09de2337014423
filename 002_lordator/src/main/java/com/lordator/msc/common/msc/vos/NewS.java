/*
 * News item record: position, title and content images as byte arrays, link, type, text, font
 * color, commit time and keywords.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

import java.util.Date;

public final class NewS extends VData
{
	private static final long serialVersionUID = 8856475756553545347L;
	
	public static final int NEWS_TYPE_IMAGE_NEWS = 0;
	public static final int NEWS_TYPE_WORD_NEWS = 1;

	public static final int NEW_POS_CHAT = 1;
	public static final int NEW_POS_VIDEO_CHAT = 2;
	public static final int NEW_POS_MAIN_BOTTOM = 3;

	/**
	 * Defaults to 0, which matches none of the NEW_POS values, 1 to 3.
	 */
	public int nPos = 0;
	public byte[] imgTitle = null;
	public byte[] imgContent = null;
	public String linkaddr = "";
	/**
	 * Starts as NEWS_TYPE_IMAGE_NEWS (0).
	 */
	public Integer nType = NEWS_TYPE_IMAGE_NEWS;
	public String content = "";
	public int fontColor = 0;
	/**
	 * Set to the moment the object is built.
	 */
	public Date commitData = new Date();
	public String keywords = null;
}
