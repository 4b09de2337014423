/*
 * Fax record with the same state codes and fields as FaxData, except that it carries the tif
 * content inline instead of a path. It has no pack conversion methods. state starts at
 * STATE_WAITING, and the commit and finish times start at creation.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

import java.util.Date;

public class FaxDataBig extends VData {

	private static final long serialVersionUID = 1L;

	/**
	 * 未发送 未完成
	 */
	public static final int STATE_WAITING = 0;

	/**
	 * 传真中
	 */
	public static final int STATE_SENDING = 1;

	/**
	 * 传真出错
	 */
	public static final int STATE_ERROR = 2;

	/**
	 * 传真成功结束
	 */
	public static final int STATE_SUCC = 3;
	
	/**
	 * 预留
	 */
	public static final int STATE_RESV = 4;
	
	/**
	 * 保存在发件的传真
	 */
	public static final int STATE_SEND = STATE_RESV + 2;

	/**
	 * Holds the content as a byte array, so instance size grows with the file.
	 */
	public byte[] tif;

	public String tifUrl;

	public Long srcKey;

	public String srcCode;

	public String srcName;

	public String srcNickName;	

	public String srcFaxNum;

	public String targetFaxNum;

	public String title;

	/**
	 * 0.未发送 
	 * 1.正在发送
	 * 2.发送出错
	 * 3.发送成功 
	 */
	public Integer state = STATE_WAITING; // 状态 0 等待发送 1发送中 2发送出错
	
	
	public Long batchTK; //  批次之间的标志

	/**
	 * 总页数
	 */
	public Integer pageSize;
	

	public Date commitTime = new Date(); // 发送时间

	public Date finishTime = new Date(); // 完成时间

	 

	
}
