/*
 * Encodes and decodes UDP data packs; encoding takes a pack ID and resend flag. Writes packs to a
 * byte IO and sends acknowledgments by pack ID.
 */
package com.lordator.common.net.io;

import com.lordator.common.net.pack.AbstractDataPack;

public abstract interface IUdpHandler
{

	public static final byte	UDP_TYPE_ACK	= 0;
	public static final byte	UDP_TYPE_PACK	= 1;

	public boolean isSendNatAddress( );

	public abstract byte[] encode( AbstractDataPack pack, long PID, boolean bReSend );

	public abstract AbstractDataPack decode( byte[] data );

	public int write( IByteIO io, AbstractDataPack pack, boolean bReSend, int timeout );

	public int writeACK( IByteIO io, Long PID );
}
