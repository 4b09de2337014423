package com.lordator.mail;

/**
 * 发件账号: 用户名、密码、SMTP 主机与端口
 */
public class EmailUserS {

	public String user = null;
	public String password = null;
	public String smtphost = null;
	/** 0 表示默认端口 25 */
	public int smtpport = 0;

	public void make(String user, String password) {
		this.user = user;
		this.password = password;
	}
}
