/*
 * Enum of log categories, each pairing a fixed numeric code with a display name.
 */
package com.lordator.msc.common.msc.vos;

public enum LogType
{
	ALL(999,"全部"),VOICE(101,"语音"),NOTE(201,"短信"),FAX(301,"传真"),NEWS(401,"消息"),BCST(501,"广播");

	private int code;
	private String name;

	private LogType(int code,String name)
	{
		this.code = code;
		this.name = name;
	}

	public int getCode()
	{
		return code;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Linear scan over values() comparing codes. For example, 201 gives NOTE, 999 gives ALL, and
	 * any unlisted code gives null, so callers must check for null.
	 */
	public static LogType getLogType(int logType)
	{
		LogType[] tps = values();
		for ( int i = 0; i < tps.length; i++ )
		{
			if ( tps[i].getCode() == logType )
			{
				return tps[i];
			}
		}
		return null;
	}

}
