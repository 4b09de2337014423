/*
 * Records a file being transferred, with its name, size, icon, session and peer IDs and a continue
 * flag, and keeps the name in forward-slash form.
 */
package com.lordator.msc.common.util;

import javax.swing.ImageIcon;

/**
 * 文件传输信息
 */
public class FileTransferInfo
{
	private String fileName;
	private long fileSize;
	private ImageIcon icon;
	private String sessionID;
	/**
	 * Starts empty rather than null, unlike sessionID; canContinue starts false.
	 */
	private String otherID = "";
	private boolean canContinue;

	public FileTransferInfo(String fileName, long fileSize) {
		this.fileName = fileName;
		this.fileSize = fileSize;

		// Backslashes become forward slashes, so dir\a.txt is stored as dir/a.txt; a null name
		// throws here.
		this.fileName = this.fileName.replace('\\', '/');
	}

	public String getFileName() {
		return this.fileName;
	}

	public long getFileSize() {
		return this.fileSize;
	}

	public ImageIcon getIcon() {
		return this.icon;
	}

	public String getOtherID() {
		return this.otherID;
	}

	public String getSessionID() {
		return this.sessionID;
	}

	public boolean isCanContinue() {
		return this.canContinue;
	}

	public void setCanContinue(boolean canContinue) {
		this.canContinue = canContinue;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
		// Applies the same normalization as the constructor, so a name set either way compares
		// alike.
		this.fileName = fileName.replace('\\', '/');
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public void setOtherID(String otherID) {
		this.otherID = otherID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}
}
