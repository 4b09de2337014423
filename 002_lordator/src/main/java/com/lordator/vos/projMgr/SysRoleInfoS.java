/*
 * A plain role record with an id and a code, description and value.
 */
package com.lordator.vos.projMgr;

/**
 *<p>Title:SysRoleInfoS.java </p> 
 *<p>Description: 角色表</p> 
 */
public final class SysRoleInfoS
{
	public Integer id;

	public String infocode;

	public String infodesc;

	public String infovalue;
}
