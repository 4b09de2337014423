// Stand-in for the Baidu map SDK (not served): only the members this project calls.
package com.baidu.mapapi;

import android.content.Context;

/** Nothing to load: the stand-in map has no native engine. */
public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
