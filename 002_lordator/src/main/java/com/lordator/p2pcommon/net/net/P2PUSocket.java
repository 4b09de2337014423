/*
 * Wraps a UDP NetPort made by NetHolder and uses it to reach another client directly. Construction
 * starts the port and asks the server in natInfo for this end's public address. connect, reached
 * through autoHoles, then repeatedly sends command -2147482627 toward the peer. Meanwhile
 * onReadable, installed as the port's callback, answers the three handshake commands and sets
 * holeConnected and holeMsgReceived, which connect polls. A heartbeat thread can ping the server
 * until stopHeartBeat points the port at the peer. Most NetPort methods delegate to udpClient and
 * return -1, null or false once close has cleared it.
 */
package com.lordator.p2pcommon.net.net;

import com.lordator.p2pcommon.net.callback.ClientNetPortHandler;
import com.lordator.p2pcommon.net.callback.NetPortHandler;
import com.lordator.p2pcommon.net.queue.NetQueue;
import com.lordator.utils.net.AddressUtils;
import com.lordator.utils.system.L;

import java.net.InetSocketAddress;

/**
 * 客户端之间通过UDP打洞建立的P2P连接
 */
public final class P2PUSocket implements NetPort, ClientNetPortHandler {

	private NetPort udpClient = null;
	private InetSocketAddress destAddress = null;
	private P2PNatInfo natInfo = null;
	private String natAddress = null;
	/**
	 * Set to true only in onReadable, when the peer's -2147482626 reply arrives; close is the only
	 * place that resets it.
	 */
	private boolean holeConnected = false;
	/**
	 * True whenever no connect call is running; connect refuses to start while it is false, and
	 * waitHolesFinish polls it.
	 */
	private boolean holesFinish = true;
	private HeartbeatThread heartbeat =null;
	/**
	 * Signal from onReadable to the wait loop inside connect; connect clears it on exit so the
	 * next attempt waits afresh.
	 */
	private boolean holeMsgReceived =false;
	private boolean lanModel = false;
	/**
	 * The result of requestNatAddress is not checked, so the socket is built even when the server
	 * never answers and natAddress stays null.
	 */
	protected P2PUSocket(P2PNatInfo natInfo) throws Exception{
		this.natInfo = natInfo;
		this.udpClient = NetHolder.createUdpClient(this);
		udpClient.tryStart();
		requestNatAddress();
	}
	protected P2PUSocket(P2PNatInfo natInfo,String address) throws Exception{
		this.natInfo = natInfo;
		this.udpClient = NetHolder.createUdpClient(address, this);
		udpClient.tryStart();
		requestNatAddress();
	}

	// 向服务器请求本端的NAT地址
	private  synchronized boolean requestNatAddress() throws Exception{
		NPack pack, recv_pack =null;
		pack = new NPack();
		pack.setPkCmd(-2147482629);
		pack.setPkInCaChe(true);
		pack.setDestAddress(natInfo.serveraddress);
		udpClient.sendNPack(pack);
		// The request goes out once before the loop and again after each empty wait, so it is sent
		// at most 11 times. There are at most 10 waits of 30 in getWaitTimeout's units.
		for(int i=0;i<10;i++) {
			recv_pack = udpClient.getNetBuffer().getWaitTimeout(-2147482628, 30);
			if(recv_pack !=null)
				break;
			udpClient.sendNPack(pack);
		}
		if(recv_pack!=null){
			// The server's reply carries this end's address as a string under key 1879049196.
			this.natAddress = recv_pack.getString(1879049196);
		}
		return recv_pack == null ? false:true;
	}
	/**
	 * Returns false without sending anything after close has cleared natInfo, or when the NAT type
	 * is -1.
	 */
	public synchronized boolean autoHoles(int holeCount,String out_netaddress) {
		if(this.natInfo==null)
			return false;
		if(this.natInfo.getP2PNatType() == -1)
			return false;
		return connect(out_netaddress,holeCount);
	}

	public  synchronized void clear() {
		if(udpClient!=null){
			udpClient.getNetBuffer().clear();
			L.info("netbuff   len = "+udpClient.getNetBuffer().length());
		}
	}

	@Override
	public synchronized boolean close() {
		if(heartbeat!=null){
			heartbeat.tryStop();
			heartbeat.reset();
			heartbeat = null;
		}
		if(udpClient!=null){
			udpClient.close();
			udpClient = null;
		}
		holeMsgReceived = false;
		natInfo = null;
		natAddress = null;
		holeConnected = false;
		return true;
	}

