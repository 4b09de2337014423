/*
 * Describes an outbound proxy setting (kind, address, optional credentials and display name) and
 * builds instances through static factories. The factories that take an address return null when
 * it is null or blank, while the no-argument ones return templates without an address.
 * SUPER_PROXYS holds one template of each kind. Equality and hashing use only the name and kind,
 * so proxies that differ only in address or credentials compare equal.
 */
package com.lordator.common.net.io.proxy;

import com.lordator.utils.system.L;

public class IOProxy {
	public static final int				IO_PROXY_NONE			= 0x00;
	public static final int				IO_PROXY_SOCKET5		= 0x01;
	public static final int				IO_PROXY_HTTP			= 0x02;

	/**
	 * Templates in the order none, HTTP, SOCKS5. None of them has an address, so isCheckOK() is
	 * false for each.
	 */
	public static final IOProxy			SUPER_PROXYS[]			= { NONE_PROXY(), HTTP_PROXY(), SOCKET5_PROXY() };

	/**
	 * An instance made with new IOProxy() has HTTP as its kind but keeps the name "NONE"; only the
	 * factories set a matching name.
	 */
	public int							proxyType				= IO_PROXY_HTTP;
	public String						proxyAddress			= null;

	public String						proxyUserName			= null;
	public String						proxyPassword			= null;

	public String						proxyName				= "NONE";

	public static IOProxy HTTP_PROXY() {
		IOProxy self = new IOProxy();
		self.proxyType = IOProxy.IO_PROXY_HTTP;
		self.proxyName = "HTTP";
		return self;
	}

	public static IOProxy HTTP_PROXY(String proxyAddress) {
		return HTTP_PROXY(proxyAddress, null, null);
	}

	/**
	 * Returns null, not an empty proxy, when the address is null or only whitespace, so callers
	 * must check the result.
	 */
	public static IOProxy HTTP_PROXY(String proxyAddress, String proxyUserName, String proxyPassword) {
		IOProxy self = null;
		if (proxyAddress != null && proxyAddress.trim().length() > 0) {
			self = new IOProxy();
			self.proxyAddress = proxyAddress;
			self.proxyType = IOProxy.IO_PROXY_HTTP;
			self.proxyUserName = proxyUserName;
			self.proxyPassword = proxyPassword;
			self.proxyName = "HTTP";
		}
		return self;
	}

	/**
	 * Leaves proxyName at its default "NONE".
	 */
	public static IOProxy NONE_PROXY() {
		IOProxy self = new IOProxy();
		self.proxyType = IOProxy.IO_PROXY_NONE;
		return self;
	}

	public static IOProxy SOCKET5_PROXY() {
		IOProxy self = new IOProxy();
		self.proxyType = IOProxy.IO_PROXY_SOCKET5;
		self.proxyName = "SOCKET5";
		return self;
	}

	public static IOProxy SOCKET5_PROXY(String proxyAddress) {
		return SOCKET5_PROXY(proxyAddress, null, null);
	}

	public static IOProxy SOCKET5_PROXY(String proxyAddress, String proxyUserName, String proxyPassword) {
		IOProxy self = null;
		if (proxyAddress != null && proxyAddress.trim().length() > 0) {
			self = new IOProxy();
			self.proxyAddress = proxyAddress;
			self.proxyType = IOProxy.IO_PROXY_SOCKET5;
			self.proxyUserName = proxyUserName;
			self.proxyPassword = proxyPassword;
			self.proxyName = "SOCKET5";
		}
		return self;
	}

	/**
	 * Compares proxyName (null-safe) and proxyType only; address, user name and password are
	 * ignored, and hashCode uses the same two fields.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		IOProxy other = (IOProxy) obj;
		if (proxyName == null) {
			if (other.proxyName != null)
				return false;
		} else if (!proxyName.equals(other.proxyName))
			return false;
		if (proxyType != other.proxyType)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((proxyName == null) ? 0 : proxyName.hashCode());
		result = prime * result + proxyType;
		return result;
	}

	/**
	 * True only for a non-null address that has at least one non-whitespace character.
	 */
	public boolean isCheckOK() {
		return (proxyAddress != null && proxyAddress.trim().length() > 0) ? true : false;
	}

	/**
	 * Logs every field except the password, which appears as asterisks when set and as null
	 * otherwise.
	 */
	public void showProxyInfo() {
		L.info(new StringBuffer().append("\r\n================= Proxy Info ==============\r\n").append("proxyType      :       ").append(this.proxyType).append("\r\n").append("proxyAddress   :       ").append(this.proxyAddress).append("\r\n").append("proxyUserName  :       ").append(this.proxyUserName).append("\r\n")
				.append("proxyPassword  :       ").append(this.proxyPassword == null ? null : "******").append("\r\n").append("proxyName      :       ").append(this.proxyName).append("\r\n\r\n"));
	}

	@Override
	public String toString() {
		return proxyName;
	}
}
