/*
 * Message record with a state that starts at 1, a data string and two Long time values; the
 * INFO_ACC_TYPE constants are 0 and 1.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

public class MessageS extends VData
{
	public static final int INFO_ACC_TYPE_ALL = 0;
	public static final int INFO_ACC_TYPE_PREV = 1;
	public Integer state = 1;
	public String data;
	public Long time;
	public Long sendDate;

}
