package com.lordator.msd.interfaces;

import com.lordator.common.net.pack.MPack;
import com.lordator.msd.vo.MyTask;
import com.lordator.msd.vo.Task;
import com.lordator.p2pcommon.lock.SynLock;

import java.util.List;

/**
* MSL接口类
*/
public interface IMSLFunc
{

	/** 任务清单模块_每日任务*/
	public static final int MSL_TASK_DAILY = 0;
	/** 任务清单模块_等级任务*/
	public static final int MSL_TASK_LEVEL = 1;
	/** 任务清单模块_我的任务*/
	public static final int MSL_TASK_MY = 3;
	/** 任务执行返回_执行成功*/
	public static final int SUCCESS = 1;
	/** 任务执行返回_执行失败*/
	public static final int FAIL = 2;
	/** 任务执行返回_程序错误*/
	public static final int ERROR = -1;
	
	/**
	 * 获取主任务列表
	 * @param lock
	 * @param userKey mx账号
	 * @param msl 任务列表模块
	 * @param taskList 任务列表
	 * @param myTask 我的任务列表
	 * @return
	 */
	public boolean getMainTaskListByUserKey(SynLock lock,Long userKey, int msl, List<Task> taskList, List<MyTask> myTask);
	
	/**
	 * 构建我的任务发送包
	 * @param lock
	 * @param userKey mx账号
	 * @return
	 */
	public MPack makeMyTaskMPack(SynLock lock,long userKey);
	
    /**
     * 执行任务
     * @param lock
     * @param userKey mx账号
     * @param taskKey 任务钥
	 * @param isRewardMsd 会否已领取mx积分奖励
     * @param result 任务执行结果 = 1(任务执行成功),= 2(任务执行失败),= -1 (未领取)
     * @param myTask 用户任务
     * @return
     */
    public boolean doTask(SynLock lock,Long userKey, Long taskKey,boolean isRewardMsd,MyTask myTask,int[] result);
    
    /**
     * 从远程获取指定任务
     * @param lock
     * @param userKey
     * @param taskKey
     * @param isRewardMsd
     * @param task
     * @return
     */
    public boolean getTask(SynLock lock,Long userKey,Long taskKey,boolean[] isRewardMsd,Task task);
}
