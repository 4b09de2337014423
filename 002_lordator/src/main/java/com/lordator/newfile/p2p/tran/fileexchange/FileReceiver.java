/*
 * Receiving side of a file or directory transfer over an IDataIO link. The thread reads packs and
 * hands each one to a pool thread, which dispatches it by pack ID to a handler that replies to the
 * sender. The expected order is CMD_RESUME_SEEK (root name and total size), then
 * CMD_READY_DIR_FILE for each entry, and for a file repeated CMD_FILE_BACTH_INFO followed by its
 * data packs. The handlers share the current root, writer, batch and two byte accounts: account
 * for the whole transfer and fileAccount for the current file, and filling both ends the transfer
 * with CMD_DIR_FINISH.
 */
package com.lordator.newfile.p2p.tran.fileexchange;

import com.java.system.OS;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.io.IFlowRateHandle;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.tools.TranAccount;
import com.lordator.common.thread.JavaThread;
import com.lordator.common.thread.PubThreadPool;
import com.lordator.file.client.tools.TransferProgressTask;
import com.lordator.file.file.FileWriter;
import com.lordator.file.file.IFileTranHandler;
import com.lordator.newfile.p2p.tran.interfaces.IFileTran;
import com.lordator.newfile.p2p.tran.interfaces.ProtocolConstants;
import com.lordator.utils.file.FileUtils;
import com.lordator.utils.net.IOUtils;
import com.lordator.utils.system.L;

import java.io.File;
import java.io.IOException;

