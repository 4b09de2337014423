/*
 * Transfer states 0 to 4 and result codes at Integer.MIN_VALUE plus 0 to 5, so the two groups of
 * values never overlap.
 */
package com.lordator.p2pcommon.net.net;

public interface ITranState {

	int NTRAN_STATE_UNKNOW = 0;

	int NTRAN_STATE_READY = 1;

	int NTRAN_STATE_START = 2;

	int NTRAN_STATE_TRANING = 3;

	int NTRAN_STATE_FINISH = 4;

	int NTRAN_SUCCESS = Integer.MIN_VALUE + 5;

	int NTRAN_ERROR_IO = Integer.MIN_VALUE + 1;

	int NTRAN_ERROR_SYSCODE = Integer.MIN_VALUE + 2;

	int NTRAN_ERROR_TIMEOUT = Integer.MIN_VALUE + 3;
	
	int NTRAN_ERROR_CALLCLOSE = Integer.MIN_VALUE + 4;

	int NTRAN_ERROR_UNKOWN = Integer.MIN_VALUE + 0;
}
