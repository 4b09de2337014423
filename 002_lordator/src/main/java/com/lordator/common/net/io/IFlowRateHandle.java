/*
 * Receives the bytes received and sent during each flow-rate window.
 */
package com.lordator.common.net.io;

public interface IFlowRateHandle
{
	public void onFlowRate(
			final Long recvBytes,
			final Long sentBytes );
}
