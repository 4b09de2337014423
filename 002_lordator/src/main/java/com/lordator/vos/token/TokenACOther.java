/*
 * Records a token taken from another user: the token id, an action code and a user string.
 */
package com.lordator.vos.token;

import com.lordator.common.db.VData;

/**
 * 领取的他人的令牌
 *<p>Title:TokenACOther.java </p> 
 */
public class TokenACOther extends VData
{
	private static final long serialVersionUID60 = -394791288055829755L;
	/** 令牌ID */
	public Long tokenID = 0L;
	/** 涉及操作 */
	public Integer ac = 0;
	/** 用户 */
	public String user = "";

}