	/**
	 * Returns false at once if another connect is running or the port is closed. With holeCount 3,
	 * the pack is sent up to 4 times with 3 waits in between, stopping early once holeConnected is
	 * set. Any exception, such as an unparsable port number, is printed and falls through, so
	 * holesFinish is still restored.
	 */
	public boolean connect(String out_netaddress,int holeCount) {
		if(!this.holesFinish||this.udpClient==null||this.udpClient.isClosed())
			return false;
		this.holesFinish = false;
		try {
			String[] tArray = AddressUtils.getInetAddressString(out_netaddress);
			String address = tArray[0];
			int port = Integer.parseInt(tArray[1].trim());
			destAddress = new InetSocketAddress(address,port);

			NPack pack = new NPack();
			pack.setPkCmd(-2147482627);

			udpClient.sendNPack(pack);
			for(int i=0;i<holeCount;i++) {
				//等待打洞消息过来
				waitHolesRevMsg(5 * 1000);
				if(this.holeConnected)
					break;

				// Only the resends carry destAddress; the pack sent before the loop goes out with
				// whatever destination the pack or port already has.
				pack.destAddress = destAddress;
				udpClient.sendNPack(pack);

			}
			L.info("P2P UDP 打洞结果:    "+holeConnected);
		}catch(Exception e){e.printStackTrace();}
		this.holesFinish = true;
		this.holeMsgReceived = false;
		return this.holeConnected;
	}
	public NetBuffer getBuffer(){
		return (this.udpClient==null)?null:udpClient.getNetBuffer();
	}
	@Override
	public int getBufferSize() {
		return this.udpClient==null?-1:this.udpClient.getBufferSize();
	}

	@Override
	public IOByteCache getCaChe() {
		return this.udpClient==null?null:this.udpClient.getCaChe();
	}

	public InetSocketAddress getDestAddress() {
		return destAddress;
	}
	@Override
	public String getLocalAddress() {
		// When there is no usable port, a placeholder with port -1 is returned instead of null.
		if(this.udpClient==null)
			return "0.0.0.0/-1";
		else if(this.udpClient.isClosed())
			return "0.0.0.0/-1";
		return this.udpClient.getLocalAddress();
	}

	public String getNatAddress() {
		return natAddress;
	}

	@Override
	public NetBuffer getNetBuffer(){
		return (this.udpClient==null)?null:udpClient.getNetBuffer();
	}
	@Override
	public long getNetID(){
		return this.udpClient.getNetID();
	}
	public NetPort getNetPort(){
		return this.udpClient;
	}
	@Override
	public int getProtocol() {
		return 22;
	}
	@Override
	public boolean isClosed() {
		return udpClient==null?true:udpClient.isClosed();
	}

	public boolean isConnected(){
		return holeConnected;
	}
	public boolean isHolesFinish() {
		return holesFinish;
	}
	public boolean isLan(){
		return lanModel;
	}
	@Override
	public void onClose(NetPort netPort) {}

	@Override
	public void onConnectTimeOut() {}

	@Override
	public void onConnected() {}

	@Override
	public boolean onReadable(NetPort np, byte[] buff) {
		return false;
	}

	@Override
	public boolean onReadable(NetPort np, NPack pack) {
		boolean ok = false;
		int pkCmd = pack.getPkCmd();
		NPack pack1 = null;
		// Every incoming pack overwrites destAddress with its sender, whatever its command.
		// stopHeartBeat later points the port at this last sender.
		this.destAddress = pack.srcAddress;
		switch (pkCmd) {
		// The peer's request is answered with -2147482626 sent straight back to its source. The
		// answer is not cached.
		case -2147482627:
			pack1 = NPack.cloneNotData(pack);
			pack1.setPkCmd(-2147482626);
			pack1.setDestAddress(destAddress);
			pack1.setPkInCaChe(false);
			this.udpClient.sendNPack(pack1);
			L.info("对方发送的打洞消息请求.......");
			ok = true;
			break;
		// The reply proves the path works, so this end marks itself connected and reports that
		// state under key 1879049200 in a -2147482625 message. Setting holeMsgReceived ends the
		// wait in connect.
		case -2147482626:
			this.holeConnected = true;
			pack1 = NPack.cloneNotData(pack);
			pack1.setPkCmd(-2147482625);
			pack1.SrcAddressToDestAddress();
			pack1.putBoolean(1879049200, this.holeConnected);
			pack1.setPkInCaChe(false);
			this.udpClient.sendNPack(pack1);
			L.info("对方发送的打洞消息响应，已经发送打洞完成指令给对方.......");
			this.holeMsgReceived = true;
			ok = true;
			break;
		case -2147482625:
			boolean destConnect = pack.getBoolean(1879049200);
			// The completion message is answered with this end's own state only while the peer
			// reports false. The exchange stops once the peer says it is connected.
			if(!destConnect){
				pack1 = NPack.cloneNotData(pack);
				pack1.setPkCmd(-2147482625);
				pack1.SrcAddressToDestAddress();
				pack1.setPkInCaChe(false);
				pack1.putBoolean(1879049200, this.holeConnected);
				this.udpClient.sendNPack(pack1);
			}
			L.info("对方发送的打洞完成响应....... destConnect = "+destConnect);
			ok = true;
			break;
		default:
			break;
		}

		// Returns true only for the three handshake commands and false for every other command.
		return ok;
	}
	@Override
	public int read(byte[] msg) {
		return (this.udpClient==null)?-1:this.udpClient.read(msg);
	}
	@Override
	public int read(byte[] msg, int len) {
		// A missing or closed port yields -1 after a 500 pause, and a null buffer yields 0 after
		// the same pause. A caller that keeps polling is therefore throttled rather than spinning.
		int l = -1;
		if(udpClient==null)
			L.pauseTime(500L);
		else if(udpClient.isClosed())
			L.pauseTime(500L);
		else if(msg==null){
			L.pauseTime(500L);
			l = 0;
		}
		else
			l = udpClient.read(msg, len);
		return l;
	}
	@Override
	public int read(byte[] msg, int off, int len) {
		return (this.udpClient==null)?-1:this.udpClient.read(msg,off,len);
	}
	@Override
	public int read(byte[] msg, int off, int len, int timeOut) {
		int l = -1;
		if(udpClient==null)
			L.pauseTime(500L);
		else if(udpClient.isClosed())
			L.pauseTime(500L);
		else
		l = udpClient.read(msg,off,len,timeOut);
		return l;
	}

