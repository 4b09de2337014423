package com.lordator.common.gui.interfaces;

import java.awt.Component;

/**
 * 界面切换的容器: MUIManager.doSwitch 通过它移除旧组件, 加入新组件
 */
public interface IGUISwitch {

	public void onRemove(Component component);

	public void onAdd(Component component);

	/** 新组件加入完成 */
	public void onFinish(Component component);
}
