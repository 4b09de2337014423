/*
 * Hosts a RemindWhoSelectView built from the userKeyList and ITC_TYPE intent extras, with no IO
 * keeper and no UI notices handled.
 */
package com.lordator.misu.gui.itcircle;

import android.content.Intent;
import android.os.Bundle;

import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.gui.itcircle.view.RemindWhoSelectView;

/**
 * 提醒谁看的activity
 */
public class RemindWhoCheckActivity extends MxBaseActivity{
	
	private RemindWhoSelectView view;
	private long[] userKeyList = null;
	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		Intent intent = getIntent();
		userKeyList = intent.getLongArrayExtra("userKeyList");
		int itc_type = intent.getIntExtra("ITC_TYPE", -1);
		// Missing extras give a null key array and a type of -1. The view is set as content before
		// initData and notifyDataSetChanged run.
		view = new RemindWhoSelectView(this, userKeyList, itc_type);
		setContentView(view);
		view.initData();
		view.notifyDataSetChanged();
	}

	@Override
	public IOKeeper getIOKeeper() {
		return null;
	}

	@Override
	public boolean onNoticeUI(int nNoticeType, Object object) {
		return false;
	}
	
	@Override
	public void onDidDisappear() {
		super.onDidDisappear();
		// The view's dialog is dismissed whenever the screen disappears.
		view.dismissDialog();
	}
}
