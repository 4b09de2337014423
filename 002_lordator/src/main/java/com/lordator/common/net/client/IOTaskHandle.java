/*
 * Matches each incoming packet to a pending IOTask by its pack ID: the task is removed from
 * IOTaskBox, marked answered, and the result of onTaskResult is returned. A packet with no waiting
 * task gives false.
 */
package com.lordator.common.net.client;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.packhandle.IPackTaskHandler;

/**
 * <p>Title: IOTaskHandle</p>
 * <p>Description: IOTaskHandle </p> 
 */
public final class IOTaskHandle implements IPackTaskHandler {

	@Override
	public void onClose(IDataIO dataIO) {
	}
	
	@Override
	public boolean onTask(IDataIO dataIO, AbstractDataPack data) {
		 MPack pack = new MPack();
		 // The packet is copied into an MPack so tasks always receive that type.
		 data.cloneData(pack);
		 return this.onTask(dataIO , pack);
	}
	
	public boolean onTask(IDataIO dataIO , MPack data){
		boolean ret = false ;
		int pid = data.getPackID();
		IOTask ioTask = IOTaskBox.getInstance().removeTask((long)pid);
		if(ioTask != null){
			ioTask.setResult();
			ret = ioTask.onTaskResult(data);
		}
		return ret ;
	}
}
