// Stand-in for DroidPlugin's PluginManager (not served): only the members this project calls.
package com.morgoo.droidplugin.pm;

import android.content.ServiceConnection;

/**
 * No plugin service to bind: the manager counts as connected from the start, and a connection
 * listener is told so at once.
 */
public class PluginManager {
	private static final PluginManager INSTANCE = new PluginManager();

	public static PluginManager getInstance() {
		return INSTANCE;
	}

	public boolean isConnected() {
		return true;
	}

	public void addServiceConnection(ServiceConnection sc) {
		sc.onServiceConnected(null, null);
	}

	public void removeServiceConnection(ServiceConnection sc) {
	}
}
