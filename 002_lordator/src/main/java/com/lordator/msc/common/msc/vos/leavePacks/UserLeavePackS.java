package com.lordator.msc.common.msc.vos.leavePacks;

import com.lordator.msc.common.msc.vos.LeavePackS;

/***
 * 被邀请的会议
 * @ClassName: UserLeavePackS
 *
 */
public class UserLeavePackS extends LeavePackS {
	/**
	 * 序列
	 */
	private static final long serialVersionUID = 1L;

}
