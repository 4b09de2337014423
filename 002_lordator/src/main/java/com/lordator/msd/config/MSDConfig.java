/*
 * Static mutable server settings; MSDIOKeeper reads mx_mainServer for its data connection.
 */
package com.lordator.msd.config;

public class MSDConfig {

	public static String server_addr = null;
	public static String mx_mainServer = "mx.mainserver.example/2500";

}
