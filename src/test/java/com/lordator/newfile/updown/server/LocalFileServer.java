package com.lordator.newfile.updown.server;

import com.lordator.vos.UpDownFileS;

import java.io.File;

/** The tests' file server: keeps what it is sent under one folder of this machine and serves it back. */
public class LocalFileServer extends FileUpDownServer {

	private final File base;

	public LocalFileServer(File base) {
		this.base = base;
	}

	public File getSaveBasePath() { return base; }
	public File getVerBasePath() { return null; }
	public boolean hasExitsFile(UpDownFileS task) { return getFile(task).isFile(); }
	public String getDownAddress(UpDownFileS task) { return null; }
}
