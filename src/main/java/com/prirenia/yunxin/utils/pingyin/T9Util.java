/*
 * Adds phone-keypad support: toNumber turns letters into the digits of their keys, and match runs
 * pinyin matching on a digit string with the keypad flag set.
 */
package com.prirenia.yunxin.utils.pingyin;

public class T9Util {

    // a 到 z 在拨号键盘上的数字
    private static final String KEYS = "22233344455566677778889999";

    /**
     * 数字串 input 是否按键盘拼出名字，匹配上的字放进 unit.getMatchKeyword()
     */
    public static boolean match(PinyinSearchUnit unit, String input) {
        return PinyinUtil.match(unit.getPinyinUnits(), input, true, unit.getMatchKeyword());
    }

    /**
     * 字母换成键盘数字，其他字符不变
     */
    public static String toNumber(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toLowerCase().toCharArray()) {
            // The index is the letter's offset from 'a'. For example, "Bz1" lowercases to "bz1"
            // and becomes "291". Digits and other characters pass through unchanged.
            sb.append(c >= 'a' && c <= 'z' ? KEYS.charAt(c - 'a') : c);
        }
        return sb.toString();
    }
}
