/*
 * Derives a machine code from the MAC address, and a registration code from a user name plus that
 * machine code, both as upper-case MD5 hex cut into dash-separated groups of four.
 */
package com.lordator.utils.common;

import com.lordator.utils.encrypt.MD5Utils;
import com.lordator.utils.net.AddressUtils;
import com.lordator.utils.system.L;

/**
 * <p>Title: AuthorizationUtils.java</p>
 * <p>Description:包含机器码签名和注册码算法</p>
 */
public class AuthorizationUtils {
	/**
	 * 注册码和机器码每段的字符数
	 */
	private final static int GROUP_LENGTH = 4;

	/**
	 * 获取注册码，根据机器码
	 * @param name 注册用户
	 * @param machineCode 机器码
	 * @return 注册码
	 */
	public static String getAuthCode(String name, String machineCode){
		// The name and the upper-cased machine code are wrapped in a fixed template, so equal
		// inputs always give the same code; the machine code's length is appended to the digest
		// before grouping.
		StringBuffer cryptographyCache = new StringBuffer("com.lordator.com[").append(
				AuthorizationUtils.class.getName()).append("_").append(
				machineCode.toUpperCase()).append("_").append(name).append(
				"]");
		String md5 = MD5Utils.getPassWord32MD5(cryptographyCache.toString());
		return formatCode(md5.toUpperCase()+machineCode.length());
		
	}

	/**
	 * 获取机器码
	 * @return 机器码
	 */
	public static String getMachineCode() {
		String s = AddressUtils.getMacHexString();
		// The MAC hex is paired as AA-BB-… before hashing, so the dashes are part of the hashed
		// text.
		s = groupChars(s, "-", 2);
		return groupChars(MD5Utils.getPassWord32MD5(s.toUpperCase()), "-", GROUP_LENGTH);
	}

	public static void main(String x[])throws Exception {
		L.setTagEnable("DEFAULT", true);
		String machineCode = AuthorizationUtils.getMachineCode();
		String authCode = AuthorizationUtils.getAuthCode("admin", machineCode);
		L.info("机器码："+machineCode);
		L.info("注册码："+authCode);
	}

	private static String formatCode(String s) {
		return groupChars(s, "-", GROUP_LENGTH);
	}

	/**
	 * Inserts split every length characters, splits again and keeps only full groups, so a short
	 * tail is dropped: ABCDEFGHIJ with 4 gives ABCD-EFGH. The final substring removes the trailing
	 * separator and throws when no full group exists.
	 */
	private static String groupChars(String s, String split, int length) {
		int sl = s.length();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < sl; i++) {
			if (i % length == 0 && i > 0)
				sb.append(split);
			sb.append(s.charAt(i));
		}
		String tem[] = sb.toString().split(split);
		sb = new StringBuilder();
		for (String s1 : tem) {
			if (s1.length() == length)
				sb.append(s1).append(split);
		}
		return sb.toString().substring(0, sb.toString().length() - 1);
	}

}
