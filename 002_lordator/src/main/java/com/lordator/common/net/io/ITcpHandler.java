/*
 * Encodes and decodes data packs for TCP and writes a pack to a byte IO, with an ack flag and
 * timeout, returning an int.
 */
package com.lordator.common.net.io;

import com.lordator.common.net.pack.AbstractDataPack;

public abstract interface ITcpHandler
{

	public static final byte	UDP_TYPE_ACK	= 0;
	public static final byte	UDP_TYPE_PACK	= 1;

	public boolean isSendNatAddress( );

	public abstract byte[] encode( AbstractDataPack pack );

	public abstract AbstractDataPack decode( byte data[] );

	public int write( IByteIO io, AbstractDataPack pack, boolean bAck, int timeout );
}
