package com.lordator.common.net.io;

/**
 * TCP Hanlder 工厂
 * 
 */
public interface ITcpHandleFactory
{

	/**
	 * Each call is expected to give one TCP handler for one connection.
	 */
	public ITcpHandler createHandle( );
}
