/*
 * Shared state; bCanNetWork reads true until CheckNetWork overwrites it.
 */
package com.lordator.common.net.checknet;

public class NetWorkStatic {
	public static boolean bCanNetWork = true;
	public static int nNetWorkType = -1;
}
