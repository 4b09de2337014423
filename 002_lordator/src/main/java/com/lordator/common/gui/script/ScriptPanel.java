package com.lordator.common.gui.script;

import com.lordator.common.gui.panel.MPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * 按坐标摆放子组件的面板; 面板尺寸为子组件所占区域
 */
public class ScriptPanel extends MPanel {
	private static final long serialVersionUID = 1L;

	private Dimension panelSize = new Dimension();

	public ScriptPanel() {
		super();
		setLayout(null);
	}

	/**
	 * 按子组件的位置和大小重新计算面板尺寸
	 */
	public void updatePanelSize() {
		Rectangle area = new Rectangle();
		for (Component component : getComponents()) {
			area = area.union(component.getBounds());
		}
		panelSize = new Dimension(area.x + area.width, area.y + area.height);
		setPreferredSize(panelSize);
		setSize(panelSize);
	}

	public Dimension getPanelSize() {
		return panelSize;
	}
}
