/*
 * Factory interface that supplies IUdpHandler instances through createHandle.
 */
package com.lordator.common.net.io;

public interface IUdpHandleFactory
{

	public IUdpHandler createHandle( );
}
