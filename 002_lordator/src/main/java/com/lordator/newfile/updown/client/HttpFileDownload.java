/*
 * Downloads a file over HTTP on its own thread, writing the response body into the save file.
 * Progress is counted in a TranAccount, which a TransferProgressTask reports to the handler. The
 * constructor positions the FileWriter at the task offset and makes sure a resume record exists;
 * handle then streams the whole body in one pass. On success the record is deleted, the handler
 * gets onTranFinish and resources are closed. On an early end or an exception, onClose closes
 * everything and reports onTranInterrupt(-1). Set the handler before tryStart, or onInitThread
 * finds it null and the start callback is lost.
 */
package com.lordator.newfile.updown.client;

import com.lordator.common.net.io.FlowWriter;
import com.lordator.common.net.io.IFlowRateHandle;
import com.lordator.common.net.tools.TranAccount;
import com.lordator.common.thread.JavaThread;
import com.lordator.file.client.tools.TransferProgressTask;
import com.lordator.file.file.FileWriter;
import com.lordator.file.file.IFileTranHandler;
import com.lordator.file.interfaces.IFileDownLoad;
import com.lordator.utils.io.CloseUtils;
import com.lordator.utils.system.L;
import com.lordator.vos.UpDownFileS;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

public class HttpFileDownload extends JavaThread implements IFlowRateHandle, IFileDownLoad{
	/**
	 * 文件传输接口
	 */
	private IFileTranHandler 	handler		 = null;
	private UpDownFileS taskInfo = null;
	 /**
	  * 文件写入对象
	  */
	 private FileWriter fileWriter = null;

	 /**
	  * 传输批大小
	  */
	 private int batchSize = 1024;

	 private boolean success = false; //文件传输是否成功

	 /**
	  * 传输结果统计
	  * */
	 private TranAccount		tranAccount		= null;

	 private TransferProgressTask monitor		= null;
	 private boolean closed = false;
	 private DownFileTools.DownFileConfig config = null;

	 private File saveFile = null;

	 private FlowWriter flowWriter = null; //流量控制

	 private String url = null;

	 public HttpFileDownload(String url , File saveFile , UpDownFileS downfile)
	 {
		 super();
		 this.url = url ;
		 tranAccount = new TranAccount();
		 taskInfo = downfile;
		 this.fileWriter = FileWriter.createFileWriter(saveFile);
		 // Length and offset come from the task, so the writer starts at seek and the account
		 // counts those bytes as already done; the HTTP factory always passes seek 0.
		 this.fileWriter.setFileLength(taskInfo.allbytes);
		 this.fileWriter.setSeek(taskInfo.seek);
		 tranAccount.setAllBytes(taskInfo.allbytes);
		 tranAccount.setSuccesBytes(taskInfo.seek);
		 monitor = new TransferProgressTask();
		 monitor.setTranAccount(tranAccount);
		 // The record is held here so that doClose can save it and a finished download can delete
		 // it.
		 this.config = DownFileTools.getDownFileConfig(taskInfo.md5file);
		 if (this.config == null)
		 {
			 this.config =DownFileTools.createDownFileConfig(taskInfo.md5file, saveFile);
		 }
		 this.saveFile = saveFile;
		 this.flowWriter = FlowWriter.createFlowWrite(Long.MAX_VALUE);
	 }

	@Override
	public synchronized void doClose() {

		// The closed flag makes closing idempotent: only the first call saves the record, stops
		// both threads and closes the writer.
		if (!closed) {
			closed = true;
			config.save();
			tryWaitStop();
			if (monitor != null) {
				monitor.tryWaitStop();
			}
			monitor = null;
			if (this.fileWriter != null) {
				this.fileWriter.close();
			}
			this.fileWriter = null;
		}
	}

	@Override
	public int getBacthSize() {
		return this.batchSize;
	}

	@Override
	public File getSaveFile() {
		return this.saveFile;
	}

	@Override
	public TranAccount getTranAccount() {
		return this.tranAccount;
	}

