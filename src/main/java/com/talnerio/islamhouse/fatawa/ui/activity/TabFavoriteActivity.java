package com.talnerio.islamhouse.fatawa.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talnerio.islamhouse.fatawa.R;
import com.talnerio.islamhouse.fatawa.content.FatawaContent;
import com.talnerio.islamhouse.fatawa.model.Favorite;

import java.util.List;

/**
 * Lists the saved favorites and opens them in the paged details screen.
 */
public class TabFavoriteActivity extends AbstractTabListActivity<Favorite> {

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		super.onCreateActivity(savedInstanceState);
		// Setup the activity layout
		setup(R.layout.tabs_main, R.layout.activity_abstract_list, 0, 0);
		// Set list title
		setListTitle(R.string.title_favorite);
		// Set list item layout
		setItemLayoutResId(R.layout.simple_list_item);
		// Set the list item icon resource Id
		setIconResId(R.drawable.ic_remove_fav);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		
		Favorite item = getAdapter().getItem(position);
		// get the items list
		List<Favorite> favorites = getItemsList();
		// get the node ids list from the fetched Nodes
		int [] favoritesIds = getNodesIdsArray(favorites);
		// add a bundle of extras to the intent
		Bundle extras = new Bundle();
		
		extras.putIntArray(TabFatwaDetailsActivity.EXTRA_NODE_IDS_LIST, favoritesIds);
		extras.putInt(TabFatwaDetailsActivity.EXTRA_NODE_ID, item.getNodeId());
		// The index counts from the top of the favorites list; the details screen reverses it.
		extras.putInt(TabFatwaDetailsActivity.EXTRA_NODE_INDEX, position);
		
		startActivity(TabFatwaDetailsActivity.class, extras);
	}

	@Override
	protected List<Favorite> getContentList() {
		FatawaContent fatawaContent = FatawaContent.getInstance();
		// get the favorite items
		List<Favorite> items = fatawaContent.getFavoriteItems();
		
		return items;
	}
	
	/**
	 * Returns null for a null or empty list; null entries are skipped, leaving trailing zeros in
	 * the array.
	 */
	protected int[] getNodesIdsArray(List<? extends Favorite> favorites) {
        int i = 0;
        int [] nodesIdsArray = null;
        
        if ((favorites != null) && (favorites.size() != 0)) {
            nodesIdsArray = new int[favorites.size()];
            
            for (Favorite node : favorites) {
                if (node != null) {
                    nodesIdsArray[i] = node.getNodeId();
                    i++;
                }
            }
        }
        
        return nodesIdsArray;
    }
}
