package com.talnerio.islamhouse.fatawa.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talnerio.framework.android.ui.view.IconPageIndicator;
import com.talnerio.framework.android.ui.view.PageIndicator;
import com.talnerio.islamhouse.fatawa.R;
import com.talnerio.islamhouse.fatawa.Settings;
import com.talnerio.islamhouse.fatawa.content.FatawaContent;
import com.talnerio.islamhouse.fatawa.model.Node;
import com.talnerio.islamhouse.fatawa.model.Recent;
import com.talnerio.islamhouse.fatawa.ui.viewmodel.PagerAdapter;

import java.util.Date;
import java.util.List;

/**
 * Pages through a list of fatwas given by id, starting at the tapped one, and records each page
 * shown as recent.
 */
public class TabFatwaDetailsActivity extends FatawaTabActivity 
{
	public static final String EXTRA_NODE_IDS_LIST = "extra_node_ids_list";
	public static final String EXTRA_NODE_ID = "extra_node_id";
	public static final String EXTRA_NODE_INDEX = "extra_node_index";
	
	private int mCurrentItemId;
	private int mCurrentItemIndex;
	private int [] mItemIds;
	private PageIndicator mIndicator;
	private PagerAdapter<Node> mPagerAdapter;
	private ViewPager mViewPager;
	
	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		super.onCreateActivity(savedInstanceState);
		// Setup the activity layout
		setup(R.layout.tabs_main, R.layout.activity_fatwa_details_viewpager,
				0, 0);

		init();
	}

	protected void init() {
		Intent intent = getIntent();

		if (intent != null) {
			Bundle extras = intent.getExtras();

			if (extras != null) {
				// get the passed list item index
				mCurrentItemIndex = extras.getInt(EXTRA_NODE_INDEX);
				// get the passed item id
				mCurrentItemId = extras.getInt(EXTRA_NODE_ID);
				// get the nodes Ids list from the launching intent
				mItemIds = extras.getIntArray(EXTRA_NODE_IDS_LIST);
				// check if the nodes id list was retrieved successfully
				if (mItemIds != null) {
					// The pager shows the list in reverse, e.g. with 5 ids position 1 becomes page
					// 3; the page of mCurrentItemId is found below once the nodes are loaded.
					mCurrentItemIndex = (mItemIds.length - mCurrentItemIndex - 1);
				}
			}
		}

		//init the layout and the view related instances
		mViewPager = (ViewPager) findViewById(R.id.viewpager_pages);
		// Only mIndicator is used after this, through the PageIndicator interface.
		mIndicator = (IconPageIndicator) findViewById(R.id.page_icon_indicator);
		// get the content instance
		FatawaContent fatawaContent = FatawaContent.getInstance();
		// get the Node list with the fetched Ids
		List<Node> nodes = fatawaContent.getNodeItems(mItemIds);
		// The nodes come ordered by id, not in the caller's order, so the tapped one is found by id
		for (int i = 0; i < nodes.size(); i++) {
			if (nodes.get(i).getId() == mCurrentItemId) mCurrentItemIndex = nodes.size() - 1 - i;
		}
		// init the pager adapter
		mPagerAdapter = new PagerAdapter<Node>(
				getSupportFragmentManager(), nodes, FatwaDetailsFragment.class);
		// Scale is set before the adapter is attached so each created fragment gets it.
		mPagerAdapter.setTextScaleEnabled(true);
		mPagerAdapter.setTextScale(Settings.getInstance().getFontScale(), 0f);
		// set the view pager adapter
		mViewPager.setAdapter(mPagerAdapter);
		// add on page change listener
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			// Fires only on page changes; a first page at 0 is recorded below.
			@Override
			public void onPageSelected(int position) {
				// get the item shown at the selected position, the pager order being reversed
				Node item = mPagerAdapter.getItemsList().get(mPagerAdapter.getCount() - 1 - position);
				// add the selected item on the recent list
				addToRecent(item);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				/* DO NOTHING */
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				/* DO NOTHING */
			}
		});
		// set the view pager reference
		mIndicator.setViewPager(mViewPager);
		// set the current item of the indicator
		mIndicator.setCurrentItem(mCurrentItemIndex);
		// Page 0 is current already, so no page change fires for it and it is recorded here
		if (mCurrentItemIndex == 0 && nodes.size() > 0) addToRecent(nodes.get(nodes.size() - 1));
		// Setting the current item first lets the indicator draw at the starting page.
		mIndicator.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		}
		super.onClick(view);
	}
	
	private void addToRecent(Node item) {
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
}
