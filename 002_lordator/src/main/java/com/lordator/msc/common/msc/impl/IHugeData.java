/*
 * Contract for a keyed data block that carries one of the four state codes and converts to and
 * from a byte array.
 */
package com.lordator.msc.common.msc.impl;

public interface IHugeData {
	public static final int HUGEDATA_READY = 91;
	public static final int HUGEDATA_BUSY = 92;
	public static final int HUGEDATA_FALSE = 93;
	public static final int HUGEDATA_SUCCESS = 94;
	
	public void setKey(Long key);
	public Long getKey();
	
	public void setState(int state);
	public int getState();
	
	public boolean parse(byte[] pdata);
	public byte[] toBytes();
}
