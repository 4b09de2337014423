/*
 * Lists one page of either the people a user follows (LIST_TYPE 1) or that user's fans (LIST_TYPE
 * 2), for the user given by the USER_KEY extra. onLoadView configures the CareListView, sets the
 * title and wires item taps to open a personal page for result 1001, then loadList fetches page 1
 * in a background MUIWork and sets it on the UI thread. Leaving through back or cancel returns
 * operThemeState under OPER_THEME_STATE with result code 1001. A personal page that returns state
 * 3 causes the list to reload.
 */
package com.lordator.misu.gui.itcircle;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.gui.itcircle.view.CareListView;
import com.lordator.misu.gui.itcircle.view.personalpage.ITPersonalInfoActvity;
import com.lordator.misu.handler.function.itcircle.ITCircleFunc;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.msc.common.msc.vos.mx.CareS;
import com.lordator.p2pcommon.lock.SynLock;

import java.util.List;

public class CareListActivity extends MxBaseActivity {

	private int listType;
	private long userKey;
	private TextView titleTv;
	private CareListView cListView;
	/**
	 * Starts at 0 unless setOperThemeState is called, and is handed back to the caller in
	 * doFinish.
	 */
	private int operThemeState;

	public void setOperThemeState(int operThemeState) {
		this.operThemeState = operThemeState;
	}

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		setContentView(R.layout.itc_care_list);

		// 判断listType，根据类型显示
		Intent i = getIntent();
		userKey = i.getLongExtra("USER_KEY", -1);
		listType = i.getIntExtra("LIST_TYPE", -1);
		// If either extra is missing the method returns before any view is set up, so no list
		// loads and the cancel button gets no listener. The back key still closes the screen
		// through onKeyDown.
		if (userKey == -1 || listType == -1)
			return;
		cListView = (CareListView) findViewById(R.id.itc_care_list_lv);
		cListView.setListType(listType);
		cListView.setUserKey(userKey);

		titleTv = (TextView) findViewById(R.id.itc_care_list_title);
		// Type 2 gets the fans title, and every other type, including 1, gets the follow title.
		if (listType == 2) {
			titleTv.setText("粉丝");
		} else {
			titleTv.setText("关注");
		}

		cListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(CareListActivity.this, ITPersonalInfoActvity.class);
				CareS c = (CareS) parent.getItemAtPosition(position);
				if (c != null) {
					// In a fans list the entry's userKey names the other person, and in a follow
					// list its personKey does. Any other type starts the page with no userKey
					// extra.
					if (listType == 2) {
						i.putExtra("userKey", c.userKey);
					} else if (listType == 1) {
						i.putExtra("userKey", c.personKey);
					}
					// Request code 1001 is the one onActivityResult matches when the personal page
					// returns.
					CareListActivity.this.startActivityForResult(i, 1001);
				}
			}
		});
		findViewById(R.id.itc_care_list_btncancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doFinish();
			}
		});
		loadList();
	}

	private void loadList() {
		MUIWork<Boolean, Boolean> work = new MUIWork<Boolean, Boolean>() {
			List<CareS> itemList = null;

			@Override
			protected void doMUIThreadFinish() {
				// Unlike the block list, the result goes to the view even when it is null or
				// empty.
				cListView.setItemList(itemList);
			}

			@Override
			protected Boolean doBackgroundThread() {
				SynLock synLock = doCreateSynLock();
				// Type 1 fetches the follow list and every other type fetches the fans list,
				// always page 1 only.
				if (listType == 1) {
					itemList = ITCircleFunc.doGetAPageCareList(synLock, userKey, 1);
				} else {
					itemList = ITCircleFunc.doGetAPagefansList(synLock, userKey, 1);
				}
				// Always reports success, so a failed fetch shows up only as whatever itemList
				// holds.
				return true;
			}
		};
		work.execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doFinish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public IOKeeper getIOKeeper() {
		return IOKeeperMgr.getInstance().getMxIOKeeper();
	}

	private void doFinish() {
		Intent i = new Intent();
		i.putExtra("OPER_THEME_STATE", operThemeState);
		// The result code is 1001, not RESULT_OK. Callers, such as ITMainActivity, must check for
		// 1001 together with request code 1001.
		this.setResult(1001, i);
		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1001 && resultCode == 1001) {
			// This assumes data is not null when the result is 1001. Only state 3 reloads, and a
			// missing extra reads as -1.
			int state = data.getIntExtra("OPER_THEME_STATE", -1);
			if (state == 3) {
				loadList();
			}
		}
	}

}
