/*
 * Matches typed letters against a name, first as a case-insensitive substring of the name itself,
 * then through the name's pinyin units.
 */
package com.prirenia.yunxin.utils.pingyin;

import java.util.List;

public class QwertyMatchPinyinUnits {

    /**
     * input 是名字的一段原文，或按拼音拼出名字（见 PinyinUtil.match）；匹配上的字放进 outKeyword
     */
    public static boolean matchPinyinUnits(List<PinyinUnit> units, String name, String input, StringBuffer outKeyword) {
        int index = name == null ? -1 : name.toLowerCase().indexOf(input.toLowerCase());
        if (index >= 0) {
            // Copies the slice from name rather than input, so outKeyword keeps the name's own
            // casing.
            outKeyword.append(name, index, index + input.length());
            return true;
        }
        return PinyinUtil.match(units, input, false, outKeyword);
    }
}
