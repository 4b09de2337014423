/*
 * Receives each incoming pack and each stream close.
 */
package com.lordator.common.net.tasklink;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.common.net.server.ServContext;

public interface ITaskLink  {
	
	public void onClose(IDataIO io);
	
	public boolean onTask(IDataIO io,AbstractDataPack pack,ServContext serv);
}
