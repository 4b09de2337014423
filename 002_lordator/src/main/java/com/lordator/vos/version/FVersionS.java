/*
 * Server-side file version record that adds a file path and a file name, both starting as empty
 * strings.
 */
package com.lordator.vos.version;

import com.lordator.vos.VersionS;

/**
 * 服务器文件版本
 */
public class FVersionS extends VersionS {
	private static final long serialVersionUID = -913900670956587124L;
	/**
	 * 文件路径
	 */
	public String verPath = "";
	/**
	 * 文件名称
	 */
	public String pathName = "";
}
