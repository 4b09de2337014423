/*
 * Log record of one user action. It holds source and target identities, batch position, message
 * text and content, media start and end times, file details, type, corporation and time. The
 * fields are public and are also reached through plain getters and setters, and toString flattens
 * all of them into one string. The three Date fields start at construction time; all other fields
 * start null.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

import java.util.Date;

public class UserLog extends VData
{
	private static final long serialVersionUID = 1L;
	public Long srcKey;
	public String srcCode;
	public String srcName;
	public String srcNickName;
	public String srcPhone;
	public String targetPhone;

	public Long targetKey;
	public String targetCode;
	public String targetName;
	public String targetNickName;

	/**
	 * Batch key, count and index are separate values, and nothing here keeps index within count.
	 */
	public Long batchTK;
	public Integer batchCount;
	public Integer batchIndex;
	public String msgInfo;
	public String content;
	public Integer contCount;
	/**
	 * Both media times are set when the object is built, so until they are changed they mark a
	 * zero or near-zero span.
	 */
	public Date mediaStaTime = new Date();
	public Date mediaEndTime = new Date();

	public String filename;
	public Long filesize;
	public String type;
	public String corp;
	public Date time = new Date();

	/**
	 * Getters return each field as stored, with no default applied, so an unset Long or Integer
	 * comes back null rather than 0.
	 */
	public Integer getBatchCount()
	{
		return batchCount;
	}

	public Integer getBatchIndex()
	{
		return batchIndex;
	}

	public Long getBatchTK()
	{
		return batchTK;
	}

	public Integer getContCount()
	{
		return contCount;
	}

	public String getContent()
	{
		return content;
	}

	public String getCorp()
	{
		return corp;
	}

	public String getFilename()
	{
		return filename;
	}

	public Long getFilesize()
	{
		return filesize;
	}

	/**
	 * Returns the stored Date object itself, so changing it changes this record; the same holds
	 * for getMediaStaTime and getTime.
	 */
	public Date getMediaEndTime()
	{
		return mediaEndTime;
	}

	public Date getMediaStaTime()
	{
		return mediaStaTime;
	}

	public String getMsgInfo()
	{
		return msgInfo;
	}

	public String getSrcCode()
	{
		return srcCode;
	}

	public Long getSrcKey()
	{
		return srcKey;
	}

	public String getSrcName()
	{
		return srcName;
	}

	public String getSrcNickName()
	{
		return srcNickName;
	}

	public String getSrcPhone()
	{
		return srcPhone;
	}

	public String getTargetCode()
	{
		return targetCode;
	}

	public Long getTargetKey()
	{
		return targetKey;
	}

	public String getTargetName()
	{
		return targetName;
	}

	public String getTargetNickName()
	{
		return targetNickName;
	}

	public String getTargetPhone()
	{
		return targetPhone;
	}

	public Date getTime()
	{
		return time;
	}

	public String getType()
	{
		return type;
	}

	/**
	 * Setters assign the value as given, with no range or null check; for instance, batchIndex is
	 * never compared to batchCount.
	 */
	public void setBatchCount(Integer batchCount)
	{
		this.batchCount = batchCount;
	}

	public void setBatchIndex(Integer batchIndex)
	{
		this.batchIndex = batchIndex;
	}

	public void setBatchTK(Long batchTK)
	{
		this.batchTK = batchTK;
	}

	public void setContCount(Integer contCount)
	{
		this.contCount = contCount;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public void setCorp(String corp)
	{
		this.corp = corp;
	}

	public void setFilename(String filename)
	{
		this.filename = filename;
	}

	public void setFilesize(Long filesize)
	{
		this.filesize = filesize;
	}

	/**
	 * Stores the caller's Date object, not a copy, so later changes the caller makes to it show up
	 * here.
	 */
	public void setMediaEndTime(Date mediaEndTime)
	{
		this.mediaEndTime = mediaEndTime;
	}

	public void setMediaStaTime(Date mediaStaTime)
	{
		this.mediaStaTime = mediaStaTime;
	}

	public void setMsgInfo(String msgInfo)
	{
		this.msgInfo = msgInfo;
	}

	public void setSrcCode(String srcCode)
	{
		this.srcCode = srcCode;
	}

	public void setSrcKey(Long srcKey)
	{
		this.srcKey = srcKey;
	}

	public void setSrcName(String srcName)
	{
		this.srcName = srcName;
	}

	public void setSrcNickName(String srcNickName)
	{
		this.srcNickName = srcNickName;
	}

	public void setSrcPhone(String srcPhone)
	{
		this.srcPhone = srcPhone;
	}

	public void setTargetCode(String targetCode)
	{
		this.targetCode = targetCode;
	}

	public void setTargetKey(Long targetKey)
	{
		this.targetKey = targetKey;
	}

	public void setTargetName(String targetName)
	{
		this.targetName = targetName;
	}

	public void setTargetNickName(String targetNickName)
	{
		this.targetNickName = targetNickName;
	}

	public void setTargetPhone(String targetPhone)
	{
		this.targetPhone = targetPhone;
	}

	public void setTime(Date time)
	{
		this.time = time;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	/**
	 * Builds the text by plain concatenation in field order, from srcKey to time; a null field
	 * prints as "null", and Dates print through Date.toString().
	 */
	@Override
	public String toString()
	{
		
		return "srcKey  =" + srcKey + "srcCode  =" + srcCode + "srcName  =" + srcName+ "srcNickName  =" + srcNickName+" srcPhone  ="+srcPhone+" targetPhone  ="+targetPhone +"targetKey  =" + targetKey+ "targetCode  =" + targetCode + "targetName  =" + targetName + " targetNickName  ="
				+ targetNickName + " batchTK  =" + batchTK + " batchCount  ="
				+ batchCount + " batchIndex  =" + batchIndex + "msgInfo  ="
				+ msgInfo + "content  =" + content + " contCount  ="
				+ contCount + " mediaStaTime  =" + mediaStaTime
				+ " mediaEndTime  =" + mediaEndTime + "filename  =" + filename
				+ "filesize  =" + filesize + "type  =" + type + "corp  ="
				+ corp + "time  =" + time;
	}

}
