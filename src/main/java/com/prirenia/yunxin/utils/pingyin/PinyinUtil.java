/*
 * Converts names into per-character pinyin readings and matches typed input against them, either
 * as letters or as keypad digits through T9Util. parse fills a PinyinSearchUnit with one
 * PinyinUnit per char, using pinyin4j with lowercase, toneless output and v for ü. match tries
 * each start character in turn and uses the recursive, backtracking matchFrom to consume the input
 * with full readings or initials. The first start position that succeeds is used, and its
 * characters go into the keyword buffer.
 */
package com.prirenia.yunxin.utils.pingyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.List;

public class PinyinUtil {

    /**
     * Shared output format, configured once in the static block and only read after that.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so lü comes out as lv and can be typed on a plain keyboard.
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * 把名字的每个字转成读音，放进 unit 的 PinyinUnit 列表
     */
    public static void parse(PinyinSearchUnit unit) {
        List<PinyinUnit> units = unit.getPinyinUnits();
        // Clearing first makes parse repeatable on the same unit without duplicate entries.
        units.clear();
        String name = unit.getName();
        if (name == null) {
            return;
        }
        // Walks UTF-16 chars, so each half of a surrogate pair becomes its own unit.
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            PinyinUnit pu = new PinyinUnit();
            pu.character = String.valueOf(c);
            String[] pinyins = null;
            try {
                // pinyin4j returns null for characters it has no reading for, such as Latin
                // letters and digits.
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // 格式固定，不会发生
            }
            if (pinyins != null) {
                for (String py : pinyins) {
                    // Toneless output can repeat a reading that differed only in tone; empty
                    // strings and duplicates are dropped so each reading appears once.
                    if (py.length() > 0 && !pu.pinyins.contains(py)) {
                        pu.pinyins.add(py);
                    }
                }
            }
            if (pu.pinyins.isEmpty()) {
                // The fallback keeps pinyins non-empty: "A" yields "a", and a space yields " ".
                pu.pinyins.add(pu.character.toLowerCase());
            }
            units.add(pu);
        }
    }

    /**
     * input 从某个字起依次拼出连续几个字，每个字拼全拼或首字母（最后一个字可只拼前几个字母）；
     * t9 时每个字母换成键盘上的数字。匹配上的字放进 keyword。
     */
    static boolean match(List<PinyinUnit> units, String input, boolean t9, StringBuffer keyword) {
        // Cleared before any early return, so a stale match never survives a call that returns
        // false.
        keyword.delete(0, keyword.length());
        if (units == null || input == null || input.length() == 0) {
            return false;
        }
        // Lowercasing lets typed capitals match the lowercase readings; digits are unaffected for
        // T9.
        String in = input.toLowerCase();
        for (int i = 0; i < units.size(); i++) {
            int end = matchFrom(units, i, in, 0, t9);
            // end > i means at least one character was consumed; the earliest working start is
            // taken, not the longest match.
            if (end > i) {
                for (int k = i; k < end; k++) {
                    keyword.append(units.get(k).character);
                }
                return true;
            }
        }
        return false;
    }

    // 从第 k 个字、input 的 pos 处往后匹配，返回匹配结束后下一个字的位置，不匹配返回 -1
    private static int matchFrom(List<PinyinUnit> units, int k, String in, int pos, boolean t9) {
        // All input has been consumed, so the match ends just before character k.
        if (pos == in.length()) {
            return k;
        }
        // Input remains but no characters are left.
        if (k >= units.size()) {
            return -1;
        }
        // Once matching has begun, whitespace is skipped without consuming input; at pos 0 it must
        // match like any other character.
        if (pos > 0 && units.get(k).character.trim().length() == 0) {
            // 名字中间的空白不用输入
            return matchFrom(units, k + 1, in, pos, t9);
        }
        String rest = in.substring(pos);
        for (String py : units.get(k).pinyins) {
            String s = t9 ? T9Util.toNumber(py) : py;
            // The remaining input is a prefix of this reading, so this character ends the match,
            // e.g. "zha" against zhang.
            if (s.startsWith(rest)) {
                return k + 1;
            }
            // Full-reading path: consume the whole reading and continue, e.g. "zhangs" takes
            // zhang, then s must match the next character.
            int end = rest.startsWith(s) ? matchFrom(units, k + 1, in, pos + s.length(), t9) : -1;
            // Initial-only path, tried when the full reading fails: consume one input letter and
            // continue, so "zs" matches zhang san.
            if (end < 0 && rest.charAt(0) == s.charAt(0)) {
                end = matchFrom(units, k + 1, in, pos + 1, t9);
            }
            // The first reading that works is accepted; otherwise the next reading of a polyphonic
            // character is tried.
            if (end >= 0) {
                return end;
            }
        }
        return -1;
    }
}
