/*
 * Keeps one process-wide connection manager running as a thread. It holds a primary connection
 * obtained from an IOBoxInit and a set of extra connections keyed by positive uuid. initBox or
 * initBoxWithId creates the instance and stores its collaborators. connect() then sets currentIO,
 * which handle() needs before it runs. Each handle() pass does four things: it reads one pack from
 * the primary connection, sends a heartbeat when one is due, sends at most one queued pack, and
 * services every extra connection. When the primary connection closes, the loop reconnects until
 * maxRetries runs out. Most static helpers use the shared instance without a null check, so
 * getInstance or an init call must come first.
 */
package com.lordator.common.net.client;

import com.lordator.common.net.io.FlowWriter;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.tasklink.ITaskLink;
import com.lordator.common.thread.JavaThread;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.p2pcommon.net.code.TimeOutHandle;
import com.lordator.publics.p2p.super_.KeepAliveTask;
import com.lordator.publics.interfaces.IP2PClient;
import com.lordator.utils.net.IOUtils;
import com.lordator.utils.system.L;
import com.lordator.vos.NBox;
import com.lordator.vos.address.AddrConfigS;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 
 * @功能: tcp链接管理器
 */
public final class ConnectionManager extends JavaThread{
	/** io最大缓冲块 */
	protected static int flowBufferSize = 100;

	/** 管理器 */
	private static ConnectionManager instance = null;
	
	/** 待发送包队列 */
	private LinkedBlockingQueue<AbstractDataPack> packQueue = null;
	
	/** 信息流 */
	private FlowWriter flowWriter = null;
	
	/** 连接回调处理 */
	private IOBoxHandle ioHandle = null;
	
	/** 连接初始化器类型 */
	private String ioKey = null;
	
	/** 任务连接回调 */
	private ITaskLink taskLink = null;
	
	/** 连接获取器 */
	private IOBoxInit ioInit = null;
	
	/** 保活接口ID */
	private Long keepAliveId = null;
	
	/** 保活定时器 */
	private TimeOutHandle heartbeatTimer = null;
	
	/** 当前连接对象 */
	private IDataIO currentIO = null;
	
	/** 连接集合 */
	private NBox<Long, IDataIO> ioBox = new NBox<>();
	
	/** 多连接包处理器 */
	private IOBoxPackHandle packHandle = null;
	
	/** 多连接的保活定时器 */
	private TimeOutHandle ioHeartbeatTimer = null;
	
	/** 最大重试次数 */
	private int maxRetries = 0;
	
	/** 当前重试次数 */
	private int retryCount = 0;

	/** 重试间隔 */
	private long retryInterval = 5000;
	
	/** 保活任务 */
	private KeepAliveTask keepAliveTask = null;
	
	/**
	 * 
	 * 构造函数
	 *
	 */
	private ConnectionManager() {
		packQueue = new LinkedBlockingQueue<>();
		// flowBufferSize is read only here, so changing it after the singleton exists has no
		// effect; both heartbeat timers start at 10000 and setHeartbeatTimeout changes them
		// together.
		flowWriter = FlowWriter.createFlowWrite(flowBufferSize);
		heartbeatTimer = new TimeOutHandle(10000);
		ioHeartbeatTimer = new TimeOutHandle(10000);
	}

	/**
	 * 
	 * 等待建立连接
	 *
	 * @param timeOut
	 * @return
	 */
	protected static SynLock waitConnectionLock(Long timeOut){
		if (instance != null) {
			// The int counter advances by 100 per pass, so timeOut is used up in steps of 100.
			// With Long.MAX_VALUE from waitConnection the counter can never reach the limit, and
			// the wait ends only once a live currentIO appears.
			for (int i = 0; i < timeOut; i += 100) {
				if (instance.currentIO != null && !instance.currentIO.isClosed()) {
					break;
				}
				L.pauseTime(100);
			}
			// Also reached when the wait runs out, so currentIO is passed on in whatever state it
			// has, possibly null or closed.
			return IOUtils.createSynLock(instance.currentIO);
		}

		return null;
	}
	
