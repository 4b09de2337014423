/*
 * Holds transfer progress for one file: total size, MD5, current read or write offset, path, and a
 * state drawn from the three UPDOWN_STATE codes, starting at ready (0).
 */
package com.lordator.vos;

import com.lordator.common.db.VData;

/**
 * 上下传文件信息对象
 */
public final class UpDownFileS extends VData {
	private static final long serialVersionUID = 520155530834576269L;

	/** 已经准备 */
	public static final int UPDOWN_STATE_READYED = 0;
	/** 正在传输 */
	public static final int UPDOWN_STATE_TRANING = 1;
	/** 传输完成 */
	public static final int UPDOWN_STATE_FINISH = 2;

	/** 文件总字节数 */
	public Long allbytes = 0l;
	/** 文件MD5值 */
	public String md5file = null;
	/** 写入或读取偏移量 */
	public Long seek = 0l;
	/** 文件路径 */
	public String path = null;
	/** 传输状态 */
	public Integer nFileState = UPDOWN_STATE_READYED;

}
