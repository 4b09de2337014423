/*
 * Runs a UDP endpoint that answers NAT-probing packets. The constructor binds a port with this
 * object as its callback handler, and start() begins receiving. Each incoming packet is routed by
 * its command to one of the reply, forward or echo helpers inherited from UdpRelayHandler, and
 * those helpers read the configured target address when they reply with it or forward to it.
 * nullObject() closes the port, after which start() returns false.
 */
package com.lordator.p2pcommon.nat.p2p.udp;

import com.lordator.p2pcommon.net.net.NPack;
import com.lordator.p2pcommon.net.net.NetHolder;
import com.lordator.p2pcommon.net.net.NetPort;
import com.lordator.p2pcommon.net.callback.ClientNetPortHandler;

public final class ChkNatUdpServer extends UdpRelayHandler implements ClientNetPortHandler {

	/*==== 内部成员 ***************************************************/

	private NetPort udpServer = null; // UDP服务端口

	/*=================================================== 内部成员 ====*/

	/*==== 构造函数 ***************************************************/

	public ChkNatUdpServer(String bindAddr, String targetAddress) throws Exception {
		// Set before the port is created, so targetAddress is already in place when callbacks
		// begin.
		this.targetAddress = targetAddress;
		udpServer = NetHolder.createUdpServer(bindAddr, this);
	}

	/*=================================================== 构造函数 ====*/

	/*==== 基础函数 ***************************************************/

	public boolean nullObject() {
		// A second call finds the port null and does nothing; the result is true either way.
		if (udpServer != null) {
			udpServer.close();
			udpServer = null;
		}
		return true;
	}

	/*=================================================== 基础函数 ====*/

	/*==== Override - 接口 ***********************************************/

	@Override
	public void onClose(NetPort client) {

	}

	@Override
	public void onConnectTimeOut() {

	}

	@Override
	public void onConnected() {

	}

	@Override
	public boolean onReadable(NetPort client, NPack pack) {
		// Each helper answers with the request command plus one, e.g. -2147482637 in and
		// -2147482636 out. Unknown commands are dropped without a reply.
		switch (pack.getPkCmd()) {
		case -2147482637: // 获取映射远端地址
			replyWithTargetAddress(client, pack);
			break;
		case -2147482635: // 本端口转发
			forwardToTarget(client, pack);
			break;
		case -2147482633: // 服务器返回源地址
			replySrcAddress(client, pack);
			break;
		case -2147482631: // 由临时端口返回
			sendViaTempClient(client, pack);
			break;
		case -2147482629:// 地址为字符串
			replySrcAddressString(client, pack);
			break;
		case -2147482624: // 指定长度0填充
			replyWithZeroBytes(client, pack);
			break;
		case -2147482622:// 转发并返回不做任何反应的包
			forwardToAddress(client, pack);
			break;
		case -2147482620: // 原封不动打回去
			echoPack(client, pack);
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onReadable(NetPort client, byte[] datas) {
		return false;
	}

	/*=================================================== Override - 接口 ====*/

	/*==== 公共函数 ***************************************************/

	public boolean start() {
		if (udpServer != null) {
			return udpServer.tryStart();
		}
		return false;
	}

	/*=================================================== 公共函数 ====*/

}
