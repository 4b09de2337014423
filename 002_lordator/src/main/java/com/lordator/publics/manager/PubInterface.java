/*
 * Static registry of the process's shared services: an ID generator, a message queue, a file
 * store, keyed locks, a Redis service and a task cache. Each has a getter and a setter, so startup
 * code can replace the defaults. It also wraps factories for the P2P client, RM clients and
 * conference rooms. initP2PClient must run before getP2PClient is used. deleteNetConferRoom talks
 * to a node directly over a short-lived TCP connection.
 */
package com.lordator.publics.manager;

import com.lordator.cache.api.TaskCache;
import com.lordator.cache.impl.ExpiringCache;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.distributed.gw.client.GWClient;
import com.lordator.distributed.gw.client.IGWClient;
import com.lordator.file.interfaces.IStoreService;
import com.lordator.lock.api.KeyedLocks;
import com.lordator.lock.impl.KeyedLockManager;
import com.lordator.mqs.interfaces.IMQService;
import com.lordator.p2pcommon.nat.p2pnetconfer.interfaces.INetConfer;
import com.lordator.p2pcommon.nat.p2pnetconfer.session.NetConferSession;
import com.lordator.publics.ids.WorkerIdGenerator;
import com.lordator.publics.interfaces.IP2PClient;
import com.lordator.publics.interfaces.IPubIDGenerator;
import com.lordator.publics.interfaces.IRedisService;
import com.lordator.publics.p2p.super_.P2PClientImpl;
import com.lordator.rm.code.RMClient;
import com.lordator.rm.interfaces.IRMClient;
import com.lordator.utils.common.ObjectUtil;
import com.lordator.utils.net.AddressUtils;
import com.lordator.utils.net.IOUtils;

/**
 * 亲们，记住咯。公共服务的初始化，都要在这里进行。<br>
 * 
 */
public final class PubInterface {
	/**
	 * The default generator uses worker id 1 until initIDGenerator replaces it.
	 */
	private static IPubIDGenerator idGenerator = new WorkerIdGenerator(1);
	/**
	 * There is no default, so getMQService returns null until setMQService is called.
	 */
	private static IMQService mqService = null;
	/**
	 * Built by reflection from a class name when this class loads, then cast to the interface.
	 */
	private static IStoreService storeService = (IStoreService) ObjectUtil
			.newInstance("com.lordator.newfile.updown.client.DefaultStoreService");
	private static KeyedLocks systemLock = new KeyedLockManager();
	/**
	 * Built by reflection like the store service above.
	 */
	private static IRedisService redisService = (IRedisService) ObjectUtil
			.newInstance("com.lordator.cache.redis.service.DefaultRedisService");
	private static TaskCache systemCache = new ExpiringCache();

	/**
	 * 初始化ID生成器
	 * 
	 * @param machID
	 *            ID号
	 */
	public synchronized static boolean initIDGenerator(long machID) {
		// Replaces the generator outright, so every namespace restarts with a fresh IdWorker under
		// the new machine id. The method always returns true.
		idGenerator = new WorkerIdGenerator(machID);
		return true;
	}

	/**
	 * 获得ID生产服务
	 */
	public static IPubIDGenerator getIDGenerator() {
		return idGenerator;
	}

	/**
	 * 获得网关客户端服务
	 */
	public static IGWClient getGWClient() {
		return GWClient.getInstance();
	}

	/**
	 * 设置消息队列服务。
	 * 
	 * @param service
	 */
	public static void setMQService(IMQService service) {
		PubInterface.mqService = service;
	}

	public static IMQService getMQService() {
		return mqService;
	}

	/**
	 * 设置文件服务实例
	 * 
	 * @param service
	 */
	public static void setStoreService(IStoreService service) {
		storeService = service;
	}

	/**
	 * 获取存储服务
	 */
	public static IStoreService getStoreService() {
		return storeService;
	}

