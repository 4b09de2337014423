/*
 * Runs one file upload as a background task. The constructor records the local path and takes a
 * lock from the current IO keeper. run then opens an upload to the keeper's p2p file-transfer
 * address through the store service, registers this object as the transfer handler, and blocks
 * until the transfer finishes before closing it. doStop closes a running upload, interrupts the
 * lock and waits through waitStop. Progress is passed to the inherited notice listener as a
 * TranAccount, and the other handler callbacks do nothing.
 */
package com.lordator.misu.gui.itcircle.background;

import com.lordator.android.ui.background.BaseBackground;
import com.lordator.common.net.tools.TranAccount;
import com.lordator.file.file.IFileTranHandler;
import com.lordator.file.interfaces.IFileUpLoad;
import com.lordator.misu.handler.io.MXIOKeeper;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.publics.manager.PubInterface;
import com.lordator.utils.system.L;
import com.lordator.vos.address.AddrConfigS;

import java.io.File;

public class UploadBackground extends BaseBackground implements IFileTranHandler{
	
	/**
	 * Assigned in run; it stays null before run and when the store service returns no upload.
	 */
	private IFileUpLoad upload = null;
	private String strPath;
	/**
	 * Null when no keeper existed at construction; doStop then skips the interrupt and waitStop.
	 */
	private SynLock lock = null;

	public UploadBackground(String path){
		strPath = path;
		
		MXIOKeeper keeper = IOKeeperMgr.getInstance().getMxIOKeeper();
		if ( keeper != null ){
			lock = keeper.createSynLock();
		}
	}



	@Override
	public TranAccount getTranAccount() {
		// Before an upload exists, a fresh TranAccount is returned, so callers never get null.
		return upload == null ? new TranAccount(): upload.getTranAccount();
	}


	@Override
	public void doCancel() {

	}

	@Override
	public void doStop() {

		if ( upload != null ){
			upload.doClose();
		}

		if ( lock != null ){
			lock.interrupted();
			waitStop();
		}


	}

	@Override
	public void run() {
		// A null or empty path ends the task without contacting the keeper.
		if ( strPath == null || strPath.length() <= 0) return;

		MXIOKeeper keeper = IOKeeperMgr.getInstance().getMxIOKeeper();
		if ( keeper != null ){
			AddrConfigS addr = keeper.getAddrConfigS();
			if ( addr != null ){
				upload = PubInterface.getStoreService().createFileUpLoad(addr.p2pFileTranAddr, new File(strPath), "");
				if ( upload != null ){
					// The handler is set before tryStart so that callbacks from the start of the
					// transfer reach this object.
					upload.setFileTranHandle(this);
					upload.tryStart();
					// Blocks this background thread until the transfer ends.
					upload.waitFinish();

					upload.doClose();

					upload.isSuccess();
				}
			}
		}
	}



	@Override
	public void onCancel() {

	}

	@Override
	public void onClose() {

	}

	@Override
	public void onFileTranProcess(long complete, long total) {

	}

	@Override
	public void onStartTran() {

	}

	@Override
	public int onTranInterrupt(int code) {
		return 0;
	}

	@Override
	public void onTranProcess(float irate) {
		L.info(":========= onTranProcess "+irate+", "+ notice);
		if ( notice != null ){
			// Reports progress as the upload's current TranAccount, not as the float rate
			// received.
			notice.onNoticeProcess(upload.getTranAccount());
		}
	}




	@Override
	public void onContinueTran(float percent) {

	}


	@Override
	public void onSpeed(float speed) {

	}


	@Override
	public void onTranFinish() {

	}

}
