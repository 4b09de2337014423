package com.lordator.utils.matcher;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MatcherUtils {

	private static final Pattern IPV4 = Pattern.compile("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
	private static final Pattern TOPIC = Pattern.compile("#([^#\\r\\n]+)#");
	/** DateTimeUtils.get19Time 读的 yyyy-MM-dd HH:mm:ss */
	private static final Pattern DATE = Pattern.compile("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}");
	private static final Pattern PUNCT = Pattern.compile("\\p{P}");
	private static final Pattern SYMBOL = Pattern.compile("\\p{S}");

	public static boolean isIPAddress(String s) {
		return s != null && IPV4.matcher(s.trim()).matches();
	}

	/** 含中英文标点 */
	public static boolean hasPunctuation(String s) {
		return s != null && PUNCT.matcher(s).find();
	}

	/** 含标点以外的符号 (如 $+<=>^`|~ 及各类图形符号) */
	public static boolean hasSpecialCharacter(String s) {
		return s != null && SYMBOL.matcher(s).find();
	}

	/**
	 * 整数判断; range 为 "0+" 时要求 >= 0, "+" 时要求 > 0, 空时不限
	 */
	public static boolean isNumber(String s, String range) {
		if (s == null || !s.matches("-?\\d+")) return false;
		if (range == null || !range.endsWith("+")) return true;
		boolean negative = s.startsWith("-"), zero = s.matches("-?0+");
		return range.startsWith("0") ? (!negative || zero) : (!negative && !zero);
	}

	public static boolean isDate(String s) {
		return s != null && DATE.matcher(s.trim()).matches();
	}

	/** 取出 #话题# 形式的话题, removeMark 为 true 时去掉两边的 # */
	public static List<String> getTopicList(String text, boolean removeMark) {
		List<String> list = new ArrayList<String>();
		if (text != null) {
			Matcher m = TOPIC.matcher(text);
			while (m.find()) list.add(removeMark ? m.group(1) : m.group());
		}
		return list;
	}
}
