package com.lordator.p2pcommon.net.newnio.monitor;

import com.lordator.p2pcommon.net.newnio.interfaces.INIONode;
import com.lordator.utils.system.L;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 节点监视线程：每秒检查一次服务器接入的节点，关闭失效（isBedChannel）的节点并移出
 */
public class NodeMonitor implements Runnable {
	protected final Map<Long, INIONode> nodes = new ConcurrentHashMap<Long, INIONode>();
	private final InetSocketAddress address;
	private volatile boolean running = true;

	public NodeMonitor(InetSocketAddress address) {
		this.address = address;
	}

	public void addNode(INIONode node) {
		if (node != null && node.getUUID() != null) {
			nodes.put(node.getUUID(), node);
		}
	}

	public void stop() {
		running = false;
		List<INIONode> all = new ArrayList<INIONode>(nodes.values());
		nodes.clear();
		for (INIONode node : all) {
			node.close();
		}
	}

	@Override
	public void run() {
		Thread.currentThread().setName("NodeMonitor " + address);
		while (running) {
			for (INIONode node : nodes.values()) {
				if (node.isClosed() || node.isBedChannel()) {
					nodes.remove(node.getUUID());
					node.close();
				}
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				break;
			}
		}
		L.info(":============= NodeMonitor is Exit " + address);
	}
}
