/*
 * Validates moves through an ordered list of integer states that always starts with 0. addStatus
 * appends positive, unused values, and the two check methods compare list positions so that only a
 * move of exactly one step forward, or one step back, succeeds. The outcome is reported as a
 * FlowResult carrying a code and a message.
 */
package com.lordator.common.state;

import com.lordator.utils.system.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 流程逻辑
 */
public class StateFlow
{
	
	/**
	 * 按顺序排列的流程状态
	 */
	private List<Integer> states = null;
	
	public StateFlow()
	{
		states = new ArrayList<>();
		// State 0 sits at index 0 as the fixed start, so checkNextStatus(0, firstAdded) succeeds.
		states.add(0);
	}
	
	// 测试
	public static void main(String[] args)
	{
		// Trace: the states become [0,1,6,2,3,4,5], added directly without addStatus. For
		// checkNextStatus(1, 2), index0 is 1 and index1 is 3; since 1+1 is not 3, the result is
		// RESULT_ERR_NOT_STATUS_NEXT.
		StateFlow stateFlow = new StateFlow();
		stateFlow.states.add(1);
		stateFlow.states.add(6);
		stateFlow.states.add(2);
		stateFlow.states.add(3);
		stateFlow.states.add(4);
		stateFlow.states.add(5);
		L.info(stateFlow.checkNextStatus(1, 2));
	}
	
	/**
	 * 流程检查结果
	 */
	public enum FlowResult
	{
		RESULT_SUCCESS(0, "\u6210\u529f"),
		RESULT_ERR_IS_NEXTSTATUS(1, "\u5df2\u7ecf\u662f\u5f53\u524d\u72b6\u6001"),
		RESULT_ERR_NOTFOUND_NEXTSTATUS(2, "\u6ca1\u6709\u627e\u5230\u4e0b\u4e00\u4e2a\u6d41\u7a0b\u72b6\u6001"),
		RESULT_ERR_NOTFOUND_PRIVSTATUS(3, "\u6ca1\u6709\u627e\u5230\u4e0a\u4e00\u4e2a\u6d41\u7a0b\u72b6\u6001"),
		RESULT_ERR_NOTFOUND_CURRENTSTATUS(4, "\u6ca1\u6709\u627e\u5230\u5f53\u524d\u6d41\u7a0b\u72b6\u6001"),
		RESULT_ERR_NOT_STATUS_BACK(5, "\u4e0a\u4e00\u4e2a\u6d41\u7a0b\u4e0d\u662f\u76ee\u6807\u6d41\u7a0b"),
		RESULT_ERR_NOT_STATUS_NEXT(6, "\u4e0b\u4e00\u4e2a\u6d41\u7a0b\u4e0d\u662f\u76ee\u6807\u6d41\u7a0b");
		
		// 错误提示信息
		String message = "";
		// 错误编号;
		int code = 0;
		
		/**
		 * @param code
		 * @param message
		 */
		FlowResult(int code, String message)
		{
			this.code = code;
			this.message = message;
		}
		
		/**
		 * @return the message
		 */
		public String getMessage()
		{
			return message;
		}
		
		/**
		 * @return the code
		 */
		public int getCode()
		{
			return code;
		}
	}
	
	/**
	 * 添加状态
	 * @param statue
	 */
	public void addStatus(int statue)
	{
		// Zero is rejected too, which also keeps the preset 0 from being added twice.
		if (statue <= 0)
		{
			throw new RuntimeException("\u72b6\u6001\u4e0d\u80fd\u4e3a\u8d1f\u6570");
		} else
		{
			if (states.contains(statue))
			{
				throw new RuntimeException("\u72b6\u6001\u5df2\u7ecf\u5b58\u5728");
			} else
			{
				states.add(statue);
			}
		}
	}
	
	/**
	 * 检查下一个状态
	 * @param nowStatus 当前状态
	 * @param nextStatus 下一个状态
	 * @return
	 */
	public FlowResult checkNextStatus(final int nowStatus, final int nextStatus)
	{
		FlowResult rr = null;
		
		// Equal states are reported before any lookup, even when neither is in the list.
		if (nowStatus == nextStatus)
		{
			rr = FlowResult.RESULT_ERR_IS_NEXTSTATUS;
		} else
		{
			int index0 = states.indexOf(nowStatus);
			// 当前状态都找不到
			if (index0 < 0)
			{
				rr = FlowResult.RESULT_ERR_NOTFOUND_CURRENTSTATUS;
			} else
			{
				int index1 = states.indexOf(nextStatus);
				// 目标状态找不到
				if (index1 < 0)
				{
					rr = FlowResult.RESULT_ERR_NOTFOUND_NEXTSTATUS;
				} else
				{
					// 目标状态之前没有流程状态
					if (index1 - 1 < 0)
					{
						rr = FlowResult.RESULT_ERR_NOTFOUND_PRIVSTATUS;
					} else
					{
						// 如果当前状态的下一个状态正好是的是目标状态。
						if (index0 + 1 == index1)
						{
							rr = FlowResult.RESULT_SUCCESS;
						} else
						{
							rr = FlowResult.RESULT_ERR_NOT_STATUS_NEXT;
						}
					}
				}
			}
		}
		return rr;
	}
	
	/**
	 * 检查上一个状态，
	 * @param nowStatus
	 * @param privStatus
	 * @return
	 */
	public FlowResult checkPrevStatus(final int nowStatus, final int privStatus)
	{
		FlowResult rr = null;
		
		if (nowStatus == privStatus)
		{
			// Equal states reuse the same result as in checkNextStatus.
			rr = FlowResult.RESULT_ERR_IS_NEXTSTATUS;
		} else
		{
			int index0 = states.indexOf(nowStatus);
			// 当前状态都找不到
			if (index0 < 0)
			{
				rr = FlowResult.RESULT_ERR_NOTFOUND_CURRENTSTATUS;
			} else
			{
				int index1 = states.indexOf(privStatus);
				// 目标状态找不到
				if (index1 < 0)
				{
					// An unknown target here gives the same code as the case where the current
					// state has no predecessor.
					rr = FlowResult.RESULT_ERR_NOTFOUND_PRIVSTATUS;
				} else
				{
					// 当前状态之前没有流程状态
					if (index0 - 1 < 0)
					{
						rr = FlowResult.RESULT_ERR_NOTFOUND_PRIVSTATUS;
					} else
					{
						// 如果当前状态的上一个状态正好是的是目标状态。
						if (index0 - 1 == index1)
						{
							rr = FlowResult.RESULT_SUCCESS;
						} else
						{
							rr = FlowResult.RESULT_ERR_NOT_STATUS_BACK;
						}
					}
				}
			}
		}
		
		return rr;
	}
}
