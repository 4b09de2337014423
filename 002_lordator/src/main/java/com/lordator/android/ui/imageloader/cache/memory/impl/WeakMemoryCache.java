/*
 * Makes the library's base memory cache hold bitmaps through weak references, so garbage
 * collection may clear a cached bitmap once nothing else refers to it.
 */
package com.lordator.android.ui.imageloader.cache.memory.impl;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.BaseMemoryCache;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class WeakMemoryCache extends BaseMemoryCache
{
	protected Reference<Bitmap> createReference(Bitmap value) {
		return new WeakReference<Bitmap>(value);
	}
}
