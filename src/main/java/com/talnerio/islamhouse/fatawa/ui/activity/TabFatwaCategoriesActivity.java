/*
 * Lists fatwa categories, the child terms of the parent ids passed in the launching intent, each
 * shown with its count. getContentList loads the terms and builds a matching list of count
 * strings, and updateContent shows both in an icon list with font scaling from Settings. Tapping a
 * category opens TabFatawaActivity for that category's id.
 */
package com.talnerio.islamhouse.fatawa.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talnerio.islamhouse.fatawa.FatawaApp;
import com.talnerio.islamhouse.fatawa.R;
import com.talnerio.islamhouse.fatawa.Settings;
import com.talnerio.islamhouse.fatawa.content.FatawaContent;
import com.talnerio.islamhouse.fatawa.model.Term;
import com.talnerio.islamhouse.fatawa.ui.viewmodel.IconifiedArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabFatwaCategoriesActivity extends AbstractTabListActivity<Term> {

	public static final String EXTRA_CATEGORY_ID = "extra_category_id";
	public static final String EXTRA_TERM_PARENT_IDS = "extra_term_parent_ids";
	
	/**
	 * Stays null when the intent has no extras; that null is passed on to getTermItems as is.
	 */
	private int [] mTermParent;
	private List<String> mExtraInfoList;
	
	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		super.onCreateActivity(savedInstanceState);
		// Setup the activity layout
		setup(R.layout.tabs_main, R.layout.activity_abstract_list, 0, 0);
		
		Intent intent = getIntent();
		
		if (intent != null) {
			Bundle extras = intent.getExtras();
			
			if (extras != null && !extras.isEmpty()) {
				mTermParent = extras.getIntArray(EXTRA_TERM_PARENT_IDS);
			}
		}
		
		setListTitle(R.string.title_fatawa_categories);
		// Set list item layout
		setItemLayoutResId(R.layout.simple_list_item_1);
		// Set the list item icon resource Id
		setIconResId(R.drawable.ic_category);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		
		Term item = getAdapter().getItem(position);
		
		Bundle extras = new Bundle();
		extras.putInt(EXTRA_CATEGORY_ID, item.getId());
		
		// The category id is the only extra, and TabFatawaActivity reads it under the same key.
		startActivity(TabFatawaActivity.class, extras);
	}
	
	@Override
	protected void updateContent(List<Term> items) {
		// A null list leaves the list view without an adapter or a click listener.
		if (items != null) {
			mListAdapter = 
					new IconifiedArrayAdapter<Term>(
							FatawaApp.getApplication(), mItemLayoutResId, items, mIconResId);
			// if there was extra info list, apply it the list view
			if (mExtraInfoList != null) {
				// The counts come from mExtraInfoList as the last getContentList call left it, so
				// entry i labels item i.
				mListAdapter.setExtraInfoList(mExtraInfoList);
				mListAdapter.setExtraInfoResId(R.id.txt_extra_info);
			}
			// enable text scaling
			mListAdapter.setTextScaleEnabled(true);
			// set the font size scale
			mListAdapter.setTextScale(
					Settings.getInstance().getFontScale(), 0);
			
			// The click listener is attached only here, so taps do nothing until content has
			// loaded.
			mListView = (ListView) findViewById(R.id.list);
			mListView.setAdapter(mListAdapter);
			mListView.setOnItemClickListener(this);
		}
	}
	
	@Override
	protected List<Term> getContentList() {
		FatawaContent fatawaContent = FatawaContent.getInstance();
		// get list of the subcategories
		List<Term> items = fatawaContent.getTermItems(mTermParent);
		
		if (items != null) {
			// Builds one count string per term, in the same order as the terms; for example,
			// counts 12 and 3 give the strings "12" and "3".
			mExtraInfoList = new ArrayList<String>(items.size());
			
			for (int i = 0; i < items.size(); i++) {
				String sCount =
						String.valueOf(items.get(i).getCount());
				
				mExtraInfoList.add(sCount);
			}
		} else {
			// Cleared so that a null term list leaves no counts from an earlier load.
			mExtraInfoList = null;
		}
		
		return items;
	}
}
