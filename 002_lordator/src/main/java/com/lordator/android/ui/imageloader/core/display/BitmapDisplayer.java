package com.lordator.android.ui.imageloader.core.display;

import android.graphics.Bitmap;

import com.lordator.android.ui.imageloader.core.assist.LoadedFrom;
import com.lordator.android.ui.imageloader.core.imageaware.ImageAware;

/**
 * Puts a loaded bitmap onto its target view, told where the image came from.
 */
public interface BitmapDisplayer {
	public void display(Bitmap bitmap, ImageAware imageAware,
			LoadedFrom loadedFrom);
}
