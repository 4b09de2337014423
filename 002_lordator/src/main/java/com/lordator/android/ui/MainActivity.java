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
import com.lordator.msd.R;
import com.lordator.utils.file.FileUtils;
import com.lordator.utils.system.L;

import java.io.File;

public class MainActivity extends MActivity{

	private ContactsListView listView = null;
	private ImageView view;
	private	File saveFile;
	@Override
	public void updateUI() {
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
      	// The path is resolved only once per instance, by passing the app directory, "pic" and
      	// "pic.jpg" to FileUtils.appedFile.
      	if(saveFile == null){
    		saveFile = AppPathMgr.getInstance().getAppPath();
    		saveFile = FileUtils.appedFile(saveFile, "pic", "pic.jpg");
    	}
  
		MIntent intent = new MIntent(this, LocationMapSelectActivity.class);
		// Request code 1005 tags the picker's answer when it comes back to onActivityResult.
		startActivityForResult(intent, 1005);
	}
	
	@Override
	public IOKeeper getIOKeeper() {
		// With no IOKeeper, the base class's doCreateSynLock returns null for this activity and no
		// locks are tracked.
		return null;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.i("123", "============onLowMemory==============");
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
		
		// A result without an intent has no extras to read, so it is only logged.
		if (data == null) {
			Log.i("123", "++++++onActivityResult++++data == null+++++");
			return;
		}
		
		if (1001 == requestCode){
			if("RESULT_FILE" == null)
				return;
			String filePath = data.getStringExtra("RESULT_FILE");
			L.info(":=============PicCameraActivity  " + filePath);
			String protocol = "file://";
			String url = protocol + filePath;
		}
		
		if(1002 == requestCode){
			String dataResult = data.getStringExtra("RESULT_DATA");
			L.info(":=============CalendarActivity  " + dataResult);
		}
	}
}
