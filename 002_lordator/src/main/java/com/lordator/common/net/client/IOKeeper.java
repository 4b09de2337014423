/*
 * Static entry point for the client network layer, forwarding calls to ConnectionManager and, for
 * starting and stopping, to the IOTaskBox thread. initIOKeeper must succeed first: connect throws
 * without it, and many other calls log a message and return null or false. connect starts the
 * connection, then the connection manager's thread, then the task box thread. doClose with no
 * arguments stops them and clears the queued packs. Calls taking a tube ID address one connection,
 * and most treat a null or non-positive ID as absent.
 */
package com.lordator.common.net.client;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.common.net.tasklink.ITaskLink;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.publics.interfaces.IP2PClient;
import com.lordator.utils.system.L;
import com.lordator.vos.address.AddrConfigS;

/**
 * <p>Title: IOKeeper</p>
 * <p>Description: IOKeeper代表着网络传输管理器 管理 IOTube,IOTask 这些对象 </p> 
 */
public class IOKeeper {

	/**
	 * Set by initIOKeeper, cleared by doClose or by a failed connect; it guards most calls.
	 */
	private static boolean initialized = false;
	
	/**
	 *  加入一个标准的数据传输输入输出接口
	 *  @param tubeID
	 *  @param dataIO
	 */
	public static boolean addDataIO(Long tubeID , IDataIO dataIO) {
		boolean ret = false;
		// Only a positive ID with an open IO reaches the manager; otherwise false is returned.
		if(tubeID != null && tubeID > 0){
			if( dataIO != null && !dataIO.isClosed() ){
				ret = ConnectionManager.addConnection(tubeID , dataIO);
			}
		}
		return ret;
	}

	/**
	 *  清除所有的传输数据队列
	 */
	public static void clear() {
		// Runs without checking initialisation.
		ConnectionManager.getInstance().clearPackQueue();
	}

	/***
	 *  启动服务
	 *  @return true OR false
	 */
	public static synchronized boolean connect() {
		boolean ret = false ;
		if(!initialized){
			throw new RuntimeException("Not Init IOKeeper..... ");
		}
		L.trace(":====== connect  step1 ");
		if(!ConnectionManager.getInstance().connect()){
			// A failed connect drops the initialized flag, so initIOKeeper has to run again before
			// the next connect.
			initialized = false;
		}else{
			L.trace(":====== connect  step2 ");
			//初始化 管道处理
			ret = ConnectionManager.getInstance().tryStart();
			if(ret){
				L.trace(":====== connect  step3 ");
				// The task box thread starts only after the connection manager's thread has
				// started, and both have to start for true.
				ret &= IOTaskBox.getInstance().tryStart();
				if(ret){
					L.trace(":====== connect  step4 ");
				}
			}
		}
		return ret;
	}

	/**
	 *  产生一个同步锁
	 */
	public static SynLock createSynLock() {
		SynLock synLock = null ;
		if(!initialized){
			L.info(":============ createSynLock Not Init IOKeeper..... ");
		}else{
			// A null result means IOKeeper was not initialised.
			synLock = ConnectionManager.waitConnection();
		}
		return synLock ;
	}
	
	/**
	 *  等待并产生一个同步锁
	 *  @return SynLock
	 */
	public static SynLock createSynLock(long buffLength) {
		SynLock synLock = null ;
		if(!initialized){
			L.info(":============ createSynLock Not Init IOKeeper..... ");
		}else{
			synLock = ConnectionManager.waitConnectionLock(buffLength);
		}
		return synLock ;
	}

	/**
	 *  等待并产生一个同步锁
	 *  @param lockID
	 */
	public static SynLock createSynLockByID(Long lockID) {
		SynLock synLock = null ;
		if(!initialized){
			L.info(":============ createSynLockByID Not Init IOKeeper..... ");
		}else{
			synLock = ConnectionManager.getSynLock(lockID);
		}
		return synLock;
	}

	/**
	 *  关闭服务
	 */
	public static synchronized boolean doClose() {
		boolean ret = false ;
		if(initialized){
			// The connection goes first, then the task box thread is stopped and its instance
			// dropped, and last the pack queue is emptied; a later connect gets a fresh box from
			// IOTaskBox.getInstance.
			ConnectionManager.getInstance().stopAndClose();
			IOTaskBox.getInstance().doClose();
			ConnectionManager.getInstance().clearPackQueue();
			initialized = false;
			ret = true;
		}
		return ret ;
	}
	
	/**
	 *  关闭一个管道连接
	 *  @param tubeID 管道ID
	 *  @return 是否成功
	 */
	public static synchronized boolean doClose(Long tubeID){
		// Unlike the no-argument doClose, this does not check initialisation and always reports
		// true.
		ConnectionManager.closeIO(tubeID);
		return true;
	}

	/**
	 *  获得AddrConfig
	 */
	public static AddrConfigS getAddressConfigS() {
		AddrConfigS ret = null ;
		if(!initialized){
			L.info(":============ getAddressConfigS Not Init IOKeeper..... ");
		}else{
			ret = ConnectionManager.getAddrConfig();
		}
		return ret ;
	}
	
