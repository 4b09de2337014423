/*
 * Flat record joining one user's details (code, name, job, contacts, password, sex) with their
 * department's key, code, name and parent key.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

public class DeptUserS extends VData {
	public String code;

	public String name;

	public String deptName;

	public String deptCode;

	public Long parentKey;

	public Long userKey;

	public Long deptKey;

	public String job;

	public String phone;

	public String mobile;

	public String mail;

	public Integer sortId;

	public String password;

	public String sex;
}
