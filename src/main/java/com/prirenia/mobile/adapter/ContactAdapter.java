/*
 * Keeps its own copy of the contacts, replaced by onDataChanged, plus an optional search string.
 * Every row binds the name and the number through highlight, which colours the first match of that
 * string. getAlphaIndexed lets a caller find the row where a first letter begins.
 */
package com.prirenia.mobile.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirenia.mobile.data.ContactBean;
import com.prirenia.yunxin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表：名字和号码，搜索时高亮号码或名字中与搜索内容相同的部分。
 */
public class ContactAdapter extends BaseAdapter {

    private List<ContactBean> mList = new ArrayList<>();
    private String mSearchText;

    public void onDataChanged(List<ContactBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Does not notify the list itself, so the new highlighting appears only when rows are rebound,
     * for example after onDataChanged.
     */
    public void setSearchMode(String text) {
        mSearchText = text;
    }

    /**
     * 返回首字母为 letter 的第一个位置，没有时返回 -10
     */
    public int getAlphaIndexed(String letter) {
        // A linear scan that returns the first match in list order. letter must be non-null,
        // because equals is called on it.
        for (int i = 0; i < mList.size(); i++) {
            if (letter.equals(mList.get(i).mContactFirstLetter)) {
                return i;
            }
        }
        return -10;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ContactBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_contact, null);
        }
        ContactBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_contact_name)).setText(highlight(bean.mContactName));
        ((TextView) convertView.findViewById(R.id.tv_contact_phone)).setText(highlight(bean.mContactPhoneNumber));
        return convertView;
    }

    private CharSequence highlight(String text) {
        // The match is case-sensitive and only the first occurrence counts. A null or empty search
        // string, or a null text, returns the text unchanged.
        int start = TextUtils.isEmpty(mSearchText) || text == null ? -1 : text.indexOf(mSearchText);
        if (start < 0) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        // Example: text "13800" with search "380" gives start 1, so the span covers indices 1 to
        // 3, ending before index 4.
        span.setSpan(new ForegroundColorSpan(0xFFFF6600), start, start + mSearchText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
