/*
 * Shared file-transfer settings: a 480 KB (491520-byte) save buffer, 40 KB (40960-byte) split
 * segments, and the record directory name.
 */
package com.lordator.file.common.impl;

public interface ICFile {

	public final static int SAVE_INDEX_COUNT = 12;
	public final static int SAVE_BUFFER_SIZE = 480 * 1024;
	public final static int SPEED_CHECK_INTERVAL = 800;
	public final static int SPLIT_SEG_SIZE = 40 * 1024;
	public static final String CONTINUE_RECORD_DIR = "record";

}
