/*
 * Shows the contact list in a ListView and returns the contact the user taps to the calling
 * screen. The user can narrow the list by typing in a search box, or jump through it with a letter
 * ruler. onCreate wires the listeners and takes ContactManager.CONTACTLIST as the full list, then
 * initView fills the adapter with it. Each edit of the search box passes through searchWatcher
 * into searchText, which swaps the adapter's data between the full list and a keyword search
 * result. A tap returns the contact's name and phone with RESULT_OK and closes the screen.
 */
package com.prirenia.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.deyx.framework.util.AndroidUtil;
import com.prirenia.mobile.adapter.ContactAdapter;
import com.prirenia.mobile.app.ContactManager;
import com.prirenia.mobile.data.ContactBean;
import com.prirenia.mobile.view.AlphaView;
import com.prirenia.yunxin.R;

import java.util.List;

public class SelectContactActivity extends BaseActivity {

    private ListView lvContacts;

    private AlphaView alphaView;

    private TextView tvLetter;

    private EditText etSearch;

    private ContactAdapter mContactAdapter;

    private View vDelSearch;

    private List<ContactBean> mListContact;

    private List<ContactBean> mListFilter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contact);
        lvContacts = (ListView) findViewById(R.id.lv_contact);
        alphaView = (AlphaView) findViewById(R.id.alpha);
        tvLetter = (TextView) findViewById(R.id.tv_alpha);
        vDelSearch = findViewById(R.id.bt_search_del);
        vDelSearch.setOnClickListener(this);
        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.addTextChangedListener(searchWatcher);
        etSearch.setOnTouchListener(onTouchLis);
        lvContacts.setOnTouchListener(onTouchLis);
        lvContacts.setOnItemClickListener(itemClickLis);
        alphaView.setOnRulerChangedListener(rulerLis);
        // The full list is shown whenever the search text is empty, so it must be set before
        // initView hands it to the adapter.
        mListContact = ContactManager.CONTACTLIST;
        initView();
    }

    private void initView() {
        // Passing this as the listener routes clicks on the back icon to onClick.
        setTitle(R.string.select_remind_person, R.drawable.ic_back, 0, this);
        mContactAdapter = new ContactAdapter();
        lvContacts.setAdapter(mContactAdapter);
        mContactAdapter.onDataChanged(mListContact);
    }

    /**
     * Returning false leaves each touch unconsumed, so the search box and list keep their normal
     * touch handling.
     */
    View.OnTouchListener onTouchLis = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };

    AdapterView.OnItemClickListener itemClickLis = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            ContactBean data = mContactAdapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra("name", data.mContactName);
            // Only the first entry of phoneNumList is returned as the phone extra.
            intent.putExtra("phone", data.phoneNumList.get(0));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };

    private TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button shows only while there is text. Clearing the text comes back
            // through this callback, which hides the button again and restores the full list.
            vDelSearch.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            searchText(s.toString());
        }
    };

    AlphaView.OnRulerChangedListener rulerLis = new AlphaView.OnRulerChangedListener() {

        @Override
        public void onTextChanged(char text) {
            // Using the ruler closes the soft keyboard before the list is moved.
            AndroidUtil.closeKeyBoard(SelectContactActivity.this);
            if (mContactAdapter != null) {
                String key = "" + text;
                int position = mContactAdapter.getAlphaIndexed(key);
                // A result of -10 means the adapter has no row for that letter, so the list does
                // not move and the letter overlay stays hidden.
                if (position != -10) {
                    tvLetter.setText(key);
                    tvLetter.setVisibility(View.VISIBLE);
                    lvContacts.setSelection(position);
                }
            }
        }

        @Override
        public void onSearchPressed() {

        }

        @Override
        public void onActionChanged(boolean isTouch) {
            // When the finger leaves the ruler, the letter overlay stays visible for 500 ms before
            // it is hidden.
            if (!isTouch)
                tvLetter.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        tvLetter.setVisibility(View.GONE);
                    }
                }, 500);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                // Finishing here without setResult gives the caller RESULT_CANCELED.
                finish();
                break;
            case R.id.bt_search_del:
                etSearch.setText("");
                break;
            default:
                break;
        }
    }

    private void searchText(final String text) {
        // The adapter receives the search text before its data changes. For non-empty text, the
        // keyword search is posted to the list's message queue, so it runs after this text-change
        // callback returns. Empty text restores the full list at once.
        mContactAdapter.setSearchMode(text);
        if (!TextUtils.isEmpty(text)) {
            lvContacts.post(new Runnable() {
                @Override
                public void run() {
                    mListFilter = ContactManager.getInstance()
                            .searchByKeyword(text);
                    mContactAdapter.onDataChanged(mListFilter);
                    // Scrolls back to the first row, because the old position no longer matches
                    // the new data.
                    lvContacts.setSelection(0);
                }
            });
        } else {
            mContactAdapter.onDataChanged(mListContact);
            lvContacts.setSelection(0);
        }
    }
}
