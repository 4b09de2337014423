/*
 * Sending side of the same protocol: tryStart sends CMD_RESUME_SEEK with the root name and the
 * tree's total size, and each reply from the receiver, dispatched by pack ID on a pool thread,
 * triggers the next step. A successful RESP_RESUME_SEEK sets the block size and asks the
 * FileWalker for the first entry. A directory reply moves to the next entry; a file reply starts a
 * cycle of batch info, its response and up to batchSize data packs, repeated on each
 * RESP_FILE_DATA until fileAccount is full. RESP_FILE_FINISH moves to the next file, and
 * CMD_DIR_FINISH from the receiver ends the transfer.
 */
package com.lordator.newfile.p2p.tran.fileexchange;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.io.IFlowRateHandle;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.tools.TranAccount;
import com.lordator.common.thread.JavaThread;
import com.lordator.common.thread.PubThreadPool;
import com.lordator.file.client.tools.TransferProgressTask;
import com.lordator.file.file.FileReader;
import com.lordator.file.file.IFileTranHandler;
import com.lordator.newfile.p2p.tran.interfaces.IFileTran;
import com.lordator.newfile.p2p.tran.interfaces.ProtocolConstants;
import com.lordator.utils.file.FileUtils;
import com.lordator.utils.net.IOUtils;
import com.lordator.utils.system.L;
import com.lordator.utils.system.T;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: 文件发送类 <br>
 * <br>
 */
