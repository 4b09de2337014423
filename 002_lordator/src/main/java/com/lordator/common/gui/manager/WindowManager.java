package com.lordator.common.gui.manager;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

public class WindowManager {

	private static final WindowManager instance = new WindowManager();

	public static WindowManager getInstance() {
		return instance;
	}

	/**
	 * @return 组件所在的窗口; 组件本身是窗口时返回它自己, 不在窗口中时返回null
	 */
	public Window getParentWindow(Component component) {
		if (component == null) {
			return null;
		}
		return component instanceof Window ? (Window) component : SwingUtilities.getWindowAncestor(component);
	}
}
