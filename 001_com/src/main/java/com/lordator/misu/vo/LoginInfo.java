/*
 * Plain holder for a login's time key, user name and password.
 */
package com.lordator.misu.vo;

public class LoginInfo {
	
	public Long timeKey;
	
	public String userName;
	
	public String userPwd;
}
