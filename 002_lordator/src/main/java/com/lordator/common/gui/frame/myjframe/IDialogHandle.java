package com.lordator.common.gui.frame.myjframe;

/**
 * 对话框关闭时的回调
 */
public interface IDialogHandle {

	/** 确定 */
	public static final int DIALOG_OK = Integer.MIN_VALUE + 1;

	/** 取消或关闭 */
	public static final int DIALOG_CANCEL = Integer.MIN_VALUE + 2;

	public void onDialogHandle(int eventID);
}
