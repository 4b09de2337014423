/*
 * Callback contract for the progress of a file operation: start, a progress ratio, finish, or an
 * error carrying a FileTransCode.
 */
package com.lordator.file.common.impl;

import com.lordator.file.common.FileTransCode;

public interface IFileCodeHandler {

	public void onStart();

	public void onRatio(double ratio);

	public void onFinish();

	public void onError(FileTransCode fileTransCode);

}
