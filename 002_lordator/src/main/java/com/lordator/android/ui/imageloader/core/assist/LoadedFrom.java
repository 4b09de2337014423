/*
 * Lists three sources an image load can report: network, disc cache, memory cache.
 */
package com.lordator.android.ui.imageloader.core.assist;

public enum LoadedFrom
{
	NETWORK, DISC_CACHE, MEMORY_CACHE;
}
