package com.lordator.msc.common.util;

import com.lordator.msc.common.msc.vos.MapedData;

/**
 * 组数据映射结果
 */
public class GMapedData extends MapedData
{

	/**
	 * 群成员角色
	 */
	public Integer groupRole;
	/**
	 * 群名片
	 */
	public String remark;
	/**
	 * 群名称
	 */
	public String groupName;
}
