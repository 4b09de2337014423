/*
 * Contract for a screen that also receives network-state and UI notices through INoticeUI. It
 * exposes an IOKeeper and a way to create a SynLock. It has appearance hooks, view load and unload
 * hooks and updateUI. It can start taking a photo, picking from the album or cutting and zooming
 * an image file, each with a photoBack code. It shows loading, success and error overlays, and the
 * dismiss variants take a delay in milliseconds. It also handles broadcasts and URL schemes.
 */
package com.lordator.android.ui.interfaces;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.p2pcommon.lock.SynLock;

import java.io.File;

public interface IActivity extends INoticeUI {
	IOKeeper getIOKeeper();

	SynLock doCreateSynLock();

	void onDidAppear();

	void onDidDisappear();

	void onWillAppear();

	void onWillDisappear();

	void doStartPhoneCutZoom(File orgPhotoFile, int photoBack);

	void doStartPhoneCutZoom(File orgPhotoFile, int photoBack,
			boolean bCutToZoom, float aspectRatio, int outWidth, int outHeight);

	void doStartPhoneCutZoom(File orgPhotoFile, int photoBack,
			boolean bCutToZoom, float aspectRatio);

	void doStartPhoneCutZoom(File orgPhotoFile, int photoBack, boolean bCutToZoom);

	void doStartPhotograph(File orgPhotoFile, int photoBack);

	void doStartPhotograph(File orgPhotoFile, int photoBack, boolean bCutToZoom);

	void doStartAlbum(File orgPhotoFile, int photoBack);

	void doStartAlbum(File orgPhotoFile, int photoBack, boolean bCutToZoom);

	void onLoadView(Bundle bundle);

	void updateUI();

	void onUnLoadView();

	void dismiss();

	void dismissWdthSuccess(String info, int delayMillis);

	void dismissWithError(String info, int delayMillis);

	void showWithSuccess(String title, String info);

	void showWithError(String title, String info);

	void showLoading(String info, boolean mustHave);

	void onReceiveBroadcast(Context context, Intent intent);

	void onURLSchemeHandle(String sourceApplication, String url);
}
