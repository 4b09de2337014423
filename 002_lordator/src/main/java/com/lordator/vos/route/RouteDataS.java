/*
 * Describes one routed resource: its key, its route, where it is stored (file 1, memory 2,
 * database 3), a parameter, an update type of insert-or-update (1) or delete (2), and in-memory
 * bytes.
 */
package com.lordator.vos.route;

import com.lordator.common.db.VData;
import com.lordator.utils.common.StringUtils;

/**
 *<p>Title:RouteDataS.java </p> 
 *<p>Description:路由数据 </p> 
 */
public final class RouteDataS extends VData
{

	private static final long serialVersionUID59 = -5205845547360550388L;

	/** 文件 */
	public static final int RESOURCE_TYPE_FILE = 1;

	/** 内存 */
	public static final int RESOURCE_TYPE_MEM = 2;

	/** 数据库 */
	public static final int RESOURCE_TYPE_DB = 3;

	/** 插入或更新 */
	public static final int UPD_TYPE_UPD = 1;

	/** 删除 */
	public static final int UPD_TYPE_DEL = 2;

	/** 资源KEY */
	public String routeResourceKey = null;

	/** 数据属于的路由KEY */
	public String routeKey = null;

	/** 资源类型,默认文件 */
	public int nResourceType = 1;

	/** 资源参数 */
	public String strParam = null;

	/** 更新或删除 */
	public int nUpdType = 1;

	/** 内存中的存储数据 */
	public byte[] userDatas = null;

	/**
	 * Checks only that routeResourceKey is not empty as judged by StringUtils.isEmpty. The
	 * resource type, update type and other fields are not checked.
	 */
	public boolean check()
	{
		return !StringUtils.isEmpty(routeResourceKey);
	}
}
