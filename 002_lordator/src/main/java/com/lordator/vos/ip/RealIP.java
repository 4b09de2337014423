/*
 * Holds client address values, one field per header-style source plus the remote address, all null
 * until set; toString prints every field by name.
 */
package com.lordator.vos.ip;

public class RealIP {
	public String	ali_Cdn_Real_IP;

	public String	x_Real_IP;

	public String	x_Forwarded_For;

	public String	proxy_Client_IP;

	public String	wl_Proxy_Client_IP;

	public String	remoteAddress;

	@Override
	public String toString() {
		return "RealIP [ali_Cdn_Real_IP=" + ali_Cdn_Real_IP + ", x_Real_IP=" + x_Real_IP + ", x_Forwarded_For=" + x_Forwarded_For + ", proxy_Client_IP=" + proxy_Client_IP
			+ ", wl_Proxy_Client_IP=" + wl_Proxy_Client_IP + ", remoteAddress=" + remoteAddress + "]";
	}
}
