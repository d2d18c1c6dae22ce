/*
 * Base for tab screens that show a list. On each resume the subclass's getContentList supplies the
 * items; a new IconifiedArrayAdapter at the current font scale is bound to R.id.list, and the last
 * clicked row is selected again. The clicked position is the only state kept: it is saved and
 * restored under "extra_selected_item_position" and is reapplied only when it still fits the new
 * list.
 */
package com.talnerio.islamhouse.fatawa.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talnerio.islamhouse.fatawa.FatawaApp;
import com.talnerio.islamhouse.fatawa.R;
import com.talnerio.islamhouse.fatawa.Settings;
import com.talnerio.islamhouse.fatawa.ui.viewmodel.IconifiedArrayAdapter;

import java.util.List;

public abstract class AbstractTabListActivity<T> extends FatawaTabActivity implements AdapterView.OnItemClickListener {
	
	protected IconifiedArrayAdapter<T> mListAdapter;
	protected List<T> mItemsList;
	protected ListView mListView;
	protected int mItemLayoutResId = R.layout.simple_list_item;
	protected int mIconResId = R.drawable.ic_launcher;
	/**
	 * -1 means no row is selected; onResume skips reselection for any negative value.
	 */
	protected int mSelectedItemIndex = -1;
	
	@Override
	protected void onCreateActivity(Bundle savedInstanceState) 
	{
		super.onCreateActivity(savedInstanceState);
		// Restoring here as well means the index is known before the first onResume reselects it.
		restoreInstanceState(savedInstanceState);
	}
	
	protected abstract List<T> getContentList();
	
	public void setItemLayoutResId(int itemLayoutResId) {
		this.mItemLayoutResId = itemLayoutResId;
	}
	
	public void setIconResId(int iconResId) {
		this.mIconResId = iconResId;
	}
	
	public void setListTitle(int resid)
	{
		TextView listTitleTextView = (TextView)findViewById(R.id.txt_title);
		if(listTitleTextView != null)
		{
			listTitleTextView.setText(resid);
		}
	}
	
	public void setListTitle(String title)
	{
		TextView listTitleTextView = (TextView)findViewById(R.id.txt_title);
		if(listTitleTextView != null)
		{
			listTitleTextView.setText(title);
		}
	}
	
	public ListView getListView() {
		return mListView;
	}

	public ArrayAdapter<T> getAdapter() {
		return mListAdapter;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// The list is reloaded on every resume, so changes made on other screens show up on
		// return.
		mItemsList = getContentList();
		updateContent(mItemsList);
		// The saved index can be past the end if the list shrank; out-of-range indexes are
		// ignored.
		if(mListView != null && mSelectedItemIndex >= 0 && mSelectedItemIndex < mListView.getCount())
		{
			mListView.setSelection(mSelectedItemIndex);
			mListView.setItemChecked(mSelectedItemIndex, true);
		}
	}
	
	/**
	 * A null list leaves the old adapter and list view in place; until a non-null list arrives,
	 * mListView stays null.
	 */
	protected void updateContent(List<T> items) {
		if(items != null)
		{
			mListAdapter = new IconifiedArrayAdapter<T>(FatawaApp.getApplication(), mItemLayoutResId, items, mIconResId);
			mListAdapter.setTextScaleEnabled(true);
			// The difference is 0 because the adapter is new and has never been scaled.
			mListAdapter.setTextScale(Settings.getInstance().getFontScale(), 0.0f);
			mListView = (ListView)findViewById(R.id.list);
			mListView.setAdapter(mListAdapter);
			mListView.setOnItemClickListener(this);
		}
	}
	
	protected List<T> getItemsList() {
		return mItemsList;
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		saveInstanceState(outState);
	}
	
	protected void saveInstanceState(Bundle outState) {
		if(outState != null)
		{
			// Called from onSaveInstanceState after the superclass has saved, so subclasses can
			// override this to add keys.
			outState.putInt("extra_selected_item_position", mSelectedItemIndex);
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		restoreInstanceState(savedInstanceState);
	}
	
	protected void restoreInstanceState(Bundle savedInstanceState) {
		if(savedInstanceState != null && !savedInstanceState.isEmpty()) 
		{
			// getInt returns 0 when the key is absent from a non-empty bundle.
			mSelectedItemIndex = savedInstanceState.getInt("extra_selected_item_position");
		}
	}
	
	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
		// Only the index is recorded here; it is reselected on the next resume.
		mSelectedItemIndex = position;
	}

	public int getSelectedItemIndex() {
		return mSelectedItemIndex;
	}

	public void setSelectedItemIndex(int selectedItemIndex) {
		this.mSelectedItemIndex = selectedItemIndex;
	}

}
