/*
 * Shows the current user's block list in a BlackListView, and tapping an entry opens that person's
 * detail screen. When the view loads, loadList starts a MUIWork. Its background step passes the
 * user key and the last stored BlackPeople time to UserFunc.doLoadBlackList. Its UI-thread finish
 * step then reads the stored list from the black-people service and gives it to the view, without
 * checking what the sync returned. The back key and the cancel button both close the screen.
 */
package com.lordator.misu.gui.itcircle;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.gui.itcircle.view.BlackListView;
import com.lordator.misu.gui.mainframe.contacts.DetaileInfoActivity;
import com.lordator.misu.handler.function.user.UserFunc;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.msc.common.msc.vos.mx.BlackPeople;
import com.lordator.p2pcommon.lock.SynLock;

import java.util.List;

public class BlackListActivity extends MxBaseActivity {
	private BlackListView blackLv;

	@Override
	public IOKeeper getIOKeeper() {
		return IOKeeperMgr.getInstance().getMxIOKeeper();
	}

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		setContentView(R.layout.black_list);
		this.blackLv = (BlackListView) findViewById(R.id.black_list_lv);
		this.blackLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(BlackListActivity.this, DetaileInfoActivity.class);
				BlackPeople bp = (BlackPeople) parent.getItemAtPosition(position);
				// A position with no BlackPeople behind it opens nothing.
				if (bp != null) {
					// The detail screen gets the entry's personKey under the "timeKey" extra.
					intent.putExtra("timeKey", bp.personKey);
					BlackListActivity.this.startActivity(intent);
				}
			}
		});
		findViewById(R.id.black_list_btncancle).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doFinish();
			}
		});
		loadList();
	}

	private void loadList() {
		// With no logged-in user key nothing is synced or shown, and the view stays empty.
		if (MXPathMgr.userKey != null) {
			MUIWork<Boolean, Boolean> work = new MUIWork<Boolean, Boolean>() {
				List<BlackPeople> itemList = null;

				@Override
				protected void doMUIThreadFinish() {
					itemList = MXAppMgr.getInstance().getBlackPeopleService().getBlackList();
					// A null or empty stored list leaves the view as it was, so it never receives
					// an empty list.
					if (itemList != null && itemList.size() > 0) {
						blackLv.setItemList(itemList);
					}
				}

				@Override
				protected Boolean doBackgroundThread() {
					SynLock synLock = doCreateSynLock();
					Long l = MXAppMgr.getInstance().getBlackPeopleService().getLastTime(BlackPeople.class);
					int synResult = UserFunc.doLoadBlackList(synLock, MXPathMgr.userKey, l);
					// A sync result of 0 maps to true and any other code maps to false.
					if (synResult == 0) {
						return true;
					} else {
						return false;
					}
				}
			};
			work.execute();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here, so it closes the screen through doFinish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doFinish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void doFinish() {
		this.finish();
	}

}
