/*
 * Base activity whose final onCreate runs loadData on a background thread, then
 * notifyDataSetChanged and dismiss on the UI thread. Subclasses override those hooks. Starting and
 * finishing add slide animations when the animation resources exist.
 */
package com.lordator.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.android.ui.utils.MR;

public abstract class MActivity extends BaseActivity {

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MUIWork<Boolean, Boolean> myWork = new MUIWork<Boolean, Boolean>() {

			@Override
			protected void doMUIThreadFinish() {
				MActivity.this.notifyDataSetChanged();
				MActivity.this.dismiss();
			}

			@Override
			protected Boolean doBackgroundThread() {
				MActivity.this.loadData();
				// The work result is unused; only completion matters.
				return null;
			}
		};
		myWork.execute();
	}

	protected void loadData() {

	}

	protected void notifyDataSetChanged() {

	}

	/* 点击跳转时附带动画的方式 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);

		int in = MR.getAnimID("base_slide_right_in");
		int remain = MR.getAnimID("base_slide_remain");
		// An id of 0 means the animation resource was not found, so the default transition is
		// kept.
		if (in != 0 && remain != 0) {
			overridePendingTransition(in, remain);
		}
	}

	/* 点击后退时附带动画的方式 */
	@Override
	public void finish() {
		super.finish();
		int out = MR.getAnimID("base_slide_right_out");
		if (out != 0) {
			overridePendingTransition(0, out);
		}
	}

}
