/*
 * Turns contact names into search keys: the uppercase initials, the full lowercase pinyin, and
 * each of those as keypad digits through T9Util. Parsing goes through PinyinUtil, and the first
 * reading of each character is used. It also strips control and format characters from names and
 * maps a pinyin to its index letter.
 */
package com.prirenia.yunxin.utils.pingyin;

import android.content.Context;

public class ConverToPingying {

    private static ConverToPingying instance;

    /**
     * Lazily created singleton behind a synchronized getter; the context is ignored and the object
     * holds no state.
     */
    public static synchronized ConverToPingying getInstance(Context context) {
        if (instance == null) {
            instance = new ConverToPingying();
        }
        return instance;
    }

    /**
     * 清理联系人名称：去掉控制字符、不可见的格式字符和首尾空白，null 原样返回
     */
    public static String replaceString(String name) {
        return name == null ? null : name.replaceAll("[\\p{Cc}\\p{Cf}]", "").trim();
    }

    /**
     * 返回 {首字母(大写), 首字母的键盘数字, 全拼, 全拼的键盘数字}，多音字取第一个读音；name 为 null 时返回 null
     */
    public String[] converToPingYingAndNumber(String name) {
        if (name == null) {
            return null;
        }
        PinyinSearchUnit unit = new PinyinSearchUnit(name);
        PinyinUtil.parse(unit);
        StringBuilder first = new StringBuilder();
        StringBuilder pinyin = new StringBuilder();
        for (PinyinUnit pu : unit.getPinyinUnits()) {
            // pinyins is never empty after parse, because a character without a reading gets
            // itself lowercased; "李A" gives readings li and a.
            String py = pu.pinyins.get(0);
            first.append(py.charAt(0));
            pinyin.append(py);
        }
        // Only the initials are upper-cased, so "李A" yields "LA" and "lia" before the digit
        // conversion.
        String upper = first.toString().toUpperCase();
        return new String[]{upper, T9Util.toNumber(upper), pinyin.toString(), T9Util.toNumber(pinyin.toString())};
    }

    /**
     * 拼音的首字母（大写），不是字母时返回 "#"
     */
    public String getAlpha(String pinyin) {
        if (pinyin == null || pinyin.length() == 0) {
            return "#";
        }
        char c = Character.toUpperCase(pinyin.charAt(0));
        // Compared after upper-casing: "zhang" gives "Z", while "3abc" or "ü" give "#".
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
