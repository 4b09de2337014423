/*
 * Holds the data for a peer-to-peer link between a source user key and a target user key: whether
 * UDP can be used, a relay server address, and several ids and flags.
 */
package com.lordator.vos.p2p;

import com.lordator.common.db.VData;

/**
 *<p>Title:P2PInfoS.java </p> 
 *<p>Description: P2P信息</p> 
 */
public class P2PInfoS extends VData
{

	private static final long serialVersionUID55 = -7879101676275203389L;

	/** 自身用户KEY */
	public Long srcKey = null;

	/** 目标用户KEY */
	public Long destKey = null;

	/** 是否可用UDP */
	public boolean bCanUDP = false;

	/** 转发服务器地址 */
	public String strTranServAddr = null;

	public Long sid = null;

	public Long p2pSid = null;

	public Long p2pLockID = null;

	public boolean bP2PMax = false;

}
