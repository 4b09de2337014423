package com.lordator.common.gui.dialog;

import com.lordator.common.gui.button.MButton;
import com.lordator.common.gui.frame.myjframe.IDialogHandle;
import com.lordator.common.gui.label.MLabel;
import com.lordator.common.gui.text.MTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * 输入一行文字的对话框
 */
public class MTextFieldDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private MTextField textField = null;
	private String value = null;
	private int result = IDialogHandle.DIALOG_CANCEL;

	public MTextFieldDialog(Window owner, String title, String label, String value, boolean modal) {
		super(owner, title, modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
		this.value = value;
		textField = new MTextField();
		textField.setText(value);
		textField.setPreferredSize(new Dimension(200, 25));

		MButton okButton = new MButton("确定");
		MButton cancelButton = new MButton("取消");
		okButton.addActionListener(e -> {
			this.value = textField.getText();
			result = IDialogHandle.DIALOG_OK;
			dispose();
		});
		cancelButton.addActionListener(e -> dispose());

		JPanel fieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		fieldPanel.add(new MLabel(label));
		fieldPanel.add(textField);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		getContentPane().add(fieldPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * 显示对话框; 关闭后以 DIALOG_OK 或 DIALOG_CANCEL 回调 handle
	 */
	public void showDialog(final IDialogHandle handle) {
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				// disposing the owner closes this window again; answer only once
				e.getWindow().removeWindowListener(this);
				if (handle != null) {
					handle.onDialogHandle(result);
				}
			}
		});
		setVisible(true);
	}

	/**
	 * @return 按确定时输入的文字, 否则为初始值
	 */
	public String getValue() {
		return value;
	}
}
