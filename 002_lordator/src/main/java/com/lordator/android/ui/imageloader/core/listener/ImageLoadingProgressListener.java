/*
 * Reports load progress for an image URI as current out of total.
 */
package com.lordator.android.ui.imageloader.core.listener;

import android.view.View;

public interface ImageLoadingProgressListener {
	public void onProgressUpdate(String imageUri, View view, int current,
			int total);
}
