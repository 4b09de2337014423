package com.lordator.utils.file;

import java.io.File;

/**
 * FileUtils.fillFileListAll 遍历时的回调
 */
public interface IFileIteration {

	void onFile(File file);

	void onDirectory(File path);
}
