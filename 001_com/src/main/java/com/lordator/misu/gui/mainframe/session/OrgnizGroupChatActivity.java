/*
 * Hosts GroupSelectView and hands it the group and user keys from the intent. Both keys default to
 * -1, so a missing groupKey leads to creating a new group. The keys must be set before initData
 * runs, because the view's data list reads them.
 */
package com.lordator.misu.gui.mainframe.session;

import android.os.Bundle;

import com.lordator.android.ui.intent.MIntent;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.mgr.IOKeeperMgr;

public class OrgnizGroupChatActivity extends MxBaseActivity {

	private GroupSelectView groupSView;

	public Long groupKey;
	public Long timeKey;

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);

		groupSView = new GroupSelectView(this);
		this.setContentView(groupSView);

		MIntent mIntent = (MIntent) getIntent();
		groupKey = mIntent.getLongExtra("groupKey", -1);
		timeKey = mIntent.getLongExtra("timeKey", -1);

		groupSView.initData();
		groupSView.notifyDataSetChanged();
	}

	@Override
	public IOKeeper getIOKeeper() {

		return IOKeeperMgr.getInstance().getMxIOKeeper();
	}

	@Override
	public boolean onNoticeUI(int nNoticeType, Object object) {
		return super.onNoticeUI(nNoticeType, object);
	}

	@Override
	public void onDidDisappear() {
		super.onDidDisappear();

		// Has the view close the host's dialog when the screen goes away.
		groupSView.dismissDialog();
	}

}
