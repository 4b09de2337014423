/*
 * Path and naming constants. ROOTPATH is "Share" plus the platform separator, for example "Share/"
 * on Unix, and GROUP_HEAD is "G_".
 */
package com.lordator.file.common.impl;

import java.io.File;

public interface IFileString {

	final static String SEPARATOR = File.separator;
	final static String ROOTPATH = "Share" + SEPARATOR;
	final static String FILE_SEPARATOR = "_";
	final static String GROUP_HEAD = "G" + FILE_SEPARATOR;

}
