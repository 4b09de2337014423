/*
 * Declares a single mapping from a string to a cache file name.
 */
package com.lordator.android.ui.imageloader.cache.disc.naming;

public abstract interface FileNameGenerator
{
	abstract String generate(String str);
}
