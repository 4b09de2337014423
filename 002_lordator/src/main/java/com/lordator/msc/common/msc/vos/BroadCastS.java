/*
 * Broadcast record with title, content, send date and key, plus how long it is shown and who
 * receives it.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

import java.util.Date;

public class BroadCastS extends VData {

	private static final long serialVersionUID = 523447477249869474L;
	/**
	 * 永久显示,直到管理员手动关闭
	 */
	public static final int FOR_EVER = 0;
	
	/**
	 * 所有人都能接收的广播
	 */
	public static final int TYPE_ALL = 0;
	/**
	 * 在线用户接收的广播
	 */
	public static final int TYPE_ONLINE = 1;
	public static final int TYPE_OTHER = 2;
	
	/**
	 * Sets showTime to 0, which equals FOR_EVER, and state to 1, which equals TYPE_ONLINE. The
	 * fields have no initializers, so without these lines both would be null.
	 */
	public BroadCastS()
	{
		this.showTime = 0;
		this.state = 1;
	}
	
	public Date sendDate;
	
	public String content;
	
	public String title;
	
	/**
	 * 广播的主键
	 */
	public Long uId;
	
	/**
	 * 显示时间,以s为单位
	 */
	public Integer showTime;
	
	/**
	 * 广播类型 所有人可见 和 管理员可见的
	 */
	public Integer state;
	
	
}
