package com.lordator.file.file;

import java.io.File;

/**
 * 文件扫描器
 */
public final class FileScanner {

	/**
	 * 文件扫描监听
	 */
	private FileScanListener listener = null;

	/**
	 * 设置文件扫描监听
	 * 
	 * @param scanlistener
	 */
	public void setListener(FileScanListener scanlistener) {
		listener = scanlistener;
	}

	/**
	 * 递归扫描文件夹,逐个回调其中的文件与文件夹
	 * 
	 * @param parent
	 */
	public synchronized void scan(File parent) {
		if (parent != null) {
			if (parent.isFile()) {
				if (listener != null) {
					listener.onFile(parent);
				}
			} else {
				File[] files = parent.listFiles();
				// listFiles returns null for a path that cannot be listed, so such a path is
				// skipped.
				if (files == null) {
					return;
				}
				for (File file : files) {
					if (file != null) {
						if (file.isDirectory()) {
							if (listener != null) {
								listener.onDirectory(file);
							}
							// Directories are reported before their contents, and recursion has no
							// depth limit.
							scan(file);
						} else if (file.isFile()) {
							if (listener != null) {
								listener.onFile(file);
							}
						}
					}
				}
			}
		}
	}
}
