package com.lordator.p2pcommon.net.rc4;

import com.lordator.utils.system.L;

import java.io.File;

/**
 * Callers should check loaded before using the native methods; when loading fails they have no
 * native implementation.
 */
public class RC4Codec {
	private static final String libFileName = "RC4.dll";

	protected static boolean loaded = false;

	static {

		// DLL所在目录为程序的工作目录
		String dllAbsPath = System.getProperty("user.dir");
		dllAbsPath += File.separatorChar + libFileName;

		try {
			// 指定DLL的绝对路径, 使用System.load方法进行加载
			loaded = false;
			// System.load needs an absolute path. A load failure is logged and leaves loaded false
			// instead of failing class initialisation.
			System.load(dllAbsPath);
			loaded = true;
		} catch (SecurityException e) {
			L.info("loadLibrary is Security Error.... " + dllAbsPath);
		} catch (UnsatisfiedLinkError e) {
			L.info("loadLibrary is Not Found.... " + dllAbsPath);
		} catch (NullPointerException e) {
			L.info("loadLibrary name is null.... " + dllAbsPath);
		}
	}

	/**
	 * 加密
	 * 
	 * @param rawData
	 *            加密的内容，通过引用返回
	 * @param key
	 *            密钥
	 * @return 是否加密成功
	 */
	public native static boolean RC4Encode(byte[] rawData, String key);

	/**
	 * 解密
	 * 
	 * @param rawData
	 *            解密的内容，通过引用返回
	 * @param key
	 *            密钥
	 * @return 是否解密成功
	 */
	public native static boolean RC4Decode(byte[] rawData, String key);
}
