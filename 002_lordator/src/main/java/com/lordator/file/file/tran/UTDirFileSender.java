/*
 * Sends one file over a UTNetTran connection in acknowledged batches, starting from a seek offset.
 * startFileSend starts three worker threads that share this object's state: PackSendThread sends
 * the packs PackCache builds whenever newDataPending is set. AckReceiveThread frees acknowledged
 * blocks from the cache, adds their bytes to the counters and sets newDataPending again.
 * FinishWaitThread waits for the receiver's finish command, reports progress and speed each
 * second, and gives up after a minute without acknowledgements. Each exit path in the worker loops
 * calls close(), which reports the outcome once, stops the threads and sets the finish state that
 * waitForFinish polls for.
 */
package com.lordator.file.file.tran;

import com.lordator.common.thread.JavaThread;
import com.lordator.file.file.DirFReader;
import com.lordator.file.file.IFileTranHandler;
import com.lordator.file.file.PackCache;
import com.lordator.p2pcommon.net.code.TimeOutHandle;
import com.lordator.p2pcommon.net.net.ITranState;
import com.lordator.p2pcommon.net.net.NPack;
import com.lordator.p2pcommon.net.net.NetPort;
import com.lordator.p2pcommon.net.net.UTNetTran;
import com.lordator.utils.system.L;

import java.util.Locale;

/**
 * 
 *         目录文件发送器
 * 
 */
public final class UTDirFileSender
{	
	/*
	 * 网络相关
	 */
	private UTNetTran netTran = null;
	private IFileTranHandler handler = null;
	/*
	 * 文件的相关
	 */
	private DirFReader fileReader = null;
	/**
	 * Byte position to resume from; PackSendThread.onInitThread seeks the reader here and counts
	 * it as already transferred.
	 */
	private long seekOffset = 0;
	private long fileLength = 0;
	/*
	 * 数据流统计
	 */	
	private long transferredBytes = 0;		// 已发数据
	/**
	 * Bytes acknowledged since the last speed report; reportSpeed turns it into KB for that window
	 * and resets it to zero.
	 */
	private long windowBytes = 0;
	/**
	 * Guards close() so its reporting and cleanup run once even when several threads call it.
	 */
	private boolean closed = false;

	/* 
	 * 文件相关
	 */
	private PackCache packer = null;
	private int batchSize = 0;
	private int batchCount = 0;
	/**
	 * Timeout passed to recvNPack by both receiving threads.
	 */
	private int recvTimeout = 1;
	/**
	 * Pause in milliseconds after each sent pack, chosen by update() from the connection's
	 * protocol value.
	 */
	private int loopSleep = 0;	
	/*
	 * 进度报告相关
	 */
	private float speed = 0;
	private TimeOutHandle progressTimer = null;
	/*
	 * 控制相关
	 */
	private TimeOutHandle newDataTimer = null;
	private TimeOutHandle recvTimer = null;
	/**
	 * Starts true so the first handle() call sends a batch; set again by each acknowledgement and
	 * by the 10 s fallback timer.
	 */
	private boolean newDataPending = true;	
	/*
	 * 子任务
	 */
	private PackSendThread packSendThread = null;
	private AckReceiveThread ackThread = null;
	private FinishWaitThread finishWaitThread = null;
	/*
	 * 常量
	 */
public static final long MAX_RECV_TIME_OUT = 1000 * 60;

	/**
	 * The reader opens and measures the file here, so fileLength is fixed for the whole transfer;
	 * the batch values set here only reach the cache when update() runs.
	 */
	public UTDirFileSender( FileTranParam parm )
	{
		netTran = new UTNetTran();
		netTran.setNetPort( parm.getNetPort() );	
		progressTimer = new TimeOutHandle(1000); // 1秒
		newDataTimer = new TimeOutHandle(1000 * 10); //  10秒
		recvTimer = new TimeOutHandle( MAX_RECV_TIME_OUT ); //  1分钟 接不到反馈信息，就超时
		packer = new PackCache();
		setBatchCount( 50 );
		setBatchSize( 1024 );
		fileReader = DirFReader.open( parm.getFile() );
		fileLength = fileReader.length();
		seekOffset = parm.getSeek();
		netTran.setState( ITranState.NTRAN_STATE_READY );
	}

