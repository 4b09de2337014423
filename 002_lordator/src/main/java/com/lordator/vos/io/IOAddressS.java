package com.lordator.vos.io;

public final class IOAddressS {
	public String	localAddress	= "0.0.0.0/0";
	public String	natAddress		= "0.0.0.0/0";
	public String	remoteAddress	= "0.0.0.0/0";
	public String udpDestAddress	= "0.0.0.0/0";

	/**
	 * Only the local and NAT addresses are required; null, empty or whitespace-only values fail
	 * the check.
	 */
	public boolean check() {
		return localAddress != null && natAddress != null && localAddress.trim().length() > 0 && natAddress.trim().length() > 0;
	}
}
