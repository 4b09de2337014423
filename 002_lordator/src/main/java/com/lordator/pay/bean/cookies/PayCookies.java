/*
 * Session cookie payload for the pay module. It adds a user name and a nickname to the inherited
 * SessionCookie, toString also prints the inherited timeKey, and COOKIES_ID names the cookie.
 */
package com.lordator.pay.bean.cookies;

import com.lordator.vos.cookie.SessionCookie;

public class PayCookies extends SessionCookie{

	public static final String COOKIES_ID = "PAY_COOKIES";
	private static final long serialVersionUID = 8703133511690917259L;
	/** 用户名 */
	public String userName = null;
	/** 用户昵称 */
	public String nickName = null;
	@Override
	public String toString() {
		return "PayCookies [userName=" + userName + ", nickName=" + nickName + ", timeKey=" + timeKey + "]";
	}
	
	
	
}