	/**
	 * 获取系统集群服务
	 */
	public static KeyedLocks getSystemLock() {
		return systemLock;
	}

	/**
	 * 设置集群服务
	 * 
	 * @param locks
	 */
	public static void setSystemLock(KeyedLocks locks) {
		systemLock = locks;
	}

	/**
	 * 获取Redis服务
	 */
	public static IRedisService getRedisService() {
		return redisService;
	}

	/**
	 * 设置Redis服务
	 * 
	 * @param redis
	 */
	public static void setRedisService(IRedisService redis) {
		redisService = redis;
	}

	/**
	 * 获取系统缓存服务
	 */
	public static TaskCache getSystemCache() {
		return systemCache;
	}

	/**
	 * 设置系统缓存服务
	 * 
	 * @param cache
	 */
	public static void setSystemCache(TaskCache cache) {
		systemCache = cache;
	}

	/**
	 * 初始化P2PClient。在使用P2PClient公共服务之前，请先进行P2PClient服务初始化。否则将返回Null。
	 * 
	 * @param userID
	 * @param agentAddress
	 */
	public static synchronized void initP2PClient(Long userID, String agentAddress) {
		// Delegates with Integer.MAX_VALUE as the maximum link count.
		initP2PClient(userID, Integer.MAX_VALUE, agentAddress);
	}

	/**
	 * 初始化P2PClient。
	 * 
	 * @param userID
	 * @param maxCount
	 * @param agentAddress
	 */
	public static synchronized void initP2PClient(Long userID, int maxCount, String agentAddress) {
		// Both initializers are synchronized on the class, so two initializations cannot run at
		// the same time.
		P2PClientImpl.initInstance(userID, maxCount, agentAddress);
	}

	/**
	 * 获取P2PClient服务。在此之前要设置好服务。
	 */
	public static IP2PClient getP2PClient() {
		return P2PClientImpl.getInstance();
	}

	/**
	 * 通过本机回环地址获取RMClient服务
	 * 
	 * @param port
	 * @return 回环地址不可用时返回null
	 */
	public static IRMClient createRMClient(int port) {
		// Builds a loopback address for the port. A null or blank result gives null instead of a
		// client.
		String address = AddressUtils.getLoopBackAddress(port);
		if (address != null && address.trim().length() > 0) {
			return createRMClient(address);
		}
		return null;
	}

	/**
	 * 获取RMClient服务
	 */
	public static IRMClient createRMClient(String address) {
		// Goes on with a null session ID.
		return createRMClient(address, null);
	}

	/**
	 * 获取RMClient服务
	 */
	public static IRMClient createRMClient(String address, Long sessionID) {
		return RMClient.newRMClient(address, sessionID);
	}

	/**
	 * 获取RMClient服务
	 */
	public static IRMClient createRMClient(IDataIO io) {
		// Goes on with a null session ID, as the address form does.
		return createRMClient(io, null);
	}

	/**
	 * 获取RMClient服务
	 */
	public static IRMClient createRMClient(IDataIO io, Long sessionID) {
		return RMClient.newRMClient(io, sessionID);
	}

	/**
	 * 创建一个会议室
	 * 
	 * @param type
	 * @param maxCount
	 * @param roomPate
	 * @param address
	 * @param roomName
	 */
	public static INetConfer createNetConferRoom(int type, int maxCount,
			int roomPate, String address, String roomName) {
		// Passes a null room ID, which leaves the choice of room ID to
		// NetConferSession.createSession.
		return createNetConferRoom(type, maxCount, roomPate, address, roomName,
				null);
	}

	/**
	 * 创建一个会议室
	 * 
	 * @param type
	 * @param maxCount
	 * @param roomPate
	 * @param address
	 * @param roomName
	 * @param roomID
	 */
	public static INetConfer createNetConferRoom(int type, int maxCount,
			int roomPate, String address, String roomName, Long roomID) {
		// A null or empty address returns null without contacting any node. Unlike
		// joinNetConferRoom, an address made only of spaces passes this check.
		if (address != null && address.length() > 0) {
			return NetConferSession.createSession(type, maxCount, roomPate,
					address, roomName, roomID);
		}
		return null;
	}

