/*
 * Two parameter codes at offsets 1003 and 1004 above head 10010000.
 */
package com.lordator.msc.common.util.prot;

public interface ClientProtocol {
	public static final int 	CLIENT_HEAD			= 10010000;

	public static final int 	PRM_LOGIN_USER		= CLIENT_HEAD + 1003;
	public static final int 	PRM_USER_ONLINE_TIME= CLIENT_HEAD + 1004;
}
