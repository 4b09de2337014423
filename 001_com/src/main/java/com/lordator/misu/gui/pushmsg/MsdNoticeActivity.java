/*
 * Shows a list of Notice records for the signed-in user. On load, when a user key exists, it binds
 * the views and sets the title from the intent. It builds an MsdNoticePage with 27 as its second
 * constructor argument, hands it to the list view, shows cached rows and starts a background sync.
 * Notices go to the base class, and unloading clears the engine if one was made.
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
import com.lordator.msd.vo.Notice;

public class MsdNoticeActivity extends MxBaseActivity {

	private TextView tvTitle = null;

	private String viewTitle = "";

	private MsdNoticeListView lvMsg = null;

	private MsdNoticePage engine = null;

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		this.setContentView(R.layout.msd_notice_view_lv);
		// With no user key engine stays null, so onUnLoadView checks it before engine.clear().
		if (null != MXPathMgr.userKey) {
			initView();

			Intent intent = getIntent();
			// A missing "title" extra leaves the title view as the layout defines it.
			this.viewTitle = intent.getStringExtra("title");
			if (viewTitle != null) {
				tvTitle.setText(viewTitle);
			}
			engine = new MsdNoticePage(Notice.class, 27);

			// Attached before initLocaDataCache and initData, since both of them use the engine.
			lvMsg.setEngine(engine);

			lvMsg.initLocaDataCache();
			lvMsg.initData();
			lvMsg.notifyDataSetChanged();
		}
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.misu_msg_head);
		lvMsg = (MsdNoticeListView) this.findViewById(R.id.misu_msg_lv);

		findViewById(R.id.head_bar_back_bt).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MsdNoticeActivity.this.finish();
					}
				});

	}

	@Override
	public boolean onNoticeUI(int nNoticeType, Object data) {
		// No notice types are handled here; every notice is passed to the base class.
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
			engine.clear();
		}
	}

}
