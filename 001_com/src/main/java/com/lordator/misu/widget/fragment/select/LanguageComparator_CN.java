package com.lordator.misu.widget.fragment.select;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.Comparator;

/**
 * 按拼音比较（汉字取第一个读音，字母不分大小写），"#"开头的排在最后。
 */
public abstract class LanguageComparator_CN<T> implements Comparator<T> {

	protected abstract String getSortField(T data);

	@Override
	public int compare(T o1, T o2) {
		String s1 = toPinyin(getSortField(o1));
		String s2 = toPinyin(getSortField(o2));
		boolean other1 = s1.startsWith("#"), other2 = s2.startsWith("#");
		if (other1 != other2) {
			return other1 ? 1 : -1;
		}
		return s1.compareTo(s2);
	}

	private static String toPinyin(String s) {
		if (s == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			String[] py = PinyinHelper.toHanyuPinyinStringArray(c);
			sb.append(py == null || py.length == 0 ? String.valueOf(c) : py[0]);
		}
		return sb.toString().toUpperCase();
	}
}
