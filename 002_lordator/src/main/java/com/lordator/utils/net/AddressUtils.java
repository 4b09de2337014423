package com.lordator.utils.net;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 地址工具。项目内的地址写作 "host/port"（也接受 "host:port" 与 "tcp://host:port/..."）；
 * 数据库地址写作 "mysql://user:pwd@host:port/db?slave=true&dsName=X"、"h2:/path"、"sqlite:/path"，
 * 其方案名为 h2、mysql、oracle、sqlite、mssql（或 sqlserver）。
 */
public class AddressUtils {

	/**
	 * 拆分地址为 {host, port}；只有主机时端口为 "0"，空地址返回 null
	 */
	public static String[] getInetAddressString(String address) {
		if (address == null || address.trim().isEmpty())
			return null;
		address = address.trim();
		if (address.contains("://")) {
			URI uri = URI.create(address);
			return new String[] { uri.getHost(), String.valueOf(Math.max(uri.getPort(), 0)) };
		}
		int i = address.indexOf('/');
		if (i < 0 && address.indexOf(':') == address.lastIndexOf(':'))
			i = address.indexOf(':'); // host:port（IPv6 不拆）
		if (i < 0)
			return new String[] { address, "0" };
		String port = address.substring(i + 1);
		int end = port.indexOf('/');
		if (end >= 0)
			port = port.substring(0, end);
		return new String[] { address.substring(0, i).trim(), port.trim().isEmpty() ? "0" : port.trim() };
	}

	/**
	 * 套接字地址转为 "ip/port"
	 */
	public static String getInetAddressString(InetSocketAddress address) {
		if (address == null)
			return null;
		String host = address.getAddress() != null ? address.getAddress().getHostAddress() : address.getHostString();
		return getAddress(host, address.getPort());
	}

	/**
	 * "host/port" 转为套接字地址；无法解析时返回 null
	 */
	public static InetSocketAddress getInetAddress(String address) {
		try {
			String[] hp = getInetAddressString(address);
			return hp == null ? null : new InetSocketAddress(hp[0], Integer.parseInt(hp[1]));
		} catch (RuntimeException e) {
			return null;
		}
	}

	public static String getInetAddressForIP(String address) {
		String[] hp = getInetAddressString(address);
		return hp == null ? null : hp[0];
	}

	public static int getInetAddressForPort(String address) {
		String[] hp = getInetAddressString(address);
		return hp == null ? -1 : Integer.parseInt(hp[1]);
	}

	public static String getAddress(String host, int port) {
		return host + "/" + port;
	}

	/**
	 * 保留端口，换成新的IP
	 */
	public static String replaceIP(String address, String ip) {
		return getAddress(ip, getInetAddressForPort(address));
	}

	public static String getLoopBackAddress(int port) {
		return getAddress(InetAddress.getLoopbackAddress().getHostAddress(), port);
	}

	/**
	 * 转为URI：带 "://" 的原样解析；"host/port[?query]" 在 tcpIfNoScheme 时作为 tcp 地址，否则返回 null
	 */
	public static URI getAddressURI(String address, boolean tcpIfNoScheme) {
		if (address == null || address.trim().isEmpty())
			return null;
		address = address.trim();
		try {
			if (address.contains("://"))
				return URI.create(address);
			if (!tcpIfNoScheme)
				return null;
			String query = "";
			int q = address.indexOf('?');
			if (q >= 0) {
				query = address.substring(q);
				address = address.substring(0, q);
			}
			String[] hp = getInetAddressString(address);
			return URI.create("tcp://" + hp[0] + ":" + hp[1] + query);
		} catch (RuntimeException e) {
			return null;
		}
	}

	public static String getURIPath(URI uri) {
		return uri == null ? null : uri.getPath();
	}

	public static String getURIFileName(URI uri) {
		String path = getURIPath(uri);
		return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
	}

	public static String getUser(URI uri) {
		String info = uri == null ? null : uri.getUserInfo();
		if (info == null)
			return null;
		int i = info.indexOf(':');
		return i < 0 ? info : info.substring(0, i);
	}

	public static String getPassword(URI uri) {
		String info = uri == null ? null : uri.getUserInfo();
		int i = info == null ? -1 : info.indexOf(':');
		return i < 0 ? null : info.substring(i + 1);
	}

	private static boolean isScheme(URI uri, String... schemes) {
		if (uri == null || uri.getScheme() == null)
			return false;
		for (String s : schemes) {
			if (s.equalsIgnoreCase(uri.getScheme()))
				return true;
		}
		return false;
	}

	public static boolean isTCP(URI uri) {
		return isScheme(uri, "tcp");
	}

	public static boolean isUDP(URI uri) {
		return isScheme(uri, "udp");
	}

	public static boolean isUDT(URI uri) {
		return isScheme(uri, "udt");
	}

	public static boolean isHttp(URI uri) {
		return isScheme(uri, "http", "https");
	}

	public static boolean isFile(URI uri) {
		return isScheme(uri, "file");
	}

	public static boolean isH2(URI uri) {
		return isScheme(uri, "h2");
	}

	public static boolean isMysql(URI uri) {
		return isScheme(uri, "mysql");
	}

	public static boolean isOracle(URI uri) {
		return isScheme(uri, "oracle");
	}

	public static boolean isSqlite(URI uri) {
		return isScheme(uri, "sqlite");
	}

	public static boolean isMssql(URI uri) {
		return isScheme(uri, "mssql", "sqlserver");
	}

	/**
	 * 本机工作中的物理网卡（非回环、非虚拟），按网卡序号排序
	 */
	private static List<NetworkInterface> getInterfaces() {
		List<NetworkInterface> list = new ArrayList<NetworkInterface>();
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (ni.isUp() && !ni.isLoopback() && !ni.isVirtual())
					list.add(ni);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Collections.sort(list, Comparator.comparingInt(NetworkInterface::getIndex));
		return list;
	}

	/**
	 * 本机IPv4地址：siteLocal 为 true 取局域网地址，为 false 取公网地址；没有时为 null
	 */
	private static String findIPv4(boolean siteLocal) {
		for (NetworkInterface ni : getInterfaces()) {
			for (InetAddress a : Collections.list(ni.getInetAddresses())) {
				if (a instanceof Inet4Address && !a.isLoopbackAddress() && !a.isLinkLocalAddress()
						&& a.isSiteLocalAddress() == siteLocal)
					return a.getHostAddress();
			}
		}
		return null;
	}

	/**
	 * 本机IP，没有可用网卡时为 "0.0.0.0"
	 */
	public static String getLocalIP() {
		String ip = findIPv4(true);
		if (ip == null)
			ip = findIPv4(false);
		return ip == null ? "0.0.0.0" : ip;
	}

	/**
	 * 本机对外的IP：网卡上有公网地址时取它，否则即在NAT之后，只能给出本机IP（不询问外部服务）
	 */
	public static String getNatIP() {
		String ip = findIPv4(false);
		return ip == null ? getLocalIP() : ip;
	}

	/**
	 * 第一块有硬件地址的网卡的MAC，大写十六进制无分隔；没有时为空串
	 */
	public static String getMacHexString() {
		try {
			for (NetworkInterface ni : getInterfaces()) {
				byte[] mac = ni.getHardwareAddress();
				if (mac == null || mac.length == 0)
					continue;
				StringBuilder sb = new StringBuilder();
				for (byte b : mac)
					sb.append(String.format("%02X", b & 0xff));
				return sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
