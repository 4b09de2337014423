package com.lordator.vos.token;

import com.lordator.common.db.VData;

import java.util.Date;

/**
 *<p>Title:TokenLog.java </p> 
 *<p>Description: 令牌操作日志</p> 
 */
public class TokenLog extends VData
{
	/** 任务令牌 */
	public Long tokenInfoKey = 0L;
	/** 操作类型 */
	public Integer operateType = 0;
	/** 操作时间 */
	public Date operateTime = null;
	/** 操作用户 */
	public String operateUser = "";

}
