/*
 * Runs one file download as a background task: run deletes any file already at the target path,
 * then passes the URL, the file and the callback to HttpUtils.downloadFile. setCallback has to be
 * called before run for the callback to be passed on.
 */
package com.lordator.misu.download;

import com.lordator.android.ui.background.BaseBackground;
import com.lordator.common.net.tools.TranAccount;
import com.lordator.misu.utils.HttpUtils;

import java.io.File;

public class DownloadBackground extends BaseBackground {

	private String url;
	private File restoreFile;
	private HttpUtils.Callback callback;
	
	
	public DownloadBackground(String url, File restoreFile) {
		this.url = url;
		this.restoreFile = restoreFile;
	}



	@Override
	public void run() {
		if(restoreFile.exists()){
			restoreFile.delete();
		}
		HttpUtils.downloadFile(url, restoreFile, callback);
	}


	@Override
	public void doCancel() {
	}

	@Override
	public void doStop() {
	}


	public void setCallback(HttpUtils.Callback callback){
		this.callback = callback;
	}
	@Override
	public TranAccount getTranAccount() {
		return null;
	}
	
	
}
