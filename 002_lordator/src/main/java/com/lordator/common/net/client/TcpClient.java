/*
 * Manages one TCP connection to a given address, with a background ReadThread that reads each
 * incoming pack. A reply whose sync lock ID is positive completes the matching pending SynLock.
 * Every other pack goes to onTask inherited from ClientTaskLink. writeDataSynLock registers a lock
 * before sending so that the reader can match the reply. close stops the reader, closes the
 * connection and interrupts every pending lock.
 */
package com.lordator.common.net.client;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.tasklink.ClientTaskLink;
import com.lordator.common.thread.JavaThread;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.utils.net.IOUtils;
import com.lordator.vos.JBox;

import java.util.List;

public final class TcpClient extends ClientTaskLink{

	/** IO链接 */
	private IDataIO dataIO = null;
	/** TCP相关地址 */
	private String address = "";
	/** 是否重新连接服务器 */
	private boolean autoReconnect = false;
	
	/** 读数据线程 */
	private ReadThread readThread = null;
	
	/** 等待锁队列 */
	private JBox<Long, SynLock> pendingLocks = null;

	private TcpClient(IDataIO dataIO , String address,boolean autoReconnect){
		this.dataIO = dataIO;
		this.address = address;
		this.autoReconnect = autoReconnect;
		pendingLocks = new JBox<>();
		readThread = new ReadThread();
		// Reading starts as soon as the client is built, before getInstance returns.
		readThread.tryStart();
	}
	
	/**
	 * 创建TCP客户端
	 * @param address TCP地址
	 * @param autoReconnect 是否自动重连
	 *
	 */
	public static TcpClient getInstance(String address,boolean autoReconnect){
		TcpClient client = null;
		// A blank address or a failed initial connection gives null instead of a client.
		if(address != null && address.trim().length() > 0){
			//设定IO
			IDataIO dataIO = IOUtils.getTcpInstance(address,null);
			if(dataIO != null){
				client = new TcpClient(dataIO, address, autoReconnect);
			}
		}
		
		return client;
	}
	
	/**
	 * 关闭链接
	 *
	 */
	public void close(){
		if(readThread != null){
			// The reader is stopped first so it cannot reconnect while the connection is being
			// closed.
			readThread.tryWaitStop();
		}
		readThread = null;
		
		if(dataIO != null){
			dataIO.close();
		}
		
		List<SynLock> lockList = pendingLocks.getItemsAll();
		if(lockList != null && !lockList.isEmpty()){
			for(SynLock synLock : lockList){
				if(synLock != null){
					// Waiters blocked on a pending lock are released with code -2 rather than left
					// waiting.
					synLock.interrupted(-2);
				}
			}
		}
		pendingLocks.clear();
	}
	
	/**
	 * 
	 * 发送数据
	 *
	 * @param dataPack
	 * @return
	 */
	public boolean writeData(MPack dataPack){
		// A local copy keeps the check and the write on the same connection even if the reader
		// swaps dataIO during a reconnect.
		IDataIO io = dataIO;
		if(io == null || io.isClosed()){
			return false;
		}
		
		return io.writeData(dataPack);
	}
	
	/**
	 * 
	 * 发送同步数据
	 *
	 * @param dataPack
	 * @return
	 */
	public SynLock writeDataSynLock(MPack dataPack){
		
		SynLock synLock = new SynLock();
		dataPack.setSynLockID(synLock.lockID);
		// Registering before the write means a fast reply always finds its lock.
		pendingLocks.putItem(synLock.lockID, synLock);
		
		if(!writeData(dataPack)){
			return null;
		}
		return synLock;
	}
	
	/**
	 * 
	 * @功能: 读取数据线程
	 */
	private class ReadThread extends JavaThread{
		
		/**
		 * 通讯处理体
		 * return: false 结束
		 */
		@Override
		protected boolean handle() throws Throwable {
			// With autoReconnect, a failed attempt leaves dataIO null or closed, and the next pass
			// tries again.
			if(dataIO == null || dataIO.isClosed()){
				//判断是否需要继续进行重新链接服务器
				if(autoReconnect){
					//获取URL路径
					dataIO = IOUtils.getTcpInstance(address,null);
				}else{
					//关闭链接
					onClose(dataIO);
					return false;
				}
			}else{
				//1.读数据
				MPack recvData = new MPack();
				// A failed read keeps the loop alive rather than ending it.
				if(!dataIO.readData(recvData, 0L)){
					//读数据失败
					return true;
				}
				
				//2.同步处理
				Long synLockID = recvData.getSynLockID();
				// A missing or non-positive lock ID marks an unsolicited pack.
				if(synLockID == null || synLockID <= 0 ){
					//异步处理
					onTask(dataIO, recvData, null);
				}else{
					//同步处理
					SynLock synLock = pendingLocks.removeItem(synLockID);
					// A reply whose lock is unknown or already removed is dropped.
					if(synLock != null){
						synLock.notifyLock(recvData);
					}
				}
			}
			
			return true;
		}
		
		/**
		 * 异常处理
		 */
		@Override
		protected boolean onErrorProcess(Throwable e) throws Throwable {
			return super.onErrorProcess(e);
		}
	}
}
