/*
 * Contract for turning the image loader library's decoding info into a Bitmap, failing with
 * IOException.
 */
package com.lordator.android.ui.imageloader.core.decode;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;

import java.io.IOException;

public interface ImageDecoder {
	public Bitmap decode(ImageDecodingInfo imageDecodingInfo)
			throws IOException;
}
