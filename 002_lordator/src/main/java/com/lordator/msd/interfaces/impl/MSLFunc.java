/*
 * Sends task requests to the server and collects the replies: task lists, reporting a task result,
 * and fetching one task. Each request follows the same path: take the shared IOKeeper from
 * IOKeeperMgr, build an MPack with the user key as sender and the caller's SynLock attached, write
 * it, and block in waitLock. The reply is then read back through getValue. Results go into
 * caller-supplied lists, arrays and objects, and each method returns true only after the reply
 * reports success. doTask also saves the returned MsdUserExtend locally through MXDBMgr.
 */
package com.lordator.msd.interfaces.impl;

import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.common.net.pack.MPack;
import com.lordator.msd.interfaces.IMSLFunc;
import com.lordator.msd.mgr.IOKeeperMgr;
import com.lordator.msd.mgr.MXDBMgr;
import com.lordator.msd.vo.MsdUserExtend;
import com.lordator.msd.vo.MyTask;
import com.lordator.msd.vo.Task;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.utils.common.ObjectUtil;

import java.util.List;

public class MSLFunc implements IMSLFunc {

	/**
	 * taskType 0 selects one request ID and one reply list key, and any other value selects the
	 * second pair. The MyTask list is read under the same key in both cases. Results are appended
	 * to tasks and mtasks, so lists passed in non-empty keep their earlier entries.
	 */
	@Override
	public boolean getMainTaskListByUserKey(SynLock synLock, Long userTimeKey, int taskType, List<Task> tasks, List<MyTask> mtasks) {
		boolean result = false;

		IOKeeper ioKeeper = IOKeeperMgr.getInstance().getIOKeeper();
		// Returns false without sending anything when there is no open connection or a required
		// argument is null.
		if (ioKeeper == null || userTimeKey == null || synLock == null || ioKeeper == null || ioKeeper.isClosed()) {
			return result;
		}

		try {
			MPack mpack = new MPack();
			if (taskType == 0) {
				mpack.setPackID(2012103196);
			} else {
				mpack.setPackID(2012103198);
			}
			mpack.setFromId(userTimeKey);
			// The SynLock is attached before writing because waitLock and getValue below read the
			// reply from this same lock.
			mpack.setSynLock(synLock);

			if (!ioKeeper.writeData(mpack)) {
				return result;
			}
			if (!synLock.waitLock()) {
				return result;
			}
			MPack respack = synLock.getValue();

			if (!respack.getSuccess()) {
				return result;
			}
			List<Task> us = null;
			if (taskType == 0) {
				us = respack.getObjectList(2012103341, Task.class);
			} else {
				us = respack.getObjectList(2012103342, Task.class);
			}
			// A missing list in the reply leaves the caller's list untouched.
			if (us != null) {
				tasks.addAll(us);
			}
			List<MyTask> ms = respack.getObjectList(2012103343, MyTask.class);
			if (ms != null) {
				mtasks.addAll(ms);
			}

		} catch (Throwable e) {
			// Any exception is printed and reported as false, and entries already appended to
			// tasks stay in the list.
			e.printStackTrace();
			return result;
		}

		result = true;
		return result;
	}

	@Override
	public MPack makeMyTaskMPack(SynLock synLock, long userTimeKey) {
		MPack mpack = new MPack();
		mpack.setFromId(userTimeKey);
		mpack.setSynLock(synLock);

		return mpack;
	}

	/**
	 * Reports the outcome of one task, given by success, for taskTimeKey. On a successful reply it
	 * writes the server's result code into resultCode[0] and copies any returned MyTask into
	 * mTask. It also stores any returned MsdUserExtend, so resultCode needs at least one element.
	 */
	@Override
	public boolean doTask(SynLock synLock, Long userTimeKey, Long taskTimeKey, boolean success, MyTask mTask, int[] resultCode) {
		boolean result = false;
		IOKeeper ioKeeper = IOKeeperMgr.getInstance().getIOKeeper();
		if (ioKeeper == null || ioKeeper.isClosed() || userTimeKey == null || synLock == null) {
			return result;
		}
		try {
			MPack mpack = new MPack();
			mpack.setPackID(2012104017);
			mpack.setFromId(userTimeKey);
			mpack.putLong(2012103355, taskTimeKey);
			mpack.putBoolean(2012103232, success);
			mpack.setSynLock(synLock);

			if (!ioKeeper.writeData(mpack)) {
				return result;
			}

			if (!synLock.waitLock()) {
				return result;
			}

			MPack respack = synLock.getValue();

			if (!respack.getSuccess()) {
				return result;
			}

			resultCode[0] = (Integer) respack.getInt(2012103378);
			MyTask myTask = respack.getObject(2012103354, MyTask.class);
			if (myTask != null) {
				ObjectUtil.copyObject(myTask, mTask);
			}
			/** 持久化积分,接口获取后首先存库 */
			MsdUserExtend userExtend = respack.getObject(2012103344, MsdUserExtend.class);
			if(userExtend != null){
				MXDBMgr.doSaveVdata(userExtend, MsdUserExtend.class);
			}
			return true;

		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}

		return result;
	}

	/**
	 * Fetches one task by key. haveMore[0] receives the server's flag and the Task is copied into
	 * the caller's object, so both out-parameters must be non-null and haveMore must have at least
	 * one element.
	 */
	@Override
	public boolean getTask(SynLock synLock, Long userTimeKey, Long taskTimeKey, boolean[] haveMore, Task task) {
		boolean result = false;
		// 获取IOKeeper
		IOKeeper ioKeeper = IOKeeperMgr.getInstance().getIOKeeper();
		if (ioKeeper == null || ioKeeper.isClosed() || userTimeKey == null || synLock == null) {
			return result;
		}
		try {

			MPack mpack = new MPack();
			mpack.setPackID(2012104054);
			mpack.setFromId(userTimeKey);
			mpack.putLong(2012103355, taskTimeKey);
			mpack.setSynLock(synLock);
			// The && skips waitLock when the write fails, and a failed write, a failed wait or a
			// failed reply all fall through to false.
			if (ioKeeper.writeData(mpack) && synLock.waitLock()) {
				MPack respack = synLock.getValue();
				if (respack.getSuccess()) {
					haveMore[0] = respack.getBoolean(2012103371);
					Task t = respack.getObject(2012103354, Task.class);
					if (t != null) {
						ObjectUtil.copyObject(t, task);
					}
					result = true;
					return true;
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return result;
	}

}
