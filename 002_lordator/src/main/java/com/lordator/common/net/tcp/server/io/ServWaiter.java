/*
 * Runs an accept loop on a plain thread and gives each accepted connection its own reader thread.
 * That thread reads packs from the stream and passes each one to the ServerTaskLink with a null
 * context until the stream closes, then calls onClose. The running flag is shared between
 * startService, the loop and stopService.
 */
package com.lordator.common.net.tcp.server.io;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.common.net.tasklink.ServerTaskLink;
import com.lordator.utils.net.IOUtils;
import com.lordator.utils.system.L;

import java.net.ServerSocket;
import java.net.Socket;

public class ServWaiter {
	private ServerTaskLink taskLink = null;
	private ServerSocket serverSocket = null;
	private boolean running = false;

	public ServWaiter(ServerTaskLink taskLink) {
		super();
		this.taskLink = taskLink;
	}

	/**
	 * @return {}int -1 {断开}
	 * 			     1 {操作成功}
	 * 				 0 超时
	 */
	private int acceptOnce(){ 
		Socket socket = null;
		try {
			// The 10-second timeout wakes accept at least every 10 s without clients, so the loop
			// can recheck the running flag.
			serverSocket.setSoTimeout(10000);
			socket = serverSocket.accept();
			socket.setReuseAddress(true);
		} catch (Exception e) {
			socket = null;
		}
		int ret = 0 ;

		if(socket == null){
			// Tells a closed socket (-1) apart from a plain timeout (0).
			if(serverSocket.isClosed()){
				ret = -1;
			} 
		}else{
			final IDataIO io = IOUtils.getTcpInstance(socket , null); 
			if(io != null)
			{ 
				serveClient(io) ;
				ret = 1;
			}
		}
		return ret ;
	}

	private boolean serveClient(final IDataIO io){ 
		new Thread(){ 
			public void run() { 
				while(!io.isClosed()){
					AbstractDataPack pack = new AbstractDataPack();
					// A read that fails or times out after 5000 leaves no pack, and the loop then
					// checks again whether the stream has closed.
					if(!io.readData(pack , 5000)){
						pack = null;
					}
					if(pack!=null){
						taskLink.onTask(io, pack , null);
					}
				}
				// Runs once, after the stream is seen as closed.
				taskLink.onClose(io);
			}
		}.start();
		return true;
	}

	private void startAcceptLoop(){
		new Thread(){
			public void run() { 
				while(running){
					acceptOnce() ;
					// Pauses briefly between accept attempts.
					L.pauseTime(10);
				}
			}
		}.start();
	}

	public boolean startService(final int port){
		boolean res = true ;
		L.info("====:ServWaiter.start="+port); 
		// Needs a task link and a positive port, or it returns false without opening anything.
		if(taskLink != null && port>0){ 
			// Set before the loop thread starts so its first check of the flag passes.
			running = true;
			try {
				serverSocket = new ServerSocket(port , 1500);
				serverSocket.setReuseAddress(true);
				startAcceptLoop();
			} catch (Exception e) {
				e.printStackTrace();
				serverSocket = null;
				res = false ;
			} 
		}else{
			res = false ;
		}
		return res ;
	} 

	/**
	 * Clears the flag and closes the server socket, so a pending accept returns and the port
	 * is released.
	 */
	public boolean stopService(){
		running = false;
		if(serverSocket != null){
			try {
				serverSocket.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}  
}
