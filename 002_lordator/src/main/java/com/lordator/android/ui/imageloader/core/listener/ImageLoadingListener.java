/*
 * Callbacks for loading one image, keyed by its URI and target View: loading started, failed with
 * a FailReason, completed with the decoded Bitmap, or cancelled.
 */
package com.lordator.android.ui.imageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

public interface ImageLoadingListener {
	public void onLoadingStarted(String imageUri, View view);

	public void onLoadingFailed(String imageUri, View view, FailReason failReason);
	
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

	public void onLoadingCancelled(String imageUri, View view);
}
