/*
 * Client node record: version, display name, details, raw bytes, key, extra text and a type code.
 * The type code defaults to C_TYPE_MX_PERSION (0).
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

/**
 * Client端表征
 */
public class ClientS extends VData
{

	private static final long	serialVersionUID	= 4701939315727671396L;
	/**
	 * 个人
	 */
	public static final int C_TYPE_MX_PERSION = 0;
	
	/**
	 * 团队
	 */
	public static final int C_TYPE_MX_ENTERPRISE = 1;

	/**
	 * 当前版本
	 */
	public String		strVersion			= null;

	/**
	 * 节点名称
	 */
	public String		showname			= null;

	/**
	 * 节点详细信息
	 */
	public String		info				= null;

	/**
	 * 节点二进制文件信息
	 */
	public byte[]		data				= null;

	/**
	 * 客户端KEY
	 */
	public Long 		key				= null;
	
	/**
	 * 附加信息
	 */
	public String desc = null;
	
	/**
	 * 类型
	 */
	public int nType = 0;

	/**
	 * Seeds the inherited timeKey with System.nanoTime. Those values are only comparable with each
	 * other inside one JVM and are not dates.
	 */
	public ClientS() {
		timeKey = System.nanoTime();
	}

}
