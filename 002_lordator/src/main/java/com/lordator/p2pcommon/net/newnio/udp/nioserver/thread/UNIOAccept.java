/*
 * Holds one accepted UDP datagram: its id, the new and server channels, and its raw bytes.
 */
package com.lordator.p2pcommon.net.newnio.udp.nioserver.thread;

import com.lordator.p2pcommon.net.newnio.udp.nioserver.channel.UdpChannel;

/**
 * 说明：监听服务的接收到
 */
public class UNIOAccept {
    
	public long uuid;
	public UdpChannel newNode;
	public UdpChannel servNode;
	public byte[] data; 

}
