/*
 * Thread body that runs a script through sh in a given working directory, passes its output and
 * errors straight to this JVM's streams, and blocks until the script ends, logging its exit value.
 */
package com.java.system.process;

import com.lordator.common.thread.JavaThread;
import com.lordator.utils.system.L;

import java.io.File;
import java.io.IOException;

public class ShellRunner extends JavaThread {

	private File scriptFile;
	private File workDir;
	private Process process = null;


	public ShellRunner(File scriptFile, File workDir){
		this.workDir = workDir;
		this.scriptFile = scriptFile;
	}

	@Override
	protected boolean handle() throws Throwable {
		try{
			ProcessBuilder pb = new ProcessBuilder("sh", this.scriptFile.getAbsolutePath());
			pb.directory(workDir);
			pb.redirectOutput(ProcessBuilder.Redirect.INHERIT);
			pb.redirectError(ProcessBuilder.Redirect.INHERIT);
			this.process = pb.start();
			L.info(":=============== Running ... ");
			L.info("Exit Value: "+this.process.waitFor());
		}catch (IOException e){
			e.getLocalizedMessage();
		}catch (InterruptedException e){
			e.getLocalizedMessage();
		}
		return false;
	}


	/**
	 * Reports only that the process was started, not its exit value; a start failure is swallowed
	 * and leaves this false.
	 */
	public boolean isSuccess(){
		boolean result = false;
		if (this.process != null) {
			result = true;
		}
		return result;
	}

}
