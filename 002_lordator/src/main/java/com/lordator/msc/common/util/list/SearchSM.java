/*
 * Pairs a matched SMPack with an int tag, which SMPackList's search fills with its time argument.
 */
package com.lordator.msc.common.util.list;

public class SearchSM {
	public int type = -1;

	public SMPack pack = null;

	public SearchSM() {
	}

	public SearchSM(int type, SMPack pack) {
		this.type = type;
		this.pack = pack;
	}
}
