/*
 * Keeps each received packet in two places: in allPacks in arrival order, and in a per-command
 * queue keyed by getPkCmd(). Callers can then take the next packet of any kind or wait for one
 * command. Every removal takes the packet out of both structures and drops a command's queue once
 * it is empty. dispose() nulls both, after which push refuses packets and the getters return null.
 */
package com.lordator.p2pcommon.net.net;

import com.lordator.p2pcommon.net.queue.NetQueue;
import com.lordator.utils.system.AppLogger;

import java.util.LinkedHashMap;

public final class NetBuffer {

	/** 按命令分包 */
	private LinkedHashMap<Integer, NetQueue<NPack>> pendingByCmd = null;
	private NetQueue<NPack> allPacks = null;
	private Object lock = null;

	public NetBuffer() {
		pendingByCmd = new LinkedHashMap<Integer, NetQueue<NPack>>();
		allPacks = new NetQueue<NPack>();
		lock = new Object();
	}

	/**
	 * The caller must hold lock. Also removes the packet from allPacks, so getForOnce cannot
	 * return it a second time.
	 */
	private NPack pollByCmd(int cmd) {

		NPack pack = null;

		if (pendingByCmd == null) {

			pack = null;

		} else {

			NetQueue<NPack> dataQueue = pendingByCmd.get(cmd);

			if (dataQueue != null) {

				if (!dataQueue.isEmpty())

				{
					pack = dataQueue.removeForQueue();

					allPacks.remove(pack);
				}

				if (dataQueue.isEmpty()) {
					pendingByCmd.remove(cmd);
				}

			}
		}

		return pack;
	}

	/**
	 * 清除缓存区数据
	 */
	public void clear() {

		synchronized (lock) {

			pendingByCmd.clear();

			allPacks.clear();

		}
	}

	/**
	 * 清除优化
	 */
	public void dispose() {

		synchronized (lock) {

			pendingByCmd = null;

			allPacks = null;

			lock.notify();
		}
	}

	/**
	 * 从包缓存区 获取包对象, 无视命令
	 * 
	 * @param typeTTL 等待时间, 小于等于0时不等待
	 */
	public NPack getForOnce(int typeTTL) {

		NPack pack = null;

		if (pendingByCmd == null) {

			return null;

		} else {

			// With a positive typeTTL the wait on allPacks happens outside lock, so push() is not
			// blocked meanwhile. Zero or less takes the head packet without waiting.
			if (typeTTL > 0) {
				pack = allPacks.waitForQueue(typeTTL);
			}

			synchronized (lock) {

				if (typeTTL <= 0) {

					pack = allPacks.removeForQueue();

				}

				if (pack != null && pendingByCmd != null) {

					NetQueue<NPack> dataQueue = pendingByCmd.get(pack.getPkCmd());

					if (dataQueue != null) {

						if (!dataQueue.isEmpty()) {
							dataQueue.remove(pack);
						}

						if (dataQueue.isEmpty()) {
							pendingByCmd.remove(pack.getPkCmd());
						}
					}
				}
			}
		}

		return pack;
	}

	/**
	 * 远程结果等待
	 */
	public NPack getWaitTimeout(int typeID, int timeout) {
		NPack pack = null;
		int i = 0;
		// timeout counts polling rounds, each followed by AppLogger.pauseTime(1); timeout 3 checks
		// at most three times. A dispose() ends the wait early with null.
		while (i < timeout) {
			if (pendingByCmd == null || allPacks == null) {
				break;
			}

			synchronized (lock) {
				pack = pollByCmd(typeID);
			}
			if (pack != null) {
				break;
			}
			AppLogger.pauseTime(1);
			i++;
		}

		return pack;
	}

	public int length() {

		synchronized (lock) {

			int length = allPacks.length();

			lock.notify();

			return length;
		}
	}

	public boolean push(NPack pk) {

		boolean boll = false;

		if (pk == null) {

			boll = false;

		} else {

			synchronized (lock) {

				if (pendingByCmd == null) {

					boll = false;

				} else {

					NetQueue<NPack> dataQueue = pendingByCmd.get(pk.getPkCmd());
					if (dataQueue == null) {
						dataQueue = new NetQueue<NPack>();
						pendingByCmd.put(pk.getPkCmd(), dataQueue);
					}

					dataQueue.push(pk);
					allPacks.push(pk);
					boll = true;
				}

				lock.notify();
			}
		}

		return boll;
	}

}
