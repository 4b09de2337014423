// Stand-in for the Baidu map SDK (not served): only the members this project calls.
package com.baidu.mapapi.map;

/** The stand-in map draws no markers, so an icon holds no bitmap. */
public class BitmapDescriptor {
	public void recycle() {
	}
}
