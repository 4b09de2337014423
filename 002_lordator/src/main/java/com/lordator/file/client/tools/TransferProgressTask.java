/*
 * On each tick of EverySecondTask, reads progress, byte counts and speed from a TranAccount and
 * passes them to an IFileTranHandler. The handler and the account must be set through the setters
 * before ticks do anything. The SpeedAccount is optional and serves only as a fallback source of
 * speed.
 */
package com.lordator.file.client.tools;

import com.java.system.task.EverySecondTask;
import com.lordator.common.net.tools.SpeedAccount;
import com.lordator.common.net.tools.TranAccount;
import com.lordator.file.file.IFileTranHandler;
import com.lordator.utils.system.L;

import java.util.Date;

public final class TransferProgressTask extends EverySecondTask {
	
	private TranAccount tranAccount = null ;
	private SpeedAccount speedAccount = null ;
	private IFileTranHandler tranHandler = null ; 

	@Override
	protected Date getDefaultDate() {
		return new Date();
	}

	@Override
	protected void onTask(Date now, Long count) {
		// Until both are set, each tick only logs and returns, so the task may be started before
		// it is wired.
		if ( tranHandler == null ||  tranAccount == null ) {
			L.info(":========== handle = null or account = null ") ;
			return  ; 
		}
		float process = tranAccount.accountProcess() ;
		float speed = tranAccount.accountSpeedRatio() ;
		
		// When the account reports no positive speed, the value from speedAccount.stopAndRestart
		// is used instead.
		if ( speed <= 0 && speedAccount != null ) {
			speed = (float) speedAccount.stopAndRestart() ;
		}
		
		if (tranHandler != null) {
			tranHandler.onTranProcess(process);
			
			// The handler gets three callbacks per tick: the progress fraction, the succeeded and
			// total bytes, then the speed.
			tranHandler.onFileTranProcess(tranAccount.getSuccesBytes(), tranAccount.getAllBytes());
			tranHandler.onSpeed(speed);
		}

	}

	public void setFileTranHandle(IFileTranHandler handle) {
		this.tranHandler = handle;
	}
	public void setSpeedAccount(SpeedAccount account) {
		this.speedAccount = account ;
	}
	public void setTranAccount(TranAccount tranAccount) {
		this.tranAccount = tranAccount;
	}

}
