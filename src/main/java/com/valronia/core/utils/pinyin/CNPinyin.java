package com.valronia.core.utils.pinyin;

import java.io.Serializable;

/**
 * An item with the pinyin of its chinese() text, filled by PinyinUtils.toPinyin. Sorting puts the
 * groups A..Z first and '#' last, then orders by the pinyin of each character in turn, then by the
 * text itself.
 */
public class CNPinyin<T extends CN> implements Serializable, Comparable<CNPinyin<T>> {

    public final T data;
    public char firstChar;
    public String firstChars;
    public String[] pinyins;
    public int pinyinsTotalLength;

    public CNPinyin(T data) {
        this.data = data;
    }

    @Override
    public int compareTo(CNPinyin<T> other) {
        if (firstChar != other.firstChar) {
            if (firstChar == '#') {
                return 1;
            }
            if (other.firstChar == '#') {
                return -1;
            }
            return firstChar < other.firstChar ? -1 : 1;
        }
        int n = Math.min(pinyins.length, other.pinyins.length);
        for (int i = 0; i < n; i++) {
            int c = pinyins[i].compareTo(other.pinyins[i]);
            if (c != 0) {
                return c;
            }
        }
        if (pinyins.length != other.pinyins.length) {
            return pinyins.length - other.pinyins.length;
        }
        return data.chinese().trim().compareTo(other.data.chinese().trim());
    }
}
