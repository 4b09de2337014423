/*
 * Contract for a client that sets up and tracks peer-to-peer data links to other users by uid, and
 * handles packets as an IPackTaskHandler. A caller gives it a transport with setDataIO and a
 * listener with setP2PClientNotiry. Links are either looked up with getP2PIO and getAVP2PIO, some
 * forms taking an extra time value, or created with doP2P and doAVP2P. Some creation forms take
 * session IDs, which createP2PSessionID can supply. Audio-video links keep separate voice and
 * video session IDs.
 */
package com.lordator.publics.interfaces;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.packhandle.AppMPackHandle;
import com.lordator.common.net.packhandle.IPackTaskHandler;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.publics.interfaces.p2p.IP2PAVIOInfo;
import com.lordator.publics.interfaces.p2p.IP2PClientNotiry;
import com.lordator.publics.interfaces.p2p.IP2PIOInfo;

public interface IP2PClient extends IPackTaskHandler {

	public abstract void setDataIO(IDataIO io);

	public abstract void setP2PClientNotiry(IP2PClientNotiry notiry);

	public abstract void onClose();

	public abstract boolean isClosed();

	/**
	 * 获取可以进行P2P连级的数量
	 */
	public abstract int getP2PMaxCount();

	/**
	 * 获取P2P连接的池大小 本方法返回的只是已经形成的连接
	 */
	public abstract int getP2PCount();

	public abstract void addService(AppMPackHandle handle);

	/**
	 * 通过QQ号获得一个数据连接
	 * 
	 * @param uid
	 */
	public abstract IP2PIOInfo getP2PIO(Long uid);

	/**
	 * Same lookup as above, with an extra time value passed along with the uid.
	 */
	public abstract IP2PIOInfo getP2PIO(Long uid, long time);

	/**
	 * 通过终端用户QQ创建一个P2P链接
	 * 
	 * @param ipType
	 * @param uid
	 */
	public abstract IP2PIOInfo doP2P(String ipType, Long uid);

	/**
	 * Creation form that also takes a session ID to use for the link.
	 */
	public abstract IP2PIOInfo doP2P(Long uid, String ipType, Long sessionID);

	/**
	 * 检查是否可以登录
	 * 
	 * @return 如果可以返回true
	 */
	public abstract boolean doLogin();

	public abstract void doClose();

	public abstract boolean tryStart();

	/**
	 * The plain form sends a packet with no session ID; the form further down also names the
	 * session to send under.
	 */
	public abstract boolean writeData(MPack pack);

	public abstract SynLock createSynLock();

	/**
	 * 获取语音P2P连接，获取之前必须进行doAVP2P中对资源的设置，否则得到的值可能为空。
	 */
	public abstract IP2PAVIOInfo getAVP2PIO(Long uid);

	public abstract IP2PAVIOInfo getAVP2PIO(Long uid, long timeout);

	/**
	 * The fullest doAVP2P form takes explicit video and voice session IDs. The shorter overloads
	 * leave them out, and the shortest also leaves out the uid.
	 */
	public abstract IP2PAVIOInfo doAVP2P(Long uid, Long videoSessionID,
			Long voiceSessionID, String ipType, Long timeout);

	public abstract IP2PAVIOInfo doAVP2P(Long uid, String ipType, Long timeout);

	public abstract IP2PAVIOInfo doAVP2P(String ipType, Long timeout);

	/**
	 * 创建METPAGE Session ID;
	 */
	public abstract Long createP2PSessionID();

	public abstract boolean writeData(MPack pack, Long sessionID);

}
