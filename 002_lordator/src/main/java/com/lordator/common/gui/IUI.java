package com.lordator.common.gui;

import java.awt.Color;

import javax.swing.plaf.ComponentUI;

public interface IUI {
	/**
	 * 获取UI渲染引擎对象
	 * @return UI渲染引擎对象
	 */
	public ComponentUI getUI();

	/**
	 * 添加进UI组件管理器
	 */
	public void addComponentToManager();

	/**
	 * 获取皮肤色彩
	 * @return 皮肤色彩
	 */
	public Color getSkinColor();

	/**
	 * 设置皮肤色彩
	 * @param color 皮肤色彩
	 */
	public void setSkinColor(Color color);

	/**
	 * 设置是否开启色彩渐变模式
	 * @param enbColorShiningUI true为启用色彩渐变模式，false为关闭色彩渐变模式
	 */
	public void setEnabledColorShinUI(boolean enbColorShiningUI);

	/**
	 * 获取是否开启色彩渐变模式
	 * @return true为启用色彩渐变模式，false为关闭色彩渐变模式
	 */
	public boolean isEnabledColorShinUI();

	/**
	 * These match the Swing component method signatures, so a JComponent subclass satisfies them
	 * without extra code.
	 */
	public void repaint();
	public void revalidate();

	/**
	 * Identifier for the component, presumably used by the UI component manager.
	 */
	public long getUUID();
}
