/*
 * Holds the shared Context that AppUtils and AddressBookUtils read statically.
 */
package com.lordator.android.ui.utils;

import android.content.Context;

public final class ContextUtils {
	
	/* 常用上下文对象*/
	public static Context context = null;
}
