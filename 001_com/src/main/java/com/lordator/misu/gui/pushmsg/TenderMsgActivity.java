package com.lordator.misu.gui.pushmsg;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.vo.TenderNotice;

/**
 * 政府采购消息助手：中标公告列表（TenderMsgPage 分页），点开看公告网页。
 */
public class TenderMsgActivity extends MxBaseActivity {

	/** 中标公告在服务端的分页排序号 */
	public static final int SORT_TENDER_NOTICE = 28;

	private TenderMsgPage engine = null;

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		this.setContentView(R.layout.tender_msg_view_lv);
		((TextView) findViewById(R.id.misu_msg_head)).setText("政府采购消息助手");
		findViewById(R.id.head_bar_back_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (null != MXPathMgr.userKey) {
			TenderMsgListView lvMsg = (TenderMsgListView) findViewById(R.id.misu_msg_lv);
			engine = new TenderMsgPage(TenderNotice.class, SORT_TENDER_NOTICE);
			lvMsg.setEngine(engine);
			lvMsg.initData();
		}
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
