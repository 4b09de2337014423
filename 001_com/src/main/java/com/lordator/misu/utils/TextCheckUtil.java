/*
 * Checks and converts user-entered text: phone-number and password format, a prefix comparison,
 * comma-list deduplication for logging, and parsing a decimal string rounded to two places.
 */
package com.lordator.misu.utils;

import com.lordator.utils.common.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextCheckUtil {

	// 手机号的正则式
	private static final String telNumRule = "[0-9]{11}";
	/**
	 * Anchored, so the whole string must be 6 to 20 letters or digits and neither all digits nor
	 * all letters. "abc123" passes and "123456" fails.
	 */
	private static final String passRule = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";

	public boolean checkTelNum(String telNum) {
		boolean result = false;
		if (telNum != null && telNum.length() > 0) {
			Pattern pat = Pattern.compile(telNumRule);
			Matcher mat = pat.matcher(telNum);
			// find() accepts any run of 11 digits anywhere in the text, so "a12345678901" passes
			// as well.
			result = mat.find();
		}
		return result;
	}

	public boolean checkPass(String str) {
		boolean result = false;
		if (str != null && str.length() > 0) {
			Pattern pat = Pattern.compile(passRule);
			Matcher mat = pat.matcher(str);
			result = mat.find();
		}
		return result;
	}

	/**
	 * 比较较长字符串的开头是否与较短字符串一致
	 */
	public static boolean compareTwoString(String shortly, String longly) {
		boolean flag = true;
		// longly must be at least as long as shortly. An empty shortly always returns true.
		int slen = shortly.length();
		for (int i = 0; i < slen; i++) {
			if (shortly.charAt(i) != longly.charAt(i)) {
				flag = false;
				break;
			}
		}
		return flag;
	}

	public static void CheckStringUtil(String str) {
		String[] arrayString = str.split(",");
		HashSet<String> hs = new HashSet<String>();
		for (String st : arrayString) {
			hs.add(st);
		}
		Iterator<String> iter = hs.iterator();
		if (iter.hasNext()) {
			// HashSet order is unspecified and toString joins items with ", ", so "a,b,a" prints
			// the two distinct items in hash order.
			String a = hs.toString().replace("[", "").replace("]", "");
			System.out.println("=======CheckStringUtil=========" + a);
		}
	}

	public static double getDoubleBigDecimal(String num) {
		double value = 0.0;
		if (!StringUtils.isEmpty(num) && !num.equals(".")) {
			BigDecimal bd = new BigDecimal(0.0);
			try {
				bd = new BigDecimal(num);
			} catch (Exception e) {
			}
			// Unparseable input leaves bd at zero. Rounding is HALF_UP on the exact decimal, so
			// "1.005" becomes 1.01.
			value = bd.setScale(2, RoundingMode.HALF_UP).doubleValue();
		}
		return value;
	}

}
