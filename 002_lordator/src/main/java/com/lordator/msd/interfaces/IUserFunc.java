/*
 * Declares user lookups that fill a caller-supplied user object and return an int status; two of
 * them take an IOKeeper connection, the third a base URL instead.
 */
package com.lordator.msd.interfaces;

import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msd.vo.MsdUserExtend;

public interface IUserFunc {

	/**
	 * 通过指定用户账号查询返回用户性别
	 * @param trans 远程交易
	 * @param userKey 用户账号
	 * @param user 用户信息
	 */
	public int getSex(IOKeeper trans, Long userKey, MxUserS user);
	
	public int doSearchMXUserFromRemote(IOKeeper trans, String userName, MxUserS user);
	
	public int getExtendUserFromRemote(String baseUrl,Long selfKey, Long key, MsdUserExtend user);

}