	/**
	 * 
	 * 添加IO链接
	 *
	 * @param uuid
	 * @param dataIO
	 * @return
	 */
	protected static boolean addConnection(Long uuid, IDataIO dataIO){
		boolean result = false;
		
		// Only positive uuids and open connections are accepted.
		if(uuid != null && uuid > 0 && dataIO != null && !dataIO.isClosed()){
			// A duplicate uuid is rejected and the connection already stored under it is kept.
			if(!instance.ioBox.hasItemByKey(uuid)){
				instance.ioBox.putItem(uuid, dataIO);
				result = true;
			}
		}
		
		return result;
	}
	/**
	 * 
	 * 发送通知包，直接发送，不过缓冲队列
	 *
	 * @param uuid
	 * @param pack
	 * @return
	 */
	protected static boolean sendPackToConnection(Long uuid, AbstractDataPack pack){
		boolean result = false;
		
		// Writes on the caller's thread, skipping packQueue and the ioHandle.onFillPack step that
		// queued packs get.
		if(uuid != null && uuid > 0 && pack != null){
			IDataIO io = instance.ioBox.getItemByKey(uuid);
			if(io != null && !io.isClosed()){
				result = io.writeData(pack);
			}
		}
		
		return result;
	}
	
	/**
	 * 
	 * 完整的初始化管理器
	 *
	 * @param ioKey 连接初始化类型
	 * @param taskLink 任务回调
	 * @param ioInit 连接器
	 * @return
	 */
	protected static synchronized boolean initBox(String ioKey, ITaskLink taskLink, IOBoxInit ioInit){
		return ConnectionManager.initBoxWithId(ioKey, taskLink, ioInit, null);
	}
	
	/**
	 * 
	 * 完整的初始化管理器
	 *
	 * @param ioKey 连接初始化类型
	 * @param taskLink 任务回调
	 * @param ioInit 连接器
	 * @param keepAliveId 保活接口ID
	 * @return
	 */
	protected static synchronized boolean initBoxWithId(String ioKey, ITaskLink taskLink, IOBoxInit ioInit, Long keepAliveId){
		boolean result = false;
		// All of ioKey, taskLink and ioInit are required. An empty ioKey fails and leaves the
		// instance untouched, but getInstance still creates it on success paths only.
		if(ioKey != null && !ioKey.isEmpty() && ioInit != null && taskLink != null){
			ConnectionManager.getInstance().ioKey = ioKey;
			ConnectionManager.getInstance().taskLink = taskLink;
			ConnectionManager.getInstance().ioInit = ioInit;
			// A null keepAliveId, as passed by initBox, means onInitThread builds no
			// KeepAliveTask.
			ConnectionManager.getInstance().keepAliveId = keepAliveId;
			result = true;
		}
		
		return result;
	}
	
	/**
	 * 
	 * 设置最大重连次数
	 *
	 * @param maxRetries
	 */
	protected static void setMaxRetries(int maxRetries){
		if(instance != null){
			// Negative values clamp to 0. With 0, handle() gives up at the first closed connection
			// without attempting any reconnect.
			if(maxRetries <= 0)maxRetries = 0;
			instance.maxRetries = maxRetries;
		}
	}

	/**
	 * 
	 * 获取链接地址
	 *
	 * @param timeOut
	 * @return
	 */
	protected static AddrConfigS waitForAddrConfig(Long timeOut){
		if (instance != null) {
			for (int i = 0; i < timeOut; i += 100) {
				if (instance.currentIO != null && !instance.currentIO.isClosed()) {
					return AddrConfigS.getAddrConfigS(instance.currentIO);
				}
				L.pauseTime(100);
			}
			// Null here means no live connection appeared within timeOut.
			return null;
		}
		return null;
	}

	/**
	 * 
	 * 判断实例是否为空
	 *
	 * @return
	 */
	protected static boolean isInstanceNull() {
		return instance == null;
	}
	
	/**
	 * 
	 * 删除IO
	 *
	 * @param uuid
	 * @return
	 */
	protected static IDataIO removeIO(Long uuid){
		if(uuid != null && uuid > 0){
			// Removes without closing, so the caller becomes responsible for the returned
			// connection.
			return instance.ioBox.removeItemByKey(uuid);
		}
		return null;
	}
	