	@Override
	protected boolean handle() throws Throwable {
		URL url = new URL(this.url);
		InputStream is = null;
		try {
			URLConnection conn = url.openConnection();
			L.info(":============== conn="+conn);

			conn.setRequestProperty("Accept-Encoding", "identity"); //设置响应不要进行GZIP压缩


			is = conn.getInputStream();
			// getContentLengthLong returns -1 when the length is unknown; the task's total is kept
			// then.
			long contentLength = conn.getContentLengthLong();
			Long allbytes = contentLength < 0 ? Long.valueOf(taskInfo.allbytes) : Long.valueOf(contentLength);
			L.info(":========================== HttpFileDownLoad.getContentLengthLong allbytes="+allbytes);
			tranAccount.setAllBytes(allbytes);

			// Each chunk goes straight to the file and is added both to the running total and to
			// the per-second count used for speed.
			byte[] buff = new byte[1204];
			int len = 0;
			while ((len = is.read(buff)) != -1) {
				this.fileWriter.write(buff, 0, len);
				tranAccount.addSuccBytes(len);
				tranAccount.addOneSecondBytes((long) len);
			}

			// If the stream ends before the account reports finished, the transfer is closed as
			// interrupted and false is still returned.
			if (tranAccount.isFinish()) { //說明文件傳輸成功
				// Deleting the record means a later download with the same md5file key starts from
				// a fresh record.
				config.delete();

				this.success = true;

				if (!this.success) //需要重连
				{
					onClose();
				}
				else //否则就是文件传输成功了
				{
					if (handler != null) {
						handler.onTranFinish();
					}
					doClose();
				}
			} else {
				onClose();
			}

		} catch (Throwable e) {
			onClose();
			onErrorProcess(e);
		} finally {
			if (is != null) {
				CloseUtils.close(is);
			}
		}
		// Always false, so the thread runs handle once; errors in the loop close the transfer
		// and are passed to onErrorProcess.
		return false;
	}

	@Override
	public boolean isFinish() {

		return this.isStop();
	}

	@Override
	public boolean isSuccess() {

		return this.success;
	}

	/**
	 * Reports onTranInterrupt(-1) only if this call is the one that closes the transfer, so an
	 * already closed transfer reports nothing more.
	 */
	public synchronized void onClose() {
		if (!closed) {
			doClose();
			if (handler != null) {
				handler.onTranInterrupt(-1);
			}
		}
	}

	@Override
	protected boolean onErrorProcess(Throwable throwable) throws Throwable {
		throwable.printStackTrace();
		return false;
	}

	@Override
	public void onFlowRate(Long flow1, Long flow2) {
		tranAccount.setOneSecondBytes(flow1);
	}

	@Override
	protected boolean onInitThread() throws Throwable {
		// A resumed task reports onContinueTran with allbytes divided by seek, rounded to two
		// places. For allbytes 1000 and seek 400 the value is 2.5.
		if (this.taskInfo.seek > 0) {
			if (handler != null) {
				// Locale.ROOT keeps the decimal separator a dot, which Float.parseFloat requires;
				// a comma-decimal default locale would make the parse throw.
				float is = Float.parseFloat(String.format(Locale.ROOT, "%.2f", (float)this.taskInfo.allbytes/this.taskInfo.seek));
				handler.onContinueTran(is);

			}
		} else {
			if (handler != null) {
				handler.onStartTran();
			}
		}
		return true;
	}

	@Override
	protected void onReleaseThread() throws Throwable {

		super.onReleaseThread();
	}

	@Override
	public void setBacthSize(int BatchSize) {
		this.batchSize = BatchSize;
	}

	@Override
	public void setFileTranHandle(IFileTranHandler Handler) {
		this.handler = Handler;
		// doClose sets monitor to null, so this must be called before the transfer is closed.
		monitor.setFileTranHandle(Handler);
	}

	/**
	 * 設置最大下載速度
	 */
	public void setMaxFlowWriter(long max)
	{
		flowWriter.setMaxBps(max);
	}

	@Override
	public synchronized boolean tryStart() {
		// Starts the progress monitor together with the download thread; doClose stops both of
		// them.
		monitor.tryStart();
		return super.tryStart();
	}
}
