// Stand-in for the Baidu POI search SDK (not served): only the members this project calls.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

/** No POI service: a search answers later, on the main thread, with an empty result. */
public class PoiSearch {
	private volatile OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener l) {
		listener = l;
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				OnGetPoiSearchResultListener l = listener;
				if (l != null)
					l.onGetPoiResult(new PoiResult());
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
