package com.lordator.common.gui.frame.newwindow;

import com.lordator.common.gui.MUIManager;
import com.lordator.common.gui.interfaces.IGUIComponent;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * 窗口基类: 第一次显示前依次调用 initGUI, initData, addListener, setGUI;
 * 点关闭时调用 onWindowClose.
 */
public class MyJFrame extends JFrame implements IGUIComponent {
	private static final long serialVersionUID = 1L;

	private boolean guiInited = false;

	public MyJFrame() {
		super();
		// The subclass decides in onWindowClose what closing does.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				onWindowClose();
			}
		});
	}

	/**
	 * Runs the lifecycle once. It is not run from the constructor, because the subclass fields
	 * are set only after this constructor returns.
	 */
	public void initComponent() {
		if (!guiInited) {
			guiInited = true;
			initGUI();
			initData();
			addListener();
			setGUI();
		}
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			initComponent();
		}
		super.setVisible(visible);
	}

	public void initGUI() {
	}

	public void initData() {
	}

	public void addListener() {
	}

	public void setGUI() {
	}

	/**
	 * 关闭时是否释放界面对象(清空监听与字段)
	 */
	protected boolean isDisposeFree() {
		return true;
	}

	protected void onWindowClose() {
		dispose();
		if (isDisposeFree()) {
			MUIManager.freeUIObject(this);
		}
	}
}
