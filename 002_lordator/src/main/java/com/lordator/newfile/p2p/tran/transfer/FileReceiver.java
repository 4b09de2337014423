/*
 * Receives one file over an IDataIO on its own JavaThread loop: handle reads one MPack at a time
 * and dispatch routes it by pack ID. The sender first asks for the resume offset, which sets up a
 * FileResume and a FileWriter on the temp file. Then, per batch, a batch-info pack precedes
 * batchCount data packs; when they are in, the collected batch goes to the writer and an ack asks
 * for the next batch. When TranAccount counts every byte, doClose moves the temp file into place;
 * otherwise it saves the received count for a later resume.
 */
package com.lordator.newfile.p2p.tran.transfer;

import com.java.system.OS;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.io.IFlowRateHandle;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.tools.TranAccount;
import com.lordator.common.thread.JavaThread;
import com.lordator.file.client.tools.TransferProgressTask;
import com.lordator.file.file.FileWriter;
import com.lordator.file.file.IFileTranHandler;
import com.lordator.newfile.p2p.tran.FileResume;
import com.lordator.newfile.p2p.tran.interfaces.IFileTran;
import com.lordator.newfile.p2p.tran.interfaces.ProtocolConstants;
import com.lordator.p2pcommon.net.code.TimeOutHandle;
import com.lordator.utils.net.IOUtils;
import com.lordator.utils.system.L;

import java.io.File;

final public class FileReceiver extends JavaThread implements IFileTran,IFlowRateHandle,ProtocolConstants{

	private IFileTranHandler handler = null;
	private IDataIO io = null;
	private File file = null;
	private FileWriter writer = null;
	/**
	 * Data packs expected in the current batch, announced by the batch-info pack.
	 */
	private int batchCount = 1 ;
	private int receivedCount= 0;
	private int bufferSize = 1024 ;
	private TranAccount account = null;
	private TransferProgressTask tranTimer =null; 
	private boolean closed = false;
	/**
	 * Every 60 s of receiving, handle saves progress into the resume record.
	 */
	private TimeOutHandle timeout = null;
	private FileResume resume = null;
	/**
	 * Collects the current batch's data packs until they go to the writer in one call.
	 */
	private FileWriter.PendingWrite batch = null;
	public FileReceiver(IDataIO io, File file) {
		super();
		this.io = io;
		IOUtils.setFlowRateHandle(io, this);
		this.file = file;
		this.account = new TranAccount();
		tranTimer = new TransferProgressTask();
		tranTimer.setTranAccount(account);
		timeout = new TimeOutHandle(  60 * 1000L );
		
		this.setAutoSleepEnabled(false);
	}

	@Override
	public void setFileTranHandle(IFileTranHandler fileTranHandle) {
		this.handler = fileTranHandle;
		this.tranTimer.setFileTranHandle(fileTranHandle);
	}
	
	/**
	 * doClose decides from the account whether this completes the file or only saves progress.
	 */
	private void handleFinish(final MPack pack){
		log(":============ RESP_FILE_FINISH");
		for( int i=0; i < 30 * 1000; i+=100 ){
			if( account.isFinish() ){
				break;
			}
		}
		if( handler != null ) handler.onTranFinish();
		this.doClose();
	}
	private boolean debug = false;
	
	@Override
	public void setDebug(boolean set) {
		debug = set;
	}
	private void log(Object... msg){
		if( debug ){
			L.info(msg);
		}
	}
	/**
	 * The reply always goes out in finally, even after an early return or exception, and it stays
	 * unsuccessful unless the writer was created. A stored record is reused only when it targets
	 * the same destination. A stored seek beyond the announced length restarts at 0: seek 5000
	 * against length 4000 gives 0.
	 */
	private void handleResumeSeek(final MPack pack){
		log(":============ CMD_RESUME_SEEK");
		MPack resppack = new MPack();
		resppack.setPackID(2012112802);
		resppack.setSuccess(false);
		try{
			Long fileLength = pack.getLong(2012112819);
			Long resumeID = pack.getLong(2012112821);
			FileResume loaded = null;
			if(FileResume.hasFileResume(resumeID)){
				loaded = FileResume.loadFileResume(resumeID);
			}
			if( loaded != null && isResumeOf(loaded) ){
				this.resume = loaded;
			}else{
				this.resume = FileResume.createFileResume(file, resumeID);
			}
			if( fileLength == null || fileLength < 0 ) return;
			if( this.resume.seek < 0 || this.resume.seek > fileLength ){
				this.resume.seek = 0;
			}
			this.writer = FileWriter.createFileWriter(this.resume.tmpFile, fileLength);
			if( writer == null ) return;
			
			// The reply's seek tells the sender where to start reading, and the int field gives
			// its chunk size (1024 here).
			resppack.setSuccess(true);
			resppack.putLong(2012112816, this.resume.seek );
			
			int maxFileBuffSize = 1024;
			if( !OS.isPhone() && IOUtils.isLocalModel(io)){
			}
			L.info(":============== maxFileBuffSize="+maxFileBuffSize);
			resppack.putInt(2012112827,maxFileBuffSize);
			
			writer.setSeek(this.resume.seek);
			// Counting the resumed bytes as already received lets isFinish fire at the real end of
			// the file.
			account.setAllBytes(fileLength);
			account.setSuccesBytes(this.resume.seek);
			
			writer.tryStart();
			tranTimer.tryStart();
		}catch(Throwable t){
			t.printStackTrace();
		}finally{
			io.writeData(resppack);
		}
		
	}
	/**
	 * Compares absolute destination paths, and rejects records missing either file.
	 */
	private boolean isResumeOf(FileResume loaded){
		if( loaded.file == null || loaded.tmpFile == null || file == null ) return false;
		return loaded.file.getAbsoluteFile().equals(file.getAbsoluteFile());
	}
	/**
	 * Starts a fresh batch at the sender's read offset, and resets the count so the next
	 * batchCount data packs fill it.
	 */
	private void handleBatchInfo(final MPack pack){
		log(":============ CMD_FILE_BACTH_INFO");
		MPack resppack = new MPack();
		resppack.setPackID(2012112812);
		resppack.setSuccess(false);
		try{
			this.batchCount = pack.getInt(2012112818);
			this.bufferSize = pack.getInt(2012112820);
			Long batchSeek = pack.getLong(2012112823);
			
			this.receivedCount = 0;
			this.batch = new FileWriter.PendingWrite();
			this.batch.firstSeek = batchSeek;
			this.batch.bacthSize=this.bufferSize;
			resppack.setSuccess(true);
		}catch(Throwable t){
			t.printStackTrace();
		}finally{
			io.writeData(resppack);
		}
	}
	