	/**
	 * 
	 * 设置重试间隔
	 *
	 * @param retryInterval
	 */
	protected static void setRetryInterval(long retryInterval){
		// Non-positive intervals are ignored and the previous value, 5000 by default, stays.
		if(instance != null && retryInterval > 0){
			instance.retryInterval = retryInterval;
		}
	}
	
	/**
	 * 
	 * 查询连接是否已关闭
	 *
	 * @param uuid
	 * @return
	 */
	protected static boolean isIOClosed(Long uuid){
		if(instance == null){
			return true;
		}
		IDataIO io = instance.ioBox.getItemByKey(uuid);
		if(io == null){
			// An unknown uuid reports false, not closed, while a missing instance reports true.
			return false;
		}
		return io.isClosed();
	}
	
	/**
	 * 
	 * 查询当前连接是否已关闭, 没有实例或没有当前连接时为已关闭
	 *
	 * @return
	 */
	protected static boolean isConnectionClosed(){
		if(instance == null || instance.currentIO == null){
			return true;
		}
		return instance.currentIO.isClosed();
	}
	
	/**
	 * 
	 * 获取网络链接
	 *
	 * @param uuid
	 * @return
	 */
	protected static SynLock getSynLock(Long uuid){
		if(uuid !=null && uuid > 0){
			IDataIO io = instance.ioBox.getItemByKey(uuid);
			if(io != null && !io.isClosed()){
				return IOUtils.createSynLock(io);
			}
		}

		return null;
	}
	
	/**
	 * 
	 * 获取当前连接
	 *
	 * @return
	 */
	protected static SynLock waitConnection(){
		// Waits with no practical limit; see the counter note in waitConnectionLock.
		return ConnectionManager.waitConnectionLock(Long.MAX_VALUE);
	}
	
	/**
	 * 
	 * 移除并关闭IO
	 *
	 * @param uuid
	 * @return
	 */
	protected static boolean closeIO(Long uuid){
		boolean result = false;
		if(uuid !=null && uuid > 0){
			// Removing before closing keeps handle() from seeing this connection as closed and
			// firing packHandle.onClose for it.
			IDataIO io = instance.ioBox.removeItemByKey(uuid);
			if(io != null){
				result = io.close();
			}
		}

		return result;
	}

	/**
	 * 
	 * 获取链接地址
	 *
	 * @return
	 */
	protected static AddrConfigS getAddrConfig(){
		return ConnectionManager.waitForAddrConfig(Long.MAX_VALUE);
	}
	
	/**
	 * 
	 * 获取链接地址
	 *
	 * @param uuid
	 * @return
	 */
	protected static AddrConfigS getAddrConfigByKey(Long uuid){
		if(uuid !=null && uuid > 0){
			IDataIO io = instance.ioBox.getItemByKey(uuid);
			if(io == null){
				return null;
			}else{
				// Unlike getSynLock, this does not check isClosed, so a closed connection still
				// yields its address config.
				return AddrConfigS.getAddrConfigS(io);
			}
		}

		return null;
	}
	
	/**
	 * 
	 * 获取实例
	 *
	 * @return
	 */
	protected static synchronized ConnectionManager getInstance() {
		if (instance == null) {
			instance = new ConnectionManager();
		}
		return instance;
	}
	
	/**
	 * 
	 * 获取IO通道
	 *
	 * @param uuid
	 * @return
	 */
	protected static IDataIO getIO(Long uuid){
		if(uuid !=null && uuid > 0){
			IDataIO io = instance.ioBox.getItemByKey(uuid);
			return io;
		}
		return null;
	}
	//---------------------------------------------------------
	/**
	 * 
	 * 释放和关闭连接相关资源
	 *
	 */
	protected void releaseResources(){
		//执行关闭
		if(keepAliveTask != null){
			// The keep-alive task is closed before the primary connection, and taskLink.onClose
			// then receives the already closed currentIO.
			keepAliveTask.onClose();
		}
		if(currentIO != null){
			currentIO.close();
		}
		if(taskLink != null){
			taskLink.onClose(currentIO);
		}
	}
	
