/*
 * Downloads a file in repeated request rounds on its own thread, over a TCP or UDT IDataIO
 * connection the caller has already negotiated. Each handle call asks for batchNum packs of
 * batchSize, gathers the bytes in memory and writes them to the FileWriter in one call. It then
 * updates the resume offset, saving the record at most once per 60 seconds. When the TranAccount
 * reports completion, it deletes the record, sends a finish pack and takes the server's answer as
 * the result. This object owns the connection: any failed read, write or closed connection ends in
 * onClose, which closes file and connection and reports onTranInterrupt(-1).
 */
package com.lordator.newfile.updown.client;

import com.lordator.common.net.io.FlowWriter;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.io.IFlowRateHandle;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.tools.TranAccount;
import com.lordator.common.thread.JavaThread;
import com.lordator.file.client.tools.TransferProgressTask;
import com.lordator.file.file.FileWriter;
import com.lordator.file.file.IFileTranHandler;
import com.lordator.file.interfaces.IFileDownLoad;
import com.lordator.p2pcommon.net.code.TimeOutHandle;
import com.lordator.utils.net.IOUtils;
import com.lordator.utils.system.L;
import com.lordator.utils.system.T;
import com.lordator.vos.UpDownFileS;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Locale;

/**
 * 基於udt和tcp的文件下載助手類
 */
public class TcpFileDownload extends JavaThread implements IFlowRateHandle, IFileDownLoad {

	private IFileTranHandler handler		 = null;
	private IDataIO dataIO = null;
	private UpDownFileS taskInfo = null; //传输任务信息
	 /**
	  * 文件写入对象
	  */
	 private FileWriter fileWriter = null;

	 /**
	  * 传输批大小
	  */
	 private int batchSize = 1024;
	 /**
	  * Starts at 1 and only grows: each round that takes under a second adds one.
	  */
	 private int batchNum = 1; //每次请求下载数量(batchSize的多少倍)


	 private T timer = null;

	 private boolean success = false; //文件传输是否成功

	 /**
	  * 传输结果统计
	  * */
	 private TranAccount		tranAccount		= null;

	 private TransferProgressTask monitor		= null;
	 private boolean closed = false;
	 private DownFileTools.DownFileConfig config = null;
	 private TimeOutHandle timeOut = null;

	 private File saveFile = null;

	 private FlowWriter flowWriter = null; //流量控制

	 public TcpFileDownload(IDataIO io , File saveFile , UpDownFileS downfile )
	 {
		 super();
		 this.dataIO = io;
		 // Registers this object for the connection's flow-rate callbacks, which arrive in
		 // onFlowRate.
		 IOUtils.setFlowRateHandle(io, this);
		 tranAccount = new TranAccount();
		 taskInfo = downfile;
		 this.fileWriter = FileWriter.createFileWriter(saveFile);
		 this.fileWriter.setFileLength(taskInfo.allbytes);
		 this.fileWriter.setSeek(taskInfo.seek);
		 timer = new T();
		 tranAccount.setAllBytes(taskInfo.allbytes);
		 tranAccount.setSuccesBytes(taskInfo.seek);
		 monitor = new TransferProgressTask();
		 monitor.setTranAccount(tranAccount);
		 this.config = DownFileTools.getDownFileConfig(taskInfo.md5file);
		 if (this.config == null)
		 {
			 this.config =DownFileTools.createDownFileConfig(taskInfo.md5file, saveFile);
		 }
		 this.saveFile = saveFile;
		 // Sets the minimum gap between the periodic record saves in handle to 60000 ms.
		 timeOut = new TimeOutHandle(60000L);
		 this.flowWriter = FlowWriter.createFlowWrite(Long.MAX_VALUE);
	 }

	 /**
	  * 设置批大小
	  */
	@Override
	public void setBacthSize(int BatchSize) {
		this.batchSize = BatchSize;
	}
	@Override
	public int getBacthSize() {

		return this.batchSize;
	}

	/**
	 * 设置文件传输事件处理接口
	 */
	@Override
	public void setFileTranHandle(IFileTranHandler Handle) {

		this.handler = Handle;
		monitor.setFileTranHandle(Handle);
	}

	/**
	 * 釋放資源
	 */
	@Override
	public synchronized void doClose() {
		// Only the first call acts: it saves the offset for resuming, stops the worker and the
		// monitor, and closes the file and the owned connection.
		if (!closed) {
			 closed = true;
			 if (!tranAccount.isFinish()) config.save(); // a finished download's record was deleted
			 tryWaitStop();
			 if (monitor != null) {

				 monitor.tryWaitStop();
			 }
			 monitor = null;
			if (this.fileWriter != null) {
				this.fileWriter.close();
			}
			this.fileWriter = null;
			if (this.dataIO != null) {
				this.dataIO.close();
			}
			this.dataIO = null;
		}
	}

