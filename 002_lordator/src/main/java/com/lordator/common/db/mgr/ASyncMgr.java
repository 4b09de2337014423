/*
 * Runs queued jobs one at a time. Each job may first upload or download its attachment files, then
 * send a JSON request and wait for the reply. addASync and onInitThread fill a blocking queue and
 * a map keyed by timeKey. handle takes each job, runs doTransfer, and then either retires the job
 * or saves and requeues it while retries remain. Listeners registered per timeKey receive
 * progress, error and finish callbacks. Subclasses supply storage, the connection, the transfer
 * objects and the handling of replies.
 */
package com.lordator.common.db.mgr;

import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.tools.TranAccount;
import com.lordator.common.thread.JavaThread;
import com.lordator.file.interfaces.IFileDownLoad;
import com.lordator.file.interfaces.IFileUpLoad;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.system.L;
import com.lordator.vos.JBox;
import com.lordator.vos.async.ASync;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class ASyncMgr extends JavaThread {

	/**
	 * Callbacks for a single job, looked up by its timeKey and called from the transfer methods.
	 */
	public interface IASynProcessNotice {
		
		/**
		 * resultcode is -1 when a file is missing or no transfer object could be made, and -2 when
		 * a transfer ends unsuccessfully.
		 */
		void onNoticeError(ASync async,int resultcode);
		void onNoticeFinish(ASync async);
		void onNoticeProcess(ASync async,TranAccount account);
	}
	
	private JBox<Long, ASync> asyncMap = null;
	private JBox<Long, IASynProcessNotice> noticeMap = null;
	private LinkedBlockingQueue<ASync> asyncQueue = null;
	
	/**
	 * The job handle is working on; only handle assigns it.
	 */
	private ASync currentAsync = null;
	
	public ASyncMgr() {
		this.asyncMap = new JBox<Long, ASync>();
		this.noticeMap = new JBox<Long, IASynProcessNotice>();
		this.asyncQueue = new LinkedBlockingQueue<ASync>();
	}
	
	/**
	 * An empty packData counts as success and nothing is sent. Otherwise the request carries a
	 * SynLock, and waitLock blocks until the reply arrives on it. A missing connection, lock,
	 * write or reply, or a reply without success, yields false. onTask decides the final result.
	 */
	private boolean sendMPack(ASync async) {
		if (StringUtils.isEmpty(async.packData)) return true;
		
		IOKeeper ioKeeper = this.getIOKeeper();
		if (ioKeeper == null) return false;
		MPack reqMPack = new MPack();
		reqMPack.setJSON(async.packData);
		SynLock en = ioKeeper.createSynLock();
		if (en == null) return false;
		reqMPack.setSynLock(en);
		
		if (!ioKeeper.writeData(reqMPack)) return false;
		if (!en.waitLock()) return false;
		
		MPack rspMPack = (MPack)en.getValue();
		if (rspMPack == null) return false;
		if (!rspMPack.getSuccess()) return false;
		return this.onTask(async, rspMPack);
	}
	
	private void notifyError(ASync async,int resultcode) {
		IASynProcessNotice notice = this.noticeMap.getItem(async.timeKey);
		if (notice != null)
			notice.onNoticeError(async,resultcode);
	}
	
	private void notifyProcess(ASync async,TranAccount tranAccount) {
		IASynProcessNotice notice = this.noticeMap.getItem(async.timeKey);
		if (notice != null)
			notice.onNoticeProcess(async,tranAccount);
	}
	
	/**
	 * attachment holds file paths separated by ";", uploaded one after another. For "a.txt;;b.txt"
	 * the empty part is skipped, two uploads run and onNoticeFinish fires twice. Progress is
	 * reported about once a second until the uploader finishes. An exception returns false without
	 * an error callback.
	 */
	private boolean doUpLoad(ASync async) {
		if (StringUtils.isEmpty(async.attachment)) return true;
		IFileUpLoad uploader = null;
		try {
			String[] files = StringUtils.split(async.attachment, ";").toArray(new String[0]);
			for (String tmpFile : files) {
				if (StringUtils.isEmpty(tmpFile)) continue;
				File f = new File(tmpFile);
				if (!f.exists()) {
					this.notifyError(async,-1);
					return false;
				}
				uploader = this.createFileUpLoad(async, f);
				if (uploader == null) {
					this.notifyError(async,-1);
					return false;
				}
				uploader.tryStart();
				do {
					this.notifyProcess(async, uploader.getTranAccount());
					L.pauseTime(1000);
				} while (!uploader.isFinish());
				uploader.doClose();
				if (!uploader.isSuccess()) {
					this.notifyError(async,-2);
					return false;
				}
				this.notifyFinish(async);
			}
			return true;
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (uploader != null) uploader.doClose();
		}
		return false;
	}
	
	/**
	 * Unlike upload, a single downloader handles the whole attachment.
	 */
	private boolean doDownLoad(ASync async) {
		if (StringUtils.isEmpty(async.attachment)) return true;
		IFileDownLoad downloader = null;
		try {
			downloader = this.createFileDownLoad(async);
			if (downloader == null) {
				this.notifyError(async,-1);
				return false;
			}
			downloader.tryStart();
			do {
				this.notifyProcess(async, downloader.getTranAccount());
				L.pauseTime(1000);
			} while (!downloader.isFinish());
			downloader.doClose();
			if (!downloader.isSuccess()) {
				this.notifyError(async,-2);
				return false;
			}
			this.notifyFinish(async);
			return true;
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (downloader != null) downloader.doClose();
		}
		return false;
	}
	
	private boolean doTransfer(ASync async) {
		boolean success = false;
		try {
			success = true;
			L.info(":============= ASyncMgr.step1 ");
			// Any other attacType skips the file step and goes straight to sending the request.
			if (async.attacType == ASync.ASYNC_ATTAC_TYPE_UPLOAD) {
				success = doUpLoad(async);
				L.info(":============= ASyncMgr.step2 doUpLoad succ="+success);
			} else if (async.attacType == ASync.ASYNC_ATTAC_TYPE_DOWNLOAD) {
				success = doDownLoad(async);
				L.info(":============= ASyncMgr.step3 doDownLoad succ="+success);
			} else {
				L.info(":============= ASyncMgr.step4 succ="+success);
			}
			L.info(":============= ASyncMgr.step5 succ="+success);
			// The request is only sent after the file step succeeds.
			if (success) {
				success = this.sendMPack(async);
				L.info(":============= ASyncMgr.step6 doSendMPack succ="+success);
			}
			L.info(":============= ASyncMgr.step7 succ="+success);
		} catch (Throwable t) {
			t.printStackTrace();
			success = false;
		}
		return success;
	}
	
	private void notifyFinish(ASync async) {
		IASynProcessNotice notice = this.noticeMap.getItem(async.timeKey);
		if (notice != null)
			notice.onNoticeFinish(async);
	}
	
	/**
	 * A job whose timeKey is already in the map is ignored. A new job is marked in progress with
	 * an unknown result, then queued, indexed and saved. doSave still runs if queuing throws.
	 */
	public synchronized void addASync(ASync async) {
		if (async == null) return;
		if (!this.asyncMap.hasItem(async.timeKey)) {
			async.state = ASync.ASYNC_STATE_PROCESS;
			async.result = ASync.ASYNC_RESULT_UNKNOW;
			try {
				asyncQueue.put(async);
				asyncMap.putItem(async.timeKey, async);
			} catch (Throwable t) {
				t.printStackTrace();
			}
			this.doSave(async);
		}
	}
	
	public void close() {
		try {
			this.tryStop();
			// an empty entry wakes up the blocked queue so the thread can stop
			ASync async = new ASync();
			asyncQueue.put(async);
			this.tryWaitStop();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	protected abstract IFileDownLoad createFileDownLoad(ASync async);
	protected abstract IFileUpLoad createFileUpLoad(ASync async,File f);
	protected abstract void doDelete(ASync async);
	public ASync doFindASync(Long timeKey) {
		if (timeKey == null) return null;
		return asyncMap.getItem(timeKey);
	}
	protected abstract void doLoadAsync(List<ASync> asyncList);
	/**
	 * Only positive keys are accepted, and handle drops the listener once its job finishes.
	 */
	public void doRegisterProcessNotice(Long timeKey, IASynProcessNotice notice) {
		if (notice == null || timeKey == null || timeKey <= 0) return;
		this.noticeMap.putItem(timeKey, notice);
	}
	protected abstract void doSave(ASync async);
	public void doUnRegisterProcessNotice(Long timeKey) {
		if (timeKey == null || timeKey <= 0) return;
		this.noticeMap.removeItem(timeKey);
	}
	protected abstract IOKeeper getIOKeeper();
	/**
	 * take blocks until a job arrives, and entries without a positive timeKey are skipped. Each
	 * failure costs one retry: with repeatCount 3 the job is saved and requeued at the tail with
	 * 2, and the third failure reaches 0 and finishes it with an error. A count of 0 or less
	 * finishes on the first failure. Finished jobs are deleted from storage and from both maps
	 * before onStateNotice runs.
	 */
	@Override
	protected final boolean handle() throws Throwable {
		currentAsync = asyncQueue.take();
		if (currentAsync == null || currentAsync.timeKey == null || currentAsync.timeKey <= 0) return true;
		boolean success = this.doTransfer(currentAsync);
		if (!success) {
			currentAsync.repeatCount--;
			if (currentAsync.repeatCount <= 0) {// 已经没次数了
				currentAsync.state = ASync.ASYNC_STATE_FINISH;
				currentAsync.result = ASync.ASYNC_RESULT_ERROR;
			}
		} else {
			currentAsync.state = ASync.ASYNC_STATE_FINISH;
			currentAsync.result = ASync.ASYNC_RESULT_SUCCESS;
		}
		if (currentAsync.state == ASync.ASYNC_STATE_FINISH) {
			this.doDelete(currentAsync);
			asyncMap.removeItem(currentAsync.timeKey);
			noticeMap.removeItem(currentAsync.timeKey);
			this.onStateNotice(currentAsync);
		} else {
			this.doSave(currentAsync);
			asyncQueue.put(currentAsync);
		}
		return true;
	}
	
	/**
	 * Puts the jobs returned by doLoadAsync back into the map, keyed by their timeKey field, and
	 * into the queue.
	 */
	@Override
	protected boolean onInitThread() throws Throwable {
		List<ASync> asyncList = new ArrayList<ASync>();
		doLoadAsync(asyncList);
		if (!asyncList.isEmpty()) {
			asyncMap.putList(asyncList, "timeKey");
			asyncQueue.addAll(asyncList);
		}
		return true;
	}
	
	protected abstract void onStateNotice(ASync async);
	protected abstract boolean onTask(ASync async,MPack mpack);
	
}
