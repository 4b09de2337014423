/*
 * Hooks a screen implements for when a dialog shows or dismisses.
 */
package com.lordator.misu.widget.dialog;

public interface IDialog {

	/**
	 * 显示对话框后，界面需要干的工作
	 */
	public void onDialogShow();

	/**
	 * 对话框消失时的工作
	 */
	public void onDialogDismiss();
	
	public void setLayout();
}
