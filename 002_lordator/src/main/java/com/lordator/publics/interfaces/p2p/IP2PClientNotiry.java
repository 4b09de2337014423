package com.lordator.publics.interfaces.p2p;

public interface IP2PClientNotiry {

	/**
	 * 通知打洞返回
	 * 
	 * @param io
	 */
	public abstract void onP2PNotiryHold(IP2PIOInfo io);

	/**
	 * 用来关闭数据接口
	 * 
	 * @param io
	 */
	public abstract void onP2PCloseIO(IP2PIOInfo io);

	/**
	 * The audio and video version of the hole-punch result callback.
	 */
	public abstract void onP2PNotiryHold(IP2PAVIOInfo io);

}
