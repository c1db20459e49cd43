/*
 * Lets the user search by name and keeps past searches as tappable tags. A search opens
 * CategoryListActivity with the name in the "search" extra. The search button also records the
 * name through SearchHistoryDao and rebuilds the tags, while tapping a tag searches without
 * recording it. The delete control clears the history and rebuilds the tags.
 */
package com.prirenia.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prirenia.mobile.db.SearchHistoryDao;
import com.prirenia.yunxin.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class SearchActivity extends BaseCActivity
{
	private LayoutInflater mInflater;
	private EditText mEditSearch;
	private List<String> mList;
	private TagFlowLayout tfl_hot, tfl_hist;
	private TagAdapter<String> mAdapterHistory;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_activity);

		mInflater = LayoutInflater.from(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.search_txt).setOnClickListener(this);

		mEditSearch = (EditText) findViewById(R.id.edit_search);
		tfl_hot = (TagFlowLayout) findViewById(R.id.tfl_hot);
		tfl_hist = (TagFlowLayout) findViewById(R.id.tfl_hist);
		findViewById(R.id.txt_delete).setOnClickListener(this);
		
		initView();
	}

	private void initView()
	{
		updateView("");
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.back:
			finish();
			break;
		case R.id.search_txt:
			// The input is trimmed first, so blank or whitespace-only text does nothing.
			String name = mEditSearch.getText().toString().trim();
			if (name.length() > 0)
			{
				search(name);
				SearchHistoryDao.getInstance().insertData(name);
				updateView("");
			}
			break;

		case R.id.txt_delete:
			SearchHistoryDao.getInstance().deleteData();
			updateView("");
			break;
		}

	}

	private void updateView(String tempName)
	{
		// Single quotes are stripped before the query; every call in this class passes an empty
		// name.
		String safeName = tempName.replace("'", "");
		mList = SearchHistoryDao.getInstance().queryData(safeName);
		// Each call builds a new adapter and replaces mList, so the tag click handler below reads
		// the list just queried.
		mAdapterHistory = new TagAdapter<String>(mList)
		{
			@Override
			public View getView(FlowLayout parent, int position, String o)
			{
				TextView tv = (TextView) mInflater.inflate(R.layout.serch_tag_layout, parent, false);
				tv.setText(o);
				return tv;
			}
		};
		tfl_hist.setAdapter(mAdapterHistory);
		tfl_hist.setOnTagClickListener(new TagFlowLayout.OnTagClickListener()
		{
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent)
			{
				search(mList.get(position));
				// Returns false after starting the search.
				return false;
			}
		});

	}

	private void search(String name)
	{

		Intent intent = new Intent(this, CategoryListActivity.class);
		intent.putExtra("search", name);
		startActivity(intent);
	}
}