	private void reportProgress()
	{
		// Percentage of the file acknowledged, e.g. 512 of 2048 bytes gives 25.0; the format
		// round-trip keeps ten decimals.
		float fRatio = (float) transferredBytes / fileLength;
		float fProcess = Float.parseFloat( String.format( Locale.US , "%.10f" , fRatio * 100 ) );
		if( handler != null )
		{
			handler.onTranProcess( fProcess );
		}
	}
	
	private void reportSpeed()
	{
		// windowBytes covers about one progressTimer period of one second, so this is KB/s: 2048
		// bytes in the window gives 2.0.
		float fSpeed = Float.parseFloat( String.format( Locale.US , "%.2f" , windowBytes / 1024f ) );
		L.info( "_________  innerAcountSpeed  =  " + fSpeed );
		// A higher reading replaces the shown speed at once, while a lower one only lowers it by
		// 0.01 per report, e.g. 120.5 then 80 gives 120.49, so brief dips barely show.
		if( speed < fSpeed )
		{
			speed = fSpeed;
		}
		else
		{
			speed -= 0.01;
		}
		if( handler != null )
		{
			if( speed > 0 )
			{
				handler.onSpeed( speed );
			}
		}
		windowBytes = 0;
	}
	
	public void close()
	{
		synchronized( this )
		{
			if( closed )
			{
				return;
			}
			closed = true;
		}
		// Outcome: all bytes acknowledged is success; otherwise, if the connection still works,
		// the interrupt carries its existing error code; otherwise the error is set to an I/O
		// error first.
		if( transferredBytes >= fileLength )
		{
			netTran.setError( ITranState.NTRAN_SUCCESS );
			if( handler != null )
			{				
				handler.onTranProcess( 1.0f );
				handler.onTranFinish();
			}						
		}
		else if( netTran != null && netTran.isCanUse() )
		{
			if( handler != null )
			{
				handler.onTranInterrupt( netTran.getError() );
			}
		}
		else
		{
			netTran.setError( ITranState.NTRAN_ERROR_IO );
			if( handler != null )
			{
				handler.onTranInterrupt( ITranState.NTRAN_ERROR_IO );
			}
		}
		// Cleared before the threads are stopped, so callbacks the worker threads would make from
		// here on find no handler.
		handler = null;		
		if(packSendThread != null )
		{
			packSendThread.tryWaitStop();
			packSendThread = null;
		}
		if( ackThread != null )
		{
			ackThread.tryWaitStop();
			ackThread = null;
		}
		
		if( finishWaitThread != null )
		{
			finishWaitThread.tryWaitStop();
			finishWaitThread = null;
		}
		
		if( netTran != null )
		{
			netTran.close();
		}
		if( fileReader != null )
		{
			fileReader.close();
			fileReader = null;
		}
		if( packer != null )
		{
			packer.close();
			packer = null;
		}
		// waitForFinish polls for NTRAN_STATE_FINISH, so this must stay the last step of close.
		netTran.setState( ITranState.NTRAN_STATE_FINISH );		
	}

	/**
	 * Forwards to every worker thread that has been started; always returns true.
	 */
	public synchronized boolean continueFileSend()
	{
		if( packSendThread != null )
		{
			packSendThread.tryContinue();
		}
		if( ackThread != null )
		{
			ackThread.tryContinue();
		}
		if( finishWaitThread != null )
		{
			finishWaitThread.tryContinue();
		}
		return true;
	}

	public int getError()
	{
		return netTran.getError();
	}

	public int getState()
	{
		return netTran.getState();
	}

	public synchronized boolean pauseFileSend()
	{
		if( packSendThread != null )
		{
			packSendThread.tryWaitPause();
		}
		if( ackThread != null )
		{
			ackThread.tryWaitPause();
		}
		if( finishWaitThread != null )
		{
			finishWaitThread.tryWaitPause();
		}
		return true;
	}
	public void setBatchCount( int p_iPackCount )
	{
		batchCount = p_iPackCount;		
	}

	public void setBatchSize( int p_iBlockSize )
	{
		batchSize = p_iBlockSize;
	}

	public void setHandler( IFileTranHandler p_oHandler )
	{
		handler = p_oHandler;
	}

