/*
 * Codes a receiver uses to refuse, accept or resume a transfer, exposed as 1, 2 or 3.
 */
package com.lordator.file.common;

/**
 * 文件接收方对于文件接收的状态码 <br>
 *
 */
public enum EAccType {
	/** 拒绝 **/
	REFUSE(1),
	/** 接收 **/
	ACCEPT(2),
	/** 断点续传 **/
	CONTINUE(3);

	private int code;

	private EAccType(int c) {
		this.code = c;

	}

	public int getCode() {
		return this.code;
	}
}
