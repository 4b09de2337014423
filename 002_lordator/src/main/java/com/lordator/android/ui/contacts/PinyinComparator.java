/*
 * Orders contacts by an index letter, filling in a missing sortLetters from the first pinyin
 * letter of the name. "@" sorts first, "#" sorts last, and other letters sort alphabetically.
 */
package com.lordator.android.ui.contacts;

import com.lordator.android.ui.contacts.vo.ContactS;
import com.lordator.utils.common.StringUtils;

import java.util.Comparator;

public class PinyinComparator implements Comparator<ContactS> {

	/**
	 * Only fills in an empty sortLetters, and changes the item itself. For example, pinyin "zhang"
	 * gives "Z", while a blank name or a non-letter first character gives "#".
	 */
	public void doFillPinyin(ContactS item) {
		if (item.sortLetters == null || item.sortLetters.length() <= 0) {
			if (item.name == null || item.name.trim().length() <= 0) {
				item.sortLetters = "#";
			} else {
				String pinyin = StringUtils.getPinYin(item.name);
				if (pinyin == null || pinyin.trim().length() <= 0) {
					item.sortLetters = "#";
				} else {
					String sortString = pinyin.substring(0, 1).toUpperCase();
					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						item.sortLetters = sortString.toUpperCase();
					} else {
						item.sortLetters = "#";
					}
				}
			}
		}
	}

	public int compare(ContactS o1, ContactS o2) {
		doFillPinyin(o1);
		doFillPinyin(o2);
		// "@" sorts first and "#" sorts last. When both sides have the same letter, the result
		// is 0.
		if (o1.sortLetters.equals(o2.sortLetters)) {
			return 0;
		} else if (o1.sortLetters.equals("@") || o2.sortLetters.equals("#")) {
			return -1;
		} else if (o1.sortLetters.equals("#") || o2.sortLetters.equals("@")) {
			return 1;
		} else {
			return o1.sortLetters.compareTo(o2.sortLetters);
		}
	}
}
