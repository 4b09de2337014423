/*
 * Base for a request that waits for a reply: it holds the packet to send and its timeout.
 * IOTaskBox sends and times it out, and IOTaskHandle marks the result and passes the reply to
 * onTaskResult. Replies are matched by taskID, the packet's ID, which also decides equality.
 */
package com.lordator.common.net.client;

import com.lordator.common.net.pack.MPack;

/**
 * <p>Title: IOTask</p>
 * <p>Description: 任务 </p> 
 */
public abstract class IOTask {

	public Long taskID = -1L ; //packID
	
	protected long createTime = -1L;  //创建时间
	
	protected long sendTime = -1L;  //发送时间
	
	public long timeOut = -1 ;     //超时
	
	public MPack pack = null ;     //发送一个数据包
	
	public Boolean isResult = false ;//是否返回
	
	/**
	 *  构造方法
	 */
	public IOTask(MPack pack){
		if( pack == null){
			throw new NullPointerException("MPack is NULL .... ");
		}
		this.pack   = pack;
		// The packet ID becomes the key used by IOTaskBox and IOTaskHandle; the timeout defaults
		// to 30 000 ms.
		this.taskID = (long)pack.getPackID();
		
		//默认超时 30 秒
		this.timeOut = 30 * 1000 ;  
	}
	
	/**
	 *  构造方法
	 */
	public IOTask(MPack pack , long timeOut){
		this(pack);
		this.timeOut = timeOut ;
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean ret = true;
		if (this == obj) return ret;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		IOTask other = (IOTask) obj;
		if (this.taskID == null ? other.taskID != null : !this.taskID.equals(other.taskID)) ret = false;
		return ret;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (this.taskID ^ (this.taskID >>> 32));
		return result;
	}
	
	public boolean isResult(){
		synchronized (this.isResult) {
			return this.isResult;
		}
	}
	
	protected final boolean isValildate(){
		boolean ret = false ;
		// IOTaskBox.addTask accepts only a task with a positive ID and timeout that has not been
		// sent yet.
		if(this.pack != null && this.taskID > 0 
				&& this.timeOut > 0 && this.sendTime < 0){
			ret = true;
		}
		return ret ;
	}
	
	/**
	 *  返回包任务
	 *  @param pack
	 */
	public boolean onTaskResult(MPack pack){
		// The default accepts any reply; IOTaskHandle.onTask returns this value.
		return true;
	}
	
	/**
	 *  任务超时
	 */
	public void onTaskTimeOut(){
	}
	
	public void setResult(){
		synchronized (this.isResult) {
			this.isResult = true;
		}
	}
}
