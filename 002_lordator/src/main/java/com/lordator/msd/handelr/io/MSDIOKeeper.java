package com.lordator.msd.handelr.io;

import android.util.Log;

import com.lordator.android.ui.io.MIOKeeper;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.msd.config.MSDConfig;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.utils.net.IOUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class MSDIOKeeper extends MIOKeeper {

	private Object lock = new Object();
	private AtomicBoolean isReady = new AtomicBoolean();

	public MSDIOKeeper(IDataIO dataIO) {
		super(dataIO);

	}

	@Override
	protected IDataIO getDataIO() {
		return IOUtils.getDataIO(MSDConfig.mx_mainServer);
	}

	@Override
	protected void onConnection() {

	}

	@Override
	protected void onLoadData(IDataIO dataIO) {
	}

	@Override
	protected void onNoReady() {
	}

	@Override
	protected void fillPacket(AbstractDataPack dp) {
	}

	@Override
	public void onClosed(IDataIO mDataIO) {

	}

	@Override
	protected void onReady() {
		Log.i("msd", "==========MSDIOKeeper====onReady====");
		isReady.set(true);
		// The flag is set before notifyAll so a thread checking isReady after this point skips
		// waiting entirely.
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	@Override
	public SynLock createSynLock() {
		Log.i("msd", "==========MSDIOKeeper====createSynLock====");
		// Blocks callers until onReady runs. The check and the wait are under one lock, so a
		// notify cannot land between them. An interrupt ends the wait early and still returns a lock.
		synchronized (lock) {
			if (!isReady.get()) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return super.createSynLock();
	}

}
