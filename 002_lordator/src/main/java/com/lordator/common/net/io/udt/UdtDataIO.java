package com.lordator.common.net.io.udt;

import com.lordator.common.net.io.IByteIO;
import com.lordator.common.net.io.ITcpHandler;
import com.lordator.common.net.io.tcp.TcpDataIO;

/**
 * UDT 连接上的数据 IO：按 TCP 的长度分帧与编解码收发包
 */
public class UdtDataIO extends TcpDataIO {

	public UdtDataIO(IByteIO udtIO, ITcpHandler handler) {
		super(udtIO, handler);
	}
}
