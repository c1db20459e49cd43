/*
 * Holds one name, the per-character readings that PinyinUtil.parse fills in, and a buffer that
 * PinyinUtil.match overwrites with the matched characters. The getters return the unit's own list
 * and buffer, so callers share and change its storage.
 */
package com.prirenia.yunxin.utils.pingyin;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个名字的拼音索引和最近一次 T9 匹配上的字
 */
public class PinyinSearchUnit {

    private String mName;

    private List<PinyinUnit> mPinyinUnits = new ArrayList<PinyinUnit>();

    private StringBuffer mMatchKeyword = new StringBuffer();

    public PinyinSearchUnit(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public List<PinyinUnit> getPinyinUnits() {
        return mPinyinUnits;
    }

    public StringBuffer getMatchKeyword() {
        return mMatchKeyword;
    }
}
