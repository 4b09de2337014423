/*
 * Typed view over an AbstractDataPack for one slice of a split file transfer. Each getter or
 * setter reads or writes a single value under its PRM_ integer key. A sender fills command,
 * session, index, batch count, segment size, channel, status and data, and a receiver reads them
 * back by the same keys. The keys are public constants, so other code can also reach fields
 * directly through the base class methods.
 */
package com.lordator.file.common;

import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.file.common.impl.IFile;

/**
 * 切分文件包
 */
public class BatchDataPack extends AbstractDataPack implements IFile {

	public static final int FILE_TRANS_HEAD = 65320000;

	/** 命令 **/
	public static final int PRM_COMMAND = 65325001;

	/** id唯一的 **/
	public static final int PRM_SESSION = 65325002;

	/** 接收(accept)、拒绝(refuse)本次操作 **/
	public static final int PRM_STATUS = 65325003;

	/** 第几片 **/
	public static final int PRM_INDEX = 65325004;

	/** 分片总片数 **/
	public static final int PRM_BATCH_COUNT = 65325005;

	/** 文件标识 **/
	public static final int PRM_CHANNEL = 65325006;

	/** 单个分片大小 **/
	public static final int PRM_SEGMENT_SIZE = 65325007;

	/** 分片数据 **/
	public static final int PRM_TRANS_DATA = 65325009;

	public BatchDataPack() {

	}

	public int getBatchCount() {

		return super.getInt(PRM_BATCH_COUNT);

	}

	public String getChannel() {

		return super.getString(PRM_CHANNEL);

	}

	public int getCommand() {

		return super.getInt(PRM_COMMAND);

	}

	@Override
	public byte[] getData() {

		return super.getByteArray(PRM_TRANS_DATA);

	}

	@Override
	public int getIndex() {

		return super.getInt(PRM_INDEX);

	}

	public int getSegmentSize() {

		return super.getInt(PRM_SEGMENT_SIZE);

	}

	public Long getSessionID() {

		return super.getLong(PRM_SESSION);

	}

	/**
	 * 接收(accept)、拒绝(refuse)本次操作
	 */
	public int getStatus() {

		return super.getInt(PRM_STATUS);

	}

	public void setBatchCount(int segCount) {

		super.putInt(PRM_BATCH_COUNT, segCount);

	}

	public void setChannel(String id) {

		super.putString(PRM_CHANNEL, id);

	}

	public void setCommand(int command) {

		super.putInt(PRM_COMMAND, command);

	}

	@Override
	public void setData(byte[] data) {

		super.putByteArray(PRM_TRANS_DATA, data);

	}

	@Override
	public void setIndex(int i) {

		super.putInt(PRM_INDEX, i);

	}

	public void setSegmentSize(int i) {

		super.putInt(PRM_SEGMENT_SIZE, i);

	}

	public void setSessionID(Long session) {

		super.putLong(PRM_SESSION, session);

	}

	/**
	 * 接收(accept)、拒绝(refuse)本次操作
	 */
	public void setStatus(int session) {

		// Despite the parameter name, the value stored here is the status code, which getStatus
		// reads back.
		super.putInt(PRM_STATUS, session);

	}

	@Override
	public String toString() {

		// The labels c and s each appear twice: first for command and session, later for channel
		// and status. dataLen is -1 when getData returns null, so an empty array (0) can be told
		// apart from no data.
		StringBuffer buf = new StringBuffer();
		buf.append("<BD:c=" + getCommand());
		buf.append(",s=" + getSessionID());
		buf.append(",i=" + getIndex());
		buf.append(",A=" + getBatchCount());
		buf.append(",c=" + getChannel());
		buf.append(",s=" + getStatus());

		byte[] datas = getData();
		buf.append(",dataLen=" + (datas != null ? datas.length : -1));

		return buf.toString();
	}

}
