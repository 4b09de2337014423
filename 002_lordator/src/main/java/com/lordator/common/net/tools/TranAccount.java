/*
 * Counts a transfer's total size, the bytes already sent, and the bytes in the current interval,
 * and derives a completion percentage and a KB-per-interval rate. Every method except the
 * constructor, getAllBytes and toString synchronizes on the instance.
 */
package com.lordator.common.net.tools;

/**
 * 流量计数器
 *
 */
public final class TranAccount {
	/** 总需要传输的字节数量 */
	private Long allbytes = Long.valueOf(0);
	/** 已传送的字节数量 */
	private Long succbyes = Long.valueOf(0);
	/** 当前一秒内传送的字节数量 */
	private Long oneSecondbytes = Long.valueOf(0);
	public TranAccount() {
		super();
	}
	/**
	 * 当前传输完成的百分比
	 * @return
	 */
	public synchronized float accountProcess(){
		float result = 0F;
		// Stays 0 until both counts are positive, which also avoids dividing by a zero total.
		if(this.succbyes > 0 && this.allbytes > 0){
			// For example, 512 of 2048 bytes gives 25.0.
			float aa = Float.parseFloat( 
					String.format("%.10f", 
							((float)this.succbyes/(float)this.allbytes)* 100F)
			);
			result =  aa ;
		}
		return result;
	}
	/**
	 * 计算实时每秒速度
	 * @return
	 */
	public synchronized float accountSpeedRatio(){
		// For example, 3072 bytes gives 3.00 KB; the root locale keeps a point separator that
		// parseFloat accepts.
		float a = Float.parseFloat(String.format(java.util.Locale.ROOT, "%.2f", this.oneSecondbytes/(float)1024));
		// Reading also resets the counter, so each call covers the bytes added since the previous
		// call.
		this.oneSecondbytes = 0L;
		return a;
	}
	public synchronized void addOneSecondBytes(Long bytes){
		this.oneSecondbytes += bytes;
	}
	/**
	 * 增加成功传送的字节数
	 * @param bytes
	 */
	public synchronized void addSuccBytes(int bytes){
		this.succbyes += bytes;
	}
	public synchronized void addSuccBytes(Long bytes){
		this.succbyes += bytes;
	}
	public Long getAllBytes() {
		return allbytes;
	}
	public synchronized Long getSuccesBytes() {
		return succbyes;
	}
	/**
	 * 判断是否传输完成
	 * @return
	 */
	public synchronized boolean isFinish(){
		// True before setAllBytes is called, since both counts start at 0.
		return this.succbyes >= this.allbytes;
	}

	public synchronized void setAllBytes(Long allbytes) {
		this.allbytes = allbytes;
	}

	public synchronized void setOneSecondBytes(Long onesecondsuccbytes) {
		this.oneSecondbytes = onesecondsuccbytes;
	}

	public synchronized void setSuccesBytes(Long succbytes) {
		this.succbyes = succbytes;
	}

	@Override
	public String toString() {
		return "TranAccount [allbytes=" + allbytes + ", onSecondbytes=" + oneSecondbytes + ", succbyes=" + succbyes + "]";
	}
}
