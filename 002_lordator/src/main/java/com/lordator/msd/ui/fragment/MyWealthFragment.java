/*
 * Shows two balances for one user, fetched from a remote server and saved in the local database.
 * newInstance stores the user key in the arguments, and onCreateView reads it back. onViewCreated
 * sets up the toolbar, finds the two text views and starts updateExtendUser. That task asks
 * AppMgr.userFunc for the extended user record using the last saved timestamp of the MsdUserExtend
 * table, then shows the record and stores it.
 */
package com.lordator.msd.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.msd.R;
import com.lordator.msd.config.MSDConfig;
import com.lordator.msd.mgr.AppMgr;
import com.lordator.msd.mgr.MXDBMgr;
import com.lordator.msd.vo.MsdUserExtend;

import java.text.NumberFormat;

public class MyWealthFragment extends BaseFragment {

	private TextView my_mibi_textview;
	private TextView my_shubi_textview;

	public static MyWealthFragment newInstance(long userKey) {
		MyWealthFragment fragment = new MyWealthFragment();
		Bundle bundle = new Bundle();
		bundle.putLong("userKey", userKey);
		fragment.setArguments(bundle);
		return fragment;
	}

	private long userKey;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Read here, before onViewCreated starts the remote request that uses it.
		userKey = getArguments().getLong("userKey");
		return inflater.inflate(R.layout.fragment_my_waelth, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);

		Toolbar mToolbar = (Toolbar) view.findViewById(R.id.title_bar);
		mToolbar.setTitle("");
		((TextView) mToolbar.findViewById(R.id.title_bar_title_tv))
				.setText("我的财富");
		activity.setSupportActionBar(mToolbar);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				activity.onBackPressed();
			}
		});

		my_mibi_textview = (TextView) view.findViewById(R.id.my_mibi);
		my_shubi_textview = (TextView) view.findViewById(R.id.my_shubi);


		updateExtendUser();
	}

	
	/***
	 * 更新秘币信息
	 * */
	private void updateExtendUser() {
		
		new MUIWork<Integer, String>(){

			// Passed to getExtendUserFromRemote to be filled on the worker thread, then read on
			// the UI thread once the task ends. Each call of updateExtendUser creates a new one.
			MsdUserExtend extentUser = new MsdUserExtend();
			
			@Override
			protected Integer doBackgroundThread() {
				String   userMainServerAddr  = MSDConfig.mx_mainServer;
				Long  tableTimeStamp = MXDBMgr.getLastTime(MsdUserExtend.class);
				
				return AppMgr.userFunc.getExtendUserFromRemote( userMainServerAddr, userKey,  tableTimeStamp, extentUser);
			}

			@Override
			protected void doMUIThreadFinish() {
				// Only a result of 1 updates the views and saves the record; any other result
				// leaves the old text. NumberFormat.getInstance uses the default locale, so
				// 1234567 shows as 1,234,567 under an English locale.
				if(getValue()==1){
					 
					 NumberFormat nf = NumberFormat.getInstance();
					 my_mibi_textview.setText( nf.format(extentUser.riceMoney) );
					 my_shubi_textview.setText( nf.format(extentUser.mouseMoney));
					 Log.i("msd", "======extentUser.riceMoney========="+extentUser.riceMoney);
					 Log.i("msd", "======extentUser.mouseMoney========="+extentUser.mouseMoney);
					 MXDBMgr.doSaveVdata(extentUser, MsdUserExtend.class);
					
				}
			}}.execute();
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Home goes back, the same as the toolbar navigation icon. Every other item returns the
		// base class result.
		boolean reval = true;
		int itemID = item.getItemId();
		switch (itemID) {
		case android.R.id.home:
			activity.onBackPressed();
			break;
		default:
			reval = super.onOptionsItemSelected(item);
			break;
		}
		return reval;
	}


}
