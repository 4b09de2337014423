/*
 * Static helpers that open, wrap and query the program's packet connections. Opening normally runs
 * from getDataIO, which picks one address at random and dispatches by URI scheme, through
 * getSocketInstance (direct, SOCKS or HTTP CONNECT as chosen by IO_DEFAULT_PROXY) or getUDTSocket,
 * to a byte IO wrapped in a TcpDataIO or UdtDataIO, and ends in initDataIO, a one-request
 * handshake that can redirect to another server. The room and gateway helpers build on that path
 * by sending one MPack request and reading one reply on the new connection. Most query and setter
 * helpers unwrap a RoomDataIO to its inner connection before casting, so callers can pass either
 * form. A static list of usable network interfaces is filled when the class loads and refreshed in
 * place by doUpdateNetWorkIntefaces.
 */
package com.lordator.utils.net;

import com.barchart.udt.OptionUDT;
import com.barchart.udt.net.NetSocketUDT;
import com.lordator.common.net.io.AbstractIO;
import com.lordator.common.net.io.DataIO;
import com.lordator.common.net.io.HttpDataIO;
import com.lordator.common.net.io.IByteIO;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.io.IFlowRateHandle;
import com.lordator.common.net.io.IOInfoS;
import com.lordator.common.net.io.ITcpHandler;
import com.lordator.common.net.io.IUdpHandler;
import com.lordator.common.net.io.NullDataIO;
import com.lordator.common.net.io.RoomDataIO;
import com.lordator.common.net.io.proxy.IOProxy;
import com.lordator.common.net.io.security.IOSecurity;
import com.lordator.common.net.io.tcp.TcpDataIO;
import com.lordator.common.net.io.tcp.TcpSocketIO;
import com.lordator.common.net.io.udt.UdtDataIO;
import com.lordator.common.net.io.udt.UdtSocketIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.nio.server.interfaces.IRPCClient;
import com.lordator.nio.server.rpc.client.RPCClient;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.p2pcommon.nat.p2pnetconfer.session.BroadcastDataIO;
import com.lordator.p2pcommon.nat.p2pnetconfer.session.PackIdDataIOWrapper;
import com.lordator.p2pcommon.net.base64.Base64;
import com.lordator.p2pcommon.net.newnio.Object.channel.CachedPackChannel;
import com.lordator.p2pcommon.net.newnio.Object.channel.IOByteCachePackChannel;
import com.lordator.p2pcommon.net.newnio.interfaces.INIODataIO;
import com.lordator.p2pcommon.net.newnio.interfaces.INIONode;
import com.lordator.p2pcommon.net.newnio.udp.nioserver.packet.UdpPackChannel;
import com.lordator.protocol.gw.IClientGW;
import com.lordator.protocol.gw.IGWProtocol;
import com.lordator.protocol.p2p.IP2PTranProtocol;
import com.lordator.utils.common.ObjectUtil;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.system.L;
import com.lordator.utils.system.T;
import com.lordator.vos.address.AddrConfigS;
import com.lordator.vos.gw.GWServInfoS;
import com.lordator.vos.io.IOAddressS;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class IOUtils {

	/**
	 * Holds the interfaces that are up, not virtual and not loopback. The reference is final and
	 * getNetWorkAll() hands out this same object, so a refresh that clears and refills it is seen
	 * by every holder of the list.
	 */
	private final static List<NetworkInterface> netWorkInterfaces;

	/**
	 * Codes returned by getIOType; 0 means the IO matched none of the known classes, 3 marks a
	 * relayed (room or wrapper) connection.
	 */
	public static final int IO_TYPE_UNKNOW = 0;
	public static final int IO_TYPE_TCP = 1;
	public static final int IO_TYPE_UDP = 2;
	public static final int IO_TYPE_P2PTRAN = 3;

	/**
	 * Labels that getIOTypeString returns for the codes above; they are not final, so assigning
	 * them elsewhere changes every later result of getIOTypeString.
	 */
	public static String IO_TYPE_UNKNOW_VALUE = "IO UNKNOW";
	public static String IO_TYPE_TCP_VALUE = "T(P2P)";
	public static String IO_TYPE_UDP_VALUE = "U(P2P)";
	public static String IO_TYPE_P2PTRAN_VALUE = "S(P2P)";

	/**
	 * Applied by getSocketInstance to every outgoing TCP socket; if this is set to null,
	 * getSocketInstance skips doTryProxy and connects a plain Socket directly.
	 */
	public static IOProxy IO_DEFAULT_PROXY = IOProxy.NONE_PROXY();

	/**
	 * When true, initDataIO turns off encryption and compression in the security settings it
	 * offers the peer during the handshake.
	 */
	public static boolean isTest = false;

	static {
		// Runs once when the class loads, before any static method here can be called, so
		// netWorkInterfaces is never null when read.
		T stopw = new T();
		stopw.start();
		// Loopback devices are excluded here and in every refresh, so all later readers of the
		// cached list see only non-loopback interfaces.
		netWorkInterfaces = IOUtils.getNetWorkAll(true);
		stopw.printAndRestart("IOUtils.getNetWorkAll OK len = " + netWorkInterfaces.size());
	}

	/**
	 * Only a DataIO has a buffer to clear; a RoomDataIO is not unwrapped here, and null or any
	 * other IDataIO is ignored.
	 */
	public static void clearBuffer(IDataIO dataIO) {
		if (dataIO instanceof DataIO) {
			((DataIO) dataIO).clearBuffer();
		}
	}

	/**
	 * Both arguments are first unwrapped from RoomDataIO, so a room and the connection inside
	 * another room can share one lock. The lock flows from io1 to io2; if either is null or either
	 * inner object is not a DataIO, nothing changes.
	 */
	public static void copySynLock(IDataIO io1, IDataIO io2) {
		if (io1 == null || io2 == null)
			return;
		IDataIO io1Use = io1;
		IDataIO io2Use = io2;
		if (io1 instanceof RoomDataIO) {
			RoomDataIO room = (RoomDataIO) io1Use;
			io1Use = room.getWrapped();
		}
		if (io2Use instanceof RoomDataIO) {
			RoomDataIO room = (RoomDataIO) io2Use;
			io2Use = room.getWrapped();
		}
		if (io1Use instanceof DataIO && io2Use instanceof DataIO) {
			((DataIO) io2Use).copySynLock((DataIO) io1Use);// 使用IO1的读写锁
		}
	}

	/**
	 * 创建一个空的IO对象
	 * 
	 * @return
	 */
	public static IDataIO createEmptyDataIO() {
		return new NullDataIO();
	}

	/**
	 * 创建p2p转发房间
	 * 
	 * @param roomId
	 *            房间号
	 * @param url
	 * @return
	 */
	public static IDataIO createP2PTranRoom(Long roomId, String url) {
		// A null or empty url gives null without opening a connection.
		if (!StringUtils.isEmpty(url)) {
			IDataIO dataIO = null;
			try {
				// getDataIO connects with the default 60000 ms timeout and runs the initDataIO
				// handshake, so the room request below is the first packet after that handshake.
				dataIO = IOUtils.getDataIO(url);
				if (dataIO == null) {
					return null;
				}
				if (!dataIO.isClosed()) {
					MPack sendPack = new MPack();
					sendPack.setPackID(IP2PTranProtocol.CMD_CREATE_TRAN_ROOM);
					// A null or non-positive roomId is left out of the request and the server's
					// reply decides the room ID; for example passing 0 yields whatever ID comes
					// back in recvPack.
					if (roomId != null && roomId > 0L) {
						sendPack.putLong(IP2PTranProtocol.PRM_LONG_TRAN_ROOM_ID, roomId.longValue());
					}
					// Each failed step closes the connection before returning null, so a failed
					// write, read or refused reply leaves no open socket from this call.
					if (!dataIO.writeData(sendPack)) {
						dataIO.close();
						return null;
					}
					MPack recvPack = new MPack();
					if (!dataIO.readData(recvPack)) {
						dataIO.close();
						return null;
					}
					if (!recvPack.getSuccess()) {
						dataIO.close();
						return null;
					}
					// The requested ID is replaced by the one in the reply, so the RoomDataIO
					// always carries the server's ID.
					roomId = recvPack.getLong(IP2PTranProtocol.PRM_LONG_TRAN_ROOM_ID);
					return new RoomDataIO(roomId, dataIO);
				}
			} catch (Throwable e) {
				e.printStackTrace();
				// On an exception the connection opened so far is returned as a plain IDataIO, not
				// wrapped in RoomDataIO; it is null if getDataIO itself threw.
				return dataIO;
			}
		}
		// Also reached when getDataIO returns a connection that is already closed; that connection
		// is not closed here.
		return null;
	}

	/**
	 * 创建p2p转发房间
	 * 
	 * @param url
	 * @return
	 */
	public static IDataIO createP2PTranRoom(String url) {
		return IOUtils.createP2PTranRoom(null, url);
	}

	/**
	 * 创建RPC客户端
	 * 
	 * @param dataIO
	 * @return
	 */
	public static IRPCClient createRPCClient(IDataIO dataIO) {
		// A null or closed IO is reported by throwing NullPointerException rather than by
		// returning null. The client is started and waitInitedFinish is called before returning,
		// so the caller gets it only after that call returns.
		if (dataIO == null || dataIO.isClosed()) {
			throw new NullPointerException("io is NOT NULL OR NOT Closed!");
		}
		RPCClient rpcClient = new RPCClient(dataIO);
		rpcClient.tryStart();
		rpcClient.waitInitedFinish();
		return rpcClient;
	}

	/**
	 * 创建RPC客户端
	 * 
	 * @param url
	 * @return
	 */
	public static IRPCClient createRPCClient(String url) {
		// A null, empty or whitespace-only url throws NullPointerException; otherwise the
		// RPCClient opens its own connection from the url, then starts and waits the same way as
		// the IDataIO overload.
		if (url == null || url.trim().isEmpty()) {
			throw new NullPointerException("address is NOT NULL!");
		}
		RPCClient rpcClient = new RPCClient(url);
		rpcClient.tryStart();
		rpcClient.waitInitedFinish();
		return rpcClient;
	}

	/**
	 * 创建读写锁对象
	 * 
	 * @param dataIO
	 * @return
	 */
	public static SynLock createSynLock(IDataIO dataIO) {
		// Returns null for a null or closed IO and for any unwrapped connection that is not a
		// DataIO; otherwise it returns whatever DataIO.createSynLock gives, which may itself be
		// null.
		SynLock synLock = null;
		if (dataIO == null || dataIO.isClosed())
			return synLock;
		IDataIO io = dataIO;
		if (dataIO instanceof RoomDataIO) {
			RoomDataIO room = (RoomDataIO) io;
			io = room.getWrapped();
		}
		if (io instanceof DataIO) {
			synLock = ((DataIO) io).createSynLock();
			if (synLock != null)
				return synLock;
		}
		return synLock;
	}

	/**
	 * 创建包ID同步锁
	 * 
	 * @param dataIO
	 * @param packID
	 * @return
	 */
	public static SynLock createSynLock(IDataIO dataIO, Long packID) {
		// Same unwrapping and null rules as the overload above, with a null packID also giving
		// null; the lock comes from DataIO.createSynLock(packID).
		SynLock synLock = null;
		if (dataIO == null || dataIO.isClosed() || packID == null)
			return synLock;
		IDataIO io = dataIO;
		if (dataIO instanceof RoomDataIO) {
			RoomDataIO room = (RoomDataIO) io;
			io = room.getWrapped();
		}
		if (io instanceof DataIO) {
			synLock = ((DataIO) io).createSynLock(packID);
			if (synLock != null)
				return synLock;
		}
		return synLock;
	}

	/**
	 * 执行UDP 绑定
	 * 
	 * @param udtSocket
	 * @param addr
	 */
	public static void doBindUDTSocket(NetSocketUDT udtSocket, String addr) {
		// A null socket or a null or blank addr returns at once without binding.
		if (udtSocket == null || addr == null || addr.trim().length() <= 0) {
			return;
		}
		// Loops until bind succeeds, calling L.pauseTime(100L) after each failure; the address is
		// rebuilt by AddressUtils.getInetAddressForPort on every attempt, and the method does not
		// return while binding keeps failing.
		while (true) {
			try {
				udtSocket.bind(new InetSocketAddress(AddressUtils.getInetAddressForPort(addr)));
				break;
			} catch (Throwable e) {
				L.pauseTime(100L);
			}
		}

	}

	/**
	 * 执行p2p 连接
	 * 
	 * @param udtSocket
	 * @param addr
	 */
	public static boolean doP2PConnect(NetSocketUDT udtSocket, String addr) {
		// Connect failures are printed and reported as false instead of being thrown; true means
		// connect returned without an exception.
		if (udtSocket == null || addr == null || addr.trim().length() <= 0) {
			return false;
		}
		try {
			udtSocket.connect(AddressUtils.getInetAddress(addr));
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 以GET方式发送请求并读取返回内容
	 * 
	 * @param httpAddress
	 * @param params
	 * @return
	 */
	public static String doRequestBodyGetMethod(String httpAddress, StringBuffer params) {
		return doRequestBodyGetMethod(httpAddress, params, "UTF-8");
	}

	/**
	 * 以GET方式发送请求并读取返回内容
	 * 
	 * @param httpAddress
	 * @param params
	 * @param coding
	 * @return
	 */
	public static String doRequestBodyGetMethod(String httpAddress, StringBuffer params, String coding) {
		// A null or blank address or encoding returns "" without any request.
		if (httpAddress == null || httpAddress.trim().length() <= 0 || coding == null || coding.trim().length() <= 0) {
			return "";
		}
		if (!httpAddress.toLowerCase().startsWith("http://")) {
			httpAddress = "http://" + httpAddress;
		}
		StringBuffer httpMsg = new StringBuffer();
		InputStream is = null;
		BufferedReader br = null;
		OutputStream os = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(httpAddress);
			conn = (HttpURLConnection) url.openConnection();
			if (conn == null)
				return httpMsg.toString();
			conn.setRequestMethod("GET");

			// A body is sent only when params is non-null; its text is encoded with getBytes(),
			// the platform default charset, while coding is used only to decode the reply.
			if (params != null) {
				conn.setDoOutput(true);
				os = conn.getOutputStream();
				os.write((params.toString()).getBytes());
				os.flush();
			}
			is = conn.getInputStream();
			br = new BufferedReader(new InputStreamReader(is, coding));
			String line = null;
			// Each reply line is appended with "\r\n" whatever its original line ending, so a
			// non-empty result always ends in "\r\n".
			while ((line = br.readLine()) != null) {
				httpMsg.append(line);
				httpMsg.append("\r\n");
			}
		} catch (Throwable e) {
			// Any failure, including a failing status raised by getInputStream, leaves the result
			// as the text read so far, often "".
			e.printStackTrace();
		} finally {
			// The reader, the raw stream and the request stream are each closed separately so one
			// close failure does not skip the others, and disconnect runs last.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return httpMsg.toString();
	}

	/**
	 * 以POST方式发送请求并读取返回内容
	 * 
	 * @param httpAddress
	 * @param params
	 * @return
	 */
	public static String doRequestBodyPostMethod(String httpAddress, StringBuffer params) {
		return doRequestBodyPostMethod(httpAddress, params, "UTF-8");
	}

	/**
	 * 以POST方式发送请求并读取返回内容
	 * 
	 * @param httpAddress
	 * @param params
	 * @param coding
	 * @return
	 */
	public static String doRequestBodyPostMethod(String httpAddress, StringBuffer params, String coding) {
		// Same steps as the GET variant except for the request method; a null or blank address or
		// encoding gives "".
		if (httpAddress == null || httpAddress.trim().length() <= 0 || coding == null || coding.trim().length() <= 0) {
			return "";
		}
		if (!httpAddress.toLowerCase().startsWith("http://")) {
			httpAddress = "http://" + httpAddress;
		}
		StringBuffer httpMsg = new StringBuffer();
		InputStream is = null;
		BufferedReader br = null;
		OutputStream os = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(httpAddress);
			conn = (HttpURLConnection) url.openConnection();
			if (conn == null)
				return httpMsg.toString();
			conn.setRequestMethod("POST");

			// As in the GET variant, the body uses the platform default charset and only the reply
			// is decoded with coding.
			if (params != null) {
				conn.setDoOutput(true);
				os = conn.getOutputStream();
				os.write((params.toString()).getBytes());
				os.flush();
			}
			is = conn.getInputStream();
			br = new BufferedReader(new InputStreamReader(is, coding));
			String line = null;
			while ((line = br.readLine()) != null) {
				httpMsg.append(line);
				httpMsg.append("\r\n");
			}
		} catch (Throwable e) {
			// Errors are printed only, so the caller receives whatever text was read before the
			// failure.
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return httpMsg.toString();
	}

	/**
	 * TCP代理方法
	 * 
	 * @param address
	 * @param timeout
	 * @param proxy
	 * @return
	 */
	public static Socket doTryProxy(String address, int timeout, IOProxy proxy) {
		Socket socket = null;
		// A null or blank address, or a null proxy, returns null without connecting.
		if (address == null || address.trim().length() <= 0 || proxy == null) {
			return socket;
		}
		try {
			// Type 0 connects directly, 1 through SOCKS and 2 through an HTTP CONNECT tunnel; a
			// SOCKS or HTTP proxy whose isCheckOK is false, or any other type value, leaves socket
			// null without a connection attempt.
			switch (proxy.proxyType) {
			case 0:
				// 直连
				socket = IOUtils.connectDirect(address, timeout, proxy);
				break;
			case 1:
				// SOCKS代理
				if (!proxy.isCheckOK()) {
					break;
				}
				socket = IOUtils.connectViaSocksProxy(address, timeout, proxy);
				break;
			case 2:
				// HTTP代理
				if (!proxy.isCheckOK()) {
					break;
				}
				socket = IOUtils.connectViaHttpProxy(address, timeout, proxy);
				break;
			}
			// The socket returned is already connected to the target, directly or through the
			// proxy; null means no connection.
			return socket;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 刷新本机网卡接口
	 */
	public static void doUpdateNetWorkIntefaces() {
		// The shared list is refilled in place rather than replaced, because the field is final
		// and callers may hold the list returned by getNetWorkAll().
		List<NetworkInterface> netWorks = IOUtils.getNetWorkAll(true);
		if (netWorks != null) {
			netWorkInterfaces.clear();
			netWorkInterfaces.addAll(netWorks);
		}
	}

	/**
	 * 将NIO节点包装为IO
	 * 
	 * @param node
	 * @param handler
	 * @return
	 */
	public static IDataIO format2HDataIO(INIONode node, ITcpHandler handler) {
		// The three format2 methods need both node and handler; each wraps the NIO node without a
		// handshake, as CachedPackChannel here, IOByteCachePackChannel for T and UdpPackChannel
		// for U.
		if (node == null || handler == null) {
			return null;
		}
		return new CachedPackChannel(node, handler);
	}

	/**
	 * 格式为TCP包 IO
	 * 
	 * @param node
	 * @param handler
	 * @return
	 */
	public static IDataIO format2TDataIO(INIONode node, ITcpHandler handler) {
		// Same null rule as format2HDataIO; the node is wrapped as an IOByteCachePackChannel with
		// the TCP handler.
		if (node == null || handler == null) {
			return null;
		}
		return new IOByteCachePackChannel(node, handler);
	}

	/**
	 * 格式为UDP包 IO
	 * 
	 * @param node
	 * @param handler
	 * @return
	 */
	public static IDataIO format2UDataIO(INIONode node, IUdpHandler handler) {
		// Same null rule; the UDP handler type distinguishes this wrapper from the two TCP ones.
		if (node == null || handler == null) {
			return null;
		}
		return new UdpPackChannel(node, handler);
	}

	/**
	 * 智能IO
	 * 
	 * @param addresses
	 * @return
	 */
	public static IDataIO getDataIO(String addresses) {
		// 60000 ms is the default connect timeout used by every overload here that takes no
		// timeout.
		return IOUtils.getDataIO(addresses, 60000);
	}

	/**
	 * 智能IO
	 * 
	 * @param addresses
	 * @return
	 */
	public static IDataIO getDataIO(String addresses, int timeout) {
		return IOUtils.getDataIO(addresses, new IOInfoS(), timeout);
	}

	/**
	 * 智能IO
	 * 
	 * @param addresses
	 * @return
	 */
	public static IDataIO getDataIO(String addresses, IOInfoS iofo) {
		return IOUtils.getDataIO(addresses, iofo, 60000);
	}

	public static IDataIO getDataIO(String addresses, IOInfoS iofo, int timeout) {
		if (addresses == null || addresses.trim().length() <= 0 || iofo == null)
			return null;
		// Commas and semicolons both separate addresses, so "a;b" and "a,b" are read the same way.
		addresses = addresses.replaceAll(",", ";");
		// 随机选择一个地址
		List<String> tks = StringUtils.split(addresses, ";");
		// Shuffling then taking the first entry picks one address at random; for two addresses
		// each has a one-in-two chance, and only that address is tried.
		Collections.shuffle(tks);
		// An address that AddressUtils cannot turn into a URI gives null.
		URI uri = AddressUtils.getAddressURI(tks.get(0), true);
		if (uri == null)
			return null;
		// The connection address is rebuilt from host and port alone, so the scheme only selects
		// the transport below.
		String address = AddressUtils.getAddress(uri.getHost(), uri.getPort());
		// TCP schemes go through getTcpInstance, while both UDP and UDT schemes go through
		// getUDTInstance; any other scheme leaves dataIO null, though the scheme is still passed
		// to L.info.
		IDataIO dataIO = null;
		// TCP
		if (AddressUtils.isTCP(uri)) {
			dataIO = IOUtils.getTcpInstance(address, timeout, iofo);
		} else if (AddressUtils.isUDP(uri)) {
			dataIO = IOUtils.getUDTInstance(address, timeout, iofo);
		} else if (AddressUtils.isUDT(uri)) {
			dataIO = IOUtils.getUDTInstance(address, timeout, iofo);
		}
		L.info(":========= IOUtils.getData() = " + uri.getScheme());
		return dataIO;
	}

	/**
	 * 获取HTTP  IO
	 * 
	 * @param address
	 * @return
	 */
	public static IDataIO getHttpInstance(String address) {
		return IOUtils.getHttpInstance(address, 60000);
	}

	/**
	 * 获取HTTP  IO
	 * 
	 * @param address
	 * @return
	 */
	public static IDataIO getHttpInstance(String address, int timeout) {
		if (StringUtils.isEmpty(address))
			return null;
		try {
			// The socket comes from getSocketInstance, so the default proxy applies here too; a
			// failed connect or a failed bindSocket gives null.
			Socket socket = IOUtils.getSocketInstance(address, timeout);
			if (socket != null) {
				HttpDataIO httpDataIO = new HttpDataIO();
				if (httpDataIO.bindSocket(socket))
					return httpDataIO;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			L.info(":========= connect addr error = " + address);
		}
		return null;
	}

	public static int getIOType(IDataIO dataIO) {
		int type = IOUtils.IO_TYPE_UNKNOW;
		// Relay wrappers are checked first, so a RoomDataIO, PackIdDataIOWrapper or
		// BroadcastDataIO counts as type 3 whatever connection it wraps. A null IO matches no
		// instanceof test and gives 0.
		if (dataIO instanceof RoomDataIO || dataIO instanceof PackIdDataIOWrapper || dataIO instanceof BroadcastDataIO) {
			// 如果为转发IO类型 则为3
			return IOUtils.IO_TYPE_P2PTRAN;
		}

		// The UdtDataIO exclusion keeps any object that is both a TcpDataIO and a UdtDataIO out of
		// the TCP type, so it reaches the UDP check below.
		if (dataIO instanceof TcpDataIO && !(dataIO instanceof UdtDataIO)) {
			// TCP 类型
			return IOUtils.IO_TYPE_TCP;
		}
		if (dataIO instanceof UdtDataIO) {
			// UDT/UDP 类型
			return IOUtils.IO_TYPE_UDP;
		}
		return type;
	}

	public static String getIOTypeString(IDataIO dataIO) {
		// Any code other than 1, 2 or 3 keeps IO_TYPE_UNKNOW_VALUE.
		String type = IOUtils.IO_TYPE_UNKNOW_VALUE;
		switch (IOUtils.getIOType(dataIO)) {
		case IOUtils.IO_TYPE_TCP:
			type = IOUtils.IO_TYPE_TCP_VALUE;
			break;
		case IOUtils.IO_TYPE_UDP:
			type = IOUtils.IO_TYPE_UDP_VALUE;
			break;
		case IOUtils.IO_TYPE_P2PTRAN:
			type = IOUtils.IO_TYPE_P2PTRAN_VALUE;
			break;
		}
		return type;
	}

	/**
	 * 获取所有有效的NetworkInterface对象集合
	 * <p>
	 * 
	 * @return 有效的NetworkInterface对象集合
	 */
	public static List<NetworkInterface> getNetWorkAll() {
		// Returns the shared cached list itself, not a copy, so changes made by a caller are seen
		// by every later reader and are lost at the next refresh.
		return netWorkInterfaces;
	}

	/**
	 * 获取所有有效的NetworkInterface对象集合
	 * @param exclutIncludeLoopbackedDevice 是否剔除Loopback设备（在获取广播时为true）
	 * @return 有效的NetworkInterface对象集合
	 */
	public static List<NetworkInterface> getNetWorkAll(boolean exclutIncludeLoopbackedDevice) {
		// Builds a fresh list on every call by scanning all system interfaces; passing false keeps
		// loopback devices, while down and virtual interfaces are always skipped.
		List<NetworkInterface> ret = new ArrayList<NetworkInterface>();
		NetworkInterface ni;
		try {
			Enumeration<NetworkInterface> eni = NetworkInterface.getNetworkInterfaces();
			while (eni.hasMoreElements()) {
				ni = eni.nextElement();

				// Interfaces that are null, down or virtual are skipped whatever the argument.
				if (ni == null)
					continue;
				/** ni.isUp()首先确保是连接状态，而不是处于未连接状态 */
				if (!ni.isUp())
					continue;
				/** 虚拟网卡 */
				if (ni.isVirtual()) {
					continue;
				}
				// 剔除loopbackedDevice
				if (exclutIncludeLoopbackedDevice) {
					if (ni.isLoopback()) {
						continue;
					}
				}
				ret.add(ni);
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		return ret;
	}

	/**
	 * 获取p2p转发房间id
	 * 
	 * @param dataIO
	 * @return
	 */
	public static Long getP2PTranRoomID(IDataIO dataIO) {
		// Returns -1 for null and for any IO that is not a RoomDataIO; otherwise the ID that the
		// room was created or joined with.
		if (dataIO == null)
			return -1L;
		if (dataIO instanceof RoomDataIO) {
			return ((RoomDataIO) dataIO).getRoomID();
		} else {
			return -1L;
		}
	}

	/**
	 * 获取最后接受消息时间
	 * 
	 * @param dataIO
	 * @return
	 */
	public static Long getRecvLastTime(IDataIO dataIO) {
		// Returns -1 for a null or closed IO. The unwrapped connection must be an INIODataIO or a
		// DataIO, since anything else is cast to DataIO.
		if (dataIO == null || dataIO.isClosed())
			return -1L;
		IDataIO io = dataIO;
		if (dataIO instanceof RoomDataIO) {
			RoomDataIO room = (RoomDataIO) io;
			io = room.getWrapped();
		}
		// NIO-based connections report through getLastRecvDataTime; every other kind uses
		// DataIO.getRecvLastTime.
		if (io instanceof INIODataIO) {
			return ((INIODataIO) io).getLastRecvDataTime();
		} else {
			return ((DataIO) io).getRecvLastTime();
		}
	}

	/**
	 * 获取Socket 实例
	 * 
	 * @param address
	 * @return
	 */
	public static Socket getSocketInstance(String address, int timeout) {
		// Returns null for an empty address, an address that does not resolve, and any connect
		// failure.
		Socket socket = null;
		if (StringUtils.isEmpty(address))
			return socket;
		try {
			InetSocketAddress iaddr = AddressUtils.getInetAddress(address);
			if (iaddr != null) {
				Socket rs = null;
				// With a default proxy set, the connection is made through doTryProxy, which also
				// handles proxy type 0 as a direct connect; only a null default proxy uses the
				// plain Socket branch below with the resolved address.
				if (IOUtils.IO_DEFAULT_PROXY != null) {
					AddressUtils.getInetAddress(address);
					IOUtils.IO_DEFAULT_PROXY.showProxyInfo();
					rs = IOUtils.doTryProxy(address, timeout, IOUtils.IO_DEFAULT_PROXY);
				} else {
					rs = new Socket();
					rs.connect(iaddr, timeout);
				}
				if (rs != null)
					return rs;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			L.info(":========= connect addr error = " + address);
		}
		return socket;
	}

	/**
	 * 
	 * @param address
	 * @return
	 */
	public static IByteIO getTcpByteIO(String address) {
		return IOUtils.getTcpByteIO(address, 60000);
	}

	/**
	 * 
	 * @param address
	 * @return
	 */
	public static IByteIO getTcpByteIO(String address, int timeout) {
		// The address is resolved first only to skip addresses that do not resolve; the socket
		// itself comes from getSocketInstance, so the default proxy applies.
		if (StringUtils.isEmpty(address))
			return null;
		IByteIO byteIO = null;
		try {
			InetSocketAddress iaddr = AddressUtils.getInetAddress(address);
			if (iaddr != null) {
				L.info(":========= connect addr = " + address);
				// Gives a raw byte IO with no packet framing and no initDataIO handshake.
				Socket socket = IOUtils.getSocketInstance(address, timeout);
				if (socket != null) {
					byteIO = IOUtils.getTcpByteIO(socket);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			L.info(":========= connect addr error = " + address);
		}
		return byteIO;
	}

	/**
	 * 
	 * @param socket
	 * @return
	 */
	public static IByteIO getTcpByteIO(Socket socket) {
		// Binds a TcpSocketIO without any handshake; when null is returned the caller still owns
		// the socket.
		if (socket != null) {
			TcpSocketIO byteIO = new TcpSocketIO();
			// bindSocket returning false means the socket could not be attached to the byte IO.
			if (byteIO.bindSocket(socket))
				return byteIO;
		}
		return null;
	}

	/**
	 * 
	 * @param address
	 * @return
	 */
	public static IDataIO getTcpInstance(String address) {
		return IOUtils.getTcpInstance(address, new IOInfoS());
	}

	/**
	 * 
	 * @param address
	 * @return
	 */
	public static IDataIO getTcpInstance(String address, int timeout) {
		return IOUtils.getTcpInstance(address, timeout, new IOInfoS());
	}

	/**
	 * Full TCP path: resolve, connect through getSocketInstance, wrap and run the initDataIO
	 * handshake; any failure or exception gives null.
	 */
	public static IDataIO getTcpInstance(String address, int timeout, IOInfoS iofo) {
		if (StringUtils.isEmpty(address))
			return null;
		IDataIO dataIO = null;
		try {
			InetSocketAddress iaddr = AddressUtils.getInetAddress(address);
			if (iaddr != null) {
				Socket socket = IOUtils.getSocketInstance(address, timeout);
				if (socket != null) {
					dataIO = IOUtils.getTcpInstance(socket, iofo);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			L.info(":========= connect addr error = " + address);
		}
		return dataIO;
	}

	/**
	 * 
	 * @param address
	 * @return
	 */
	public static IDataIO getTcpInstance(String address, IOInfoS iofo) {
		return IOUtils.getTcpInstance(address, 60000, iofo);
	}

	/**
	 * 
	 * @param socket
	 * @return
	 */
	public static IDataIO getTcpInstance(Socket socket) {
		return IOUtils.getTcpInstance(socket, new IOInfoS());
	}

	/**
	 * Wraps an already-connected socket into a TcpDataIO and runs the handshake.
	 */
	public static IDataIO getTcpInstance(Socket socket, IOInfoS iofo) {
		IDataIO dataIO = null;
		// A null iofo is replaced with default settings, so the handler and gateway flag then come
		// from a fresh IOInfoS.
		if (iofo == null) iofo = new IOInfoS();
		if (socket != null) {
			TcpSocketIO byteIO = new TcpSocketIO();
			// If the socket cannot be bound it is closed here, so the caller must not reuse it
			// after a null result.
			if (byteIO.bindSocket(socket)) {
				TcpDataIO data = new TcpDataIO(byteIO, iofo.tcpHandler);
				if (!data.isClosed()) {
					// initDataIO may close this connection and return a different one when the
					// server redirects, or return null if the handshake fails.
					dataIO = IOUtils.initDataIO(data, iofo);
				}
			} else {
				// Only the bind-failure branch closes the socket; a TcpDataIO that is already
				// closed right after construction just yields null.
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return dataIO;
	}

	/**
	 * 获取GW指定地址
	 * 
	 * @param address
	 * @return
	 */
	public static IDataIO getTcpInstanceFromGW(String address, IOInfoS iofo) {
		return IOUtils.getTcpInstanceFromGW(address, null, iofo);
	}

	/**
	 * 获取GW指定地址
	 * 
	 * @param address
	 * @return
	 */
	public static IDataIO getTcpInstanceFromGW(String address, String keyWord, IOInfoS iofo) {
		// Returns null for a null or blank address. Talks to a gateway to learn a server address,
		// then connects to that server with the same iofo.
		IDataIO dataIO = null;
		if (address == null || address.trim().length() <= 0)
			return dataIO;
		IDataIO gwIO = null;
		try {
			// The gateway connection goes through the full handshake, so a redirect from
			// initDataIO is followed before the request below is sent.
			gwIO = IOUtils.getTcpInstance(address, iofo);
			if (gwIO == null)
				return null;
			MPack sendPack = new MPack();
			sendPack.setPackID(IGWProtocol.CMD_GET_GW_SERV);
			if (keyWord != null && keyWord.trim().length() > 0) {
				sendPack.putString(2012100922, keyWord);
			}
			// Each early return still passes through the finally block, which closes the gateway
			// connection.
			if (!gwIO.writeData(sendPack))
				return null;
			MPack recvPack = new MPack();
			if (!gwIO.readData(recvPack))
				return null;
			if (!recvPack.getSuccess())
				return null;
			// A reply without server info makes servInfo null, and reading servAddr then throws
			// into the catch, giving null.
			GWServInfoS servInfo = recvPack.getObject(IGWProtocol.PRM_IDATA_SERVINFO, GWServInfoS.class);
			if (iofo != null) {
				if (servInfo.servAddr != null && servInfo.servAddr.trim().length() > 0) {
					dataIO = IOUtils.getTcpInstance(servInfo.servAddr, iofo);
				}
			}

		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			// The gateway connection is closed on every path, so only the second connection, if
			// any, outlives this call.
			if (gwIO != null)
				gwIO.close();
		}
		return dataIO;
	}

	/**
	 * 获取GW返回的路由服务器
	 * 
	 * @param gwAddress
	 * @param iofo
	 * @return
	 */
	public static IDataIO getTcpRouteFromGW(String gwAddress, IOInfoS iofo) {
		// Same exchange as getTcpInstanceFromGW without a keyword, but it connects to the returned
		// routeAddr instead of servAddr; null or blank input gives null.
		IDataIO dataIO = null;
		if (gwAddress == null || gwAddress.trim().length() <= 0)
			return dataIO;
		IDataIO gwIO = null;
		try {
			gwIO = IOUtils.getTcpInstance(gwAddress, iofo);
			if (gwIO == null)
				return null;
			MPack sendPack = new MPack();
			sendPack.setPackID(IGWProtocol.CMD_GET_GW_SERV);
			if (!gwIO.writeData(sendPack))
				return null;
			MPack recvPack = new MPack();
			if (!gwIO.readData(recvPack))
				return null;
			if (!recvPack.getSuccess())
				return null;
			GWServInfoS servInfo = recvPack.getObject(IGWProtocol.PRM_IDATA_SERVINFO, GWServInfoS.class);
			// A missing server info or a blank routeAddr leaves dataIO null while the gateway
			// connection is still closed in finally.
			if (servInfo != null) {
				if (servInfo.routeAddr != null && servInfo.routeAddr.trim().length() > 0) {
					dataIO = IOUtils.getTcpInstance(servInfo.routeAddr, iofo);
				}
			}

		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (gwIO != null)
				gwIO.close();
		}
		return dataIO;
	}

	/**
	 * 
	 * @param address
	 * @return
	 */
	public static IByteIO getUDTByteIO(String address) {
		return IOUtils.getUDTByteIO(address, 60000);
	}

	/**
	 * 
	 * @param address
	 * @return
	 */
	public static IByteIO getUDTByteIO(String address, int timeout) {
		return IOUtils.getUDTByteIO(address, timeout, new IOInfoS());
	}

	/**
	 * 
	 * @param address
	 * @return
	 */
	public static IByteIO getUDTByteIO(String address, int timeout, IOInfoS iofo) {
		// Returns null for a null or empty address; the UDT socket comes from getUDTSocket, which
		// takes only the address.
		UdtSocketIO byteIO = null;
		if (address == null || address.length() <= 0)
			return byteIO;
		try {
			// A socket that cannot be bound is closed before returning null, so no UDT socket from
			// this call stays open on that path.
			Socket socket = IOUtils.getUDTSocket(address);
			if (socket != null) {
				UdtSocketIO socketIO = new UdtSocketIO();
				if (!socketIO.bindSocket(socket)) {
					socket.close();
					return byteIO;
				}
				byteIO = socketIO;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return byteIO;
	}

	/**
	 * 
	 * @param udtSocket
	 * @return
	 */
	public static IDataIO getUDTInstance(NetSocketUDT udtSocket) {
		// Wraps an already-connected UDT socket with a null handler and no handshake; a null or
		// closed socket gives null, and a bind failure closes the socket.
		UdtDataIO dataIO = null;
		if (udtSocket == null || udtSocket.isClosed())
			return dataIO;
		try {
			UdtSocketIO socketIO = new UdtSocketIO();
			if (!socketIO.bindSocket(udtSocket)) {
				udtSocket.close();
				return dataIO;
			}
			// The null handler means no application handler is attached, unlike the address-based
			// path that passes iofo.tcpHandler.
			UdtDataIO data = new UdtDataIO(socketIO, null);
			if (!data.isClosed()) {
				// This path starts the IO before marking it connected, the reverse of the order
				// used in initDataIO.
				data.tryStart();
				data.doConnectedFinish();
				return data;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return dataIO;
	}

	/**
	 * 
	 * @param address
	 * @return
	 */
	public static IDataIO getUDTInstance(String address) {
		return IOUtils.getUDTInstance(address, new IOInfoS());
	}

	/**
	 * 
	 * @param address
	 * @return
	 */
	public static IDataIO getUDTInstance(String address, int timeout) {
		return IOUtils.getUDTInstance(address, timeout, new IOInfoS());
	}

	/**
	 * 
	 * @param address
	 * @return
	 */
	public static IDataIO getUDTInstance(String address, int timeout, IOInfoS iofo) {
		// Returns null for a null or empty address; otherwise connects a UDT byte IO, wraps it and
		// runs the same initDataIO handshake as TCP.
		IDataIO dataIO = null;
		if (address == null || address.length() <= 0)
			return dataIO;
		try {
			IByteIO byteIO = IOUtils.getUDTByteIO(address, timeout, iofo);
			if (byteIO != null) {
				// iofo must be non-null: a null iofo fails here at iofo.tcpHandler and ends in the
				// catch, giving null.
				UdtDataIO data = new UdtDataIO(byteIO, iofo.tcpHandler);
				if (!data.isClosed()) {
					dataIO = IOUtils.initDataIO(data, iofo);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return dataIO;
	}

	/**
	 * 
	 * @param address
	 * @return
	 */
	public static IDataIO getUDTInstance(String address, IOInfoS iofo) {
		return IOUtils.getUDTInstance(address, 60000, iofo);
	}

	/**
	 * 
	 * @param address
	 * @return
	 */
	public static Socket getUDTSocket(String address) {
		// Returns null for a null or blank address, an address that does not resolve, or any
		// failure while setting up or connecting.
		NetSocketUDT udtSocket = null;
		if (address == null || address.trim().length() <= 0)
			return udtSocket;
		try {
			InetSocketAddress imAddr = AddressUtils.getInetAddress(address);
			if (imAddr != null) {
				NetSocketUDT newSocket = new NetSocketUDT();
				// The UDT maximum segment size is set to 1024 + 28 = 1052 bytes before binding.
				newSocket.socketUDT().setOption(OptionUDT.UDT_MSS, new Integer(1024 + 28));
				// Binding to port 0 on the wildcard address lets the system choose a local port;
				// connect is then called without a timeout argument.
				newSocket.bind(new InetSocketAddress(0));
				L.info(":==================== IOUtils.getUDTSocket address=" + address);
				newSocket.connect(imAddr);
				udtSocket = newSocket;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return udtSocket;
	}

	/**
	 * 判断是否可使用 无线网卡
	 * 
	 * @return
	 */
	public static boolean hasWireless() {
		// Reads the cached list, so the answer reflects the last refresh and never includes
		// loopback, virtual or down interfaces.
		List<NetworkInterface> netInArray = IOUtils.getNetWorkAll();
		if (netInArray == null || netInArray.isEmpty()) {
			return false;
		}
		NetworkInterface netIn = null;
		for (Iterator<NetworkInterface> iterator = netInArray.iterator(); iterator.hasNext();) {
			netIn = iterator.next();
			if (netIn == null) {
				continue;
			}
			// Matching is case-insensitive by uppercasing, so a display name containing "Wireless"
			// counts; the first match returns true.
			String dpName = netIn.getDisplayName().toUpperCase();
			if (dpName.contains("WIRELESS")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断是否是P2P连接（TCP/UDP）
	 * 
	 * @param dataIO
	 * @return
	 */
	public static boolean isIOP2P(IDataIO dataIO) {
		// True only for direct TCP (1) and UDT/UDP (2) connections; relayed (3) and unknown (0)
		// give false.
		boolean rs = false;
		int type = IOUtils.getIOType(dataIO);
		switch (type) {
		case IOUtils.IO_TYPE_TCP:
			rs = true;
			break;
		case IOUtils.IO_TYPE_UDP:
			rs = true;
			break;
		}
		return rs;
	}

	/**
	 * 本地直连模式？
	 * 
	 * @param dataIO
	 * @return
	 */
	public static boolean isLocalModel(IDataIO dataIO) {
		// A null or closed IO gives false; after unwrapping a room, only TcpDataIO and UdtDataIO
		// carry the flag, and any other kind gives false.
		if (dataIO == null || dataIO.isClosed())
			return false;
		IDataIO io = dataIO;
		if (dataIO instanceof RoomDataIO) {
			RoomDataIO room = (RoomDataIO) io;
			io = room.getWrapped();
		}
		if (io instanceof TcpDataIO) {
			return ((TcpDataIO) io).isLocalModel();
		} else if (io instanceof UdtDataIO) {
			return ((UdtDataIO) io).isLocalModel();
		} else {
			return false;
		}
	}

	/**
	 * 检查 内部网络是否可通信
	 * 
	 * @param addrA
	 * @param addrB
	 * @return
	 */
	public static boolean isLocalNetWork(IOAddressS addrA, IOAddressS addrB) {
		// Returns false, after logging, if either address is null or fails check(). The four
		// addresses are then logged before the comparison.
		String a_localAddress = null;
		String a_natAddress = null;
		String b_localAddress = null;
		String b_natAddress = null;

		if (addrA == null || addrB == null || !addrA.check() || !addrB.check()) {
			L.info(":========== isLocalNetWork is Error! ");
			return false;
		}
		a_localAddress = addrA.localAddress;
		a_natAddress = addrA.natAddress;

		b_localAddress = addrB.localAddress;
		b_natAddress = addrB.natAddress;

		StringBuffer rs = new StringBuffer();
		rs.append("\r\n");
		rs.append("=========== Addr Info ============== \n");
		rs.append("a_localAddress  =  ").append(a_localAddress).append("\r\n");
		rs.append("a_natAddress    =  ").append(a_natAddress).append("\r\n");
		rs.append("b_localAddr     =  ").append(b_localAddress).append("\r\n");
		rs.append("b_natAddress    =  ").append(b_natAddress).append("\n\n");
		L.info(rs);

		// NAT addresses are normalized first. With the same NAT address, the local addresses must
		// share everything before their last dot; with different NAT addresses, the NAT addresses
		// themselves must. For example local a.b.c.5 and a.b.c.9 behind one NAT both become a.b.c
		// and give true.
		a_natAddress = AddressUtils.getInetAddressForIP(a_natAddress);
		b_natAddress = AddressUtils.getInetAddressForIP(b_natAddress);
		// Each normalized address must contain a dot, since a value without one makes lastIndexOf
		// return -1 and substring throw.
		if (a_natAddress.equals(b_natAddress)) {
			a_localAddress = AddressUtils.getInetAddressForIP(a_localAddress);
			a_localAddress = a_localAddress.substring(0, a_localAddress.lastIndexOf("."));
			b_localAddress = AddressUtils.getInetAddressForIP(b_localAddress);
			b_localAddress = b_localAddress.substring(0, b_localAddress.lastIndexOf("."));
			if (a_localAddress.equals(b_localAddress))
				return true;

		} else {
			// Here the comparison drops the last dot-separated part of the NAT addresses, so two
			// NAT addresses x.y.z.3 and x.y.z.7 count as the same network.
			a_natAddress = a_natAddress.substring(0, a_natAddress.lastIndexOf("."));
			b_natAddress = b_natAddress.substring(0, b_natAddress.lastIndexOf("."));
			if (a_natAddress.equals(b_natAddress))
				return true;
		}
		return false;
	}

	/**
	 * 检查 本机是否可以ping 通
	 * 
	 * @return
	 */
	public static boolean isLocalReachable(int timeout) {
		// Refreshes the cached interfaces before asking for the local IP.
		doUpdateNetWorkIntefaces();
		String localIP = AddressUtils.getLocalIP();
		if (localIP != null && localIP.trim().length() > 0) {
			if (localIP.equals("0.0.0.0"))
				return false;
			return IOUtils.isReachable(localIP, timeout);
		}
		return false;
	}

	/**
	 * 判断连接是否是无线
	 * 
	 * @return
	 */
	public static boolean isLocalWireless() {
		// True only when the cached list holds exactly one interface and that one's display name
		// contains WIRELESS; one wireless interface next to a wired one gives false.
		List<NetworkInterface> netInArray = IOUtils.getNetWorkAll();
		if (netInArray == null || netInArray.isEmpty()) {
			return false;
		}
		boolean hasWlan = false;
		NetworkInterface netIn = null;
		for (Iterator<NetworkInterface> iterator = netInArray.iterator(); iterator.hasNext();) {
			netIn = iterator.next();
			if (netIn == null) {
				continue;
			}
			String dpName = netIn.getDisplayName().toUpperCase();
			if (dpName.contains("WIRELESS")) {
				hasWlan = true;
			}
		}
		// The size check runs after the loop, so hasWlan can only be true here when the single
		// interface is the wireless one.
		if (netInArray.size() == 1 && hasWlan) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * ping 可否 ping通
	 * 
	 * @param ip
	 * @param timeout
	 * @return
	 */
	public static boolean isReachable(String ip, int timeout) {
		// Name resolution and the InetAddress.isReachable probe both run here; a null or blank ip,
		// or any exception, gives false.
		boolean rs = false;
		if (ip != null && ip.trim().length() > 0) {
			try {
				InetAddress inAddr = InetAddress.getByName(ip);
				rs = inAddr.isReachable(timeout);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return rs;
	}

	/**
	 * 接受数据是否超时
	 * 
	 * @param dataIO
	 * @return
	 */
	public static boolean isRecverTimeOver(IDataIO dataIO) {
		// A null or closed IO gives false, meaning not timed out. The unwrapped connection must be
		// an INIODataIO or a DataIO, since anything else is cast to DataIO.
		if (dataIO == null || dataIO.isClosed())
			return false;
		IDataIO io = dataIO;
		if (dataIO instanceof RoomDataIO) {
			RoomDataIO room = (RoomDataIO) io;
			io = room.getWrapped();
		}
		if (io instanceof INIODataIO) {
			return ((INIODataIO) io).isRecverTimeOver();
		} else {
			return ((DataIO) io).isRecverTimeOver();
		}
	}

	/**
	 * 接受数据是否超时
	 * 
	 * @param dataIO
	 * @param timeout {@link Long}
	 * @return
	 */
	public static boolean isRecverTimeOver(IDataIO dataIO, Long timeout) {
		// Same rules as the overload above; the Long timeout is passed through unchanged to
		// whichever implementation answers.
		if (dataIO == null || dataIO.isClosed())
			return false;
		IDataIO io = dataIO;
		if (dataIO instanceof RoomDataIO) {
			RoomDataIO room = (RoomDataIO) io;
			io = room.getWrapped();
		}
		if (io instanceof INIODataIO) {
			return ((INIODataIO) io).isRecverTimeOver(timeout);
		} else {
			return ((DataIO) io).isRecverTimeOver(timeout);
		}
	}

	/**
	 * 检查俩个client 地址是否在同一网络内
	 * 
	 * @param addrA
	 * @param addrB
	 * @return
	 */
	public static boolean isSameNetWork(IOAddressS addrA, IOAddressS addrB) {
		// Returns false if either address is null or fails check(); otherwise only an exact match
		// of the normalized NAT addresses counts, with no prefix matching as in isLocalNetWork.
		if (addrA == null || addrB == null || !addrA.check() || !addrB.check())
			return false;
		String a_natAddress = addrA.natAddress;
		String b_natAddress = addrB.natAddress;
		a_natAddress = AddressUtils.getInetAddressForIP(a_natAddress);
		b_natAddress = AddressUtils.getInetAddressForIP(b_natAddress);
		// For example two clients whose NAT addresses normalize to the same value give true, even
		// if their local addresses differ.
		if (a_natAddress.equals(b_natAddress))
			return true;
		else {
			return false;
		}
	}

	/**
	 * The IO is not unwrapped, so a RoomDataIO around a UDT connection gives false.
	 */
	public static boolean isUDTDataIO(IDataIO dataIO) {
		if (dataIO instanceof UdtDataIO) {
			return true;
		}
		return false;
	}

	/**
	 * 加入p2p转发房间
	 * 
	 * @param roomId
	 * @param serv
	 * @return
	 */
	public static IDataIO joinP2PTranRoom(Long roomId, String serv) {
		// Needs a non-empty server address; otherwise null is returned without connecting.
		if (!StringUtils.isEmpty(serv)) {
			// Unlike room creation, joining requires a positive roomId; null or zero gives null
			// without connecting.
			if (roomId != null && roomId > 0L) {
				IDataIO dataIO = null;
				try {
					dataIO = IOUtils.getDataIO(serv);
					if (dataIO == null) {
						return null;
					}
					if (!dataIO.isClosed()) {
						MPack sendPack = new MPack();
						sendPack.setPackID(IP2PTranProtocol.CMD_JOIN_TRAN_ROOM);
						sendPack.putLong(IP2PTranProtocol.PRM_LONG_TRAN_ROOM_ID, roomId.longValue());
						if (!dataIO.writeData(sendPack)) {
							dataIO.close();
							return null;
						}
						MPack recvPack = new MPack();
						if (!dataIO.readData(recvPack)) {
							dataIO.close();
							return null;
						}
						if (!recvPack.getSuccess()) {
							dataIO.close();
							return null;
						}
						// The room keeps the requested ID; nothing is read from the reply besides
						// its success flag.
						return new RoomDataIO(roomId, dataIO);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 
	 * @param args
	 * @throws Throwable
	 */
	public static void main(String[] args) throws Throwable {
		// Opens a connection using the semicolon-separated "host/port" form, so one of the two
		// addresses is picked at random.
		IDataIO dataIO = IOUtils.getDataIO("127.0.0.1/1111;127.0.0.1/1112");
		L.info(dataIO);
	}

	/**
	 * 刷新IO
	 * 
	 * @param dataIO
	 * @return
	 */
	public static boolean refreshIO(IDataIO dataIO) {
		// A null or closed IO gives false; after unwrapping a room, only a DataIO can be refreshed
		// and any other kind gives false.
		if (dataIO == null || dataIO.isClosed())
			return false;
		IDataIO io = dataIO;
		if (dataIO instanceof RoomDataIO) {
			RoomDataIO room = (RoomDataIO) io;
			io = room.getWrapped();
		}
		if (io instanceof DataIO) {
			return ((DataIO) io).refreshIO();
		} else {
			return false;
		}
	}

	/**
	 * 设置处理流量接口
	 * 
	 * @param handle
	 * @return
	 */
	public static void setFlowRateHandle(IDataIO dataIO, IFlowRateHandle handle) {
		// Ignored for a null or closed IO, a null handle, or an unwrapped connection that is not a
		// DataIO.
		if (dataIO == null || dataIO.isClosed() || handle == null)
			return;
		IDataIO io = dataIO;
		if (dataIO instanceof RoomDataIO) {
			RoomDataIO room = (RoomDataIO) io;
			io = room.getWrapped();
		}
		if (io instanceof DataIO) {
			((DataIO) io).setFlowRateHandle(handle);
		}
		return;
	}

	/**
	 * 将IO 标记为本地回环
	 * 
	 * @param dataIO
	 */
	public static void setLocalModel(IDataIO dataIO, boolean localModel) {
		// A null or closed IO is ignored; only TcpDataIO and UdtDataIO carry the flag, so any
		// other kind is left unchanged without error.
		if (dataIO == null || dataIO.isClosed())
			return;
		IDataIO io = dataIO;
		if (dataIO instanceof RoomDataIO) {
			RoomDataIO room = (RoomDataIO) io;
			io = room.getWrapped();
		}
		if (io instanceof TcpDataIO) {
			((TcpDataIO) io).setLocalModel(localModel);
		} else if (io instanceof UdtDataIO) {
			((UdtDataIO) io).setLocalModel(localModel);
		}
	}

	/**
	 * 设置最大包大小
	 * 
	 * @param dataIO
	 * @param maxPackSize
	 */
	public static void setMaxPackSize(IDataIO dataIO, int maxPackSize) {
		// A null or closed IO is ignored; the size is passed on unchecked to TcpDataIO or
		// UdtDataIO, and other kinds are left unchanged.
		if (dataIO == null || dataIO.isClosed())
			return;
		IDataIO io = dataIO;
		if (dataIO instanceof RoomDataIO) {
			RoomDataIO room = (RoomDataIO) io;
			io = room.getWrapped();
		}
		if (io instanceof TcpDataIO) {
			((TcpDataIO) io).setMaxPackSize(maxPackSize);
		} else if (io instanceof UdtDataIO) {
			((UdtDataIO) io).setMaxPackSize(maxPackSize);
		}

	}

	/**
	 * 设置Nat信息
	 * 
	 * @param io
	 * @param natAddress
	 * @return
	 */
	public static boolean setNatAddress(IDataIO io, String natAddress) {
		// Sets the NAT address on the address object of the underlying byte IO, unwrapping a room
		// first.
		IDataIO dataIO = null;
		if (io instanceof RoomDataIO) {
			RoomDataIO room = (RoomDataIO) io;
			dataIO = room.getWrapped();
		} else {
			dataIO = io;
		}
		// The unwrapped IO is cast to DataIO without a check, so a null or non-DataIO argument
		// throws here.
		AbstractIO aio = ((DataIO) dataIO).getByteIO();
		if (aio != null) {
			aio.getAddress().natAddress = natAddress;
		}
		// Returns false on every path, including when the address was set.
		return false;
	}

	/**
	 * 建立一个IDataIO 链接
	 * 
	 * @param dataIO
	 * @param iofo
	 * @return
	 */
	private static IDataIO initDataIO(IDataIO dataIO, IOInfoS iofo) {
		// Runs the client handshake on a fresh connection: one request and one reply. Returns
		// null, after closing, if the IO is already closed or either step fails.
		if (dataIO == null || dataIO.isClosed())
			return null;
		// The IOSecurity object is the offer sent to the peer; with isTest set, encryption and
		// compression are switched off in that offer.
		IOSecurity security = new IOSecurity();
		if (IOUtils.isTest) {
			security.bEncrypt = false;
			security.bZip = false;
		}
		// Both callers pass a TcpDataIO or UdtDataIO, which this cast requires.
		DataIO nIO = (DataIO) dataIO;
		// The IO is marked connected and started before the first write, so writeData and readData
		// below run on a live IO.
		nIO.doConnectedFinish();
		nIO.tryStart();
		// 初始化第一个包
		MPack sendPack = new MPack();
		// The first packet carries the offered security settings and whether the caller wants
		// gateway server info.
		sendPack.setPackID(IClientGW.CMD_GW_CONNECT);
		sendPack.putObject(IClientGW.PRM_OBJ_IOSECURITY, security);
		sendPack.putBoolean(IClientGW.PRM_BOOL_NEED_GW_SERVINFO, iofo.bNeedGWServInfo);
		L.info(":============= initDataIO step 1 ");
		// A failed write or read closes the connection, so a null return never leaves this socket
		// open.
		if (!dataIO.writeData(sendPack)) {
			dataIO.close();
			return null;
		}
		L.info(":============= initDataIO step 2 ");
		MPack rPack = new MPack();
		// 判断是否收取到
		if (!dataIO.readData(rPack)) {
			dataIO.close();
			return null;
		}
		L.info(":============= initDataIO step 3 ");
		// The reply is read synchronously on the same IO; the fields below are taken from this one
		// packet.
		GWServInfoS gwServInfo = rPack.getObject(IClientGW.PRM_OBJ_GWSERV_INFO, GWServInfoS.class);
		// If the reply holds gateway server info, this connection is only a redirect. It is closed
		// and replaced by a fresh TCP connection to servAddr, which is returned with the settings
		// from its own handshake. That handshake uses a fresh IOInfoS carrying only the caller's
		// handler.
		if (gwServInfo != null) {
			dataIO.close();
			// A redirect with a null or blank servAddr gives null after the connection has been
			// closed.
			if (gwServInfo.servAddr == null || gwServInfo.servAddr.trim().length() <= 0)
				return null;
			// 跳转
			IOInfoS toInfo = new IOInfoS();
			toInfo.tcpHandler = iofo.tcpHandler;
			// getTcpInstance runs initDataIO again on the new connection, so a chain of redirects
			// is followed until a server answers without gateway info or a step fails.
			return IOUtils.getTcpInstance(gwServInfo.servAddr, toInfo);
		}
		// 设置其他区域
		String clzName = rPack.getString(IClientGW.PRM_STR_ADDR_CONFIGS_CLASS);
		// The address configuration class is named in the reply; it is loaded by name and used
		// only if it is AddrConfigS or a subclass, otherwise the configuration is skipped.
		if (!StringUtils.isEmpty(clzName)) {
			Class<?> clz = ObjectUtil.findClass(clzName);
			if (clz != null && AddrConfigS.class.isAssignableFrom(clz)) {
				AddrConfigS addrConfig = rPack.getIData(IClientGW.PRM_IDATA_ADDR_CONFIGS, clz);
				if (addrConfig != null) {
					AddrConfigS.createAddrConfigS(dataIO, addrConfig);
				}
			}
		}
		// Only a positive UUID from the reply is stored on the connection.
		Long uuid = rPack.getLong(IClientGW.PRM_LONG_UUID);
		if (uuid > 0L) {
			((DataIO) dataIO).setUUID(uuid);
		}
		// 初始化安全配置
		IOSecurity peerSecurity = rPack.getObject(IClientGW.PRM_OBJ_IOSECURITY, IOSecurity.class);
		// The peer's security settings are applied last, after the UUID and address configuration
		// are set.
		if (peerSecurity != null) {
			((DataIO) dataIO).initSecurityConfig(peerSecurity);
		}
		return dataIO;
	}

	/**
	 * 普通套接字连接
	 * 
	 * @param address
	 * @return
	 */
	private static Socket connectDirect(String address, int timeout, final IOProxy proxy) {
		// Resolves the address and connects a plain socket within the timeout; any failure,
		// including an address that does not resolve, gives null.
		Socket socket = null;
		try {
			InetSocketAddress iaddr = AddressUtils.getInetAddress(address);
			L.info(":========= connect addr = " + address);
			socket = new Socket();
			// The proxy argument is not read; the connection is made straight to the target.
			socket.connect(iaddr, timeout);
		} catch (Throwable e) {
			e.printStackTrace();
			socket = null;
		}
		return socket;
	}

	/**
	 * HTTP代理
	 * 
	 * @param address
	 * @param timeout
	 * @param proxy
	 * @return
	 */
	private static Socket connectViaHttpProxy(String address, int timeout, IOProxy proxy) {
		// Opens a tunnel through an HTTP proxy with a CONNECT request, then hands back the socket
		// for the target's own protocol.
		try {
			InetSocketAddress iproxy = AddressUtils.getInetAddress(proxy.proxyAddress);
			// Every "/" becomes ":", so an address in "host/8080" form becomes the "host:8080"
			// target the CONNECT line uses.
			address = address.replace("/", ":");
			L.info(":========= connect addr = " + address);
			Socket socket = new Socket();
			socket.connect(iproxy, timeout);

			InputStream is = socket.getInputStream();
			OutputStream os = socket.getOutputStream();
			StringBuffer sb = new StringBuffer();
			// The request ends with a blank line below, which the proxy needs before it will
			// answer.
			sb.append("CONNECT ").append(address).append(" HTTP/1.1").append("\r\n");
			sb.append("HOST: ").append(address).append("\r\n");
			StringBuffer authUp = new StringBuffer();
			// The password is appended only when the user name and the password are both
			// non-blank; a user name alone is encoded without a colon.
			if (proxy.proxyUserName != null && proxy.proxyUserName.trim().length() > 0) {
				authUp.append(proxy.proxyUserName);
				if (proxy.proxyPassword != null && proxy.proxyPassword.trim().length() > 0) {
					authUp.append(":");
					authUp.append(proxy.proxyPassword);
				}
			}
			// With no user name the header is still sent, as "basic " followed by nothing.
			StringBuffer authBase64 = authUp.toString().length() > 0 ? new StringBuffer(new Base64().encode(authUp.toString())) : authUp;
			sb.append("Proxy-authorization: basic ").append(authBase64).append("\r\n");
			sb.append("Accept: */*\r\n");
			sb.append("Content-Type: text/html\r\n");
			sb.append("Proxy-Connection: Keep-Alive\r\n");
			sb.append("Content-Length: 0\r\n");
			sb.append("\r\n");

			// The request is encoded with the platform default charset.
			os.write(sb.toString().getBytes());
			os.flush();

			// Holds one reply line at a time; a header line longer than 2048 bytes overflows the
			// buffer, which ends in the catch and returns null.
			ByteBuffer buffer = ByteBuffer.allocate(2048);

			// 逐行读取代理应答头，直到空行
			StringBuffer reply = new StringBuffer();
			// Bytes are read one at a time so nothing past the blank line that ends the proxy's
			// header is consumed; data the tunnel sends after it stays in the socket stream.
			while (!socket.isClosed()) {
				byte b = (byte) is.read();
				buffer.put(b);
				if (b != '\n') {
					continue;
				}
				((Buffer) buffer).flip();
				// The buffer has been flipped, so limit is the length of the line just read,
				// including its "\r\n".
				byte[] lineBytes = new byte[buffer.limit()];
				buffer.get(lineBytes);
				String line = new String(lineBytes);
				reply.append(line);
				// A line that is only "\r\n" ends the header; the loop exits before clearing the
				// buffer.
				if (line.equals("\r\n")) {
					break;
				}
				((Buffer) buffer).clear();
			}
			// The header is uppercased so the test accepts any case of "Connection established".
			String msg = reply.toString().toUpperCase();
			L.info(msg);
			// The whole header is searched, so "200" or the phrase anywhere in it counts as
			// success; otherwise the socket is closed and null returned.
			if (!(msg.contains("200") || msg.contains("CONNECTION ESTABLISHED"))) {
				socket.close();
				return null;
			}
			// The timeout applied only to the connect to the proxy; no read timeout is set on the
			// returned socket.
			return socket;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Socket代理
	 * 
	 * @param address
	 * @param timeout
	 * @param proxy
	 * @return
	 */
	private static Socket connectViaSocksProxy(String address, int timeout, final IOProxy proxy) {
		// Connects through a SOCKS proxy using a Socket built with a Proxy; credentials, if any,
		// are supplied through the default Authenticator set below.
		Socket socket = null;
		try {
			final InetSocketAddress iproxy = AddressUtils.getInetAddress(proxy.proxyAddress);
			// The target is resolved on this side before connecting, and that resolved address is
			// passed to connect.
			InetSocketAddress iaddr = AddressUtils.getInetAddress(address);
			Proxy p = new Proxy(Proxy.Type.SOCKS, iproxy);
			// This replaces the JVM-wide default Authenticator. It answers only SOCKS requests
			// coming from this proxy's address and port.
			Authenticator.setDefault(new Authenticator() {
				@Override
				protected PasswordAuthentication getPasswordAuthentication() {
					// Credentials are given only when the request's port equals the proxy port,
					// its protocol starts with SOCKS, and its site or host name matches the proxy;
					// otherwise null is returned.
					if (getRequestingPort() != iproxy.getPort() || getRequestingProtocol() == null
							|| !getRequestingProtocol().toUpperCase().startsWith("SOCKS")) {
						return null;
					}
					boolean sameSite = iproxy.getAddress() != null && iproxy.getAddress().equals(getRequestingSite());
					boolean sameHost = iproxy.getHostString() != null && iproxy.getHostString().equalsIgnoreCase(getRequestingHost());
					if (!sameSite && !sameHost) {
						return null;
					}
					// A blank user name or password is sent as an empty string rather than null.
					String userName = (proxy.proxyUserName != null && proxy.proxyUserName.trim().length() > 0) ? proxy.proxyUserName : "";
					String password = (proxy.proxyPassword != null && proxy.proxyPassword.trim().length() > 0) ? proxy.proxyPassword : "";
					return new PasswordAuthentication(userName, password.toCharArray());
				}
			});
			L.info(":========= connect addr = " + address);
			// Any failure, including one while the proxy exchanges credentials, is caught below
			// and gives null.
			socket = new Socket(p);
			socket.connect(iaddr, timeout);
		} catch (Throwable e) {
			e.printStackTrace();
			socket = null;
		}
		return socket;
	}

	/**
	 * An instance method, unlike the rest of the class, so it needs an IOUtils object; a
	 * RoomDataIO is not unwrapped, and non-positive timeouts and non-DataIO values are ignored.
	 */
	public void setHeartbeatTimeout(IDataIO dataIO, long timeout) {
		if (dataIO != null && timeout > 0 && dataIO instanceof DataIO) {
			((DataIO) dataIO).setHeartbeatTimeout(timeout);
		}
	}
}
