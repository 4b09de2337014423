/*
 * Describes one audio-video peer link to a user: separate data channels and session IDs for voice
 * and video, plus an overall session ID and IP type. doCheckP2P refreshes the traffic flags that
 * isVoiceP2P and isVideoP2P read back.
 */
package com.lordator.publics.interfaces.p2p;

import com.lordator.common.net.io.IDataIO;

public interface IP2PAVIOInfo {

	public abstract IDataIO getVoiceP2PIO();

	public abstract IDataIO getVideoP2PIO();

	/**
	 * 执行一次数据检测。本方法会设置语音和视频数据的是否有流量。
	 */
	public abstract boolean doCheckP2P();

	public abstract Long getUID();

	public abstract Long getVoiceP2PSessionID();

	public abstract Long getVideoP2PSessionID();

	public abstract void doClose();

	public abstract Long getP2PSessionID();

	public abstract String getIPTypeString();

	/**
	 * 判断语音数据是否为点对点数据
	 * 
	 * @return 如果语音点对数据有流量返回true，否则返回false。
	 */
	public abstract boolean isVoiceP2P();

	/**
	 * 判断视频数据是否为点对点数据，视频数据回置为true。
	 * 
	 * @return 如果视频数据有流量返回true，否则返回false。
	 */
	public abstract boolean isVideoP2P();

}
