/*
 * Shows one type of pushed message in a pull-to-refresh list. The type comes from the launching
 * intent's "msgType" extra, and is -1 when that extra is absent. On load it binds the views and
 * builds a MisuPubMsgPage with 5 rows per page sort. It registers a listener that builds each
 * remote page-sort request pack, hands the page to the list view, shows locally cached rows,
 * starts a background sync and clears the unread count for that type. While the screen is open,
 * incoming push messages of the same type go to the top of the list, and unloading clears the
 * engine.
 */
package com.lordator.misu.gui.pushmsg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.common.net.pack.MPack;
import com.lordator.misu.R;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.handler.function.notice.INotice;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.mgr.UnReadCountMgr;
import com.lordator.misu.vo.Message;
import com.lordator.p2pcommon.lock.SynLock;

public class MisuPubMsgActivity extends MxBaseActivity {

	private TextView tvTitle = null;

	private String viewTitle = "";

	private int msgType;

	private MisuPubMsgListView lvMsg = null;

	private MisuPubMsgPage engine = null;

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		this.setContentView(R.layout.misu_msg_show_view_lv);
		// Without a user key nothing is set up, so engine stays null and onUnLoadView skips
		// engine.clear().
		if (null != MXPathMgr.userKey) {
			initView();

			Intent intent = getIntent();
			this.viewTitle = intent.getStringExtra("title");
			this.msgType = intent.getIntExtra("msgType", -1);
			if (viewTitle != null) {
				tvTitle.setText(viewTitle);
			}
			// The page filters its local sort reads by msgType and calls the listener registered
			// next on every remote sort request, so the listener has to be in place before
			// lvMsg.initData starts the background sync.
			engine = new MisuPubMsgPage(Message.class, 5, msgType);
			engine.addPutMPackListener(new MisuPubMsgPage.PutMPackListener() {
				@Override
				public MPack makePack() {
					MPack pack = new MPack();
					// makePack runs once per remote request, so each pack gets its own lock from
					// the activity.
					SynLock lock = doCreateSynLock();
					pack.setFromId(MXPathMgr.userKey);
					// message type filter for the page request
					pack.putInt(2012103315, msgType);
					pack.setSynLock(lock);
					return pack;
				}
			});

			// The engine must be set first, because initLocaDataCache, initData and later pulls
			// all call it.
			lvMsg.setEngine(engine);

			// Cached rows appear at once; initData replaces them only after the background sync
			// reports success.
			lvMsg.initLocaDataCache();
			lvMsg.initData();
			lvMsg.notifyDataSetChanged();

			// The unread count is cleared as soon as the screen opens, before any rows have
			// loaded.
			UnReadCountMgr.getInstance().clear(msgType);
		}
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.misu_msg_head);
		lvMsg = (MisuPubMsgListView) this.findViewById(R.id.misu_msg_lv);

		findViewById(R.id.head_bar_back_bt).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MisuPubMsgActivity.this.finish();
					}
				});

	}

	@Override
	public boolean onNoticeUI(int nNoticeType, Object data) {
		switch (nNoticeType) {
		// a new message was received
		case INotice.NOTICE_TYPE_WEB_PUSH_MSG:
			if (data != null) {
				Message message = (Message) data;
				// Both sides are widened to long for the comparison: a message of type 3 on a
				// screen for type 3 is inserted and returns true, so the base class never sees it.
				// Any other type, or null data, falls through to super.
				if (((long) message.msgType) == this.msgType) {
					lvMsg.onReciveMessage(message);
					return true;
				}
			}
			break;
		}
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