	/**
	 * Returns -1 for a missing or closed port and 0 for a null buffer; otherwise the whole array
	 * is written.
	 */
	public int send(byte[] buff) {
		if(udpClient==null || udpClient.isClosed())
			return -1;
		if(buff==null)
			return 0;
		return this.udpClient.write(buff,0,buff.length);
	}
	public int send(byte[] buff, int off, int len) {
		if(udpClient==null || udpClient.isClosed())
			return -1;
		return this.udpClient.write(buff,off,len);
	}
	@Override
	public  boolean sendNPack(NPack npdu) {
		return (this.udpClient==null)?false:this.udpClient.sendNPack(npdu);
	}
	@Override
	public void setBufferSize(int l) {
		if(this.udpClient!=null)
			this.udpClient.setBufferSize(l);
	}
	@Override
	public void setClientNetPortHandler(ClientNetPortHandler callback) {
		if(this.udpClient!=null)
			this.udpClient.setClientNetPortHandler(callback);
	}
	@Override
	public NetQueue<byte[]> setDataQueue(NetQueue<byte[]> dataQueue) {
		return this.udpClient.setDataQueue(dataQueue);
	}
	@Override
	public void setDestAddress(String destAddress) {
		if(this.udpClient!=null)
			this.udpClient.setDestAddress(destAddress);
	}
	@Override
	public void setDestAddress(String address, int port) {
		if(this.udpClient!=null)
			this.udpClient.setDestAddress(address,port);
	}
	@Override
	public void setDestAddress(InetSocketAddress destAddress) {
		if(this.udpClient!=null)
			this.udpClient.setDestAddress(destAddress);
	}
	public void setLocalLanModel(){
		this.lanModel = true;
	}
	public void setNatLanModel(){
		this.lanModel = false;
	}
	@Override
	public void setServerNetPortHandler(NetPortHandler callback) {
		if(this.udpClient!=null)
			this.udpClient.setServerNetPortHandler(callback);
	}
	/**
	 * The thread is created only once, aimed at the server address with a pause of 2000. A
	 * repeated call returns true without starting another thread.
	 */
	public synchronized boolean startHeartBeat() {

		if(heartbeat==null) {
			heartbeat = new HeartbeatThread();
			heartbeat.netPort = this.udpClient;
			heartbeat.destAddress = this.natInfo.serveraddress;
			heartbeat.pauseTime = 2000;
			return heartbeat.tryStart();
		}
		return true;
	}
	public synchronized boolean stopHeartBeat() {
		if(heartbeat!=null){
			heartbeat.tryStop();
			heartbeat.reset();
		}
		heartbeat = null;
		// After the heartbeat stops, the port's destination is set to destAddress, the last sender
		// seen by onReadable.
		udpClient.setDestAddress(destAddress);
		return true;
	}
	@Override
	public synchronized String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\n");
		sb.append("local address = "+getLocalAddress());
		sb.append("\n");
		sb.append("nat address = "+this.natAddress);
		return sb.toString();
	}
	@Override
	public boolean tryStart() {
		return this.udpClient==null?false:this.udpClient.tryStart();
	}

	@Override
	public NetPort unitNetPort(long netId) {
		return null;
	}
	@Override
	public NetPort unitNetPort(NetPort np) {
		return null;
	}
	/**
	 * Polls in steps of L.pauseTime(1) for at most mTimeOut steps, leaving early when holes finish
	 * or the port closes. Nothing is returned, so callers check isHolesFinish or isConnected
	 * afterwards.
	 */
	public void waitHolesFinish(int mTimeOut){
		int mTime = 0;
		while (mTime<mTimeOut) {
			if(this.holesFinish||this.isClosed())
				break ;
			L.pauseTime(1);
			mTime ++;
		}
	}
	public void waitHolesRevMsg(int mTimeOut){
		int mTime = 0;
		while (mTime<mTimeOut) {
			if(this.holeMsgReceived||this.isClosed())
				break ;
			L.pauseTime(1);
			mTime ++;
		}
	}
	@Override
	public int write(byte[] buff) {
		return this.udpClient==null?-1:this.udpClient.write(buff);
	}
	@Override
	public int write(byte[] buff, int off, int len) {
		return this.udpClient==null?-1:this.udpClient.write(buff,off,len);
	}
}