	/**
	 *  Wait And Get AddressConfigS
	 *  @param tubeID
	 */
	protected static AddrConfigS getAddressConfigS(Long tubeID){
		AddrConfigS addr = null ;
		if(tubeID != null && tubeID > 0 ){
			// Only positive IDs reach the manager's wait.
			addr = ConnectionManager.waitForAddrConfig(tubeID);
		}
		return addr ;
	}
	
	/**
	 *  根据管道ID获得对应的IO接口
	 *  @param tubeID
	 */
	public static IDataIO getDataIO(Long tubeID) {
		IDataIO ret = null ;
		if(tubeID != null && tubeID > 0){
			ret = ConnectionManager.getIO(tubeID);
		}
		return ret ;
	}
	
	/**
	 *  获得IP2PClient接口
	 */
	public static IP2PClient getP2PClient() {
		IP2PClient ret = null ;
		if(!initialized){
			L.info(":============ getP2PClient Not Init IOKeeper..... ");
		}else{
			ret = ConnectionManager.getInstance().getP2PClient();
		}
		return ret ;
	}

	/**
	 *  启动服务
	 *  @param club Root
	 *  @param link 传输管道连接对象
	 *  @param ioBoxInit 管道初始化对象
	 */
	public static synchronized boolean initIOKeeper(String club , 
			ITaskLink link , IOBoxInit ioBoxInit) {
		if(initialized){
			return true;
		}
		// Delegates with a null box ID; the inner overload already sets the flag, and this
		// assignment stores the same result.
		initialized = initIOKeeper(club, link , ioBoxInit ,null);
		return initialized;
	}
	
	/**
	 *  启动服务
	 *  @param club Root
	 *  @param link 传输管道连接对象
	 *  @param ioBoxInit 管道初始化对象
	 *  @param boxId 连接对象的ID
	 */
	public static synchronized boolean initIOKeeper(String club , 
			ITaskLink link , IOBoxInit ioBoxInit, Long boxId) {
		if(initialized){
			return true;
		}
		initialized = ConnectionManager.initBoxWithId(club , link , ioBoxInit , boxId);
		return initialized;
	}

	/**
	 *  判断是否已经关闭
	 */
	public static boolean isClosed() {
		
		return ConnectionManager.isConnectionClosed();
	}

	public static boolean isClosed(Long tubeID) {
		// A null or non-positive ID counts as closed.
		boolean ret = true;
		if(tubeID != null && tubeID > 0 ){
			ret = ConnectionManager.isIOClosed(tubeID);
		}
		return ret ;
	}

	/**
	 *  删除对应的IO接口
	 *  @param tubeID
	 */
	public static IDataIO removeDataIO(Long tubeID) {
		IDataIO ret = null;
		if(tubeID != null && tubeID > 0 ){
			ret = ConnectionManager.removeIO(tubeID);
		}
		return ret ;
	}

	/**
	 *  设置重新连接最大次数
	 */
	public static void setAutoConnectCount(int num) {
		if(!initialized){
			L.info(":============ setAutoConnectCount Not Init IOKeeper..... ");
		}else{
			ConnectionManager.setMaxRetries(num);
		}
	}

	/**
	 *  设置重新连接间隔
	 */
	public static void setAutoConnectTimeout(long second) {
		if(!initialized){
			L.info(":============ setAutoConnectTimeout Not Init IOKeeper..... ");
		}else{
			ConnectionManager.setRetryInterval(second);
		}
	}
	
	/**
	 *  设置Handle
	 *  @param boxHandle
	 */
	public synchronized static void setHandle(IOBoxHandle boxHandle) {
		if(!initialized){
			L.info(":============ setHandle Not Init IOKeeper..... ");
		}else{
			ConnectionManager.getInstance().setIoHandle(boxHandle);
		}
	}

	/**
	 *  设置心跳事件间隔
	 */
	public synchronized static void setHeartbeatTimeout(long timeout) {
		if(!initialized){
			L.info(":============ setHeartbeatTimeout Not Init IOKeeper..... ");
		}else{
			ConnectionManager.getInstance().setHeartbeatTimeout(timeout);
		}
	}

	/**
	 *  设置业务处理事件
	 *  @param packHandle
	 */
	public static void setIOBoxPackHandle(IOBoxPackHandle packHandle) {
		if(!initialized){
			L.info(":============ setIOBoxPackHandle Not Init IOKeeper..... ");
		}else{
			ConnectionManager.getInstance().setPackHandle(packHandle);
		}
	}

	/**
	 *  发送数据协议包
	 *  @param data 要发送的协议包 
	 */
	public static boolean writeData(AbstractDataPack data) {
		boolean ret = false ;
		if(!initialized){
			L.info(":============ writeData Not Init IOKeeper..... ");
		}else{
			// Sends through the manager instance, whereas the overload below targets one
			// connection by tube ID.
			ret = ConnectionManager.getInstance().sendPack(data);
		}
		return ret ;
	}

	/**
	 *  发送数据协议包
	 *  @param data 要发送的协议包 
	 */
	public static boolean writeData(Long tubeID , AbstractDataPack data) {
		boolean ret = false ;
		if(!initialized){
			L.info(":============ writeData Not Init IOKeeper..... ");
		}else{
			// The tube ID is passed on unchecked, unlike the getters above that reject
			// non-positive IDs.
			ret = ConnectionManager.sendPackToConnection(tubeID, data);
		}
		return ret ;
	}
}
