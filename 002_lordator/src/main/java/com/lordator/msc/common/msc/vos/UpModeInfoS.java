/*
 * Record describing an uploaded module file: name, relative and absolute paths, type, edition
 * code, remind type and setup date.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

import java.util.ArrayList;
import java.util.Date;

public class UpModeInfoS extends VData
{
	public String fileName;
	
	public String relativePath;
	
	public String absolutePath;
	
	public String upModeType;
	
	public String editionCode;
	
	public String remindType;
	
	public Date setUpDate;	
	
	/**
	 * Returns five entries in the order fileName, relativePath, absolutePath, upModeType and
	 * remindType; editionCode and setUpDate are not included, and null fields stay null in the
	 * array.
	 */
	public String[] toStringBuffer()
	{
		ArrayList<String> list=new ArrayList<String>();
		list.add(fileName);
		list.add(relativePath);
		list.add(absolutePath);
		list.add(upModeType);
		list.add(remindType);
		return list.toArray(new String[0]);
		
	}

}