	/**
	 * Swaps in a new port: its buffer is set to 65535 bytes, the port netTran returns from the
	 * swap is handed back, and update() re-reads the protocol and restarts the receive timeout.
	 * Returns null without swapping when netTran is null.
	 */
	public synchronized NetPort setNetPort( final NetPort p_oNetPort )
	{
		NetPort tmpNetPort = null;
		if( p_oNetPort == null || p_oNetPort.isClosed() )
		{
			throw new RuntimeException( "netport is null or closed" );
		}
		else if( netTran == null )
		{
			tmpNetPort = null;
		}
		else
		{
			p_oNetPort.setBufferSize( 64 * 1024 - 1 );
			tmpNetPort = netTran.setNetPort( p_oNetPort );
			update();
		}				
		return tmpNetPort;
	}

	/**
	 * Each thread is created only if absent, so a second call does not start duplicates.
	 */
	public synchronized boolean startFileSend()
	{
		if( packSendThread == null )
		{
			packSendThread = new PackSendThread();	
			packSendThread.tryStart();
		}
		if( ackThread == null )
		{
			ackThread = new AckReceiveThread();
			ackThread.tryStart();
		}
		
		if( finishWaitThread == null )
		{
			finishWaitThread = new FinishWaitThread();
			finishWaitThread.tryStart();
		}
		return true;
	}

	/**
	 * Pushes reader and batch settings into the cache and restarts the one-minute receive timeout;
	 * the two recognised protocol values get a 20 ms pause per pack and any other value gets 1000
	 * ms.
	 */
	public void update()
	{
		packer.setReader( fileReader );
		packer.setPackCount( batchCount );
		packer.setBlockSize( batchSize );		
		recvTimer.commit();
		int size = netTran.getProtocol();
		if( size == 22 )
		{
			loopSleep = 20;
			L.info( "网络传输使用UDP协议模式......." );
		}		
		else if( size == 17 )
		{
			loopSleep = 20;
			L.info( "网络传输使用TCP协议模式......." );
		}
		else
		{
			loopSleep = 1000 ;
			L.info( "网络传输使用未知协议模式......." );
		}
		
		L.info( "loopSeep = " + loopSleep );
	}

	public void waitForFinish()
	{
		// Integer.MAX_VALUE milliseconds is about 24.8 days of polling.
		waitForFinish( Integer.MAX_VALUE );
	}

	/**
	 * Polls every 100 ms until close() has set NTRAN_STATE_FINISH or p_iTime ms have passed. The
	 * elapsed count is only the total of the sleeps, so it does not include time spent doing other
	 * work.
	 */
	public void waitForFinish( int p_iTime )
	{
		int t = 0;
		final int gear = 100;
		while( t < p_iTime )
		{
			if( netTran.getState() == ITranState.NTRAN_STATE_FINISH )
			{
				return;
			}
			L.pauseTime( gear
					 );
			t += gear;
		}
	}

	/**
	 * 
	 * 打包发送的线程
	 * 
	 */
	private class PackSendThread extends JavaThread
	{
		@Override
		protected boolean handle() throws Throwable
		{
			if( !netTran.isCanUse() )
			{
				UTDirFileSender.this.close();
				return false;
			}
			// One batch per acknowledgement: the flag is cleared before sending, so nothing more
			// goes out until AckReceiveThread or the timer below sets it again.
			if( newDataPending )
			{
				newDataPending = false;
				NPack[] npks = packer.getPacks();
				if( npks.length<= 0 )
				{
					return false;
				}
				
				for( int i=0; i<npks.length;i++)
				{
					NPack nPack = npks[i];

					if(nPack != null)
					{
						netTran.sendNPack( nPack );
						L.pauseTime(loopSleep);
					}
				}				
				
			}			
			// If no acknowledgement arrives for 10 s, the flag is raised so the next call sends
			// again.
			if( newDataTimer.isTimeOver() )
			{			
				L.info( "_________ Time Out is New File Data Loop .... " );
				newDataPending = true;
				newDataTimer.commit();
			}
			return true;
		}

		@Override
		protected boolean onErrorProcess( Throwable p_oTh )
				throws Throwable
		{
			p_oTh.printStackTrace();
			netTran.setError( ITranState.NTRAN_ERROR_SYSCODE );
			return false;
		}

