/*
 * Sends one file or directory over a UTNetTran link on its own thread, as batches of data packets
 * that the receiver acknowledges. onInitThread seeks the reader to the resume offset and marks the
 * first batch ready; each handle pass fills and sends the batch when ready, then reads one reply:
 * an acknowledgement adds the batch's bytes to the sent count and allows the next batch, and a
 * finish command ends the loop. A progress timer drives the speed and progress callbacks, and a
 * receive timer stops the loop when no reply arrives in time. close, run when the thread releases,
 * reports success or interruption and sets the tran state to FINISH, which waitForFinish polls.
 */
package com.lordator.file.file.tran;

import com.lordator.common.thread.JavaThread;
import com.lordator.file.file.DirFReader;
import com.lordator.file.file.IFileTranHandler;
import com.lordator.p2pcommon.net.code.TimeOutHandle;
import com.lordator.p2pcommon.net.net.ITranState;
import com.lordator.p2pcommon.net.net.NPack;
import com.lordator.p2pcommon.net.net.NetPort;
import com.lordator.p2pcommon.net.net.UTNetTran;
import com.lordator.utils.system.L;

import java.util.Arrays;

public final class TP2PFileSender extends JavaThread implements
		ITranState {
	/**
	 * Receive timeout for recvTimer; each received packet restarts it.
	 */
	public final static long MAX_RECV_TIME_OUT = 60 * 1000;

	private UTNetTran netTran = null;
	private IFileTranHandler handler = null;
	private DirFReader reader = null;
	private long startOffset = 0;
	private long fileSize = 0;
	/**
	 * Counts the resume offset plus every acknowledged byte; it is set to fileSize when the
	 * receiver reports completion.
	 */
	private long sentBytes = 0;
	private int batchSize = 1024;
	/**
	 * Only the value at construction sizes the batch array, so setBatchCount afterwards doesn't
	 * change how many packets a batch holds.
	 */
	private int batchCount = 50;
	private float speed = 0;
	private boolean readyToSend = false;

	/**
	 * One slot per packet of the current batch; a slot stays filled until an acknowledgement
	 * clears it.
	 */
	private NPack[] batch = null;

	private TimeOutHandle progressTimer = null;
	private TimeOutHandle recvTimer = null;

	/**
	 * Bytes acknowledged since the last speed update.
	 */
	private long intervalBytes = 0;
	private boolean closed = false;

	public TP2PFileSender(FileTranParam fileTranParam) {
		super();

		this.netTran = new UTNetTran();
		this.netTran.setNetPort(fileTranParam.getNetPort());
		this.progressTimer = new TimeOutHandle(1000);
		this.recvTimer = new TimeOutHandle(MAX_RECV_TIME_OUT);
		this.reader = DirFReader.open(fileTranParam.getFile());
		this.fileSize = reader.length();
		this.startOffset = fileTranParam.getSeek();

		this.batch = new NPack[batchCount];

		// 等待开始
		netTran.setState(NTRAN_STATE_READY);
	}

	private void notifyProgress() {
		// Percentage of fileSize sent, e.g. 512 of 2048 bytes gives 25.0; formatting and parsing
		// round it to ten decimals.
		float progress = (float) sentBytes / fileSize;
		String pro = String.format("%.10f", progress * 100);
		float result = Float.parseFloat(pro);

		if (handler != null) {
			handler.onTranProcess(result);

			handler.onFileTranProcess(sentBytes, fileSize);
		}

	}

	private void updateSpeed() {
		// intervalBytes / 1024 gives kilobytes per timer interval, e.g. 51200 bytes gives 50.00.
		String sdStr = String.format("%.2f", intervalBytes / 1024F);
		float innerAcountSpeed = Float.parseFloat(sdStr);

		L.info("_________  innerAcountSpeed  =  " + innerAcountSpeed);

		// Speed rises to a faster interval at once but falls by 0.01 per update, e.g. 50.00
		// followed by an idle interval reports 49.99.
		if (speed < innerAcountSpeed) {
			speed = innerAcountSpeed;
		} else {
			speed -= 0.01;
		}

		if (handler != null && speed > 0) {
			handler.onSpeed(speed);
		}
		intervalBytes = 0;

	}

	public void close() {
		// The flag makes close idempotent, since onReleaseThread and outside callers may both
		// reach it.
		if (this.closed) {
			return;
		}
		this.closed = true;

		// Success is judged by the byte count alone, which includes the resume offset.
		if (sentBytes >= fileSize) {
			netTran.setError(NTRAN_SUCCESS);
			if (handler != null) {
				handler.onTranProcess(1);
				handler.onTranFinish();
			}
		} else {
			if (this.netTran != null && this.netTran.isCanUse()) {
				if (handler != null) {
					handler.onTranInterrupt(this.netTran.getError());
				}
			} else {
				netTran.setError(NTRAN_ERROR_IO);
				if (handler != null) {
					handler.onTranInterrupt(NTRAN_ERROR_IO);
				}
			}
		}
		// The handler is dropped before waiting on the thread, so no callback follows these final
		// ones.
		this.handler = null;
		tryWaitStop();
		if (this.netTran != null) {
			this.netTran.close();
		}
		if (this.reader != null) {
			this.reader.close();
			this.reader = null;
		}

		// 传输结束
		netTran.setState(NTRAN_STATE_FINISH);
	}

	public int getError() {
		return netTran.getError();
	}

	public int getState() {
		return netTran.getState();
	}

	@Override
	protected boolean handle() throws Throwable {
		boolean needContinue = false;

		if (netTran.isCanUse()) {
			// readyToSend is cleared here and set again only by an acknowledgement, so at most one
			// batch is outstanding.
			if (this.readyToSend && reader != null) {
				this.readyToSend = false;

				for (int i = 0; i < batch.length; ++i) {
					NPack pack = batch[i];
					if (pack == null) {
						byte[] data = new byte[batchSize];
						int len = reader.readNext(data);// 读入文件数据

						// A negative length marks the end of data: the reader is closed and the
						// rest of the batch stays empty.
						if (len < 0) {
							reader.close();
							reader = null;
							break;
						} else {
							// The last block is trimmed so the packet carries only the bytes read,
							// which is what the sent count later adds up.
							if (len < data.length) {
								data = Arrays.copyOf(data, len);
							}
							pack = new NPack();

							// 数据块命令及数据字段
							pack.setPkCmd(-1996487703);
							pack.putByteArray(2030044138, data);
							batch[i] = pack;
						}

					}
					// A slot that is already filled is sent as it is, without reading.
					netTran.sendNPack(pack);
				}

			}

			NPack pack = netTran.recvNPack(1);

			if (pack != null) {
				recvTimer.commit();

				switch (pack.getPkCmd()) {
				case -1996487702:
					// 更新发送
					this.readyToSend = true;

					// Every filled slot is counted as delivered; this code reads nothing per
					// packet from the acknowledgement.
					for (int i = 0; i < batch.length; ++i) {
						if (batch[i] != null) {
							// 标记某个成功
							NPack sentpack = batch[i];

							// 记录长度
							if (sentpack != null) {
								byte[] data = sentpack
										.getByteArray(2030044138);

								if (data != null) {
									sentBytes += (long) data.length;

									intervalBytes += (long) data.length;

								}
							}

							batch[i] = null;
						}
					}
					break;
				// 接收方发送过来的传输完成
				case -1996487701:

					// The finish command is echoed back and false is returned at once, skipping
					// the timers below.
					sentBytes = fileSize;

					NPack pack_finish = new NPack();

					pack_finish
							.setPkCmd(-1996487701);
					netTran.sendNPack(pack_finish);

					L
							.info("SendFileFinish______________________________");
					return needContinue;

				}

			}

			if (progressTimer.isTimeOver()) {

				progressTimer.commit();

				updateSpeed();
				notifyProgress();
			}

			// A receive timeout leaves needContinue false, as does a tran that can't be used.
			if (recvTimer.isTimeOver()) {
				L.info("接收数据超时了，退出了！");
				recvTimer.commit();
			} else {
				needContinue = true;
			}
		}
		return needContinue;
	}

	@Override
	protected boolean onErrorProcess(Throwable ex) throws Throwable {
		ex.printStackTrace();
		netTran.setError(NTRAN_ERROR_SYSCODE);

		return false;
	}

	@Override
	protected boolean onInitThread() throws Throwable {
		super.onInitThread();
		this.reader.setSeek(startOffset);
		// The resume offset counts as already sent, so progress starts from it.
		sentBytes += startOffset;
		this.readyToSend = true;

		// Passed to onContinueTran only on a resume: fileSize divided by the offset, rounded to
		// two decimals, e.g. 4096 / 1024 gives 4.00.
		String tem_str = String.format("%.2f", fileSize / (float) sentBytes);
		float temp = Float.parseFloat(tem_str);

		if (sentBytes > 0) {
			if (this.handler != null) {
				this.handler.onContinueTran(temp);
			}

		} else {
			if (this.handler != null) {
				this.handler.onStartTran();
			}
		}
		// 传输中
		netTran.setState(NTRAN_STATE_TRANING);
		return true;
	}

	@Override
	protected void onReleaseThread() throws Throwable {
		super.onReleaseThread();
		// Thread release runs close, which sends the final callbacks and closes the tran and
		// reader.
		this.close();
	}

	public void setBatchCount(int batchCount) {
		this.batchCount = batchCount;
	}

	public void setBatchSize(int batchSize) {
		this.batchSize = batchSize;
	}

	public void setHandler(IFileTranHandler handler) {
		this.handler = handler;
	}

	public synchronized NetPort setNetPort(NetPort netPort) {
		if (netPort == null || netPort.isClosed()) {
			throw new RuntimeException("netport is null or closed");
		}
		NetPort old = null;

		if (this.netTran == null) {
			old = null;
		} else {
			// The buffer size is set only when a tran exists; the previous port is returned.
			netPort.setBufferSize(65535);
			old = this.netTran.setNetPort(netPort);
		}

		return old;
	}

	public void waitForFinish() {
		this.waitForFinish(Integer.MAX_VALUE);
	}

	public void waitForFinish(int timeout) {
		// Pauses 100 per check, so a timeout of 1000 checks the state ten times before giving up.
		for (int i = 0; i < timeout; i += 100) {
			if (this.netTran.getState() == NTRAN_STATE_FINISH) {
				break;
			}
			L.pauseTime(100);
		}
	}

}
