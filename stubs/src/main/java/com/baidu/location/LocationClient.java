// Stand-in for the Baidu location SDK (not served): only the members this project calls.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * No positioning service: a request reports the fix a test put in testLocation, or null (no fix).
 */
public class LocationClient {

	public static volatile BDLocation testLocation = null;

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started = false;

	public LocationClient(Context context, LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener l) {
		listeners.add(l);
	}

	public void unRegisterLocationListener(BDLocationListener l) {
		listeners.remove(l);
	}

	public void start() { started = true; }

	public void stop() { started = false; }

	public void requestLocation() {
		if (!started)
			return;
		BDLocation fix = testLocation;
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
			l.onReceiveLocation(fix == null ? null : new BDLocation(fix));
	}
}
