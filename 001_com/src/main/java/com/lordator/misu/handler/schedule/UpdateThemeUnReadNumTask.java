package com.lordator.misu.handler.schedule;

import com.lordator.android.ui.mgr.UIMgr;
import com.lordator.misu.handler.function.notice.INotice;
import com.lordator.misu.handler.function.user.UserFunc;
import com.lordator.misu.handler.io.MXIOKeeper;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXPathMgr;

/**
 * 向服务器查询 IT 圈新主题数；有新主题时 UserFunc 记下标记，并通知界面（类型 14）显示提醒。
 */
public class UpdateThemeUnReadNumTask implements Runnable {

	@Override
	public void run() {
		MXIOKeeper io = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (io == null || MXPathMgr.userKey == null) {
			return;
		}
		if (UserFunc.doGetNewThemeCount(io.createSynLock(), MXPathMgr.userKey) == 0) {
			UIMgr.getInstance().doNoticeUI(INotice.NOTICE_TYPE_NEW_THEME, null);
		}
	}
}
