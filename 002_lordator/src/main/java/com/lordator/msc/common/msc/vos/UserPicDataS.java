/*
 * Holds a user key and image bytes, both null by default; it does not extend VData.
 */
package com.lordator.msc.common.msc.vos;

public class UserPicDataS
{
	// 用户ID
	public Long userKey = null;
	// 头像图片文件
	public byte[] imgdata = null;
}
