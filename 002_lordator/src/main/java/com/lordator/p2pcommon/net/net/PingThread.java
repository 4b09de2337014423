/*
 * Pings over netPort each time handle runs: sends command -2147482620 up to count times. Each send
 * waits up to 1000*30 for reply -2147482619, and the loop stops at the first reply. The thread
 * then pauses for pauseTime. It skips sending when netPort is missing or closed, and release waits
 * up to 5000 for the thread to stop before clearing its settings.
 */
package com.lordator.p2pcommon.net.net;

import com.lordator.common.thread.JavaThread;
import com.lordator.utils.system.L;

 class PingThread extends JavaThread{
	protected int count = 20;
	protected NetPort netPort = null;
	protected long pauseTime = 0;

	@Override
	protected boolean handle() throws Exception {
		if(netPort!=null && !netPort.isClosed()){
			NPack pack = new NPack();
			pack.setPkCmd(-2147482620);
			pack.setPkInCaChe(true);
			for(int i=0;i< count;i++) {
				netPort.sendNPack(pack);
				NPack recv_pack = netPort.getNetBuffer().getWaitTimeout(-2147482619, 1000*30);
				if(recv_pack !=null) {
					L.info("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u6536\u5230P2PTSocket\u5fc3\u8df3\u54cd\u5e94......");
					break;
				}
			}
		}
		L.pauseTime(pauseTime);
		return true;
	}
	
	public void release(){
		this.tryWaitStop(5000L);
		this.netPort = null;
		this.count = 0;
		this.pauseTime = 0;
	}
}
