/*
 * Transforms one Bitmap, returning the processed Bitmap.
 */
package com.lordator.android.ui.imageloader.core.process;

import android.graphics.Bitmap;

public interface BitmapProcessor {
	public Bitmap process(Bitmap bmp);
}
