/*
 * Read-side short message record that adds key, code, name and nickname for both source and
 * target, plus batch key, index, count and state.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

import java.util.Date;

public class SMView extends VData
{
	private static final long serialVersionUID = 1L;

	public String msgInfo;

	public Integer msgLen;
	
	public String targetPhone;

	public Date commitTime = new Date();

	public Date finishTime = new Date();
	
	public Long targetKey;
    public String targetCode;
    public String targetName;
    public String targetNickName;
    
	public Long batchTK;
    public Integer batchIndex;
    public Integer batchCount;
    
	public String srcPhone;
	
	public Long srcKey;
    public String srcCode;
    public String srcName;
    public String srcNickName;
    
	public Integer state;

	/**
	 * Static, so every instance reports the same name.
	 */
	private static String tableName = "v_smview3";
	
	/**
	 * Returns the shared static name unchanged.
	 */
	public String getTableName()
	{
		return tableName;
	}
}
