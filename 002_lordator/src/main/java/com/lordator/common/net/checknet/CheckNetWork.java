/*
 * Background thread that decides whether the network is usable and stores the answer in
 * NetWorkStatic.bCanNetWork. initCheckNetWork creates and starts one instance. Once the 5000 ms
 * timeout has passed, handle() refreshes interfaces and marks the network down if the local IP is
 * not an IP address; otherwise it tests reachability within 5000 ms. It then commits the timer.
 */
package com.lordator.common.net.checknet;

import com.lordator.common.thread.JavaThread;
import com.lordator.p2pcommon.net.code.TimeOutHandle;
import com.lordator.utils.matcher.MatcherUtils;
import com.lordator.utils.net.AddressUtils;
import com.lordator.utils.net.IOUtils;
import com.lordator.utils.system.L;

public class CheckNetWork extends JavaThread {
	
	private static CheckNetWork instance = null;
	private TimeOutHandle timeOut = null ;
	
	private CheckNetWork(){
		this.timeOut = new TimeOutHandle(5000L);
	}

	public synchronized static boolean initCheckNetWork(){
		if(instance == null){
			instance = new CheckNetWork();
			instance.tryStart();
		}
		return true;
	}
	
	public static void main(String[] args) {
		while(true){
			L.info(":=========== " + NetWorkStatic.bCanNetWork);
			L.pauseTime(1000L);
		}
	}
	
	/**
	 * Does nothing before initCheckNetWork has created the instance.
	 */
	public static void setTimeOut(long timeOut){
		if(instance != null){
			instance.timeOut.setTimeOut(timeOut);
		}
	}
	
	@Override
	protected boolean handle() throws Throwable {
		if(this.timeOut.isTimeOver()){
			IOUtils.doUpdateNetWorkIntefaces();
			String sIP = AddressUtils.getLocalIP();
			if(!MatcherUtils.isIPAddress(sIP)){
				NetWorkStatic.bCanNetWork = false;
			}else{
				NetWorkStatic.bCanNetWork = IOUtils.isReachable(sIP , 5000);
			}
			this.timeOut.commit();
		}
		return true;
	}
}
