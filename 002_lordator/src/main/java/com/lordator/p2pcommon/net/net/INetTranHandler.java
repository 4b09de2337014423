/*
 * Callbacks a transfer fires on start, progress, resume, speed, interruption and finish.
 */
package com.lordator.p2pcommon.net.net;

public interface INetTranHandler {

	public abstract int onTranInterrupt(int percent);

	public abstract void onTranProcess(float percent);

	public abstract void onContinueTran(float percent);

	public abstract void onSpeed(float percent);

	
	public abstract void onTranFinish();
	
	public abstract void onStartTran();
}
