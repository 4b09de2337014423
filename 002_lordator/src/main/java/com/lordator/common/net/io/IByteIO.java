/*
 * Byte-level contract for a connection: read and write raw byte arrays, optionally by offset and
 * length, plus close and address.
 */
package com.lordator.common.net.io;

import com.lordator.vos.io.IOAddressS;

public interface IByteIO
{
	public static final int	IO_TIMEOUT	= 20 * 1000;

	public boolean close();

	public IOAddressS getAddress();

	public boolean isClosed();

	public int readByte(
			byte[] byteData );

	public int readByte(
			byte[] byteData,
			int offset,
			int length );

	public int writeByte(
			byte[] byteData );

	public int writeByte(
			byte[] byteData,
			int offset,
			int length );
}
