/*
 * Java bindings for the native functions compress and uncompress, taken from ZIOCompress.dll,
 * which is loaded from the working directory when the class initialises. A load failure is logged
 * and leaves loaded false; the class still loads, but any call to a native method then throws
 * UnsatisfiedLinkError. The Z_ constants are level values to pass to compress.
 */
package com.lordator.p2pcommon.net.io;

import com.lordator.utils.common.ByteUtils;
import com.lordator.utils.system.L;

import java.io.File;

public class Compressor {

	

	private static final String LIBRARY_FILE = "ZIOCompress.dll";
	protected static boolean loaded = false;

	// We must load the library statically to ensure that it gets loaded.

	static {

		// The path is built from user.dir, so the library is found only when the process starts in
		// the folder that holds it.
		String path = System.getProperty("user.dir");
		String libPath = path + File.separatorChar + LIBRARY_FILE;
		{
			try {
				loaded = false;
				System.load(libPath);
				loaded = true;
			} catch (SecurityException e) {
				L.info("loadLibrary is Security Error.... " + libPath);
			} catch (UnsatisfiedLinkError e) {
				L.info("loadLibrary is Not Found.... " + libPath);
			} catch (NullPointerException e) {
				L.info("loadLibrary name is null.... " + libPath);
			}
		}
	}

	protected static native byte[] compress(byte src[], int level);

	/**
	 * destLen is the expected uncompressed size; main passes the original source length.
	 */
	protected static native byte[] uncompress(byte src[], int destLen);

	/**
	 * ZIP 不压缩
	 * 
	 * @val 0
	 */
	public static final int Z_NO_COMPRESSION = 0;

	/**
	 * ZIP 速度最快
	 * 
	 * @val 1
	 */
	public static final int Z_BEST_SPEED = 1;
	/**
	 * ZIP 压缩比率最高
	 * 
	 * @val 9
	 */
	public static final int Z_BEST_COMPRESSION = 9;
	/**
	 * ZIP 默认压缩
	 * 
	 * @val -1
	 */
	public static final int Z_DEFAULT_COMPRESSION = -1;

	/**
	 * Demo round trip while loaded is true that compresses a repeated sample text at level 9,
	 * prints the sizes and decompresses it with the original length.
	 */
	public static void main(String args[]) throws Exception {
		while (loaded) {
			byte[] src = new String("您好啊，我是张小明您好啊，我是张小明您好啊，我是张小明您好啊，我是张小明"
					+ "您好啊，我是张小明您好啊，我是张小明您好啊，我是张小明您好啊，我是张小明"
					+ "您好啊，我是张小明您好啊，我是张小明您好啊，我是张小明您好啊，我是张小明").getBytes();

			int destSize = src.length;

			System.out.println("压缩之前的长度:  " + src.length);

			byte[] zip = compress(src, Z_BEST_COMPRESSION);

			System.out.println("压缩之后的长度: " + zip.length);

			ByteUtils.showData(zip, 10);

			System.out.println("解压之前的长度: " + zip.length);

			byte[] rc = uncompress(zip, destSize);

			System.out.println("解压之后的长度: " + rc.length);

			System.out.println(rc.length);

			ByteUtils.showData(rc, 10);

			String result = new String(rc);

			System.out.println(result);

		}
	}
}
