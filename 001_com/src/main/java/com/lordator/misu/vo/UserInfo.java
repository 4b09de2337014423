/*
 * Plain holder pairing a tel string with raw headPic bytes.
 */
package com.lordator.misu.vo;

public class UserInfo {
	
	public String tel;

	public byte[] headPic;
}
