package com.lordator.common.net.tools;

import java.util.Locale;

public final class SpeedAccount {
	/** 启动时间 */
	private long start = 0;
	/** 接收的字节数量 */
	private Long succbyes = Long.valueOf(0);
	/** 终结时间 */
	private long end = 0;
	
	/**
	 * 流量统计器
	 */
	public SpeedAccount() {
		super();
	}
	/**
	 * 计算总体平均速度
	 * @return
	 */
	public synchronized double accountSpeedRatio(){
		// Bytes times 1000 over elapsed milliseconds gives MB per second, rounded to two decimals;
		// for example 2097152 bytes over 2000 ms gives 1.00. Elapsed time of zero gives Infinity
		// or NaN, and String.format uses the root locale, so the decimal separator is always a
		// point that parseFloat accepts.
		double result = Float.parseFloat( 
				String.format(Locale.ROOT, "%.2f", 
						 this.succbyes.longValue()*1000.0/1024.0/1024 / (this.end-this.start))
				 );
		return result;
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
	public synchronized Long getSuccesBytes() {
		return succbyes;
	}
	public synchronized void setSuccesBytes(Long succbytes) {
		this.succbyes = succbytes;
	}
	/**
	 * 启动数据传输计时开关
	 */
	public synchronized void start(){
		this.start = System.currentTimeMillis();
	}
	/**
	 * 终止数据传输计时开关
	 * @return
	 */
	public synchronized double stop(){
		this.end = System.currentTimeMillis();
		return accountSpeedRatio();
	}
	/**
	 * 终止计数，然后重置之前的计数并重新开始一个计数
	 * @return
	 */
	public synchronized double stopAndRestart(){
		// The speed is computed before the byte count is reset, and the new start time is taken
		// after the reset.
		double result = stop();
		setSuccesBytes(0l);
		start();
		return result;
	}
	@Override
	public String toString() {
		return "SpeedAccount [end=" + end + ", start=" + start + ", succbyes=" + succbyes + "]";
	}
}
