/*
 * Codes are HEAD plus an offset, so RT_MAIN_TRANSFER is 30010000 + 3001 = 30013001; these constant
 * expressions are inlined like literals.
 */
package com.lordator.msc.common.util.prot;

/**
 * Parameter keys at offsets 3006 and 3007 sit between command codes.
 */
public interface RouteMainProtocol {
	/**
	 * 协议头
	 */
	public final static int HEAD=30010000;
	/**
	 * 转发客户端信息
	 */
	public final static int RT_MAIN_TRANSFER=HEAD+3001;
	/**
	 * 转发客户端信息的返回信息
	 */
	public final static int RT_MAIN_RESAULT=HEAD+3002;
	/**
	 * 添加用户
	 */
	public final static int RT_MAIN_ADDMEMBER=HEAD+3003;
	/**
	 * 更新用户信息
	 */
	public final static int RT_MAIN_UPDATEUSERINFO=HEAD+3004;
	/**
	 * 获取用户IP
	 */
	public final static int RT_MAIN_GET_USER_IP=HEAD+3005;
	/**
	 * 被远程访问的用户信息
	 */
	public final static int PRM_REMOTE_USER=HEAD+3006;
	/**
	 * 远程登录的用户信息(userkey)
	 */
	public final static int PRM_USER_KEY=HEAD+3007;
	/**
	 * 删除用户
	 */
	public final static int RT_MAIN_DELMEMBER=HEAD+3008;
}