	/**
	 * 
	 * 关闭线程
	 *
	 */
	protected synchronized void stopAndClose(){

		L.trace(":=========== close step1 ");
		// The loop is stopped before any connection is closed, so handle() is no longer reading or
		// writing on them while they close.
		this.tryWaitStop();

		L.trace(":=========== close step2 ");

		if (currentIO != null) {
			L.trace(":=========== close step3 ");
			currentIO.close();
			L.trace(":=========== close step4 ");
		}

		L.trace(":=========== close step5 ");

		if(packQueue != null){
			packQueue.clear();
		}
		
		//关闭所有链接
		List<IDataIO> list = ioBox.removeAll();
		// Every extra connection is closed here without packHandle.onClose callbacks, unlike the
		// removal path in handle().
		if(list != null && !list.isEmpty()){
			for(IDataIO io : list){
				if(io != null){
					io.close();
				}
			}
		}
		
		L.trace(":=========== close step7 ");

	}
	
	//---------------------------------------------------------------
	
	/**
	 * 处理线程
	 */
	@Override
	protected boolean handle() throws Throwable {
		boolean result = false;
		
		// handle() calls isClosed first, so currentIO must already be set by connect(). Returning
		// false ends the loop; that happens when ioInit is missing or retryCount has reached
		// maxRetries.
		if (currentIO.isClosed()) {

			//判断重连
			if (ioInit == null || retryCount >= maxRetries) {
				if(ioHandle != null){
					ioHandle.onClose();
				}
				return false;
			}
			
			//重连
			IDataIO newIO = ioInit.getDataIO(ioKey);
			// With maxRetries 3, failed attempts raise retryCount to 1 and 2 and then sleep
			// retryInterval each time. The third failure reaches 3, calls ioHandle.onClose, and
			// leaves result false, so the thread stops.
			if (newIO == null || newIO.isClosed()) {
				retryCount++;

				//请求重试
				if (retryCount < maxRetries) {
					//等待
					sleep(retryInterval);
					result = true;
				} else if (ioHandle != null) {
					//重试次数用尽
					ioHandle.onClose();
				}
				
			} else {
				//重连成功
				retryCount = 0;
				// A successful reconnect resets the counter, so every later outage gets the full
				// maxRetries again.
				currentIO = newIO;
				if (keepAliveTask != null) {
					//启动本地链接
					keepAliveTask.tryStart();
				}
				result = true;
			}
		} else {

			//1.读数据
			MPack pack = new MPack();
			// Reads at most one pack per pass. keepAliveTask gets the first chance to handle it,
			// and taskLink receives only what keepAliveTask declines, or every pack when there is
			// no keep-alive task.
			if (currentIO.readData(pack, 0L)) {
				
				if (keepAliveTask != null) {
					//接管到回调
					if(!keepAliveTask.onTask(currentIO, pack)){
						//不能处理的包，再交给抛出去的回调
						if(taskLink != null){
							taskLink.onTask(currentIO, pack, null);
						}
					}
				} else {

					if(taskLink != null){
						taskLink.onTask(currentIO, pack, null);
					}
				}
			}
			
			//2.发送心跳
			if(heartbeatTimer.isTimeOver()){
				// ioHandle fills the heartbeat content. Without ioHandle an empty MPack is
				// written.
				MPack mPack = new MPack();
				if(ioHandle != null){
					ioHandle.onFillHeartbeat(mPack);
				}
				if(currentIO.writeData(mPack)){
					L.info("__________________ Send HeartBeat  is OK  pack = " + mPack);
				}
				// The timer restarts even when the write failed, so the next heartbeat attempt
				// waits a full period.
				heartbeatTimer.commit();
			}
			
			//3.发送第一个包
			AbstractDataPack peekPack = packQueue.peek();
			// Peek and then poll only after a successful write. A failed pack stays at the head
			// and is retried next pass, with onFillPack run again on it. A successful send also
			// restarts the heartbeat timer, so heartbeats go out only after a quiet period.
			if(peekPack != null){
				//回调填充包
				if(ioHandle != null){
					ioHandle.onFillPack(peekPack);
				}
				//发送一个包
				if(currentIO.writeData(peekPack)){
					packQueue.poll();
					flowWriter.write(1);
					//成功发包重置心跳
					heartbeatTimer.commit();
				}
			}

			//4.处理多连接动作
			List<IDataIO> list = ioBox.getItemsAll();
			if(list != null && !list.isEmpty()){
				// Evaluated once so that every extra connection gets a heartbeat in the same pass,
				// and the timer is committed once after the loop.
				boolean ioHeartbeatDue = ioHeartbeatTimer.isTimeOver();
				for(IDataIO io : list){
					if(io == null){
						continue;
					}
					// The uuid is looked up from the value because the list holds only
					// connections.
					Long uuid = ioBox.getItemByValue(io);
					
					//清除关闭链接
					if(io.isClosed()){
						if(packHandle != null){
							packHandle.onClose(uuid, io);
						}
						// A closed connection is reported to packHandle and dropped here, so it is
						// never read again.
						ioBox.removeItemByValue(io);
						continue;
					}
					
					//处理链接中的包
					MPack mPack = new MPack();
					if(io.readData(mPack, 0L)){
						//接管到回调
						if(packHandle != null){
							packHandle.onTask(uuid, io, mPack);
						}
					}
					
					//发送链接心跳包
					if(ioHeartbeatDue){
						if(packHandle != null){
							AbstractDataPack heartbeat = new AbstractDataPack();
							packHandle.onFillHeartbeat(uuid, heartbeat);
							io.writeData(heartbeat);
						}
					}
				}
				if(ioHeartbeatDue){
					ioHeartbeatTimer.commit();
				}
			}
			
			
			// An open primary connection always keeps the loop running, whether or not anything
			// was read.
			result = true;
		}
		
		return result;
	}

