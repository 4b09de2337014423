/*
 * Screen that, when its view loads, works out a picture file path under the app directory and then
 * opens the location map selection screen, waiting for its result under request code 1005.
 * Returned results arrive in onActivityResult, which logs one extra from the returned Intent for
 * request codes 1001 and 1002.
 */
package com.lordator.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.ImageView;

import com.lordator.android.ui.activity.LocationMapSelectActivity;
import com.lordator.android.ui.activity.MActivity;
import com.lordator.android.ui.contacts.ContactsListView;
import com.lordator.android.ui.intent.MIntent;
import com.lordator.android.ui.mgr.AppPathMgr;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.utils.file.FileUtils;
import com.lordator.utils.system.L;

import java.io.File;

public class MainActivity extends MActivity {
	private ContactsListView listView = null;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	private File saveFile ;
	private ImageView view;
	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		// The path is computed only once per instance, so a later onLoadView on the same activity
		// keeps the existing path: the app path combined with "pic" and "pic.jpg".
		if(saveFile == null){
			saveFile = AppPathMgr.getInstance().getAppPath();
			saveFile = FileUtils.appedFile(saveFile, "pic", "pic.jpg");
		}
		MIntent intent = new MIntent(this, LocationMapSelectActivity.class);
		// The 1005 passed here is the requestCode that onActivityResult receives when the map
		// screen returns.
		startActivityForResult(intent, 1005);
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		android.util.Log.i("123", "============onLowMemory==============");
	}
	
	@Override
	protected void loadData() {
		super.loadData();
	}

	@Override
	protected void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with no Intent, such as a cancelled one, is logged and skips both request-code
		// branches below.
		if(data == null){
			android.util.Log.i("123", "++++++onActivityResult++++data == null+++++");
			return;
		}
		// The two request codes are checked separately, and each branch only reads and logs a
		// string extra.
		if (1001 == requestCode) {
			if("RESULT_FILE" == null){
				return;
			}
			String filePath = data.getStringExtra("RESULT_FILE");
			L.info(":=============PicCameraActivity  "+filePath);
			filePath = "file://"+filePath;
		}
		if (1002 == requestCode) {
			L.info(":=============CalendarActivity  "+data.getStringExtra("RESULT_DATA"));
		}
	}

	@Override
	public IOKeeper getIOKeeper() {
		// Callers asking this activity for an IOKeeper always get null.
		return null;
	}

	@Override
	public void updateUI() {
		
	}
	
	

}
