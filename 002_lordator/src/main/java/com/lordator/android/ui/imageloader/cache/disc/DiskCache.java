/*
 * Declares the operations of a disk image cache keyed by URL: look up a file, save from a stream
 * or a bitmap, remove one entry, clear, close, and report its directory.
 */
package com.lordator.android.ui.imageloader.cache.disc;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.InputStream;

public abstract interface DiskCache
{
	abstract File get(String url);
	
	abstract boolean save(String url, InputStream is, IoUtils.CopyListener pl);

	abstract boolean save(String url, Bitmap btm);

	abstract boolean remove(String url);

	abstract void close();

	abstract void clear();

	abstract File getDirectory();


}
