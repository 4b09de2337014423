/*
 * File-session view that joins the IP2PView and IFileCodeHandler callbacks, and adds a close
 * notification and access to the File being handled.
 */
package com.lordator.file.common.impl;

import com.lordator.msc.common.msc.session.IP2PView;

import java.io.File;

public interface IFileView extends IP2PView, IFileCodeHandler {

	public void onClose();

	public File getFile();

}
