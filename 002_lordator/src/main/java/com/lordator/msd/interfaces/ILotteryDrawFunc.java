package com.lordator.msd.interfaces;

import com.lordator.p2pcommon.lock.SynLock;

/**
 * Writes the server's message into resultMsg and its result code into status[0].
 */
public interface ILotteryDrawFunc {
	/**
	 * 用户抽奖
	 *
	 * @param lock
	 * @param userKey
	 * @param userName
	 * @param resultMsg
	 * @param status
	 * @return
	 */
	public int doLotteryDraw(SynLock lock, Long userKey, String userName, StringBuffer resultMsg,int[] status);
}
