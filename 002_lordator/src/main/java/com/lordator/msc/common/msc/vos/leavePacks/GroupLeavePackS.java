package com.lordator.msc.common.msc.vos.leavePacks;

import com.lordator.msc.common.msc.vos.LeavePackS;

/***
 * 主动加入的会议
 * @ClassName: GroupLeavePackS
 *
 */
public class GroupLeavePackS extends LeavePackS {
	/**
	 * 序列
	 */
	private static final long serialVersionUID = 1L;

}
