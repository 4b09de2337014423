// Stand-in for the Baidu POI search SDK (not served): only the members this project calls.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/** The stand-in search has no POI data: every result is empty. */
public class PoiResult {
	public List<PoiInfo> getAllPoi() {
		return new ArrayList<PoiInfo>();
	}
}
