/*
 * Holds a single ToolsConfig for Tools.txt in the working directory, created when the class loads.
 * It reads START and END from that file into the shared static fields. If loading throws, the
 * defaults 0 and 1 stay in place. printRange prints the two values.
 */
package com.lordator.msc.common.config;

import com.lordator.resource.string.PropertiesUTF8;

import java.io.File;

public class ToolsConfig {

	public static ToolsConfig instance = null;

	/**
	 * Static, so they are shared by every caller and overwritten by each loadRange call.
	 */
	public static int startNumber = 0;
	public static int endNumber = 1;

	public File configFile = null;

	private ToolsConfig(File configFile) {
		this.configFile = configFile;
	}

	static {
		// The working directory is resolved once, at class load time.
		instance = new ToolsConfig(new File(System.getProperty("user.dir")
				+ File.separatorChar + "Tools.txt"));

		try {
			instance.loadRange();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public synchronized static ToolsConfig getInstance() {
		return instance;
	}

	public static void printRange(String[] args) {
		System.out.println(startNumber);
		System.out.println(endNumber);
	}

	public void loadRange() {
		PropertiesUTF8 prop = new PropertiesUTF8(this.configFile);
		startNumber = prop.getIntValue("START");
		endNumber = prop.getIntValue("END");
	}
}