	/**
	 * 
	 * 设置连接回调处理
	 *
	 * @param ioHandle
	 */
	protected void setIoHandle(IOBoxHandle ioHandle) {
		this.ioHandle = ioHandle;
	}

	/**
	 * 
	 * 处理多链接连接通讯过程的具体数据
	 *
	 * @param packHandle
	 */
	protected void setPackHandle(IOBoxPackHandle packHandle) {
		this.packHandle = packHandle;
	}

	//---------------------------------------------------------------
	/* 处理异常 */
	@Override
	protected boolean onErrorProcess(Throwable e) throws Throwable {
		e.printStackTrace();
		return true;
	}
	
	@Override
	protected boolean onInitThread() throws Throwable {
		if(keepAliveId != null){
			if(keepAliveTask == null){
				// The task is bound to whatever currentIO holds at thread start and is reused on
				// later starts; handle() only restarts it after a reconnect.
				keepAliveTask = new KeepAliveTask(keepAliveId, currentIO);
			}
			keepAliveTask.tryStart();
		}
		return super.onInitThread();
	}

	@Override
	protected void onReleaseThread() throws Throwable {
		super.onReleaseThread();
		
		//关闭和执行回调
		releaseResources();
	}

	//获取P2PClient
	protected IP2PClient getP2PClient(){
		// Null unless a keepAliveId was set and thread init has run.
		return keepAliveTask;
	}

	/**
	 * 
	 * 设置心跳超时时间
	 *
	 * @param timeOut
	 */
	protected void setHeartbeatTimeout(long timeOut){
		if(timeOut > 0){
			heartbeatTimer.setTimeOut(timeOut);
			ioHeartbeatTimer.setTimeOut(timeOut);
		}
	}

	//---------------------------------------------------------------
	/**
	 * 
	 * 发送包到发送队列中
	 *
	 * @param dataPack
	 * @return
	 */
	protected boolean sendPack(AbstractDataPack dataPack){
		boolean result = false;
		
		if(dataPack != null){
			try {
				// The queue is unbounded, so put never waits for space; the catch covers
				// interruption.
				packQueue.put(dataPack);
				result = true;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	/**
	 * 
	 * 尝试连接
	 *
	 */
	protected synchronized boolean connect() {

		//直接退出
		if (ioInit == null) {
			return false;
		}
		
		//连接
		currentIO = ioInit.getDataIO(ioKey);
		// currentIO is replaced even on failure, leaving it null or closed.
		if (currentIO == null || currentIO.isClosed()) {
			return false;
		}
		return true;
	}
	
	/**
	 * 
	 * 清理未发送的包队列
	 *
	 */
	protected void clearPackQueue(){
		if(packQueue != null){
			packQueue.clear();
		}
	}
	
	//---------------------------------------------------------------
}
