package com.lordator.android.ui.imageloader.core.display;

import android.graphics.Bitmap;

import com.lordator.android.ui.imageloader.core.assist.LoadedFrom;
import com.lordator.android.ui.imageloader.core.imageaware.ImageAware;

/**
 * A displayer whose display does nothing, so a caller can skip showing the bitmap.
 */
public class FakeBitmapDisplayer implements BitmapDisplayer {

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware,
			LoadedFrom loadedFrom) {
	}
}
