/*
 * Describes a source-code project, with its code, name, remark and repository type (CVS by
 * default), plus a working path built from the code.
 */
package com.lordator.vos.codevo;

import com.lordator.common.db.VData;
import com.lordator.utils.cvss.CVSUtils;
import com.lordator.utils.file.FileUtils;

/**
 * 源码工程
 */
public final class CodeProject extends VData {

	public static final int CODE_TYPE_CVS = 0;
	public static final int CODE_TYPE_SVN = 1;
	public static final int CODE_TYPE_GIT = 2;

	private static final long serialVersionUID = 2256723253812793087L;

	public String projCode = "";
	public String codePath = "";
	public String projName = "";
	public String projRemark = "";

	public int nCodeType = CODE_TYPE_CVS;

	/**
	 * Sets the code and derives codePath as the absolute path of project_ plus that code under
	 * CVSUtils.WORK_PATH; for code 7 the folder is project_7.
	 */
	public void make(final String tpProCode) {
		this.projCode = tpProCode;
		this.codePath = FileUtils.appedFile(CVSUtils.WORK_PATH, "project_" + tpProCode).getAbsolutePath();
	}

}
