/*
 * Converts objects carrying Chinese text into CNPinyin records holding one reading per character,
 * the initials of those readings, a single A–Z or '#' index letter and the total reading length.
 * toPinyin walks the trimmed text character by character through getCharPinyin, which tries a
 * fixed surname table for the first character only before falling back to the pinyin library call;
 * toPinyinList repeats this over a list.
 */
package com.valronia.core.utils.pinyin;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class PinyinUtils {


    /**
     * Surname readings that override the library's reading, consulted only for the character at
     * index 0.
     */
    static final androidx.collection.ArrayMap<Character,String> charPinyinMap = new androidx.collection.ArrayMap<Character,String>();
    static {
        charPinyinMap.put('仇',"QIU");
        charPinyinMap.put('柏',"BO");
        charPinyinMap.put('牟',"MU");
        charPinyinMap.put('颉',"XIE");
        charPinyinMap.put('解',"XIE");
        charPinyinMap.put('尉',"YU");
        charPinyinMap.put('奇',"JI");
        charPinyinMap.put('单',"SHAN");
        charPinyinMap.put('谌',"SHEN");
        charPinyinMap.put('召',"SHAO");
        charPinyinMap.put('朴',"PIAO");
        charPinyinMap.put('区',"OU");
        charPinyinMap.put('查',"ZHA");
        charPinyinMap.put('曾',"ZENG");
        charPinyinMap.put('缪',"MIAO");
        charPinyinMap.put('长',"CHANG");
        charPinyinMap.put('重',"CHONG");
        charPinyinMap.put('乐',"LE");
        charPinyinMap.put('蚌',"BENG");
        charPinyinMap.put('厦',"XIA");
        charPinyinMap.put('都',"DU");

    }

    /**
     * 集合转换为拼音集合
     */
    public static <T extends CN> ArrayList<CNPinyin<T>> toPinyinList(List<T> cns) {
        // Null or empty input returns null rather than an empty list, and items whose conversion
        // returns null are dropped, so the result can be shorter than the input.
        if (cns == null || cns.isEmpty()) {
            return null;
        }
        ArrayList<CNPinyin<T>> cnPinyins = new ArrayList<>(cns.size());
        for (T c : cns) {
            CNPinyin<T> cnPinyin = toPinyin(c);
            if (cnPinyin != null) {
                cnPinyins.add(cnPinyin);
            }
        }
        return cnPinyins;
    }

    /**
     * 转换为一个拼音对象
     */
    public static <T extends CN> CNPinyin<T> toPinyin(T cn) {
        // Null text, or text that is empty after trimming, yields null, which toPinyinList skips.
        if (cn == null || cn.chinese() == null) {
            return null;
        }
        String chinese = cn.chinese().trim();
        if (TextUtils.isEmpty(chinese)) {
            return null;
        }

        CNPinyin<T> cnPinyin = new CNPinyin<>(cn);
        char[] chars = chinese.toCharArray();
        String[] pinyins = new String[chars.length];
        StringBuilder firstCharBuilder = new StringBuilder();
        int totalLen = 0;

        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            String pinyin = getCharPinyin(chars[i],i);
            pinyins[i] = pinyin;
            // getCharPinyin never returns null, so only the length is checked; an empty reading
            // falls back to the raw character as its initial.
            if (pinyin.length() > 0) {
                firstCharBuilder.append(pinyin.charAt(0));
            } else {
                firstCharBuilder.append(c);
            }
            // totalLen sums the reading lengths: readings "SHAN" and "LI" give 6.
            totalLen += pinyin.length();
        }
        cnPinyin.pinyins = pinyins;
        // The index letter comes from the first character's reading alone, so text starting with 单
        // gets 'S' through the surname table.
        cnPinyin.firstChar = getFirstLetter(pinyins);
        cnPinyin.firstChars = firstCharBuilder.toString();
        cnPinyin.pinyinsTotalLength = totalLen;
        return cnPinyin;
    }

    /**
     * 获取单字符对应的拼音，首字优先使用姓氏读音
     */
    private static String getCharPinyin(char c,int index) {
        if (index==0){
            String s = charPinyinMap.get(c);
            if (s!=null){
                return s;
            }
        }

        // When the library call returns null the character itself is used, so a reading is never
        // null.
        String pinyin = com.c.a.a.b.a(c);
        if(pinyin == null){
            return String.valueOf(c);
        }
        return pinyin;
    }

    /**
     * 获取pinyins的第首字母
     */

    private static char getFirstLetter(String[] pinyins) {

        if (pinyins != null && pinyins.length > 0) {

            String pinyin = pinyins[0];

            if (pinyin.length() > 0) {
                return getFirstLetter(pinyin.charAt(0));
            }

        }

        // '#' covers a missing first reading or an empty one.
        return '#';

    }

    private static char getFirstLetter(char c) {

        if (c >= 'a' && c <= 'z') {
            // Lower-case ASCII is shifted to upper case, as 'z' (122) minus 32 gives 'Z' (90);
            // anything outside A–Z afterwards maps to '#'.
            c -= 32;
        }

        if (c >= 'A' && c <= 'Z') {
            return c;
        } else {
            return '#';
        }
    }


}
