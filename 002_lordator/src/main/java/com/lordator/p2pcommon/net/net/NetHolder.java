/*
 * Static factory and registry for the program's network endpoints: it builds TCP and UDP client
 * and server ports, P2P sockets and relay-room sessions, and frames byte payloads for the wire.
 * Nearly every factory catches its own failure, prints the stack trace and returns null, so
 * callers must check the result. NPack2Bytes and Byte2NPack share a layout of two flag bytes
 * (compressed, encrypted) in front of the payload, and NPack2Bytes also adds a length prefix. A
 * synchronized name-to-ServWaiter map lets code register and look up NIO server waiters.
 * waitP2PHoles picks NAT or LAN mode before dialling a hole-punched peer.
 */
package com.lordator.p2pcommon.net.net;

import com.lordator.common.net.server.ServWaiter;
import com.lordator.common.validation.MSCKey;
import com.lordator.p2pcommon.net.Encrypt.Encrypt;
import com.lordator.p2pcommon.net.callback.ClientNetPortHandler;
import com.lordator.p2pcommon.net.callback.NetPortHandler;
import com.lordator.p2pcommon.net.config.NetworkConfig;
import com.lordator.p2pcommon.net.p2p.client.P2PChkNatClient;
import com.lordator.utils.common.ByteUtils;
import com.lordator.utils.common.ZipUtils;
import com.lordator.utils.net.AddressUtils;
import com.lordator.utils.system.L;
import com.lordator.vos.JBox;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.SocketChannel;
import java.util.zip.Deflater;

/**
 * 网络连接建立者  -- 由此类中的方法建立的本地连接类  </br>
 * 无论是客户端  还是 服务器端  或者 中继通信模式</br>
 * 都需要由该类中的方法来建立 socket连接 </br>
 * </br>
 * ======================================================
 */
public final class NetHolder {

	/**
	 * Key given to Encrypt.setKey when NPack2Bytes encrypts a payload.
	 */
	public static final String NET_KEY = "CHANGE_ME_NET_KEY";

	public static String LOCALHOST_IP = "0.0.0.0";
	/**
	 * Kept in "ip/port" form; getP2PNatType() splits it and parses the part after the slash as the
	 * port.
	 */
	public static String P2P_SERVER_IP = "0.0.0.0/-1";

	private static boolean localHostInited = false;
	/**
	 * Registry of NIO server waiters keyed by name; every access goes through a synchronized
	 * static method, so callers are serialised on the class lock.
	 */
	private static JBox<String, ServWaiter> nioServers = new JBox<String, ServWaiter>();
	public static int NIO_SELECTOR_COUNT = 1;

	/**
	 * The input must already lack NPack2Bytes' length prefix, because the two flag bytes are read
	 * from offset 0 and split off. The payload is then decrypted (flag [1]) and afterwards
	 * decompressed (flag [0]), the reverse of the packing order. Returns null when decompression
	 * yields null.
	 */
	public static byte[] Byte2NPack(byte[] buffer) {
		byte[] meta = ByteUtils.getBytes(buffer, 0, 2);
		byte[] payload = ByteUtils.removeBytes(buffer, 0, 2);
		boolean isCompress = false, isEncrypt = false;
		// Flag values other than 1 count as off.
		if (meta[0] == 1) {
			// 数据被压缩了
			isCompress = true;
		}
		if (meta[1] == 1) {
			// 数据被加密了
			isEncrypt = true;
		}
		if (isEncrypt) {
			Encrypt encrypt = new Encrypt();
			encrypt.setKey(MSCKey.mscKey);
			encrypt.RC4Decode(payload);

		}
		if (isCompress) {
			payload = ZipUtils.ZUnCompress(payload);
		}
		if (payload == null) {
			return null;
		}
		return payload;
	}

