package com.lordator.common.gui.interfaces;

/**
 * 界面组件的生命周期: initGUI, initData, addListener, setGUI, 依次调用一次
 */
public interface IGUIComponent {

	/** 创建界面对象 */
	public void initGUI();

	/** 加载数据 */
	public void initData();

	/** 添加事件监听 */
	public void addListener();

	/** 布局组件 */
	public void setGUI();
}
