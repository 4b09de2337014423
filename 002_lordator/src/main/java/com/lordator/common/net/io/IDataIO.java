/*
 * Packet-level contract: whole packs are written, readData fills a pack supplied by the caller,
 * and a handler can be set to receive incoming packs.
 */
package com.lordator.common.net.io;

import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.vos.io.IOAddressS;

public interface IDataIO
{
	public boolean close();

	public IOAddressS getAddress();

	public Long getUUID();

	public boolean isClosed();

	public boolean readData(
			final AbstractDataPack oDataPack );

	public boolean readData(
			final AbstractDataPack oDataPack,
			final long msec );

	public void setDataIOHandle(
			final IDataIOHandler dataIOHandle );

	public boolean writeData(
			final AbstractDataPack oDataPack );

}
