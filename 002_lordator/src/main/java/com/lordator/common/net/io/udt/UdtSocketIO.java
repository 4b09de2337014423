package com.lordator.common.net.io.udt;

import com.lordator.common.net.io.tcp.TcpSocketIO;

/**
 * UDT 套接字的字节 IO；NetSocketUDT 是 java.net.Socket，读写与 TCP 相同
 */
public class UdtSocketIO extends TcpSocketIO {
}
