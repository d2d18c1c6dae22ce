/*
 * Lists the recently opened fatwas with the time each was opened, and opens the details screen for
 * a tapped entry. getContentList loads the items from FatawaContent and fills mExtraInfoList as a
 * side effect. updateContent then builds the adapter from both, so the load must come before the
 * display. A tap hands the ids of all listed items, the chosen id and its position to
 * TabFatwaDetailsActivity.
 */
package com.talnerio.islamhouse.fatawa.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talnerio.islamhouse.fatawa.FatawaApp;
import com.talnerio.islamhouse.fatawa.R;
import com.talnerio.islamhouse.fatawa.Settings;
import com.talnerio.islamhouse.fatawa.content.FatawaContent;
import com.talnerio.islamhouse.fatawa.model.Recent;
import com.talnerio.islamhouse.fatawa.ui.viewmodel.IconifiedArrayAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 'Recent' tab activity class.
 * 
 */
public class TabRecentActivity extends AbstractTabListActivity<Recent> {

    /**
     * Holds one formatted time string per item whose stored date parses as a number; it is null
     * when there are no items.
     */
    private List<String> mExtraInfoList;

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        setup(R.layout.tabs_main, R.layout.activity_abstract_list, 0, 0);

        setListTitle(R.string.title_recent);
        setItemLayoutResId(R.layout.simple_list_item);
        setIconResId(R.drawable.ic_recent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);

        final Recent node = getAdapter().getItem(position);

        final List<Recent> items = getItemsList();
        final int[] itemsIds = getNodesIdsArray(items);

        final Bundle params = new Bundle();
        // The ids of the whole list travel with the chosen id and index, so the details screen
        // gets the full recent list rather than a single entry.
        params.putIntArray("extra_node_ids_list", itemsIds);
        params.putInt("extra_node_id", node.getNodeId());
        params.putInt("extra_node_index", position);

        startActivity(TabFatwaDetailsActivity.class, params);
    }

    @Override
    protected void updateContent(List<Recent> items) {
        if (items != null) {
            mListAdapter = new IconifiedArrayAdapter<Recent>(FatawaApp.getApplication(), mItemLayoutResId, items,
                    mIconResId);
            // Time labels are attached only if getContentList produced them, and they are shown in
            // txt_extra_info of each row.
            if (mExtraInfoList != null) {
                mListAdapter.setExtraInfoList(mExtraInfoList);
                mListAdapter.setExtraInfoResId(R.id.txt_extra_info);
            }
            mListAdapter.setTextScaleEnabled(true);
            mListAdapter.setTextScale(Settings.getInstance().getFontScale(), 0);
            mListView = (ListView) findViewById(R.id.list);
            mListView.setAdapter(mListAdapter);
            mListView.setOnItemClickListener(this);
        }
    }

    @Override
    protected List<Recent> getContentList() {
        final FatawaContent content = FatawaContent.getInstance();
        final List<Recent> items = content.getRecentItems();
        if (items != null) {
            long timeMillis;
            mExtraInfoList = new ArrayList<String>(items.size());
            final Calendar cal = Calendar.getInstance();
            for (int i = 0; i < items.size(); ++i) {
                final String date = items.get(i).getDate();
                try {
                    // Dates are stored as epoch milliseconds in text, as addToRecent in the search
                    // tab writes them; a value that does not parse adds no label.
                    timeMillis = Long.parseLong(date);
                    cal.clear();
                    cal.setTimeInMillis(timeMillis);
                    timeMillis = cal.getTimeInMillis();
                    // Formats the time as abbreviated month, two-digit day, four-digit year and
                    // twelve-hour time with seconds and AM/PM, in the default locale.
                    final String formatted = String.format("%1$tb %1$td %1$tY %1$tr", cal);
                    mExtraInfoList.add(formatted);
                } catch (final NumberFormatException e) {
                }
            }
        } else {
            mExtraInfoList = null;
        }

        return items;
    }

    /**
     * Converts items-list to the items ids array.
     * 
     * @param items the list of recent items.
     * @return the items ids array of the specified list of items; <code>null</code> if the list of items is
     *         <code>null</code> or empty.
     */
    protected int[] getNodesIdsArray(List<? extends Recent> items) {
        int[] result = null;

        // A null or empty list yields null rather than an empty array. Null nodes are skipped
        // without taking a slot, so with one null among three items the array still has length 3:
        // two slots are filled and the last stays 0.
        if ((items != null) && (items.size() != 0)) {
            result = new int[items.size()];
            int i = 0;
            for (final Recent node : items) {
                if (node != null) {
                    result[i] = node.getNodeId();
                    ++i;
                }
            }
        }

        return result;
    }

}
