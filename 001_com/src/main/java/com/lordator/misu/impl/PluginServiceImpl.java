/*
 * Keeps the local MXPluginS store in step with the remote side. syncPlugin reads getLastTime for
 * MXPluginS and asks the remote side for plugins through a blocking MPack request over the MX IO
 * keeper. It then saves the reply with doSaveVDataList, while getPluginList reads only the local
 * store.
 */
package com.lordator.misu.impl;

import com.lordator.common.net.pack.MPack;
import com.lordator.misu.handler.io.MXIOKeeper;
import com.lordator.misu.interfaces.PluginService;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXDBMgr;
import com.lordator.msc.common.msc.vos.mx.MXPluginS;
import com.lordator.p2pcommon.lock.SynLock;

import java.util.List;

public class PluginServiceImpl extends VDataServiceImpl<MXPluginS> implements PluginService {

	@Override
	public List<MXPluginS> getPluginListFromRemote(Long lastTime) {
		List<MXPluginS> mxPluginSList = null;
		MXIOKeeper io = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (io != null && !io.isClosed()) {
			// request the plugin list, optionally only changes since lastTime
			MPack args = new MPack();
			args.setPackID(2012103176);
			// A null lastTime leaves the time field out of the request entirely.
			if (lastTime != null) {
				args.putLong(2012103234, lastTime.longValue());
			}
			
			SynLock lock = io.createSynLock();
			args.setSynLock(lock);

			// send and block until the response arrives
			if (io.writeData(args) && lock.waitLock()) {

				MPack resp = lock.getValue();
				// The result stays null if the keeper is missing or closed, the write fails, the
				// wait fails, or the response reports no success.
				if (resp.getSuccess()) {
					mxPluginSList = resp.getObjectList(2012103338,MXPluginS.class);
				}
			}
		}
		return mxPluginSList;
	}

	@Override
	public boolean syncPlugin() {
		Long lastTime = getLastTime(MXPluginS.class);
		List<MXPluginS> mxPluginSs = getPluginListFromRemote(lastTime);
		// A null remote result returns false without touching the store. An empty list is still
		// handed to doSaveVDataList.
		if(mxPluginSs != null){
			return doSaveVDataList(mxPluginSs,MXPluginS.class);
		}else{
			return false;
		}
	}

	@Override
	public List<MXPluginS> getPluginList() {
		return MXDBMgr.getAllPluginList();
	}

}
