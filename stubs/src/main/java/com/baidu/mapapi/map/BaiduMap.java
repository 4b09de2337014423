// Stand-in for the Baidu map SDK (not served): only the members this project calls.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

/** Renders nothing: it keeps the markers and the location data set on it; a snapshot shows the MapView. */
public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;

	public interface SnapshotReadyCallback {
		void onSnapshotReady(Bitmap snapshot);
	}

	private final MapView view;
	private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	private MyLocationData locationData;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMapType(int type) { }
	public void setTrafficEnabled(boolean enabled) { }
	public void setMyLocationEnabled(boolean enabled) { }
	public void setMyLocationConfigeration(MyLocationConfiguration config) { }
	public void setMapStatus(MapStatusUpdate update) { }
	public void setMyLocationData(MyLocationData data) { locationData = data; }
	public MyLocationData getLocationData() { return locationData; }
	public void addOverlay(OverlayOptions options) { overlays.add(options); }
	public void clear() { overlays.clear(); }

	/** Stand-in only (the SDK draws them): the overlays added since the last clear, in order. */
	public List<OverlayOptions> getOverlays() { return new ArrayList<OverlayOptions>(overlays); }

	/** Draws the map view into a bitmap and hands it over later, on the view's thread. */
	public void snapshot(final SnapshotReadyCallback callback) {
		view.post(new Runnable() {
			@Override
			public void run() {
				Bitmap b = Bitmap.createBitmap(Math.max(1, view.getWidth()),
						Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
				view.draw(new Canvas(b));
				callback.onSnapshotReady(b);
			}
		});
	}
}