	/**
	 * Compares only the IP parts of two address strings, so peers at the same IP on different
	 * ports count as the same LAN. Null or blank input, or an exception while resolving, yields
	 * false.
	 */
	public static boolean IsInnerLAN(String soc1, String soc2) {
		boolean result = false;
		tryInitLocalHostNetAddress();
		if ((null != soc1) && (!soc1.trim().equals(""))) {
			if ((null != soc2) && (!soc2.trim().equals(""))) {
				try {
					String ip1 = AddressUtils.getInetAddressForIP(soc1);
					String ip2 = AddressUtils.getInetAddressForIP(soc2);
					if (ip1.trim().equals(ip2.trim())) {
						result = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Packs originData as [length][compress flag][encrypt flag][payload], where the length from
	 * ByteUtils.int2bytes counts the two flag bytes plus the processed payload. Compression runs
	 * before encryption, so the cipher sees the deflated bytes. Example: a 10-byte payload with
	 * both flags off gives data of 12 bytes, prefixed by int2bytes(12). Returns null if
	 * compression returns no data.
	 */
	public static byte[] NPack2Bytes(byte[] originData, boolean compress,
			boolean encrypt) {
		byte[] payload = originData;
		// 标记位说明 [0] : 是否数据压缩 [1] : 是否数据加密
		byte[] meta = new byte[] { (byte) (compress ? 1 : 0),
				(byte) (encrypt ? 1 : 0) };
		if (compress) {
			payload = ZipUtils.ZCompress(payload, Deflater.BEST_COMPRESSION);
		}
		if (payload == null) {
			return null;
		}
		if (encrypt) {
			Encrypt encrypt2 = new Encrypt();
			encrypt2.setKey(NET_KEY);
			encrypt2.RC4Encode(payload);
		}

		byte[] data = ByteUtils.unitBytes(meta, payload);
		return ByteUtils.unitBytes(ByteUtils.int2bytes(data.length), data);

	}

	/**
	 * Blank names and null waiters are ignored silently, so the caller cannot tell a skipped
	 * registration from a stored one.
	 */
	public static synchronized void addNIOServWaiter(String name, ServWaiter wait) {
		if (null != name && !name.trim().isEmpty()) {
			if (wait != null) {
				nioServers.putItem(name, wait);
			}
		}
	}

	/**
	 * Both P2PUSocket factories return null instead of propagating constructor failures.
	 */
	public static P2PUSocket createNewP2PUSocket(P2PNatInfo p2pNatInfo) {
		try {
			return new P2PUSocket(p2pNatInfo);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static P2PUSocket createNewP2PUSocket(P2PNatInfo p2pNatInfo,
			String homeserver) {
		try {
			return new P2PUSocket(p2pNatInfo, homeserver);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static P2PTSocket createNewTSocket(String host) {
		try {
			return new P2PTSocket(host);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 创建 TCP 客户端
	 * 
	 * @param config
	 *            网络连接配置文件
	 * @param handler
	 *            网络连接事件回调
	 * @param timeout
	 *            网络连接超时
	 * @return 网络连接单元
	 */
	public static NetPort createTcpClient(NetworkConfig config, ClientNetPortHandler handler, int timeout) {
		// The handler is attached before connectByConfig runs, so it is already in place while the
		// connection is made. Any failure returns null.
		try {
			SocketNetPort netPort = new SocketNetPort(config);
			netPort.setClientNetPortHandler(handler);
			netPort.connectByConfig(timeout);
			return netPort;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 创建 TCP 客户端
	 * 
	 * @param host
	 *            目标主机地址
	 * @param port
	 *            目标主机端口
	 * @param handler
	 *            网络连接事件回调
	 * @param timeout
	 *            网络连接超时
	 * @return 网络连接单元
	 */
	public static NetPort createTcpClient(String host, int port,
			ClientNetPortHandler handler, int timeout) {
		// Catches Throwable, so Errors raised while connecting also end in a null result.
		try {
			SocketNetPort netPort = new SocketNetPort();
			netPort.setClientNetPortHandler(handler);
			netPort.connect(host, port, timeout);
			return netPort;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 创建 TCP 客户端
	 * 
	 * @param socket
	 *            从 服务器端 accept 返回的 TCP 客户端 套接字
	 * @param handler
	 *            网络连接事件回调
	 * @return 网络连接单元
	 */
	public static NetPort createTcpClient(Socket socket, ClientNetPortHandler handler) {
		// Wraps an already-accepted socket without connecting or starting it; ServerAcceptThread
		// calls tryStart itself after handing the port to its handler.
		try {
			NetPort netPort = new SocketNetPort(socket);
			netPort.setClientNetPortHandler(handler);
			return netPort;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 创建 TCP 客户端
	 * 
	 * @param channel
	 *            从 服务器端 accept 返回的 TCP 客户端 套接字
	 * @return 网络连接单元
	 */
	public static NetPort createTcpClient(SocketChannel channel) {
		// No handler is attached; TcpServerNetPort uses this for accepted channels and drives
		// their reads itself.
		SocketNetPort netPort = null;
		try {
			netPort = new SocketNetPort(channel);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return netPort;
	}

	/**
	 * 创建 TCP 服务器 accept 线程
	 * 
	 * @param configStr
	 *            服务器监听地址 (ip/port)
	 * @return 服务器 accept 线程
	 */
	public static ServerAcceptThread createTcpServerIO(String configStr) {
		// The constructor binds the listening socket, but the returned thread is not started here.
		try {
			return new ServerAcceptThread(configStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 创建TCP服务器  </br>
	 * @param config 网络连接配置文件
	 * @param handler 服务器接收事件回调
	 * @return 网络连接单元  
	 */
	public static NetPort createTcpServerNetPort(NetworkConfig config,
			NetPortHandler handler) {
		TcpServerNetPort serverNetPort = null;
		try {
			// The steps run in the order bind, set handler, tryStart, so the handler is set before
			// the port starts and incoming events have a receiver. Any exception yields null.
			serverNetPort = new TcpServerNetPort(config);
			serverNetPort.bindHost(config.primaryHost,
					config.primaryPort, false);
			serverNetPort.setServerNetPortHandler(handler);
			serverNetPort.tryStart();
		} catch (Exception e) {
			e.printStackTrace();
			serverNetPort = null;
		}
		return serverNetPort;
	}

	public static NetPort createTcpServerNetPort(String host, int port,
			NetPortHandler handler) {
		TcpServerNetPort serverNetPort = null;
		try {
			// A fresh NetworkConfig carrying host and port keeps the port's config consistent with
			// the address it binds.
			NetworkConfig config = new NetworkConfig(null);
			config.primaryHost = host;
			config.primaryPort = port;
			serverNetPort = new TcpServerNetPort(config);
			serverNetPort.bindHost(host, port, false);
			serverNetPort.setServerNetPortHandler(handler);
			serverNetPort.tryStart();
		} catch (Exception e) {
			e.printStackTrace();
			serverNetPort = null;
		}
		return serverNetPort;
	}

	/**
	 * 使用TCP创建中继穿透房间
	 * 
	 * @param homeserver
	 *            中继穿透房间服务器地址
	 * @return 建立好的房间会话连接
	 */
	public static P2PTSocket createTcpTranRoomSocket(String homeserver) {
		// Session ID 0L is passed when the caller has none.
		return createTcpTranRoomSocket(homeserver, 0L);
	}

	public static P2PTSocket createTcpTranRoomSocket(String homeserver,
			long tranSessionID) {
		try {
			L.trace(":================ step 1");
			P2PTSocket p2ptsocket = new P2PTSocket(homeserver,
					tranSessionID);
			L.trace(":================ step 2");
			// If room setup fails, the socket leaves the room, clears its state and closes, and
			// the caller gets null.
			boolean isOk = p2ptsocket.initCreateTranRoom();
			if (!isOk) {
				p2ptsocket.exitTranRoom();
				p2ptsocket.clear();
				p2ptsocket.close();
				p2ptsocket = null;
			}
			L.trace(":================ step 3");
			return p2ptsocket;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 创建 UDP 客户端
	 * 
	 * @param config
	 *            网络连接配置文件
	 * @param handler
	 *            网络连接事件回调
	 * @return 网络连接单元
	 */
	public static NetPort createUdpClient(NetworkConfig config,
			ClientNetPortHandler handler) {
		try {
			// UDP ports are built from the config's backup host and port, joined as "host/port",
			// not from the primary pair used by TCP.
			NetPort netPort = new DatagramNetPort(config.backupHost + "/"
					+ config.backupPort);
			netPort.setClientNetPortHandler(handler);
			return netPort;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static NetPort createUdpClient(ClientNetPortHandler handler) {
		try {
			NetPort netPort = new DatagramNetPort();
			netPort.setClientNetPortHandler(handler);
			return netPort;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static NetPort createUdpClient(String host,
			ClientNetPortHandler handler) {
		try {
			NetPort netPort = new DatagramNetPort(host);
			netPort.setClientNetPortHandler(handler);
			return netPort;
		} catch (Exception e) {
			L.info(":=========== addr  =  " + host);
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 创建 UDP 服务器端
	 * 
	 * @param config
	 *            网络连接配置文件
	 * @param handler
	 *            网络连接事件回调
	 * @return 网络连接单元
	 */
	public static NetPort createUdpServer(NetworkConfig config,
			ClientNetPortHandler handler) {
		try {
			DatagramNetPort netPort = new DatagramNetPort(
					config.backupHost + "/" + config.backupPort);
			// Setting cacheBypass is the only difference between these UDP server factories and
			// the matching createUdpClient ones.
			netPort.cacheBypass = true;
			netPort.setClientNetPortHandler(handler);
			return netPort;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static NetPort createUdpServer(ClientNetPortHandler handler) {
		try {
			DatagramNetPort netPort = new DatagramNetPort();
			netPort.cacheBypass = true;
			netPort.setClientNetPortHandler(handler);
			return netPort;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static NetPort createUdpServer(String host,
			ClientNetPortHandler handler) {
		try {
			DatagramNetPort netPort = new DatagramNetPort(host);
			netPort.cacheBypass = true;
			netPort.setClientNetPortHandler(handler);
			return netPort;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 使用UDP创建中继穿透房间
	 * 
	 * @param homeserver
	 *            中继穿透房间服务器地址
	 * @return 建立好的房间会话连接
	 */
	public static P2PSessionNetPort createUdpTranRoomSocket(String homeserver) {
		return createUdpTranRoomSocket(homeserver, 0L);
	}

	public static P2PSessionNetPort createUdpTranRoomSocket(String homeserver,
			long tranSessionID) {
		P2PSessionNetPort sessionNetPort = null;
		try {
			sessionNetPort = new P2PSessionNetPort(homeserver,
					tranSessionID);
			// If no relay channel is obtained, the remote side is notified and the buffer cleared,
			// then the port is closed before null is returned.
			boolean isOk = sessionNetPort.requestRelayChannel();

			if (!isOk) {
				sessionNetPort.notifyRemoteClose();
				sessionNetPort.clearNetBuffer();
				sessionNetPort.close();
				sessionNetPort = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			sessionNetPort = null;
		}
		return sessionNetPort;
	}

	public static synchronized ServWaiter getNIOServer(String name) {
		if (null != name && !name.trim().isEmpty()) {
			return nioServers.getItem(name);
		}
		return null;
	}

	public static P2PNatInfo getP2PNatType() {
		// Integer.parseInt sits outside any try, so a malformed port in P2P_SERVER_IP throws
		// NumberFormatException to the caller.
		String[] serverURI = AddressUtils.getInetAddressString(P2P_SERVER_IP);
		return getP2PNatType(serverURI[0], Integer.parseInt(serverURI[1].trim()));
	}

	/**
	 * Never returns null: any exception, including one from a null CheckNatType result, is
	 * replaced by an empty P2PNatInfo. On success, serveraddress records the queried server as
	 * "ip/port".
	 */
	public static P2PNatInfo getP2PNatType(String ip, int port) {
		P2PNatInfo natinfo = null;
		try {
			P2PChkNatClient p2pchknatclient = new P2PChkNatClient(ip, port);
			natinfo = p2pchknatclient.CheckNatType();
			natinfo.serveraddress = ip + "/" + port;
			p2pchknatclient.doClose();
		} catch (Exception e) {
			e.printStackTrace();
			natinfo = new P2PNatInfo();
		}
		return natinfo;
	}

	public static synchronized boolean hasNIOServer(String name) {
		if (null != name && !name.trim().isEmpty()) {
			return nioServers.hasItem(name);
		}
		return false;
	}

	/**
	 * Null and empty strings leave LOCALHOST_IP unchanged; a whitespace-only string is still
	 * stored.
	 */
	public static synchronized void initLocalHostNetAddress(String netAddress) {
		if (netAddress == null) {
			return;
		}
		if (netAddress.isEmpty()) {
			return;
		}
		LOCALHOST_IP = netAddress;
	}

	/**
	 * Compares host IPs only, ignoring ports. An unresolved InetSocketAddress has a null
	 * getAddress(), which throws inside the try and yields false.
	 */
	public static boolean isInnerLan(InetSocketAddress localSoc, InetSocketAddress remoteSoc) {
		boolean result = false;
		if ((null != localSoc) && (null != remoteSoc)) {
			try {
				String localip = localSoc.getAddress().getHostAddress();
				String remoteip = remoteSoc.getAddress().getHostAddress();
				if (localip.trim().equals(remoteip.trim())) {
					result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 使用TCP加入已存在的中继穿透房间
	 * 
	 * @param roomID
	 *            中继穿透房间号
	 * @param homeserver
	 *            中继穿透房间服务器地址
	 * @return 建立好的房间会话连接
	 */
	public static P2PTSocket joinTcpTranRoomSocket(long roomID, String homeserver) {
		P2PTSocket p2ptsocket = null;
		try {
			p2ptsocket = new P2PTSocket(roomID, homeserver);
			boolean isOk = p2ptsocket.initJoinTranRoom();
			if (!isOk) {
				p2ptsocket.exitTranRoom();
				p2ptsocket.clear();
				p2ptsocket.close();
				p2ptsocket = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			p2ptsocket = null;
		}
		return p2ptsocket;
	}

	/**
	 * 使用UDP加入已存在的中继穿透房间
	 * 
	 * @param roomID
	 *            中继穿透房间号
	 * @param homeserver
	 *            中继穿透房间服务器地址
	 * @return 建立好的房间会话连接
	 */
	public static P2PSessionNetPort joinUdpTranRoomSocket(long roomID, String homeserver) {
		P2PSessionNetPort sessionNetPort = null;
		try {
			sessionNetPort = new P2PSessionNetPort(roomID, homeserver);
			// Joining over UDP succeeds only if refreshRemoteAddress reports true; otherwise the
			// session is torn down as in createUdpTranRoomSocket.
			boolean isOk = sessionNetPort.refreshRemoteAddress();
			if (!isOk) {
				sessionNetPort.notifyRemoteClose();
				sessionNetPort.clearNetBuffer();
				sessionNetPort.close();
				sessionNetPort = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			sessionNetPort = null;
		}
		return sessionNetPort;
	}

	public static synchronized ServWaiter removeTcpNIOServer(String name) {
		if (null != name && !name.trim().isEmpty()) {
			return nioServers.removeItem(name);
		}
		return null;
	}

	public static synchronized boolean tryInitLocalHostNetAddress() {
		return localHostInited;
	}

	/**
	 * Returns the same socket on success and null otherwise. On failure the socket is not closed,
	 * so the caller still owns it. A null p2psocket also ends in null through the Throwable catch.
	 */
	public static P2PTSocket unitTcpTranRoomSocket(P2PTSocket p2psocket, long targetSessionID) {
		try {
			boolean isOk = p2psocket.unitTranRoom(targetSessionID);
			if (!isOk) {
				p2psocket = null;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			p2psocket = null;
		}
		return p2psocket;
	}

	/**
	 * Rejects a null socket and null or empty addresses, then chooses the dial target before
	 * trying connect at most twice.
	 */
	public static boolean waitP2PHoles(P2PUSocket p2pusocket, int holeport, int trycount, String remoteAddress, String localAddress) {
		boolean isOk = false;
		if ((p2pusocket == null) || (remoteAddress == null)) {
			return isOk;
		}
		if ((remoteAddress.length() <= 0) || (localAddress == null)) {
			return isOk;
		}
		if (localAddress.length() <= 0) {
			return isOk;
		}
		if (p2pusocket != null) {

			// NAT mode is used only when the socket's NAT address differs from its local one and
			// the remote peer is not at the NAT address's IP. Otherwise both sides are taken to
			// share a LAN, so the socket switches to local mode and dials localAddress instead of
			// remoteAddress. Example: if the NAT and remote addresses share an IP, the second test
			// fails and LAN mode is chosen.
			if ((!p2pusocket.getNatAddress().equals(p2pusocket.getLocalAddress()))
					&& (!IsInnerLAN(p2pusocket.getNatAddress(), remoteAddress))) {
				p2pusocket.setNatLanModel();
			} else {
				p2pusocket.setLocalLanModel();
				remoteAddress = localAddress;
			}
		} else {
			return isOk;
		}
		// Stops at the first successful connect; the same holeport is passed on every attempt.
		for (int i = 0; i < 2; ++i) {
			isOk = p2pusocket.connect(remoteAddress, holeport);

			if (isOk) {
				break;
			}
			L.info(" 尝试握手 [ " + i + " ] 失败..... 还剩 [ " + (2 - i) + " ] 重试次数 ......");
		}

		return isOk;
	}
}
