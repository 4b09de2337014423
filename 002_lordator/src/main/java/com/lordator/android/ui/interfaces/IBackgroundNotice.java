/*
 * Listener a background job reports to: an error code, finishing, and progress carried in a
 * TranAccount.
 */
package com.lordator.android.ui.interfaces;

import com.lordator.common.net.tools.TranAccount;

public interface IBackgroundNotice {

	public void onNoticeError(int errorInfo);
	
	public void onNoticeFinish();
	
	public void onNoticeProcess(TranAccount tranAccount);
}
