package com.lordator.utils.common;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public final class StringUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}

	/**
	 * 按字面分隔符拆分, 保留中间的空项; null 或 "" 得到空列表
	 */
	public static List<String> split(String s, String separator) {
		return split(s, separator, Integer.MAX_VALUE);
	}

	/**
	 * 最多拆分 maxSplit 次, 例如 split("a b c", " ", 1) 得到 [a, "b c"]
	 */
	public static List<String> split(String s, String separator, int maxSplit) {
		List<String> result = new ArrayList<String>();
		if (s == null || s.isEmpty()) {
			return result;
		}
		if (separator == null || separator.isEmpty()) {
			result.add(s);
			return result;
		}
		int start = 0, pos;
		while (result.size() < maxSplit && (pos = s.indexOf(separator, start)) >= 0) {
			result.add(s.substring(start, pos));
			start = pos + separator.length();
		}
		result.add(s.substring(start));
		return result;
	}

	public static String addSplit(String separator, Object... items) {
		StringBuilder buffer = new StringBuilder();
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				if (i > 0) buffer.append(separator);
				buffer.append(items[i]);
			}
		}
		return buffer.toString();
	}

	public static boolean contains(String s, String... items) {
		if (items != null) {
			for (String item : items) {
				if (item != null && item.equals(s)) return true;
			}
		}
		return false;
	}

	/** 整数: 可带负号, 至少一位数字 */
	public static boolean isNumeric(String s) {
		return s != null && s.matches("-?\\d+");
	}

	/** 小数或整数, 可以 unit (如 "%") 结尾; unit 为空时不允许后缀 */
	public static boolean isFloat(String s, String unit) {
		if (s == null) return false;
		if (unit != null && !unit.isEmpty() && s.endsWith(unit)) {
			s = s.substring(0, s.length() - unit.length());
		}
		return s.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");
	}

	/** 去掉 html 标签与注释, 还原常用实体 */
	public static String Html2Text(String html) {
		if (html == null) return null;
		String text = html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "")
				.replaceAll("(?s)<!--.*?-->", "").replaceAll("<[^>]*>", "");
		return text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
	}

	public static String base64Encoder(String s) {
		return s == null ? null : Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	public static String base64Decode(String s) {
		return s == null ? null : new String(Base64.getMimeDecoder().decode(s), StandardCharsets.UTF_8);
	}

	/** 二维码等文本载体的编码: UTF-8 的 URL 安全 Base64 */
	public static String encoderString(String s) {
		return s == null ? null : Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	/** encoderString 的逆运算; 不是其编码结果时返回 null */
	public static String decodeString(String s) {
		try {
			return s == null ? null : new String(Base64.getUrlDecoder().decode(s.trim()), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** 汉字转为小写无声调拼音, 其它字符原样保留 */
	public static String getPinYin(String s) {
		if (s == null) return null;
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder buffer = new StringBuilder();
		for (char c : s.toCharArray()) {
			String[] py = null;
			try {
				py = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				// 不能转换的字符原样保留
			}
			buffer.append(py != null && py.length > 0 ? py[0] : String.valueOf(c));
		}
		return buffer.toString();
	}
}
