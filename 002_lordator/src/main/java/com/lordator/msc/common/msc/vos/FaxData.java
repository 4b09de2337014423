/*
 * Fax job record that implements IHugeData so it can travel as a binary MPack. toBytes stores the
 * whole object under IClientUser.PRM_FAX_DATA. parse reads an embedded FaxData back out of
 * received bytes and copies its fields into this instance. Through the IHugeData getters and
 * setters, the inherited timeKey serves as the job key and state as the job state.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.msc.common.util.prot.IClientUser;
import com.lordator.common.db.VData;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.common.net.pack.MPack;
import com.lordator.msc.common.msc.impl.IHugeData;

import java.util.Date;

public class FaxData extends VData implements IHugeData {

	private static final long serialVersionUID = 1L;

	/**
	 * 未发送 未完成
	 */
	public static final int STATE_WAITING = 0;

	/**
	 * 传真中
	 */
	public static final int STATE_SENDING = 1;

	/**
	 * 传真出错
	 */
	public static final int STATE_ERROR = 2;

	/**
	 * 传真成功结束
	 */
	public static final int STATE_SUCC = 3;
	
	/**
	 * 预留
	 */
	public static final int STATE_RESV = 4;
	
	/**
	 * 保存在发件的传真
	 */
	public static final int STATE_SEND = STATE_RESV + 2;

	public String path;
	
	public String tifUrl;

	public Long srcKey;

	public String srcCode;

	public String srcName;

	public String srcNickName;	

	public String srcFaxNum;

	public String targetFaxNum;

	public String title;

	/**
	 * 0.未发送 
	 * 1.正在发送
	 * 2.发送出错
	 * 3.发送成功 
	 */
	public Integer state = STATE_WAITING; // 状态 0 等待发送 1发送中 2发送出错
	
	
	public Long batchTK; //  批次之间的标志

	/**
	 * 总页数
	 */
	public Integer pageSize;
	

	public Date commitTime = new Date(); // 发送时间

	public Date finishTime = new Date(); // 完成时间

	 
	/**
	 * Returns false and leaves this object unchanged when the pack holds no FaxData. Otherwise it
	 * copies timeKey, title, source and target fields, tifUrl, batchTK, pageSize, both times and
	 * state. path is not among them, so it keeps its current value.
	 */
	@Override
	public boolean parse(byte[] pack) {
		boolean ok = false;
		AbstractDataPack packet = new AbstractDataPack();
		packet.setBytes(pack);
		// 读取服务端发来的传真数据
		final FaxData sendter = (FaxData) packet.convertType(MPack.class).getIData(2011071518, FaxData.class);
		if (sendter != null) {
			ok = true;
			this.timeKey = sendter.timeKey;
			this.title = sendter.title;
			this.srcKey = sendter.srcKey;
			this.srcCode = sendter.srcCode;
			this.srcName = sendter.srcName;
			this.srcNickName = sendter.srcNickName;
			this.srcFaxNum = sendter.srcFaxNum;
			this.targetFaxNum = sendter.targetFaxNum;
			this.tifUrl = sendter.tifUrl;
			this.batchTK = sendter.batchTK;
			this.pageSize = sendter.pageSize;
			this.commitTime = sendter.commitTime;
			this.finishTime = sendter.finishTime;
			this.state = sendter.state;
		}//end if
		return ok;
	}

	@Override
	public byte[] toBytes() {
		final MPack mPack = new MPack();
		mPack.putIData(IClientUser.PRM_FAX_DATA, this);
		return mPack.toBytes();
	}

	@Override
	public Long getKey() {
		return this.timeKey;
	}

	@Override
	public int getState() {
		// Unboxes the Integer field, so a null state throws NullPointerException here.
		return this.state;
	}

	@Override
	public void setKey(Long key) {
		this.timeKey = key;
		
	}

	@Override
	public void setState(int state) {
		this.state = state;
		
	}
	 
	 

	
}
