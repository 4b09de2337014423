/*
 * Fax request parameters: an int type flag, a virtual number, the number to fax and the tif files
 * to send.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

import java.io.File;

public class FaxDataP extends VData {
	private static final long serialVersionUID6 = 1L;
	// 传真类型 标志,设为int,为VclientP需要
	public int commID;
	// 云虚拟号码
	public String virtualNum;
	// 被传真号码
	public String phone;
	// tif文件数组
	public File[] imgs;

}