	/**
	 * 创建一个会议室
	 * 
	 * @param type
	 * @param maxCount
	 * @param roomPate
	 * @param address
	 * @return 会议室ID
	 */
	public static Long createNetConferRoom(int type, int maxCount,
			int roomPate, String address) {
		Long roomID = null;
		if (address != null && address.length() > 0) {
			// The (String) cast picks the overload that returns the session and not the
			// Long-roomID one. The room is created only to read its ID, and the handle is closed
			// straight away.
			INetConfer conf = createNetConferRoom(type, maxCount, roomPate,
					address, (String) null);
			if (conf != null) {
				roomID = conf.getRoomID();
				conf.doClose();
			}
		}
		return roomID;
	}

	/**
	 * 创建一个会议室
	 * 
	 * @param type
	 * @param maxCount
	 * @param roomPate
	 * @param address
	 * @param roomID
	 * @return 会议室ID
	 */
	public static Long createNetConferRoom(int type, int maxCount,
			int roomPate, String address, Long roomID) {
		Long aroomID = null;
		if (address != null && address.length() > 0) {
			// Same create-read-close pattern with a caller-chosen room ID. It returns the ID the
			// session reports, not the argument.
			INetConfer conf = createNetConferRoom(type, maxCount, roomPate,
					address, null, roomID);
			if (conf != null) {
				aroomID = conf.getRoomID();
				conf.doClose();
			}
		}
		return aroomID;
	}

	/**
	 * 获取会话句柄
	 * 
	 * @param type
	 * @param userName
	 * @param address
	 * @param roomID
	 */
	public static INetConfer joinNetConferRoom(int type, String userName,
			String address, Long roomID) {
		// Needs a non-empty userName, a non-blank address and a positive roomID; if any is
		// missing, it returns null.
		if (userName != null && userName.length() > 0 && address != null
				&& address.trim().length() > 0 && roomID != null
				&& roomID > 0) {
			return NetConferSession.joinSession(type, address, userName, roomID);
		}
		return null;
	}

	/**
	 * 在周边服务节点中删除一个会话
	 * 
	 * @param type
	 * @param userName
	 * @param roomID
	 * @param address
	 */
	public static boolean deleteNetConferRoom(int type, String userName,
			Long roomID, String address) {
		boolean trans = false;
		// If any argument is invalid, nothing is opened and the result stays false.
		if (userName != null && userName.trim().length() > 0 && roomID != null
				&& roomID > 0 && address != null && address.trim().length() > 0) {
			IDataIO io = null;
			try {
				// Types 0 and 1 both open a TCP connection to the address. Any other type leaves
				// io null, so the method returns false.
				if (type == 0) {
					io = IOUtils.getTcpInstance(address, null);
				} else if (type == 1) {
					io = IOUtils.getTcpInstance(address, null);
				}
				if (io != null && !io.isClosed()) {
					// disconnect request: user name and room id
					MPack pack = new MPack();
					pack.setPackID(2013010131);
					pack.putString(2013010126, userName);
					pack.putLong(2013010120, roomID);
					// The result becomes the reply's success flag, but only when the request was
					// written and a reply was read.
					if (io.writeData(pack)) {
						MPack respPack = new MPack();
						if (io.readData(respPack)) {
							trans = respPack.getSuccess();
						}
					}
				}
			} catch (Throwable error) {
				// Any error is printed and swallowed, so the result stays false.
				error.printStackTrace();
			} finally {
				// Once a connection has been opened, it is closed on every path.
				if (io != null) {
					io.close();
				}
			}
		}
		return trans;
	}

	/**
	 * Empty entry point that does nothing.
	 */
	public static void main(String[] args) {
	}

}
