/*
 * Holds one login's user code, name, password and save-password flag. Each instance is stamped
 * with a nanoTime key at creation, so two entries with the same names still stay distinct. equals
 * and hashCode use timeKey, userCode and userName, never the password.
 */
package com.lordator.msc.common.util;

import com.lordator.utils.system.L;

public class LoginClient {
	public Long timeKey = System.nanoTime();
	public String userCode = "";
	public String userName = "";
	public String password = "";
	public boolean isSavePwd = false;
	public LoginClient() {
		
		
		userCode = "";
		userName = "";
		password = "";
		isSavePwd = false;
	}
	@Override
	public boolean equals(Object obj) {
		boolean rel = false;
		if(obj!=null){
			if(obj instanceof LoginClient){
				LoginClient c = (LoginClient)obj;
				if(c.timeKey.longValue()==timeKey.longValue()
						&& c.userCode.equals(this.userCode)
						&& c.userName.equals(this.userName)){return true;}
			}else{
				if(timeKey.equals(obj)){return true;}
				if(userCode.equals(obj)){return true;}
				if(userName.equals(obj)){return true;}
			}
		}
		return rel;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((timeKey == null) ? 0 : timeKey.hashCode());
		result = prime * result + ((userCode == null) ? 0 : userCode.hashCode());
		result = prime * result + ((userName == null) ? 0 : userName.hashCode());
		return result;
	}
	/**
	 * True only when both userName and password are non-null and non-empty; userCode is not
	 * checked.
	 */
	public boolean isVaildate(){
		if(userName!=null && !userName.isEmpty()){
			if(password!=null && !password.isEmpty()){
				return true;
			}
		}
		return false;
	}
	/**
	 * Logs the fields with the password written as asterisks.
	 */
	public void show(){
		L.info("_________ " + new StringBuffer()
		.append("userCode  =  ").append(userCode)
		.append(", userName = ").append(userName)
		.append(", password = ").append("******")
		.append(", isSavePwd = ").append(isSavePwd));
	}
	@Override
	public String toString() {
		return userName;
	}
	
}