public final class FileReceiver extends JavaThread implements IFileTran,
		IFlowRateHandle, ProtocolConstants
{

	private IFileTranHandler handler = null;
	private IDataIO dataIO = null;
	private File file = null;
	private FileWriter writer = null;
	/**
	 * handleBatchInfo resets batchMax, batchCount and batch for each batch, and handleFileData
	 * flushes the batch once batchCount reaches batchMax.
	 */
	private int batchMax = 1;
	private int batchCount = 0;
	private int batchSize = 1024;
	private TranAccount account = null;// 整体账号
	private TranAccount fileAccount = null;// 文件单独账号，只针对与当前文件的单独处理
	private TransferProgressTask dataThread = null;

	/**
	 * Read and set only under synchronized(this), so the close steps in doClose run once.
	 */
	private boolean closed = false;

	private FileWriter.PendingWrite batch = null;

	public FileReceiver(IDataIO dataIO, File file)
	{
		super();
		this.dataIO = dataIO;
		// Registers this object for flow-rate callbacks, which feed the per-second rate into
		// account.
		IOUtils.setFlowRateHandle(this.dataIO, this);
		this.file = file;
		account = new TranAccount();
		// The progress task reports on account; handleResumeSeek starts it only after the root
		// directory is accepted.
		dataThread = new TransferProgressTask();
		dataThread.setTranAccount(account);
	}

	/**
	 * 接收到文件数据代码处理
	 * 
	 * @param pack
	 */
	private void handleFileData(final MPack pack)
	{
		// Packs run on pool threads, so this lock keeps the byte counts, batch and writer of
		// concurrent data packs from interleaving.
		synchronized (this)
		{
			log(":============ CMD_FILE_DATA");
			long seek = pack.getLong(PRM_LONG_FILE_SEEK);
			final byte[] data = pack.getByteArray(PRM_BYTE_ARRAY_FILE_DATA);
			// An empty data array still counts toward the batch but writes nothing; the sender
			// sends one for an empty file.
			if (data != null && data.length > 0)
			{
				account.addSuccBytes(data.length);
				fileAccount.addSuccBytes(data.length);
				batch.putItem(seek, data);
			}

			synchronized (this)
			{
				batchCount++;
			}
			// Example: with batchMax 4, the fourth data pack writes the pending items through
			// putFileData and answers RESP_FILE_DATA, unless fileAccount is already full, in which
			// case the file is closed and a finish pack is sent instead.
			if (fileAccount.isFinish() || batchCount >= batchMax)
			{
				if (!batch.isEmpty())
				{
					writer.putFileData(batch);
				}
				if (fileAccount.isFinish())
				{

					// Writer, fileAccount and batch are cleared here, so the next file needs its
					// own CMD_READY_DIR_FILE and batch info to rebuild them.
					writer.close();
					writer = null;
					fileAccount = null;
					batch = null;
					// Once the whole-transfer account is full, the receiver sends CMD_DIR_FINISH
					// instead of RESP_FILE_FINISH, and the sender answers with RESP_DIR_FINISH.
					if (account.isFinish())
					{
						MPack finishDir = new MPack();
						finishDir.setPackID(CMD_DIR_FINISH);
						finishDir.setSuccess(true);
						dataIO.writeData(finishDir);
					}
					else
					{
						// 准备 文件。。。目录
						MPack fileFinich = new MPack();
						fileFinich.setPackID(RESP_FILE_FINISH);
						fileFinich.setSuccess(true);
						dataIO.writeData(fileFinich);
					}

				}
				else
				{
					// 等待最后一次完成，
					// 准备 文件。。。目录
					MPack fileOk = new MPack();
					fileOk.setPackID(RESP_FILE_DATA);
					fileOk.setSuccess(true);
					dataIO.writeData(fileOk);
				}
			}

		}
	}

	/**
	 * 文件传输完成代码处理
	 */
	private void handleDirFinish(MPack pack)
	{
		log(":============ RESP_DIR_FINISH");
		// Waits 1 s, then polls account every 100 ms up to 30000 ms (300 polls), and reports
		// finish and closes whether or not account filled.
		L.pauseTime(1000L);
		int max = 30000;
		for (int i = 0; i < max; i = i + 100)
		{
			if (account.isFinish())
			{
				break;
			}
			L.pauseTime(100);
		}
		if (handler != null)
		{
			handler.onTranFinish();
		}
		doClose();
	}

	private void log(Object... message)
	{
		if (debug)
			L.info(message);
	}

	/**
	 * 判断目标路径是否位于根目录之内
	 */
	private static boolean isInside(File base, File target) throws IOException
	{
		// Canonical paths resolve ".." and links before comparing.
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		if (targetPath.equals(basePath))
			return true;
		// Example: with base /data/in, the prefix is /data/in/, so /data/inbox/x is rejected while
		// /data/in/x is accepted.
		String prefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		return targetPath.startsWith(prefix);
	}

	/**
	 * 当接收方收到续点命令后的 代码处理
	 */
	private void handleResumeSeek(MPack pack)
	{
		log(":============ CMD_RESUME_SEEK");
		MPack respCmd = new MPack();
		respCmd.setPackID(RESP_RESUME_SEEK);
		respCmd.setSuccess(false);

		try
		{
			Long fileSize = pack.getLong(PRM_LONG_FILE_SIZE);
			String name = pack.getString(PRM_STR_DIR_NAME);

			File dir = FileUtils.appedFile(file, name);
			// Returning here still runs the finally block, so the sender gets RESP_RESUME_SEEK
			// with success false.
			if (!isInside(file, dir))
				return;
			// From here on, file is the created root, and every later relative name resolves under
			// it.
			file = dir;
			file.mkdirs();

			respCmd.setSuccess(true);
			int buffSize = 1024;

			// The buffer is 65000 bytes only for a local link on a non-phone device, otherwise
			// 1024; the sender uses it as its read block size.
			if (!OS.isPhone() && IOUtils.isLocalModel(dataIO))
				buffSize = 65000;
			respCmd.putInt(PRM_INT_RECV_MAX_FILE_BUFF_SIZE, buffSize);

			account.setAllBytes(fileSize); // 设置全部文件的大小
			dataThread.tryStart();

		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		finally
		{
			dataIO.writeData(respCmd);
		}
		return;

	}

	/**
	 * 当接收到发送文件命令时
	 */
	private void handleReadyDirFile(MPack pack)
	{
		log(":============ CMD_READY_DIR_FILE");
		MPack respCmd = new MPack();
		respCmd.setPackID(RESP_CREATE_FILE);
		respCmd.setSuccess(false);

		try
		{
			boolean isDir = pack.getBoolean(PRM_BOOL_DIRECTORY);
			String name = pack.getString(PRM_STR_FILE_DIR_NAME);
			File f = FileUtils.appedFile(file, name);
			// The returned pack keeps success false, so the sender closes.
			if (!isInside(file, f))
				return;
			Long fileSize = pack.getLong(PRM_LONG_FILE_SIZE);
			if (!isDir)
			{
				// A null writer leaves success false.
				writer = FileWriter.createFileWriter(f, fileSize);
				if (writer != null)
				{
					fileAccount = new TranAccount();
					fileAccount.setAllBytes(fileSize);
					respCmd.setSuccess(true);
				}
			}
			else
			{
				respCmd.setPackID(RESP_CREATE_DIR);
				// A directory that already exists counts as success.
				boolean b = f.exists();
				if (!b)
					b = f.mkdirs();
				respCmd.setSuccess(b);
			}

		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		finally
		{
			dataIO.writeData(respCmd);
		}

	}

	private void handleBatchInfo(MPack pack)
	{
		log(":============ CMD_FILE_BACTH_INFO");
		MPack respCmd = new MPack();
		respCmd.setPackID(RESP_FILE_BACTH_INFO);
		respCmd.setSuccess(false);

		try
		{
			// Each batch from the sender resets the counter and starts a new PendingWrite at the
			// sender's current read offset.
			batchMax = pack.getInt(PRM_INT_BACTH_MAX_NUMBER);
			batchSize = pack.getInt(PRM_INT_FILE_DATA_SIZE);

			Long startSeek = pack.getLong(PRM_LONG_FLE_FIRST_SEEK);
			batchCount = 0;
			batch = new FileWriter.PendingWrite();
			batch.firstSeek = startSeek;
			batch.bacthSize = batchSize;
			respCmd.setSuccess(true);
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		finally
		{
			dataIO.writeData(respCmd);
		}
	}

	private void dispatch(final MPack pack)
	{
		// Unknown pack IDs are ignored.
		switch (pack.getPackID())
		{
		case CMD_RESUME_SEEK:
			handleResumeSeek(pack);
			break;
		case CMD_READY_DIR_FILE:
			handleReadyDirFile(pack);
			break;
		case CMD_FILE_DATA:
			handleFileData(pack);

			break;
		case CMD_FILE_BACTH_INFO:
			handleBatchInfo(pack);
			break;
		case RESP_DIR_FINISH:
			handleDirFinish(pack);
			break;
		default:
			break;
		}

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

		// Stops this read thread first, then the progress task, then closes any open writer.
		tryWaitStop();
		if (dataThread != null)
			dataThread.tryWaitStop();
		dataThread = null;
		if (writer != null)
		{
			writer.close();
		}
		writer = null;
		dataIO = null;

	}

	@Override
	protected boolean handle() throws Throwable
	{
		// A missing or closed link ends the read loop through onClose.
		if (dataIO == null || dataIO.isClosed())
		{
			onClose();
			return false;
		}
		final MPack pack = new MPack();
		if (dataIO.readData(pack, 0))
		{
			// Dispatch goes to the shared pool so the read loop does not wait on disk writes or on
			// the sleeps in handleDirFinish.
			Runnable runn = new Runnable()
			{
				public void run()
				{
					dispatch(pack);
				}
			};
			// 多线程处理
			PubThreadPool.getInstance().executeToMultiThreadPool(runn);
		}

		return true;
	}

	@Override
	public void onClose()
	{
		synchronized (this)
		{
			// After a normal close, no interrupt is reported; otherwise this closes and reports
			// onTranInterrupt(-1).
			if (closed)
				return;
		}
		doClose();

		if (handler != null)
			handler.onTranInterrupt(-1);
	}

	@Override
	protected boolean onErrorProcess(Throwable e) throws Throwable
	{

		return super.onErrorProcess(e);
	}

	@Override
	public void onFlowRate(Long oneSecondBytes, Long allBytes)
	{
		account.setOneSecondBytes(oneSecondBytes);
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
		// dataThread is set to null by doClose, so this must be called before closing.
		dataThread.setFileTranHandle(handler);
	}

}
