/*
 * Parameter keys for photo files under head 14230000: the photo id, the requested photo name and
 * the photo data, numbered 14231401 to 14231403.
 */
package com.lordator.file.common.impl;

public interface IFilePhoto {

	public static final int HEAD = 14230000;
	public static final int PRM_FILE_PHOTO_ID = 14231401;
	public static final int PRM_FILE_REQUEST_PHOTO_NAME = 14231402;
	public static final int PRM_PHOTO_FILE_DATA = 14231403;

}