		@Override
		protected boolean onInitThread() throws Throwable
		{
			super.onInitThread();
			UTDirFileSender.this.update();			
			// Resuming: e.g. a seek of 4096 makes progress start at 4096 bytes and chooses
			// onContinueTran instead of onStartTran.
			fileReader.setSeek( seekOffset );
			transferredBytes += seekOffset;
			float per = (float) fileLength / transferredBytes;
			per = Float.parseFloat( String.format( Locale.US , "%.2f" , per ) );			
			if( transferredBytes > 0 )
			{				
				if( handler != null )
				{				
					handler.onContinueTran( per );
				}				
			}
			else
			{				
				if( handler != null )
				{
					handler.onStartTran();
				}				
			}			
			// Set only after the handler has been told the transfer started or resumed.
			netTran.setState( ITranState.NTRAN_STATE_TRANING );
			return true;
		}
	}
	
	
	/**
	 * 
	 * 
	 * 等待接收方的完成指令，回复完成包后进入关闭状态;
	 * 同时定时报告进度与速度，超时收不到数据则关闭.
	 * 
	 * 
	 */
	private class FinishWaitThread extends JavaThread
	{
		private NPack finishPack = null;

		@Override
		protected boolean handle() throws Throwable
		{
			if( !netTran.isCanUse() )
			{
				UTDirFileSender.this.close();
				return false;
			}
			// Waits up to recvTimeout for the finish command; on receipt the same command is sent
			// back in finishPack, the byte count is forced to the file length so close() reports
			// success, then close() runs.
			NPack nReceive = netTran.recvNPack( -1996487701 , recvTimeout );
			if( nReceive != null )
			{
				netTran.sendNPack( finishPack );
				transferredBytes = fileLength;	
				L.info( "SendFileFinish______________________________" );
				finishPack = null;
				UTDirFileSender.this.close();				
				return false;
			}			
			if( progressTimer.isTimeOver() )
			{
				reportProgress();	
				reportSpeed();
				progressTimer.commit();
			}
			// recvTimer is restarted only by update() and by each acknowledgement, so a minute
			// without either closes the transfer, and with bytes short of the length close()
			// reports an interrupt.
			if( recvTimer.isTimeOver() )
			{
				L.info( "___________________  接收不到数据，超时了！！！！！" );	
				UTDirFileSender.this.close();
				return false;
			}
			return true;
		}

		@Override
		protected boolean onErrorProcess( Throwable p_oTh )
				throws Throwable
		{
			return super.onErrorProcess( p_oTh );
		}

		@Override
		protected boolean onInitThread() throws Throwable
		{
			// Built when the thread starts so the reply can go out as soon as the finish command
			// arrives.
			finishPack = new NPack();
			finishPack.setPkCmd( -1996487701 );			
			finishPack.setPkInCaChe( true );
			return super.onInitThread();
		}		
	}

	/**
	 * 
	 * 
	 * 确认反馈接收线程
	 * 
	 */
	private class AckReceiveThread extends JavaThread
	{
		@Override
		protected boolean handle() throws Throwable
		{
			if( !netTran.isCanUse() )
			{
				UTDirFileSender.this.close();
				return false;
			}			
			NPack nReceive = netTran.recvNPack(
					-1996487702 , recvTimeout );
			if( nReceive != null )
			{
				// An acknowledgement restarts the 10 s fallback timer and lets the send thread
				// send the next batch.
				newDataTimer.commit();
				newDataPending = true;
				/* 取出已确认的数据包编号，释放对应的数据块 */ 
				long[] tmpIDs = nReceive.getLongArray( 2030044144 );
				// The cache frees the blocks named by the acknowledged IDs and returns their total
				// length, which feeds both the running total and the speed window.
				long tmpLen = packer.releaseBlocks( tmpIDs );
				transferredBytes += tmpLen;
				windowBytes += tmpLen;
				recvTimer.commit();
				if( handler != null )
				{
					handler.onFileTranProcess( transferredBytes , fileLength );
				}
			}			
			return true;
		}

		@Override
		protected boolean onErrorProcess( Throwable p_oTh ) 
				throws Throwable
		{
			// Unlike the send thread, an error here closes the whole transfer at once after
			// marking a system error.
			p_oTh.printStackTrace();
			netTran.setError( ITranState.NTRAN_ERROR_SYSCODE );
			UTDirFileSender.this.close();
			return false;
		}		

		@Override
		protected boolean onInitThread() throws Throwable
		{
			return super.onInitThread();
		}		
	}	
}