	/**
	 * Each pack's bytes count toward the account at once, even before the writer stores them.
	 * Empty packs are not added to the batch but still count toward batchCount.
	 */
	private void handleFileData(final MPack pack){
		log(":============ CMD_FILE_DATA");
		long seek = pack.getLong(2012112822);
		byte[] datas = pack.getByteArray(2012112817);
		if( datas != null && datas.length > 0 ){
			account.addSuccBytes(datas.length);
			this.batch.putItem(seek, datas);
		}
		synchronized (this) {
			receivedCount++ ;
		}
		// The batch is flushed either when it is full or when the last bytes arrived mid-batch.
		// Only an unfinished transfer gets the ack that makes the sender announce the next batch.
		if( account.isFinish() || receivedCount >= batchCount ){
			if( !batch.isEmpty()) writer.putFileData(batch);
			if( account.isFinish() ) {
				if( handler != null ) handler.onTranFinish();
				this.doClose();
			}else{
				MPack resppack = new MPack();
				resppack.setPackID(2012112804);
				resppack.setSuccess(true);
				io.writeData(resppack);
			}
		}
	}

	private void dispatch(final MPack pack){
		switch(pack.getPackID()){
			case 2012112801 : handleResumeSeek( pack ); break;
			case 2012112811 : handleBatchInfo( pack ); break;
			case 2012112803 : handleFileData( pack ); break;
			case 2012112808 : handleFinish( pack ); break;
		}
	}
	
	@Override
	public void doClose(){
		synchronized (this) {
			if( closed ) return;
			this.closed = true;
		}
		this.tryWaitStop();
		if( tranTimer != null ) tranTimer.tryWaitStop();
		tranTimer = null;
		
		if( writer != null ){
			// the account counts the batch being received, so its packs are written before the seek is kept
			if( batch != null ) writer.putFileData(batch);
			this.writer.close();
		}
		writer = null;
		this.io = null;
		
		// The record is deleted before the rename, so a completed transfer leaves no resume record
		// behind.
		if( this.resume != null && this.account.isFinish() ){
			this.resume.deleteResumeFile();
			this.resume.tranFileToFile();
		}else if( this.resume != null ){
			// Saving the counted bytes as seek lets the next handleResumeSeek reply with that
			// offset.
			this.resume.seek = this.account.getSuccesBytes();
			this.resume.save();
		}
	}
	
	@Override
	protected boolean handle() throws Throwable {
		if( io != null && !io.isClosed() ){
			final MPack pack = new MPack();
			if( this.io.readData(pack,5000L)){
				// run is called directly, so dispatch happens on this reading thread and packs are
				// handled strictly in arrival order.
				new Runnable(){
					public void run() {
						dispatch( pack );
					}}.run();
			}
			
			if( timeout.isTimeOver() ){
				this.resume.seek = this.account.getSuccesBytes();
				this.resume.save();
				// commit restarts the 60 s period.
				timeout.commit();
			}
		}else{
			onClose();
			return false;
		}
		return true;
	}

	@Override
	public synchronized void onClose() {
		if( !closed ){
			this.doClose();
			if( handler != null ) handler.onTranInterrupt(-1);
		}
	}

	@Override
	protected boolean onErrorProcess(Throwable t) throws Throwable {
		return super.onErrorProcess(t);
	}

	@Override
	public void onFlowRate(Long speed, Long total) {
		this.account.setOneSecondBytes(speed);
	}

	@Override
	protected void onReleaseThread() throws Throwable {
		super.onReleaseThread();
	}
}
