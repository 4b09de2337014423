/*
 * Holds a question with a group key, user key, title, content, amount, start and end time and an
 * end flag. startTime is set when the object is built, and endTime stays null.
 */
package com.lordator.msc.common.msc.vos.mx;

import com.lordator.common.db.VData;

import java.util.Date;

public class Question extends VData{

	private static final long serialVersionUID = 1L;
	public Long groupKey = null;
	public Long userKey = null;
	public String title = "";
	public String content = "";
	public int amount = 0;
	public Date startTime = new Date();
	public Date endTime = null;
	public boolean isEnd = false;

}
