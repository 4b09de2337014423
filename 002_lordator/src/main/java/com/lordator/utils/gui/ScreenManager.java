/*
 * Picks a display mode, of the default screen captured once at class load or of a given device,
 * that matches an exact width and height.
 */
package com.lordator.utils.gui;

import java.awt.DisplayMode;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

public class ScreenManager {

	public static final GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
	public static final GraphicsDevice graphicsDevice = environment.getDefaultScreenDevice();
	public static final GraphicsConfiguration graphicsConfiguration = graphicsDevice.getDefaultConfiguration();

	public final static DisplayMode searchFullScreenModeDisplay(int width, int height) {
		return searchFullScreenModeDisplay(graphicsDevice, width, height);
	}

	public final static DisplayMode searchFullScreenModeDisplay(GraphicsDevice m_graphicsDeviceT, int width,
			int height) {
		DisplayMode[] arrayDM = m_graphicsDeviceT.getDisplayModes();

		int status = 0;
		int hOrder = 0;

		DisplayMode bestDM = null;
		DisplayMode defaultDM = m_graphicsDeviceT.getDisplayMode();

		for (DisplayMode dm : arrayDM) {
			if (dm.getWidth() == width && dm.getHeight() == height) {
				// A mode scores 40 when its bit depth matches the current mode, otherwise its own
				// bit depth, plus 5 for the same refresh rate. With a current mode of 32-bit 60
				// Hz, a 16-bit 60 Hz mode scores 21 and a 32-bit 60 Hz mode scores 45. Ties keep
				// the earlier mode, a score of 0 or less is never taken, and null means no match.
				if (defaultDM.getBitDepth() == dm.getBitDepth()) {
					status = 40;
				} else {
					status = dm.getBitDepth();
				}
				if (defaultDM.getRefreshRate() == dm.getRefreshRate()) {
					status += 5;
				}

				if (status <= hOrder) {
					continue;
				}

				hOrder = status;
				bestDM = dm;
			}
		}
		return bestDM;
	}
}
