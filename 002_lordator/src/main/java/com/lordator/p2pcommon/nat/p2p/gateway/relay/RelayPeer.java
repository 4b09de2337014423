/*
 * Runs one UDP relay endpoint for a member of a relay group. The constructor opens a UDP server
 * through NetHolder with this object as its handler, and GatewayHub then calls setGroup and start
 * before reading the local port. Every incoming packet records its sender as destAddress, so send
 * always targets the last address heard from. Relay packets are copied and pushed through send to
 * every other peer in the same RelayGroup. A leave packet detaches this peer, drops the group from
 * the hub once it is empty, answers the sender and closes the port.
 */
package com.lordator.p2pcommon.nat.p2p.gateway.relay;

import com.lordator.p2pcommon.nat.p2p.gateway.server.GatewayHub;
import com.lordator.p2pcommon.nat.p2p.gateway.server.RelayGroup;
import com.lordator.p2pcommon.net.callback.ClientNetPortHandler;
import com.lordator.p2pcommon.net.net.NPack;
import com.lordator.p2pcommon.net.net.NetHolder;
import com.lordator.p2pcommon.net.net.NetPort;
import com.lordator.utils.net.AddressUtils;

import java.net.InetSocketAddress;

/**
 * 代理数据转发接口.
 * 
 * 
 */
public final class RelayPeer implements ClientNetPortHandler {

	private NetPort netPort = null;

	private GatewayHub hub = null;

	private InetSocketAddress destAddress = null;

	/**
	 * 用于记录当前转发服务处理的信息...
	 */
	private RelayGroup group = null;

	public RelayPeer(GatewayHub hub) {

		this.hub = hub;
		this.netPort = NetHolder.createUdpServer(this);
	}

	/**
	 * Reports the port of the bound UDP server, or -1 once close has nulled netPort.
	 */
	public synchronized int getLocalPort() {

		return netPort != null ? AddressUtils
				.getInetAddressForPort(this.netPort.getLocalAddress()) : -1;
	}

	/**
	 * Synchronized with close, so a send never runs on a port that close is releasing. Until the
	 * first packet arrives, destAddress is still null.
	 */
	public synchronized void send(NPack pack) {
		if (netPort != null) {
			pack.setDestAddress(destAddress);
			netPort.sendNPack(pack);
		}
	}

	public void handleLeave(NetPort _port, NPack pack) {

		try {

			// The group id is taken from the leave packet and is used only as the key passed to
			// hub.removeGroup.
			long gid = pack.getLong(1879049204);

			NPack ack = NPack.cloneNotData(pack);
			ack.setPkCmd(-2147482605);
			// Success only says whether this peer still belonged to a group. The count reported on
			// the next line is read before any group removal.
			ack.setPkSuccess(this.group != null);
			ack.putInt(1879049210, hub.getGroupCount());
			ack.SrcAddressToDestAddress();

			if (this.group != null) {

				// 拿走这一个点
				this.group.removePeer(this);

				// Removing the last peer releases the group and deletes it from the hub. Other
				// peers keep the group alive.
				if (this.group.isEmpty()) {
					// 清空这一组信息
					this.group.release();
					hub.removeGroup(gid);
				}
			}

			// The reply goes out before close, because close shuts netPort and clears hub and
			// group.
			_port.sendNPack(ack);
			close();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setGroup(RelayGroup group) {
		this.group = group;
	}

	public void handleRelay(NetPort _port, NPack pack) {

		try {

			// The real command is carried inside the packet. It is copied onto the clone as its
			// pkCmd, so receivers see it as a normal command.
			final int _pk_cmd = pack.getInt(1879049199);

			if (this.group != null) {
				NPack ack = NPack.clone(pack);
				ack.setPkCmd(_pk_cmd);

				// 准备发送流程
				RelayPeer[] peers = group.getPeers();
				// getPeers returns an array copy. Skipping this peer means a relay never echoes
				// back to its own sender.
				for (RelayPeer peer : peers) {
					if (peer != null && peer != this) {
						peer.send(ack);
					}
				}
			} else {
				// A peer with no group (never set, or cleared by close) refuses relaying by
				// closing the port it was reached on.
				_port.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClose(NetPort port) {
	}

	@Override
	public void onConnectTimeOut() {
	}

	@Override
	public void onConnected() {
	}

	@Override
	public boolean onReadable(NetPort port, NPack pack) {

		// Recorded for every command, including the test echo, so the latest sender becomes the
		// relay target for other peers.
		this.destAddress = pack.getSrcInetAddress();

		switch (pack.getPkCmd()) {
		// 测试
		case -2147482627:
			// The test packet is bounced back to its source with the reply command.
			pack.SrcAddressToDestAddress();
			pack.setPkCmd(-2147482626);
			port.sendNPack(pack);
			break;

		// 中继处理 ---
		case -2147482622:
			this.handleRelay(port, pack);
			break;
		// 退出一个组
		case -2147482606:
			this.handleLeave(port, pack);
			break;
		}

		return true;
	}

	@Override
	public boolean onReadable(NetPort port, byte[] data) {
		return false;
	}

	public synchronized NetPort getNetPort() {
		return netPort;
	}

	/**
	 * Nulls hub and group too, so later handleLeave calls fail inside their try block instead of
	 * touching the hub.
	 */
	public synchronized void close() {

		if (this.netPort != null) {
			this.netPort.close();
			this.netPort = null;
		}

		this.group = null;
		this.destAddress = null;

		this.netPort = null;
		this.hub = null;

	}

	/**
	 * 启动P2P中继代理
	 */
	public synchronized boolean start() {
		// Without start the UDP server is created but does not receive. After close, start still
		// returns true but does nothing.
		if (this.netPort != null) {
			this.netPort.tryStart();
		}
		return true;
	}
}
