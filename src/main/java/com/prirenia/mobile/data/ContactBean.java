/*
 * A contact with its names, numbers and pinyin data, which also holds the result of the latest
 * search: how it matched, where the match starts and what text matched. mSearchComparator sorts
 * using that state, so each bean's search fields must be set for the current search before
 * sorting. The pinyin fields are transient and are dropped when the bean is serialized.
 */
package com.prirenia.mobile.data;

import com.prirenia.yunxin.utils.pingyin.PinyinSearchUnit;
import com.prirenia.yunxin.utils.pingyin.PinyinUnit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 联系人，同时保存最近一次搜索的匹配结果
 */
public class ContactBean implements Serializable {

    /**
     * Sorting follows declaration order: SearchByNull first, then SearchByName, then
     * SearchByPhoneNumber.
     */
    public enum SearchByType {
        SearchByNull, SearchByName, SearchByPhoneNumber
    }

    public String mContactPY;
    public String mContactPYToNumber;
    public String mContactFirstUpper;
    public String mContactFirstUpperToNumber;
    /**
     * Holds "#" until something assigns a letter.
     */
    public String mContactFirstLetter = "#";
    public String mContactName;
    public String mContactId;
    public String mContactPhoneNumber;
    public List<String> phoneNumList = new ArrayList<String>();
    public transient List<PinyinUnit> pinyinUnits;
    public int photoId;

    private transient PinyinSearchUnit mNamePinyinSearchUnits;
    private SearchByType mSearchByType = SearchByType.SearchByNull;
    /**
     * Reused between searches; setMatchKeywords empties it first, so old text never stays.
     */
    private StringBuffer mMatchKeywords = new StringBuffer();
    private int mMatchStartIndex;
    private int mMatchLength;
    private int mSourceLength;
    private int mTypeLength;

    /**
     * 搜索结果排序：名字匹配在号码匹配前，再按匹配开始位置，再按名字
     */
    public static Comparator<ContactBean> mSearchComparator = new Comparator<ContactBean>() {
        @Override
        public int compare(ContactBean lhs, ContactBean rhs) {
            if (lhs.mSearchByType != rhs.mSearchByType) {
                return lhs.mSearchByType.compareTo(rhs.mSearchByType);
            }
            if (lhs.mMatchStartIndex != rhs.mMatchStartIndex) {
                // The smaller start index comes first; for example, a match at 0 sorts before a
                // match at 2.
                return lhs.mMatchStartIndex - rhs.mMatchStartIndex;
            }
            // A null name compares as "", so it sorts before any non-empty name.
            String l = lhs.mContactName == null ? "" : lhs.mContactName;
            String r = rhs.mContactName == null ? "" : rhs.mContactName;
            return l.compareTo(r);
        }
    };

    public void setNamePinyinSearchUnits(PinyinSearchUnit unit) {
        mNamePinyinSearchUnits = unit;
    }

    public PinyinSearchUnit getNamePinyinSearchUnits() {
        return mNamePinyinSearchUnits;
    }

    public void setSearchByType(SearchByType type) {
        mSearchByType = type;
    }

    public void clearMatchKeywords() {
        mMatchKeywords.delete(0, mMatchKeywords.length());
    }

    public void setMatchKeywords(String keywords) {
        clearMatchKeywords();
        mMatchKeywords.append(keywords);
    }

    public StringBuffer getMatchKeywords() {
        // Returns the live buffer, not a copy, so a caller's edits change this bean's stored
        // keywords.
        return mMatchKeywords;
    }

    public void setMatchStartIndex(int index) {
        mMatchStartIndex = index;
    }

    public void setSourceLength(int length) {
        mSourceLength = length;
    }

    public void setTypeLength(int length) {
        mTypeLength = length;
    }

    public void setMatchLength(int length) {
        mMatchLength = length;
    }
}
