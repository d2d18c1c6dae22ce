package com.talnerio.islamhouse.fatawa.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talnerio.islamhouse.fatawa.R;
import com.talnerio.islamhouse.fatawa.content.FatawaContent;
import com.talnerio.islamhouse.fatawa.model.Field;
import com.talnerio.islamhouse.fatawa.model.Node;
import com.talnerio.islamhouse.fatawa.model.Recent;
import com.talnerio.islamhouse.fatawa.model.Term;

import java.util.Date;
import java.util.List;

/**
 * Lists the fatwas of one category and opens them in the paged details screen.
 */
public class TabFatawaActivity extends AbstractTabListActivity<Node> {

	private int mCategoryId;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		super.onCreateActivity(savedInstanceState);
		// Setup the activity layout
		setup(R.layout.tabs_main, R.layout.activity_abstract_list, 0, 0);

		// -1 means the intent had no extras; a missing key in present extras yields 0 instead.
		mCategoryId = getCategoryId();
		
		// A category of 0 or below leaves the list title unset.
		if (mCategoryId > 0) {
			String title = getCategoryTitle(mCategoryId);
			// set list title
			setListTitle(title);
		}
		// Set list item layout
		setItemLayoutResId(R.layout.simple_list_item);
		// Set the list item icon resource Id
		setIconResId(R.drawable.ic_fatwa);
	}
	
	/**
	 * Get the extras bundle from the launching Intent,
	 * getting the category Id passed in the intent
	 * @return
	 *  -1 if the was no category id passed
	 */
	protected int getCategoryId() {
		Intent intent = getIntent();
		int categoryId = -1;
		
		if (intent != null) {
			Bundle extras = intent.getExtras();
			
			if (extras != null) {
				categoryId = extras.getInt(TabFatwaCategoriesActivity.EXTRA_CATEGORY_ID);
			}
		}
		
		return categoryId;
	}
	
	protected String getCategoryTitle(int categoryId) {
		String categoryTitle = null;
		// get instance of the content
		FatawaContent fatawaContent = FatawaContent.getInstance();
		// get term with the passed category id
		Term category = fatawaContent.getTermItem(categoryId);
		
		if (category != null)
			categoryTitle = category.getName();
		
		return categoryTitle;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		
		Node item = getAdapter().getItem(position);
		// udate the recent node's store
		addToRecent(item);
		// get the items list
		List<? extends Field> nodes = getItemsList();
		// get the node ids list from the fetched Nodes
		int [] nodesIds = Field.getIdsArray(nodes);
		// add a bundle of extras to the intent
		Bundle extras = new Bundle();
		
		// The whole id list is passed so the pager can swipe between siblings; the details screen
		// reverses the index.
		extras.putIntArray(TabFatwaDetailsActivity.EXTRA_NODE_IDS_LIST, nodesIds);
		extras.putInt(TabFatwaDetailsActivity.EXTRA_NODE_ID, item.getId());
		extras.putInt(TabFatwaDetailsActivity.EXTRA_NODE_INDEX, position);
		
		startActivity(TabFatwaDetailsActivity.class, extras);
	}
	
	/**
	 * Add the selected item to the recently viewed items list
	 * @param item
	 */
	private void addToRecent(Node item) {
		// The date is epoch milliseconds stored as text, e.g. "1700000000000".
		Recent recent = new Recent();
		
		recent.setNodeId(item.getId());
		recent.setTitle(item.getTitle());
		recent.setDate(String.valueOf(new Date().getTime()));
		
		FatawaContent fatawaContent = FatawaContent.getInstance();
		// remove if exists to ensure that this item
		// this node will be added at the head of the list
		fatawaContent.removeRecent(recent);
		
		fatawaContent.addRecent(recent);
	}
	
	@Override
	protected List<Node> getContentList() {
		List<Node> list = null;
		
		// Only -1 returns null; id 0 still queries the content.
		if (mCategoryId < 0) {
			list = null;
		} else {
			FatawaContent fatawaContent = FatawaContent.getInstance();
			// get node items as list based on category id
			list = fatawaContent.getNodeItems(mCategoryId);
		}
		
		return list;
	}
}
