/*
 * Groups values under an upper-case initial. The subclass gives each value a text key,
 * getFirstChar reduces that key to one letter or "#", and the HashList built in the constructor is
 * keyed by that result.
 */
package com.lordator.misu.widget.fragment.select;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 排序用的HashList
 */
public abstract class AssortPinyinList<T> {

    private HashList<String, T> hashList;

    public AssortPinyinList() {
        hashList = new HashList<>(new KeySort<String, T>() {
            @Override
            public String getKey(T value) {
                String key = getKeyForFirstChar(value);
                return getFirstChar(key);
            }
        });
    }

    /**
     * pinyin4j returns null for characters with no Chinese reading. For Chinese characters, the
     * first reading's initial is upper-cased by subtracting 32, so a character read as "zhang"
     * gives "Z". Latin letters are upper-cased the same way, so 'b' gives "B". Digits, other
     * symbols and an empty or null key give "#".
     */
    public String getFirstChar(String value) {
        char firstChar = TextUtils.isEmpty(value) ? '#' : value.charAt(0);
        String[] print = PinyinHelper.toHanyuPinyinStringArray(firstChar);
        String firstStr;
        if (print == null) {
            if (firstChar >= 'a' && firstChar <= 'z') {
                firstChar -= 32;
            }
            if (firstChar >= 'A' && firstChar <= 'Z') {
                firstStr = String.valueOf(firstChar);
            } else {
                firstStr = "#";
            }
        } else {
            firstStr = String.valueOf(((char) (print[0].charAt(0) - 32)));
        }
        if (firstStr == null) {
            firstStr = "?";
        }
        return firstStr;
    }

    public HashList<String, T> getHashList() {
        return hashList;
    }

    protected abstract String getKeyForFirstChar(T data);
}
