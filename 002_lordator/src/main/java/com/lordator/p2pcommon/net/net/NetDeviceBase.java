/*
 * Base holder for a network device descriptor: its own and a peer's MAC as 6-byte arrays, plus
 * sequence, size, port, flag, counter and text fields. setMac and setPeerMac parse dash-separated
 * hex text into the arrays. reset zeroes or nulls every field except rawMac.
 */
package com.lordator.p2pcommon.net.net;

public abstract class NetDeviceBase {

	protected byte[] mac = null;

	public byte[] rawMac = null;

	protected byte[] peerMac = null;

	protected short sequence = 0;

	public int length = 0;

	public int offset = 0;

	public int port = 0;

	public boolean flagA = false;

	public boolean flagB = false;

	public boolean flagC = false;

	public int typeCode = 0;

	public boolean flagD = false;

	public boolean flagE = false;

	public boolean flagF = false;

	public int counter = 0;

	/**
	 * Casting nanoTime to int keeps only its low 32 bits, so the value can be negative.
	 */
	public int timeStamp = (int) System.nanoTime();

	public int maxSize = 128;

	public String nameText = "";
	public String infoText = "";

	protected NetDeviceBase() {

	}

	/**
	 * 设置本设备的mac地址
	 * 
	 * @param macStr
	 */
	public void setMac(String macStr) {
		if (macStr != null) {
			// The old value is dropped before parsing, so text without exactly six parts leaves
			// mac null.
			if (this.mac != null) {
				this.mac = null;
			}
			String[] spilted = macStr.split("-");
			if (spilted.length == 6) {
				this.mac = new byte[6];
				for (int i = 0; i < spilted.length; i++) {
					// Each part is decoded as hex, for example "1A" becomes 26. The byte cast
					// wraps values above 0x7F, so "FF" becomes -1. A non-hex part makes decode
					// throw NumberFormatException with the array only partly filled.
					int bt = Integer.decode("0x" + spilted[i]);
					this.mac[i] = (byte) bt;
					spilted[i] = null;
				}
			}
		}
	}

	public void setPeerMac(String macStr) {
		if (macStr != null) {
			if (this.peerMac != null) {
				this.peerMac = null;
			}
			// Same parsing as setMac, applied to peerMac.
			String[] spilted = macStr.split("-");
			if (spilted.length == 6) {
				this.peerMac = new byte[6];
				for (int i = 0; i < spilted.length; i++) {
					int bt = Integer.decode("0x" + spilted[i]);
					this.peerMac[i] = (byte) bt;
					spilted[i] = null;
				}
			}
		}
	}

	/**
	 * 重置
	 */
	public void reset() {
		this.sequence = 0;
		this.length = 0;
		this.offset = 0;
		this.port = 0;
		this.flagA = false;
		this.flagB = false;
		this.flagC = false;
		this.typeCode = 0;
		this.flagD = false;
		this.flagE = false;
		this.flagF = false;
		this.counter = 0;
		this.timeStamp = 0;
		// reset does not restore the defaults: maxSize becomes 0 rather than 128, and the texts
		// become null rather than "".
		this.maxSize = 0;
		this.nameText = null;
		this.infoText = null;
		this.mac = null;
		this.peerMac = null;
	}
}
