/*
 * Lifecycle of a plugin: built from a byte payload and a home directory, disposed later, with a UI
 * object of a caller-chosen type.
 */
package com.lordator.publics.interfaces;

import java.io.File;

public interface IPubPlugin {
	void createPlugin(byte[] dataPlugin, File dirHome);

	void disposePlugin();

	<T> T getPluginUI();
}
