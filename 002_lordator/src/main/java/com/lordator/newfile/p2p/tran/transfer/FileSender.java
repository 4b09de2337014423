/*
 * Sends one file to a FileReceiver over an IDataIO on a JavaThread loop. tryStart sends the start
 * pack carrying the length and a resume ID derived from the file. The reply gives the offset to
 * read from and the chunk size. After that each round goes: batch info, receiver ack, batchNum
 * data packs, receiver ack, next batch info, until TranAccount counts all bytes. batchNum adapts
 * to how quickly each batch is written.
 */
package com.lordator.newfile.p2p.tran.transfer;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.io.IFlowRateHandle;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.tools.TranAccount;
import com.lordator.common.thread.JavaThread;
import com.lordator.file.client.tools.TransferProgressTask;
import com.lordator.file.file.FileReader;
import com.lordator.file.file.IFileTranHandler;
import com.lordator.newfile.p2p.tran.FileResume;
import com.lordator.newfile.p2p.tran.interfaces.IFileTran;
import com.lordator.newfile.p2p.tran.interfaces.ProtocolConstants;
import com.lordator.utils.net.IOUtils;
import com.lordator.utils.system.L;
import com.lordator.utils.system.T;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class FileSender extends JavaThread implements IFileTran,IFlowRateHandle,ProtocolConstants{

	private IDataIO io = null;
	private File file = null;
	private IFileTranHandler handler = null;
	private FileReader reader = null;
	private int bufferSize = 1024;
	/**
	 * Data packs sent per batch, at least 1, adjusted after every batch in resetThread.
	 */
	private int batchNum = 1;
	private TranAccount account = null;
	private T timer = null;
	private boolean closed = false;
	private TransferProgressTask tranTimer = null;
	public FileSender(IDataIO io, File file) {
		super();
		this.io = io;
		IOUtils.setFlowRateHandle(io, this);
		this.file = file;
		this.account = new TranAccount();
		// The account needs the total up front so isFinish can tell when the last batch went out.
		this.account.setAllBytes(this.file.length());
		this.timer = new T();
		this.tranTimer = new TransferProgressTask();
		this.tranTimer.setTranAccount(account);
		this.reader = FileReader.createFileReader(this.file	,1);
		this.setAutoSleepEnabled(false);
	}
	
	@Override
	public void setFileTranHandle(IFileTranHandler fileTranHandle) {
		handler = fileTranHandle;
		this.tranTimer.setFileTranHandle(fileTranHandle);
	}

	/**
	 * The receiver's reply to this pack (2012112802) drives handleResumeSeek.
	 */
	private void sendStartCommand(){
		MPack startPack =new MPack();
		startPack.setPackID(2012112801);
		startPack.putLong(2012112819, this.reader.getFileLen());
		startPack.putLong(2012112821, FileResume.createResumeID(this.file));
		this.io.writeData(startPack);
	}

	private boolean debug = false;
	@Override
	public void setDebug(boolean set) {
		this.debug = set;
	}
	
	private void handleFileFinish( final MPack pack ){
		log(":============= CMD_FILE_FINISH");
	}
	
	private void log(Object... msg){
		if( debug ){
			L.info( msg );
		}
	}
	/**
	 * Reads up to batchNum chunks of bufferSize from the reader's current offset, tagging each
	 * pack with its own offset, and counts the bytes as sent when read. For a zero-length file one
	 * empty data pack is still sent, so the receiver has a pack to count. A failed write closes
	 * the transfer.
	 */
	private void resetThread(){
		List<MPack> writePacks = new LinkedList<MPack>();
		int sendBatchCount = 0;
		for( ; sendBatchCount< batchNum; sendBatchCount ++ ){
			long curSeek = this.reader.getSeek();
			byte [] tmpdatas = this.reader.readNext( bufferSize );
			if( tmpdatas != null ){
				this.account.addSuccBytes(tmpdatas.length);
				buildDataPack( writePacks, tmpdatas,curSeek);
			}else{
				if( this.account.getAllBytes() <= 0 )
					buildDataPack(writePacks,new byte[0],curSeek);
				break;
			}
		}
		this.timer.start();
		for( MPack pack : writePacks ){
			if(pack != null && !io.writeData(pack)){
				this.onClose(); return;
			}
		}
		// grow the batch while a batch is written within a second, shrink it otherwise
		Long delay = this.timer.stop();
		// For example, batchNum 3 written in 400 ms becomes 4, and in 1500 ms becomes 2.
		if( delay < 1000 ){
			batchNum ++ ;
			L.info(":============  batchNum = " + batchNum);
		}else{
			batchNum -- ;
			batchNum = Math.max(1, batchNum);
		}
	}
	
	private void buildDataPack(List<MPack> list, byte[] data, long seek) {
		MPack dataPack = new MPack();
		dataPack.setPackID(2012112803);
		dataPack.putByteArray(2012112817, data);
		dataPack.putInt(2012112818, batchNum);
		dataPack.putLong(2012112822, seek);
		list.add(dataPack);
	}

	/**
	 * A missing or non-positive offset restarts at 0. Seek and account are set before the success
	 * check, and an unsuccessful reply closes the transfer. A non-positive chunk size from the
	 * receiver falls back to 1024.
	 */
	private void handleResumeSeek(final MPack pack){
		log(":============= RESP_RESUME_SEEK");
		Long curSeek = pack.getLong(2012112816);
		if( curSeek == null || curSeek <= 0 ){
			curSeek = (long) 0;
		}
		this.reader.setSeek(curSeek);
		this.account.setSuccesBytes(curSeek);
		
		if( !pack.getSuccess() ){ this.onClose(); return; }
		bufferSize = pack.getInt(2012112827);
		if( bufferSize <= 0 ){ bufferSize = 1024;  }
		tranTimer.tryStart();
		this.sendBatchInfo();
	}
	/**
	 * This ack means the receiver wrote a full batch. Once all bytes are counted no new batch is
	 * announced, and the receiver closes on its own.
	 */
	private void handleFileData(final MPack pack){
		log(":============= RESP_FILE_DATA");
		if( !this.account.isFinish() ){
			this.sendBatchInfo();
		}
	}
	/**
	 * The receiver has opened a new batch, so the data packs for it go out now.
	 */
	private void handleBatchInfo( final MPack pack ){
		log(":============= RESP_FILE_BACTH_INFO");
		resetThread();
	}
	private void dispatch(final MPack pack){
		switch( pack.getPackID()  ){
			case 2012112802 : handleResumeSeek( pack );break;
			case 2012112812 : handleBatchInfo( pack );break;
			case 2012112804 : handleFileData( pack );break;
			case 2012112807 : handleFileFinish( pack );break;
		}
	}
	
	/**
	 * The announced offset is the next unread byte, which the receiver uses as the batch's first
	 * seek.
	 */
	private void sendBatchInfo(){
		Long curSeek = this.reader.getSeek();
		MPack startPack =new MPack();
		startPack.setPackID(2012112811);
		startPack.putInt(2012112818, this.batchNum);
		startPack.putInt(2012112820, this.bufferSize);
		startPack.putLong(2012112823, curSeek);
		this.io.writeData(startPack);
	}
	
	@Override
	public void doClose(){
		synchronized (this) {
			if( closed ) return;
			closed = true;
		}
		this.tryWaitStop();
		if( tranTimer != null ) tranTimer.tryWaitStop();
		tranTimer = null;
		
		if( reader != null ) { reader.close();reader.dispose(); }
		reader = null;
		this.io = null;
	}
	@Override
	protected boolean handle() throws Throwable {
		if( io != null && !io.isClosed() ){
			final MPack pack = new MPack();
			if( this.io.readData(pack,5000L)){
				new Runnable(){
					public void run() {
						dispatch( pack );
					}}.run();
			}
		}else{
			onClose();
			return false;
		}
		return true;
	}

	@Override
	public void onClose() {
		synchronized (this) {
			if( closed ) return;
		}
		doClose();
		if( handler != null ) handler.onTranInterrupt(-1);
	}

	@Override
	protected boolean onErrorProcess(Throwable t) throws Throwable {
		return super.onErrorProcess(t);
	}

	@Override
	public void onFlowRate(Long speed, Long total) {
		this.account.setOneSecondBytes(total);
	}

	@Override
	protected void onReleaseThread() throws Throwable {
		super.onReleaseThread();
	}

	@Override
	public synchronized boolean tryStart() {
		boolean succ = super.tryStart();
		if( succ ){
			this.sendStartCommand();
		}
		return succ;
	}
	
}
