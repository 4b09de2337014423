/*
 * Keeps the gateway's relay groups in a map from group id to RelayGroup. handleJoin creates a new
 * group with its first RelayPeer, and handleQuery adds another peer to an existing group. Both
 * reply with localAddress and the new peer's UDP port, so clients then talk to that relay port.
 * RelayPeer calls removeGroup when its group empties, and close shuts every peer and drops the
 * map.
 */
package com.lordator.p2pcommon.nat.p2p.gateway.server;

import com.lordator.p2pcommon.net.net.NPack;
import com.lordator.p2pcommon.net.net.NetPort;
import com.lordator.p2pcommon.nat.p2p.gateway.relay.RelayPeer;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 用于管理网关服务器的服务节点
 * 
 * 
 */
public class GatewayHub {

	private Map<Long, RelayGroup> groups = null;

	private final SecureRandom random = new SecureRandom();

	protected GatewayHub() {
		// Insertion order is kept, and each single map call is synchronized because handlers may
		// run concurrently.
		this.groups = new LinkedHashMap<Long, RelayGroup>();
		this.groups = Collections.synchronizedMap(this.groups);
	}

	/**
	 * Joins are refused once this many groups exist; for example, with 100 groups the next join
	 * replies with success false.
	 */
	public int maxGroups = 100;

	public String localAddress = "0.0.0.0";

	public synchronized boolean close() {

		if (groups != null) {
			for (RelayGroup group : groups.values()) {
				for (RelayPeer peer : group.getPeers()) {
					peer.close();
				}
			}
			groups.clear();
			groups = null;
		}
		return true;
	}

	public synchronized RelayGroup removeGroup(Long key) {
		return groups == null ? null : groups.remove(key);
	}

	public void handleJoin(NetPort port, NPack pack) {

		try {
			long gid = pack.getLong(1879049204);

			// 是否创建成功
			boolean isJoin = false;

			NPack ack = NPack.cloneNotData(pack);
			// 创建一个新的空组
			if (groups.size() < this.maxGroups && !groups.containsKey(gid)) {

				isJoin = true;

				RelayGroup group = new RelayGroup();
				// A requested id of 0 means "assign one". A non-zero id is used as given if it is
				// still free.
				if (gid == 0) {
					gid = newGroupId();
				}
				// createdAt is overwritten with the group id, so getCreatedAt returns the key the
				// group is stored under.
				group.createdAt = gid;
				gid = group.getCreatedAt();

				RelayPeer peer = new RelayPeer(this);

				peer.setGroup(group);

				// 启动这个中继节点
				peer.start();

				// 把中继端口发送回去
				int relayPort = peer.getLocalPort();

				ack.putString(1879049216, this.localAddress);
				ack.putInt(1879049217, relayPort);

				// 网关新建一个组
				groups.put(gid, group);

				// 把节点加入组
				group.addPeer(peer);
			}

			// 最终把这数据发送回去
			ack.setPkCmd(-2147482617);
			// On success this is the final id (generated when 0 was asked). On refusal the
			// requested id is echoed unchanged.
			ack.putLong(1879049204, gid);
			ack.putInt(1879049210, groups.size());
			ack.SrcAddressToDestAddress();
			ack.setPkSuccess(isJoin);

			port.sendNPack(ack);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void handleQuery(NetPort port, NPack pack) {

		try {

			long gid = pack.getLong(1879049204);

			// An unknown id yields a reply with success false and no relay address or port.
			RelayGroup group = groups.get(gid);

			NPack ack = NPack.cloneNotData(pack);
			if (group != null) {

				RelayPeer peer = new RelayPeer(this);

				peer.setGroup(group);

				// 启动这个中继节点
				peer.start();

				// 把中继端口发送回去
				int relayPort = peer.getLocalPort();

				ack.putString(1879049216, this.localAddress);
				ack.putInt(1879049217, relayPort);

				// 把节点加入组
				group.addPeer(peer);

			}

			// 最终把这数据发送回去
			ack.setPkCmd(-2147482615);
			ack.putInt(1879049210, groups.size());
			ack.SrcAddressToDestAddress();
			ack.setPkSuccess(group != null);

			port.sendNPack(ack);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public synchronized int getGroupCount() {
		return groups == null ? -1 : groups.size();
	}

	/**
	 * Masking with Long.MAX_VALUE clears the sign bit, giving ids in 1..Long.MAX_VALUE after 0 is
	 * rejected. The loop retries any id already in the map.
	 */
	private long newGroupId() {
		long id;
		do {
			id = random.nextLong() & Long.MAX_VALUE;
		} while (id == 0 || groups.containsKey(id));
		return id;
	}
}
