/*
 * Loads the native sync library from the working directory once, when the class loads. Declares
 * the named-handle calls that the library provides.
 */
package com.lordator.p2pcommon.net.sync;

import com.lordator.utils.system.L;

import java.io.File;

/**
 * <p>
 * 本地同步对象， 由本地库实现
 * 
 */
class SyncNative
{
	/** 本地库文件名称 **/
	private static final String LIBRARY_NAME = "SynObject.dll";
	/** 是否libary loaded **/
	protected static boolean loaded = false;

	/**
	 * A failed load is logged, not thrown, and loaded stays false, so SyncObject falls back to
	 * Java monitors. Calling a native method in that state would throw UnsatisfiedLinkError.
	 */
	static
	{
		String path = System.getProperty("user.dir");
		String fullPath = path + File.separatorChar + LIBRARY_NAME;
		try
		{
			loaded = false;
			System.load(fullPath);
			loaded = true;
		} catch (SecurityException e)
		{
			L.info("loadLibrary is Security Error.... " + fullPath);
		} catch (UnsatisfiedLinkError e)
		{
			L.info("loadLibrary is Not Found.... " + fullPath);
		} catch (NullPointerException e)
		{
			L.info("loadLibrary name is null.... " + fullPath);
		}
	}

	/*--- Native Methods ---*/
	protected native boolean CreateNewHandle(String name);

	protected native boolean DeleteHandle(String name);

	protected native boolean ReleaseForSingleObject(String name);

	protected native int WaitForSingleObject(String name, int nTimeout);

	protected native int length();
}
