/*
 * Declares a string-keyed in-memory bitmap cache: put, get, remove, list keys and clear all
 * entries.
 */
package com.lordator.android.ui.imageloader.cache.memory;

import android.graphics.Bitmap;

import java.util.Collection;

public abstract interface MemoryCache
{
	abstract boolean put(String key, Bitmap bitmap);

	abstract Bitmap get(String key);

	abstract Bitmap remove(String key);

	abstract Collection<String> keys();

	abstract void clear();
}
