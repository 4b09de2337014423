package com.lordator.utils.net;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.io.tcp.TcpDataIO;
import com.lordator.common.net.io.tcp.TcpSocketIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.protocol.p2phole.IP2PHoleCMD;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.system.L;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;

/**
 * P2P 打洞（协议 IP2PHoleCMD）：双方经转发房间 ioTran 交换地址，等待方在本机各网卡地址上开 TCP 接入口，
 * 发起方逐个直连，连上后互发 CMD_HOLE_FINISH/RESP_HOLE_FINISH 确认。
 * 成功返回直连的 TcpDataIO，失败返回 ioTran（继续走转发）。
 */
public final class P2PHoleUtils {
	private static final int HOLE_TIMEOUT = 10000;
	private static final int CONNECT_TIMEOUT = 3000;

	/**
	 * 发起方
	 */
	public static IDataIO tryDoHoleDataIO(IDataIO ioTran, IDataIO ioUDT, boolean localModel) {
		if (ioTran == null || ioTran.isClosed()) {
			return ioTran;
		}
		MPack ask = new MPack();
		ask.setPackID(IP2PHoleCMD.CMD_EXCHANGE_ADDRESS);
		ask.putBoolean(IP2PHoleCMD.PRM_BOOL_LOCAL_MODEL, localModel);
		if (ioUDT != null) {
			ask.putObject(IP2PHoleCMD.PRM_OBJ_IO_ADDRESS, ioUDT.getAddress());
		}
		MPack resp = new MPack();
		if (!ioTran.writeData(ask) || !ioTran.readData(resp, HOLE_TIMEOUT) || resp.getPackID() != IP2PHoleCMD.RESP_EXCHANGE_ADDRESS
				|| !resp.getSuccess()) {
			return ioTran;
		}
		localModel |= resp.getBoolean(IP2PHoleCMD.PRM_BOOL_LOCAL_MODEL);
		for (String addr : StringUtils.split(resp.getString(IP2PHoleCMD.PRM_STR_TCP_ACCEPT_ADDRESS), ";")) {
			IDataIO io = null;
			try {
				Socket socket = new Socket();
				socket.connect(AddressUtils.getInetAddress(addr), CONNECT_TIMEOUT);
				io = wrap(socket, localModel);
				MPack finish = new MPack();
				finish.setPackID(IP2PHoleCMD.CMD_HOLE_FINISH);
				MPack ok = new MPack();
				if (io.writeData(finish) && io.readData(ok, HOLE_TIMEOUT) && ok.getPackID() == IP2PHoleCMD.RESP_HOLE_FINISH) {
					L.info(":========= P2PHole connect " + addr);
					return io;
				}
			} catch (Throwable e) {
				L.info(":========= P2PHole connect " + addr + " fail " + e);
			}
			if (io != null) {
				io.close();
			}
		}
		return ioTran;
	}

	/**
	 * 等待方
	 */
	public static IDataIO tryWaitHoleDataIO(IDataIO ioTran, IDataIO ioUDT, boolean localModel) {
		if (ioTran == null || ioTran.isClosed()) {
			return ioTran;
		}
		MPack ask = new MPack();
		if (!ioTran.readData(ask, HOLE_TIMEOUT) || ask.getPackID() != IP2PHoleCMD.CMD_EXCHANGE_ADDRESS) {
			return ioTran;
		}
		localModel |= ask.getBoolean(IP2PHoleCMD.PRM_BOOL_LOCAL_MODEL);
		try (ServerSocket server = new ServerSocket(0)) {
			server.setSoTimeout(HOLE_TIMEOUT);
			MPack resp = new MPack(ask);
			resp.setPackID(IP2PHoleCMD.RESP_EXCHANGE_ADDRESS);
			resp.putBoolean(IP2PHoleCMD.PRM_BOOL_LOCAL_MODEL, localModel);
			resp.putString(IP2PHoleCMD.PRM_STR_TCP_ACCEPT_ADDRESS, acceptAddresses(server.getLocalPort()));
			resp.setSuccess(true);
			if (!ioTran.writeData(resp)) {
				return ioTran;
			}
			long end = System.currentTimeMillis() + HOLE_TIMEOUT;
			while (System.currentTimeMillis() < end) {
				IDataIO io = wrap(server.accept(), localModel);
				MPack finish = new MPack();
				if (io.readData(finish, CONNECT_TIMEOUT) && finish.getPackID() == IP2PHoleCMD.CMD_HOLE_FINISH) {
					MPack ok = new MPack(finish);
					ok.setPackID(IP2PHoleCMD.RESP_HOLE_FINISH);
					ok.setSuccess(true);
					if (io.writeData(ok)) {
						return io;
					}
				}
				io.close();
			}
		} catch (Throwable e) {
			L.info(":========= P2PHole wait fail " + e);
		}
		return ioTran;
	}

	private static IDataIO wrap(Socket socket, boolean localModel) {
		TcpSocketIO byteIO = new TcpSocketIO();
		byteIO.bindSocket(socket);
		TcpDataIO io = new TcpDataIO(byteIO, null);
		io.setLocalModel(localModel);
		io.tryStart();
		return io;
	}

	/** 本机各 IPv4 地址（回环地址在最后），"ip/port;ip/port" */
	private static String acceptAddresses(int port) throws Exception {
		StringBuilder lan = new StringBuilder();
		String loop = "";
		for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			if (!ni.isUp()) {
				continue;
			}
			for (InetAddress ia : Collections.list(ni.getInetAddresses())) {
				if (ia instanceof Inet4Address) {
					String addr = AddressUtils.getInetAddressString(new InetSocketAddress(ia, port));
					if (ia.isLoopbackAddress()) {
						loop = addr;
					} else {
						lan.append(addr).append(';');
					}
				}
			}
		}
		return lan.append(loop).toString();
	}
}
