/*
 * Base for background send jobs. doFinish removes the job from BackgroundMgr by key and then
 * raises bStoped, which waitStop polls to report whether the job ended within the timeout.
 */
package com.lordator.android.ui.background;

import com.lordator.android.ui.interfaces.IBackground;
import com.lordator.android.ui.interfaces.IBackgroundNotice;
import com.lordator.android.ui.mgr.BackgroundMgr;
import com.lordator.utils.system.L;

/**
 * 后台发送任务基类
 */
public abstract class BaseBackground implements IBackground {
	protected IBackgroundNotice notice = null;
	private boolean bStoped = false;
	public IMsgState state = null;

	@Override
	public final void setNotice(IBackgroundNotice notice) {
		this.notice = notice;
	}

	@Override
	public boolean waitStop() {
		return waitStop(Long.MAX_VALUE);
	}

	@Override
	public boolean waitStop(long timeout) {
		int delSec = 1000 / 10;
		// Counts in steps of 100: a timeout of 500 allows five checks before returning false.
		for (int i = 0; i < timeout; i += delSec) {
			if (bStoped) {
				// 说明任务已经完成了
				return true;
			}
			L.pauseTime(delSec);
		}

		return false;
	}

	@Override
	public void doFinish(String strKey) {
		BackgroundMgr.getInstance().removeBackground(strKey);
		bStoped = true;
	}
}
