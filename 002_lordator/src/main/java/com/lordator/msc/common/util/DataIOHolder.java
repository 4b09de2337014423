/*
 * Lazily builds one TCP data-IO holder per instance, aimed at the static file-server host and
 * port.
 */
package com.lordator.msc.common.util;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.io.TcpDataIOHolder;

import java.net.InetSocketAddress;

/**
 * 生成一个数据IO实例
 */
public class DataIOHolder
{
	private TcpDataIOHolder tcpDataIO;

	public static String FILE_SERVER_IP = "192.168.333.333";

	public static int FILE_SERVER_PORT = 5805;
	
	public synchronized IDataIO getDataIO(){
		// Host and port are read only on this first call, so later changes to them do not reach an
		// existing holder.
		if(this.tcpDataIO == null) {
			InetSocketAddress sCommaddr = new InetSocketAddress(DataIOHolder.FILE_SERVER_IP, DataIOHolder.FILE_SERVER_PORT);
			this.tcpDataIO = new TcpDataIOHolder(sCommaddr);
		} 
		return this.tcpDataIO.getDataIO();
	}
}
