package com.lordator.common.gui.panel;

import com.lordator.common.gui.button.MButton;
import com.lordator.common.gui.frame.myjframe.IDialogHandle;
import com.lordator.common.gui.interfaces.IGUIComponent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * 面板基类, 生命周期同 MyJFrame; showDialog 把面板放进带确定/取消按钮的模态对话框
 */
public class MPanel extends JPanel implements IGUIComponent {
	private static final long serialVersionUID = 1L;

	private boolean guiInited = false;

	public MPanel() {
		super();
	}

	/**
	 * 依次调用 initGUI, initData, addListener, setGUI, 只调用一次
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

	public void initGUI() {
	}

	public void initData() {
	}

	public void addListener() {
	}

	public void setGUI() {
	}

	/**
	 * Shows this panel, sized width x height, in a modal dialog over the active window. OK calls
	 * the handle with DIALOG_OK, Cancel or closing with DIALOG_CANCEL, after the dialog is closed.
	 */
	public void showDialog(String title, int width, int height, final IDialogHandle handle) {
		final JDialog dialog = new JDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(), title,
				JDialog.DEFAULT_MODALITY_TYPE);
		final int[] result = { IDialogHandle.DIALOG_CANCEL };

		// initData may lay out its fields by the panel's preferred width.
		setPreferredSize(new Dimension(width, height));
		initComponent();

		MButton okButton = new MButton("确定");
		MButton cancelButton = new MButton("取消");
		okButton.addActionListener(e -> {
			result[0] = IDialogHandle.DIALOG_OK;
			dialog.dispose();
		});
		cancelButton.addActionListener(e -> dialog.dispose());
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				// disposing the owner closes this window again; answer only once
				e.getWindow().removeWindowListener(this);
				if (handle != null) {
					handle.onDialogHandle(result[0]);
				}
			}
		});

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		dialog.getRootPane().setDefaultButton(okButton);
		dialog.pack();
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);
	}
}
