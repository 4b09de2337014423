/*
 * Redeclares the image loader library's displayer contract: put a loaded Bitmap into an ImageAware
 * target, given the LoadedFrom source it came from.
 */
package com.lordator.android.ui.imageloader.core.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public interface BitmapDisplayer extends com.nostra13.universalimageloader.core.display.BitmapDisplayer {
	public void display(Bitmap bitmap, ImageAware imageAware,
			LoadedFrom loadedFrom);
}
