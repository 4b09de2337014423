/*
 * A plain project record with one public field per column: codes, admins, planned figures,
 * notification settings and dates. toRoleString turns the three admin fields into role entries
 * tagged with pguid.
 */
package com.lordator.vos.projMgr;

import java.util.Date;

/**
 *<p>Title:SysProjS.java </p> 
 *<p>Description: 项目表</p> 
 */
public class SysProjS
{
	// Fields
	public Integer Id;

	public String pcd;

	public String pdesc;

	public String pguid;

	public Date msproject_proj_enddata;

	public String padmin;

	public String projecttype;

	public Date mtime;

	public String chkrnotify;

	public String bugrnotify;

	public Date endtime;

	public Integer sortid;

	public String tadmin;

	public Date starttime;

	public String allowpoweredit;

	public String isvalid;

	public Date btime;

	public String allowstateedit;

	public Integer planprojworktime;

	public String iscontrol_esti;

	public Double plancontractfee;

	public String pname;

	public String ptracenotify;

	public String ifcheckworktime;

	public String pstatus;

	public String adduguid;

	public Date msproject_proj_startdata;

	public Double planeventfee;

	public String plannotify;

	public String reqrnotify;

	public String sadmin;

	public Double planworktimefee;

	/**
	 * Builds pguid:padmin:padmin,pguid:sadmin:sadmin,pguid:tadmin:tadmin with the field values
	 * filled in. For example, pguid p1 and admins a, b and c give
	 * p1:a:padmin,p1:b:sadmin,p1:c:tadmin.
	 */
	public String toRoleString() {
		StringBuffer buffer = new StringBuffer();
		// String.valueOf lets a null pguid print as "null" instead of making the StringBuilder
		// constructor throw. Every other null field also prints as "null".
		buffer.append(new StringBuilder(String.valueOf(pguid)).append(":").append(padmin).append(":padmin,")
				.append(pguid).append(":").append(sadmin).append(":sadmin,").append(pguid)
				.append(":").append(tadmin).append(":tadmin").toString());
		return buffer.toString();
	}

}