public class FileSender extends JavaThread implements IFileTran,
		IFlowRateHandle, ProtocolConstants
{

	static int count = 0;
	private IDataIO dataIO = null;
	private File file = null;
	private IFileTranHandler handler = null;// 文件转送数据回调接口
	private FileWalker fileWalker = null;
	private FileReader reader = null;
	/**
	 * Replaced by the receiver's buffer size, with 1024 used when that value is not positive.
	 */
	private int readBlockSize = 1024;
	/**
	 * No code in the class changes it, so each batch carries one block.
	 */
	private int batchSize = 1;

	private TranAccount account = null;// 整体账号
	private TranAccount fileAccount = null;// 文件单独账号，只针对与当前文件的单独处理

	private T timer = null;
	private boolean closed = false;
	private TransferProgressTask dataThread = null;

	public FileSender(IDataIO dataIO, File file)
	{
		super();
		this.dataIO = dataIO;
		IOUtils.setFlowRateHandle(this.dataIO, this);
		this.file = file;
		// The walker computes the total size of the tree up front, and that size becomes account's
		// goal.
		fileWalker = FileWalker.open(file);
		account = new TranAccount();
		account.setAllBytes(fileWalker.length());
		timer = new T();
		dataThread = new TransferProgressTask();
		dataThread.setTranAccount(account);
	}

	/**
	 * 所有文件传输处理 代码
	 */
	private void handleDirFinish(MPack pack)
	{
		log(":============ CMD_DIR_FINISH");
		// Echoes the pack back as RESP_DIR_FINISH and waits 3 s. A failed CMD_DIR_FINISH then goes
		// through onClose and reports an interrupt instead of finish.
		MPack dirResp = new MPack(pack);
		dirResp.setPackID(RESP_DIR_FINISH);
		dirResp.setSuccess(true);
		dataIO.writeData(dirResp);
		L.pauseTime(3000L);
		if (!pack.getSuccess())
			onClose();
		else
		{
			if (handler != null)
			{
				handler.onTranFinish();
			}
			doClose();
		}
	}

	/**
	 * 当接收方回应批量信息后的代码处理
	 */
	private void handleBatchInfoResp(MPack pack)
	{
		log(":============ RESP_FILE_BACTH_INFO");
		sendDataBatch();
	}

	private void dispatch(MPack pack)
	{
		switch (pack.getPackID())
		{
		case RESP_CREATE_DIR:
			handleCreateDirResp(pack);
			break;
		case RESP_CREATE_FILE:
			handleCreateFileResp(pack);
			break;
		case RESP_RESUME_SEEK:
			handleResumeSeekResp(pack);
			break;
		case RESP_FILE_DATA:
			handleFileDataResp(pack);

			break;
		case RESP_FILE_BACTH_INFO:
			handleBatchInfoResp(pack);
			break;
		case RESP_FILE_FINISH:
			handleFileFinishResp(pack);
			break;
		case CMD_DIR_FINISH:
			handleDirFinish(pack);
			break;
		default:
			break;
		}
	}

	/**
	 * 发送开始命令
	 */
	private void sendStartCommand()
	{
		MPack resume = new MPack();
		resume.setPackID(CMD_RESUME_SEEK);
		resume.putLong(PRM_LONG_FILE_SIZE, fileWalker.length());
		// Only the root's own name is sent; entries later go as paths relative to it.
		resume.putString(PRM_STR_DIR_NAME, file.getName());
		dataIO.writeData(resume);
	}

	/**
	 * 添加一个数据包
	 * 
	 * @param packs
	 * @param buff
	 * @param seek
	 */
	private void addDataPack(List<MPack> packs, byte[] buff, long seek)
	{
		MPack pack = new MPack();
		pack.setPackID(CMD_FILE_DATA);
		pack.putByteArray(PRM_BYTE_ARRAY_FILE_DATA, buff);
		pack.putInt(PRM_INT_BACTH_MAX_NUMBER, batchSize);
		pack.putLong(PRM_LONG_FILE_SEEK, seek);
		packs.add(pack);
	}

	/**
	 * 发送批量文件
	 */
	private void sendDataBatch()
	{

		List<MPack> packs = new ArrayList<MPack>();
		// The seek is read before readNext, so each pack carries the offset where its block
		// starts.
		for (int i = 0; i < batchSize; i++)
		{
			long seek = reader.getSeek();
			byte[] data = reader.readNext(readBlockSize);
			if (data != null)
			{
				account.addSuccBytes(data.length);
				fileAccount.addSuccBytes(data.length);
				addDataPack(packs, data, seek);
			}
			else
			{
				// Example: for an empty file, allBytes is 0, so one empty pack at offset 0 is sent
				// and the receiver can still count a batch and run its finish check; for a
				// non-empty file, the loop just stops.
				boolean isLastData = fileAccount.getAllBytes() <= 0L;
				if (isLastData)
				{
					addDataPack(packs, new byte[0], seek);
				}
				break;
			}
		}
		timer.start();
		for (MPack pack : packs)
			if (pack != null)
				if (!dataIO.writeData(pack))
				{
					onClose();
					return;
				}
		long t = timer.stop();
		int bSize;
		if (t >= 1000)
		{
			bSize = Math.max(1, batchSize);
		}
	}

	private void log(Object... message)
	{
		if (debug)
			L.info(message);
	}

	/**
	 * 发送批量信息
	 */
	private void sendBatchInfo()
	{
		// The receiver's PendingWrite starts at this offset.
		Long firstSeek = reader.getSeek();
		MPack pack = new MPack();
		pack.setPackID(CMD_FILE_BACTH_INFO);
		pack.putInt(PRM_INT_BACTH_MAX_NUMBER, batchSize);
		pack.putInt(PRM_INT_FILE_DATA_SIZE, readBlockSize);
		pack.putLong(PRM_LONG_FLE_FIRST_SEEK, firstSeek);
		dataIO.writeData(pack);
	}

	/**
	 * 当接收到服务端的 续传递命令 回应的处理代码
	 */
	private void handleResumeSeekResp(MPack pack)
	{
		log(":============ RESP_RESUME_SEEK");
		if (!pack.getSuccess())
		{
			onClose();
			return;
		}
		readBlockSize = pack.getInt(PRM_INT_RECV_MAX_FILE_BUFF_SIZE);
		if (readBlockSize <= 0)
			readBlockSize = 1024;
		dataThread.tryStart();
		sendNextFile();
	}

	private void sendNextFile()
	{
		// doNext blocks until the walker publishes an entry. On null the walk is done and nothing
		// is sent; the receiver's CMD_DIR_FINISH ends the transfer.
		File next = fileWalker.doNext();
		if (next != null)
		{
			// The path is relative to the root so the receiver resolves it under its own root
			// directory.
			String path = FileUtils.getRelativePath(this.file, next);
			MPack cmdMpack = new MPack();
			cmdMpack.setPackID(CMD_READY_DIR_FILE);
			boolean direcory = next.isDirectory();
			cmdMpack.putBoolean(PRM_BOOL_DIRECTORY, direcory);
			cmdMpack.putString(PRM_STR_FILE_DIR_NAME, path);
			cmdMpack.putLong(PRM_LONG_FILE_SIZE, next.length());
			if (next.isFile())
			{
				// A reader and fileAccount are only set up for files; a directory waits for
				// RESP_CREATE_DIR.
				reader = FileReader.createFileReader(next, 1);
				fileAccount = new TranAccount();
				fileAccount.setAllBytes(next.length());
			}
			dataIO.writeData(cmdMpack);
		}

	}

	/**
	 * 当文件目录创建时回应处理
	 */
	private void handleCreateDirResp(MPack pack)
	{
		log(":============ RESP_CREATE_DIR");
		if (!pack.getSuccess())
		{
			// 目录无法创建，失败
			onClose();
		}
		else
			sendNextFile();
	}

	/**
	 * 当文件通知创建后回应处理
	 */
	private void handleCreateFileResp(MPack pack)
	{
		log(":============ RESP_CREATE_FILE");
		if (!pack.getSuccess())
		{
			// 失败
			onClose();
		}
		else
		{
			// 开始文件，批量传输
			sendBatchInfo();
		}
	}

	/**
	 * 当文件传输完毕后
	 */
	private synchronized void handleFileFinishResp(MPack pack)
	{
		log(":============ RESP_FILE_FINISH");
		// The reader here is the one opened for the file just finished, since a new one is only
		// made by the next sendNextFile.
		reader.close();
		reader = null;
		fileAccount = null;
		sendNextFile(); // 下一个文件
	}

	/**
	 * 数据发送回应 代码
	 */
	private void handleFileDataResp(MPack pack)
	{
		log(":============ RESP_FILE_DATA");
		// 如果文件还没传输完， 继续文件的传输下一个 批次
		if (!fileAccount.isFinish())
			sendBatchInfo();
	}

	@Override
	public void doClose()
	{
		synchronized (this)
		{
			if (closed)
				return;
			closed = true;
		}

		// Stops the read thread and progress task, then closes and disposes any open reader.
		tryWaitStop();
		if (dataThread != null)
			dataThread.tryWaitStop();
		dataThread = null;
		if (reader != null)
		{
			reader.close();
			reader.dispose();
		}

		reader = null;
		dataIO = null;

	}

	@Override
	protected boolean handle() throws Throwable
	{
		if (dataIO == null || dataIO.isClosed())
		{
			onClose();
			return false;
		}
		final MPack pack = new MPack();
		if (dataIO.readData(pack, 0))
		{
			// Replies are dispatched on the shared pool, so handlers such as the 3 s wait in
			// handleDirFinish do not block reading.
			Runnable runn = new Runnable()
			{
				public void run()
				{
					dispatch(pack);
				}
			};
			PubThreadPool.getInstance().executeToMultiThreadPool(runn);
		}
		return true;
	}

	@Override
	public void onClose()
	{
		synchronized (this)
		{
			// After a normal close, no interrupt is reported.
			if (closed)
				return;
		}
		doClose();
		if (handler != null)
			handler.onTranInterrupt(-1);// 发生异常
	}

	@Override
	protected boolean onErrorProcess(Throwable e) throws Throwable
	{
		return super.onErrorProcess(e);
	}

	@Override
	public void onFlowRate(Long oneSecondBytes, Long allBytes)
	{
		account.setOneSecondBytes(allBytes);
	}

	@Override
	protected void onReleaseThread() throws Throwable
	{
		super.onReleaseThread();
	}

	public void setDebug(final boolean debug)
	{
		this.debug = debug;
	}

	private boolean debug = false;

	@Override
	public void setFileTranHandle(final IFileTranHandler handler)
	{
		this.handler = handler;
		// Must be called before doClose, which sets dataThread to null.
		dataThread.setFileTranHandle(handler);

	}

	@Override
	public synchronized boolean tryStart()
	{
		// The start command is sent only when super.tryStart reports the thread started.
		boolean b = super.tryStart();
		if (b)
		{
			sendStartCommand();
		}
		return b;
	}

}