	@Override
	protected boolean handle() throws Throwable {
		if ((this.dataIO != null)&&(!this.dataIO.isClosed())) //连接状态正常
		{
				//开始请求下载文件流
			MPack request = new MPack(); //批请求下载任务
			// One request covers the whole round; the loop below reads the packs that answer it,
			// taking bytes from key 2012080414 and a batch count from key 2012080416.
			request.setPackID(2012080409);
			request.putInt(2012080415, batchSize);
			request.putInt(2012080416, batchNum);
			if (dataIO.writeData(request)) {
				ByteArrayOutputStream r = new ByteArrayOutputStream();
				timer.start();
				// 循环上限取自每个响应包中的批数量,且不超过本次请求的批数量
				int count = batchNum;
				for (int i = 0; i < count; i++) {
					// Stops reading once the expected total is reached, even if fewer than count
					// packs have arrived.
					if (tranAccount.isFinish()) {
						break;
					}
					MPack pack = new MPack();
					if (dataIO.readData(pack)) {
						// Example: with batchNum 3 and a first pack whose count is 2, count
						// becomes 2 and the loop ends after two packs. A count above 3 is capped
						// at 3.
						count = Math.min(batchNum, pack.getInt(2012080416));
						byte[] data = pack.getByteArray(2012080414);
						if ((data != null) && (data.length > 0)) {
							tranAccount.addSuccBytes(data.length);
							r.write(data);
							flowWriter.write(data.length);
						}
					} else {
						this.onClose();
						return false;
					}
				}
				if (config != null) {

					// The offset is updated every round but written to disk only after the
					// one-minute timer elapses; doClose saves the latest value if the transfer
					// ends unfinished.
					config.seek = tranAccount.getSuccesBytes();

					if (this.timeOut.isTimeOver()) {//每隔一分钟写一次配置文件
						this.timeOut.commit();
						config.save();
					}
				}

				// Example: with batchNum 2, a round taking 400 ms raises it to 3, while one taking
				// 1500 ms leaves it at 2; it never decreases.
				Long take = Long.valueOf(timer.stop());
				if (take < 1000) {
					//说明下载的太快了也不好,有可能是因为先前的数量过小导致,所以下一次加一
					batchNum++;
					L.info(":============  batchNum = "+batchNum);
				}

				// The round's bytes are written only after all its packs are read. A failed read
				// returns earlier, so neither these bytes nor the offset is recorded for that
				// round.
				if (r.size() > 0) {
					fileWriter.write(r.toByteArray());
					r.close();
				}

				if (tranAccount.isFinish()) { //說明文件傳輸成功
					config.delete();
					MPack finish = new MPack();
					finish.setPackID(2012080411);
					// The finish exchange decides success: only a successful reply sets success
					// and fires onTranFinish, and every other outcome closes as interrupted.
					if (dataIO.writeData(finish)) {
						MPack finish_Drs = new MPack();
						if (dataIO.readData(finish_Drs)) {
							success = finish_Drs.getSuccess();
							if (success) {
								if (handler != null) {
									handler.onTranFinish();
								}
								doClose();
								return false;
							} else {
								this.onClose();
								return false;
							}
						} else {
							this.onClose();
							return false;
						}
					} else {
						this.onClose();
						return false;
					}

				}
			} else {
				this.onClose();
				return false;
			}
		}
		else
		{
			this.onClose();
			return false;
		}
		// Reached only when a round succeeded without finishing, so true asks for another round.
		return true;
	}

	@Override
	protected boolean onInitThread() throws Throwable {
		if (this.taskInfo.seek > 0) {
			if (handler != null) {
				// Same ratio as the HTTP task: allbytes over the resume offset, formatted with
				// Locale.ROOT to two places so parseFloat accepts it; 2048 over 1024 gives 2.0.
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
	protected boolean onErrorProcess(Throwable throwable) throws Throwable {

		throwable.printStackTrace();
		return super.onErrorProcess(throwable);
	}

	@Override
	public void onFlowRate(Long flow1, Long flow2) {
		tranAccount.setOneSecondBytes(flow1);
	}

	/**
	 * 關閉文件傳輸
	 */
	public synchronized void onClose() {
		// Reports the interruption only when this call does the closing, so a transfer already
		// closed after finishing reports nothing more.
		if (!closed)
		{
			doClose();
			if (handler != null) {
				handler.onTranInterrupt(-1);
			}
		}
	}

	@Override
	protected void onReleaseThread() throws Throwable {

		super.onReleaseThread();
	}

	@Override
	public boolean isFinish() {

		return this.isStop();
	}


	@Override
	public TranAccount getTranAccount() {
		return tranAccount;
	}
	/**
	 * 是否成功下载文件
	 */
	@Override
	public boolean isSuccess()
	{
		return this.success;
	}

	/**
	 * 獲取保存路徑
	 */
	@Override
	public File getSaveFile() {

		return this.saveFile;
	}

	@Override
	public synchronized boolean tryStart() {
		// Must be called before doClose, which sets monitor to null.
		monitor.tryStart();
		return super.tryStart();
	}

	/**
	 * 設置最大下載速度
	 */
	public void setMaxFlowWriter(long max)
	{
		flowWriter.setMaxBps(max);
	}
}
