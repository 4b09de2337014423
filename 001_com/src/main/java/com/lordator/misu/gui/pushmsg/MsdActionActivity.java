/*
 * Shows a list of Activity records for the signed-in user. On load, when a user key exists, it
 * binds the title and list view. It builds an MsdActionPage with 26 as its pageSortRowCount, hands
 * it to the list view, shows locally cached rows and then starts a background sync. Notices go
 * straight to the base class, and unloading clears the engine if it was created.
 */
package com.lordator.misu.gui.pushmsg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.msd.vo.Activity;

public class MsdActionActivity extends MxBaseActivity {

	private TextView tvTitle = null;

	private String viewTitle = "";

	private MsdActionListView lvMsg = null;

	private MsdActionPage engine = null;

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		this.setContentView(R.layout.msd_action_view_lv);
		// With no user key engine stays null, and onUnLoadView skips engine.clear().
		if (null != MXPathMgr.userKey) {
			initView();

			Intent intent = getIntent();
			// A missing "title" extra leaves the title view as the layout defines it.
			this.viewTitle = intent.getStringExtra("title");
			if (viewTitle != null) {
				tvTitle.setText(viewTitle);
			}
			engine = new MsdActionPage(Activity.class, 26);

			// The engine is attached before initLocaDataCache and initData, both of which call it.
			lvMsg.setEngine(engine);

			lvMsg.initLocaDataCache();
			lvMsg.initData();
			lvMsg.notifyDataSetChanged();
		}
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.misu_msg_head);
		lvMsg = (MsdActionListView) this.findViewById(R.id.misu_msg_lv);

		findViewById(R.id.head_bar_back_bt).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MsdActionActivity.this.finish();
					}
				});

	}

	@Override
	public boolean onNoticeUI(int nNoticeType, Object data) {
		// No notice types are handled here; every notice is passed to the base class unchanged.
		return super.onNoticeUI(nNoticeType, data);
	}

	@Override
	public void onWillAppear() {
		super.onWillAppear();
	}

	@Override
	public IOKeeper getIOKeeper() {
		return IOKeeperMgr.getInstance().getMxIOKeeper();
	}

	@Override
	public void onUnLoadView() {
		super.onUnLoadView();
		if (engine != null) {
			// The null check covers loads without a user key, where no engine is built.
			engine.clear();
		}
	}

}
