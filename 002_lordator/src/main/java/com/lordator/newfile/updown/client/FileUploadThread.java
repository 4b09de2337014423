/*
 * Uploads a local file over an IDataIO connection in rounds of packed chunks, resuming from the
 * offset recorded in the UpDownFileS. The constructor positions the FileReader and a TranAccount
 * at that offset, and tryStart launches a TransferProgressTask that reads the same account
 * alongside this thread. Each handle call reads chunks, writes them as MPack packets and then
 * waits for one reply. Once every byte is counted, it sends a closing packet, takes the server's
 * success flag and optional download URI, and closes. Any failed read, write or negative reply
 * goes through onClose, which reports an interrupt once.
 */
package com.lordator.newfile.updown.client;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.io.IFlowRateHandle;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.tools.TranAccount;
import com.lordator.common.system.LibSystem;
import com.lordator.common.thread.JavaThread;
import com.lordator.file.client.tools.TransferProgressTask;
import com.lordator.file.file.FileReader;
import com.lordator.file.file.IFileTranHandler;
import com.lordator.file.interfaces.IFileUpLoad;
import com.lordator.publics.manager.PubInterface;
import com.lordator.utils.net.AddressUtils;
import com.lordator.utils.net.IOUtils;
import com.lordator.utils.system.L;
import com.lordator.utils.system.T;
import com.lordator.vos.UpDownFileS;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public final class FileUploadThread extends JavaThread implements IFlowRateHandle, IFileUpLoad
{
	private IFileTranHandler tranHandler = null;
	private IDataIO dataIO = null;
	private UpDownFileS fileInfo = null;
	private FileReader fileReader = null;
	/**
	 * Bytes read per chunk; each chunk becomes one packet.
	 */
	private int batchSize = 1024;
	/**
	 * Chunks sent per round before waiting for a reply; it starts at one and grows in handle,
	 * never shrinking.
	 */
	private int packsPerRound = 1;    //每次发的包个数
	
	private T stopwatch = null;
	/**
	 * Set only from the server's reply to the closing packet, or directly when onInitThread sees
	 * an already finished file.
	 */
	private boolean success = false;
	private TranAccount account = null;
	private TransferProgressTask sender = null;
	/**
	 * Guards doClose so cleanup runs once, and lets onClose report an interrupt only if the
	 * transfer was not already closed.
	 */
	private boolean closed = false;
	private URI downloadUri = null;
	//初始化
	public FileUploadThread(IDataIO dataIO, File file, UpDownFileS fileInfo, String downLoadPath)
	{
		this.dataIO = dataIO;
		// Registers this object so the connection reports throughput through onFlowRate.
		IOUtils.setFlowRateHandle(dataIO, this);
		this.account = new TranAccount();
		this.fileInfo = fileInfo;
		fileReader = FileReader.createFileReader(file, 0);
		// Reading resumes at the recorded offset, and the account below starts with those bytes
		// counted, so progress covers the part already sent.
		fileReader.setSeek(fileInfo.seek);
		stopwatch = new T();
		
		account.setAllBytes(fileInfo.allbytes);
		account.setSuccesBytes(fileInfo.seek);
		sender = new TransferProgressTask();
		sender.setTranAccount(account);
		// A null or blank path leaves downloadUri null; the server's final reply may set it later.
		if (downLoadPath != null && downLoadPath.trim().isEmpty() == false) downloadUri = URI.create(downLoadPath);
	}
	
	public static void main(String[] args) 
	{
		LibSystem.initLibSystem();
		File file = new File("C:\\scan.jpg");
		IFileUpLoad fileUpLoad = PubInterface.getStoreService().createFileUpLoad("tcp://192.168.1.11:2501", file, null);
		fileUpLoad.tryStart();
		fileUpLoad.waitFinish();
		L.info(":=========== succ  =  " + fileUpLoad.isSuccess());
	}
	
	@Override
	public synchronized void doClose()
	{
		if (closed) return;
		closed = true;
		// Stops this thread first, then the progress task, then releases the reader and the
		// connection; the fields are nulled so a later call has nothing to release.
		tryWaitStop();
		if (sender != null) sender.tryWaitStop();
		sender = null;
		if (fileReader != null)
		{
			fileReader.close(); 
			fileReader.dispose();
		}
		fileReader = null;
		if (dataIO != null) dataIO.close();
		dataIO = null;
	}
	
	@Override  //获取每次发包大小
	public int getBacthSize()
	{
		return batchSize;
	}
	
	@Override
	public String getDownLoadPath()
	{
		// Without a URI the path comes from the stored file path, e.g. path "a/b.jpg" gives
		// "/a/b.jpg".
		return downloadUri == null ? "/" + fileInfo.path : AddressUtils.getURIPath(downloadUri);
	}
	
	@Override
	public URI getDownLoadURI()
	{
		return downloadUri;
	}
	
	@Override
	public String getMD5FileName()
	{
		return fileInfo.md5file;
	}
	
	@Override
	public TranAccount getTranAccount()
	{
		return this.account;
	}

	@Override
	protected boolean handle() throws Throwable
	{
		// A dropped connection ends the transfer as an interruption.
		if (dataIO == null || dataIO.isClosed())
		{
			onClose();
			return false;
		}
		//当前发送包
		List<MPack> packs = new ArrayList<MPack>();
		
		//依据当前发包数量现成包装实例
		for (int i = 0; i < packsPerRound; i++)
		{
			// The offset is taken before reading, so each packet says where its bytes belong.
			long startpos = fileReader.getSeek();   //当前文件位置
			byte[] data = fileReader.readNext(batchSize);    //读取指定大小的包
			// Null means no more data, so the last round can hold fewer packets than
			// packsPerRound.
			if (data == null) break;
			// Bytes count as done once read, before they are sent; the finish check below relies
			// on this count.
			account.addSuccBytes(data.length);
			
			MPack requestPack = new MPack();     //实例化包
			requestPack.setPackID(2012080403);   //发包id
			requestPack.putByteArray(2012080414, data); //文件byte[]
			requestPack.putInt(2012080419, packsPerRound);  //一轮发包个数
			requestPack.putLong(2012080418, startpos);  //文件位置
			packs.add(requestPack);
		}
		
		stopwatch.start();
		for (MPack requestPack : packs)
		{
			if (requestPack == null) continue;
			// Overwrites the count with the real number of packets: with packsPerRound 4 and two
			// chunks left, both packets carry 2.
			requestPack.putInt(2012080419, packs.size());
			if (dataIO.writeData(requestPack) == false) 
			{
				onClose();
				return false;
			}
		}
		
		long useTime = Long.valueOf(stopwatch.stop());
		// A round written in under 1000 of the stopwatch's units lets the next round carry one
		// more packet; slower rounds keep the count.
		if (useTime < 1000) packsPerRound++;
		
		// One reply acknowledges the whole round, not each packet.
		MPack backPack = new MPack();
		if (dataIO.readData(backPack) == false)
		{
			onClose();
			return false;
		}
		
		if (backPack.getSuccess() == false)
		{
			onClose();
			return false;
		}
		
		L.info(":==================== this.account.isFinish=" + this.account.isFinish() + ", succ=" + this.account.getSuccesBytes() + ", all=" + this.account.getAllBytes());
		// Finishing takes a second exchange: a closing packet, then a reply with the final success
		// flag and an optional download address.
		if (account.isFinish())
		{
			MPack closePack = new MPack();  //发送完成包
			closePack.setPackID(2012080405);
			if (dataIO.writeData(closePack) == false)
			{
				onClose();
				return false;
			}
			
			MPack readPack = new MPack();
			if (dataIO.readData(readPack) == false)
			{
				onClose();
				return false;
			}
			
			success = readPack.getSuccess();
			if (success == false)
			{
				onClose();
				return false;
			}
			
			String uri = readPack.getString(2012080426);
			if (uri != null && uri.trim().isEmpty() == false) downloadUri = URI.create(uri);
			
			if (tranHandler != null) tranHandler.onTranFinish();
			// Setting closed here keeps any later onClose from reporting an interrupt after a
			// finished transfer.
			this.doClose();
			return false;
		}
		return true;
	}

	@Override
	public boolean isFinish()
	{
		// True once the thread has stopped, whether or not the upload succeeded; isSuccess gives
		// the outcome.
		return isStop();
	}

	@Override
	public boolean isSuccess()
	{
		return success;
	}

	public synchronized void onClose()
	{
		// Only the first close notifies the handler, with code -1; after doClose has run, this
		// does nothing.
		if (closed == false)
		{
			doClose();
			if (this.tranHandler != null) this.tranHandler.onTranInterrupt(-1);
		}
	}

	@Override
	protected boolean onErrorProcess(Throwable exp) throws Throwable
	{
		exp.printStackTrace();
		return super.onErrorProcess(exp);
	}

	@Override
	public void onFlowRate(Long allbytes, Long oneSecondBytes)
	{
		account.setOneSecondBytes(oneSecondBytes);
	}

	@Override
	protected boolean onInitThread() throws Throwable
	{
		// State 2 is treated as already uploaded: progress is set to full, success is set, and
		// false is returned instead of the true used to proceed.
		if (fileInfo.nFileState.intValue() == 2)
		{
			success = true;
			account.setSuccesBytes(fileInfo.allbytes);
			return false;
		}
		// These callbacks fire only if setFileTranHandle was called before start; a resume reports
		// the current progress, while a fresh start calls onStartTran.
		if (fileInfo.seek > 0) 
		{
			if (this.tranHandler != null)
			{
				float progress = this.account.accountProcess();
				this.tranHandler.onContinueTran(progress);
			}
		}
		else 
		{
			if (this.tranHandler != null) this.tranHandler.onStartTran();
		}
		return true;
	}

	@Override
	protected void onReleaseThread() throws Throwable
	{
		super.onReleaseThread();
	}

	@Override
	public void setBacthSize(int bacthSize)
	{
		this.batchSize = bacthSize;
	}
	
	@Override
	public void setFileTranHandle(IFileTranHandler tranHandler)
	{
		this.tranHandler = tranHandler;
		// doClose nulls sender, so this must be called before the transfer closes.
		this.sender.setFileTranHandle(tranHandler);
	}
	
	@Override
	public synchronized boolean tryStart()
	{
		// The progress task starts first, so it is already running when this thread starts.
		sender.tryStart();
		return super.tryStart();
	}	
}
