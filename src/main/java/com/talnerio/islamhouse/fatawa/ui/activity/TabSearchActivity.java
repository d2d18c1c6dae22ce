/*
 * Runs a text search over the fatawa content and lists the matches with the search word
 * highlighted. The keyboard's search action validates the input, stores it in mSearchSentence and
 * calls performSearch, which updates the count label and rebuilds the list through updateContent.
 * Tapping a result records it as a recent item and opens TabFatwaDetailsActivity with the ids of
 * all results. The tapped position is kept in mSelectedItemIndex, saved with the instance state
 * and reselected in onResume.
 */
package com.talnerio.islamhouse.fatawa.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.talnerio.islamhouse.fatawa.FatawaApp;
import com.talnerio.islamhouse.fatawa.R;
import com.talnerio.islamhouse.fatawa.Settings;
import com.talnerio.islamhouse.fatawa.content.FatawaContent;
import com.talnerio.islamhouse.fatawa.model.Field;
import com.talnerio.islamhouse.fatawa.model.Node;
import com.talnerio.islamhouse.fatawa.model.Recent;
import com.talnerio.islamhouse.fatawa.ui.viewmodel.HighlightIconifiedArrayAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The search activity class.
 * 
 * <p>
 * The purpose of the activity is to provide search results of the given search sentence.
 * 
 */
public class TabSearchActivity extends FatawaTabActivity implements AdapterView.OnItemClickListener {

    /**
     * Replaced on each search or cancel; item taps read the current adapter to find the node and
     * the result ids.
     */
    protected HighlightIconifiedArrayAdapter<Node> mListAdapter;
    protected ListView mListView;

    /**
     * Position of the last tapped result, or INVALID_POSITION when there is none; onResume
     * reselects it only if it lies within the list.
     */
    protected int mSelectedItemIndex = ListView.INVALID_POSITION;
    /**
     * The word last accepted from the search field, used to highlight matches; it is null after a
     * rejected input or a cancel.
     */
    private String mSearchSentence;

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);

        // The selected position is restored before the layout is set up, so it is ready for
        // onResume.
        restoreInstanceState(savedInstanceState);

        setup(R.layout.tabs_main, R.layout.activity_search, 0, 0);

        final ImageButton btnCancel = (ImageButton) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        setSearchResultsCount(0);

        final EditText searchEditText = (EditText) findViewById(R.id.edt_search_word);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                boolean result = false;
                // Other editor actions return false, so the default handling applies. A
                // one-character word such as "a" is rejected and clears mSearchSentence, and the
                // keyboard stays open.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    final String word = searchEditText.getText().toString();
                    // validate
                    if (!TextUtils.isEmpty(word) && (word.length() >= 2)) {
                        // save the sentence for highlighting purposes
                        mSearchSentence = word;
                        performSearch(word);
                        // hide SIP
                        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        result = true;
                    } else {
                        mSearchSentence = null;
                    }
                }
                return result;
            }
        });
    }

    /**
     * Searches the specified word and shows the search results list.
     * 
     * @param word the word to search.
     */
    protected void performSearch(String word) {
        final FatawaContent content = FatawaContent.getInstance();
        // A null result shows a count of 0 and leaves the current list in place, because
        // updateContent ignores null.
        List<Node> items = content.search(word);
        int count = 0;
        if ((items != null) && (items.size() > 0)) {
            count = items.size();
        }
        setSearchResultsCount(count);
        updateContent(items);
    }

    protected void updateContent(List<Node> items) {
        if (items != null) {
            mListAdapter = new HighlightIconifiedArrayAdapter<Node>(FatawaApp.getApplication(),
                    R.layout.simple_list_item, items, R.drawable.ic_search);
            mListAdapter.setTextScaleEnabled(true);
            mListAdapter.setTextScale(Settings.getInstance().getFontScale(), 0);
            // The highlight is set only when a search word is stored, so after a cancel the empty
            // list gets none.
            if (!TextUtils.isEmpty(mSearchSentence)) {
                mListAdapter.setHighlightSentence(mSearchSentence);
            }
            mListView = (ListView) findViewById(R.id.list);
            mListView.setAdapter(mListAdapter);
            mListView.setOnItemClickListener(this);
        }
    }

    /**
     * Sets the number of search results.
     * 
     * @param count the number of search results.
     */
    public void setSearchResultsCount(int count) {
        final TextView textView = (TextView) findViewById(R.id.txt_results_count);
        if (textView != null) {
            textView.setText(String.valueOf(count));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                cancelSearch();
                break;
            default:
                super.onClick(view);
        }
    }

    private void cancelSearch() {
        ((EditText) findViewById(R.id.edt_search_word)).setText("");
        setSearchResultsCount(0);
        mSelectedItemIndex = ListView.INVALID_POSITION;
        mSearchSentence = null;
        final List<Node> items = new ArrayList<Node>();
        updateContent(items);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // save for restoring purposes
        mSelectedItemIndex = position;

        // The node is taken from the adapter, so the position must index the current results.
        final Node node = mListAdapter.getItem(position);

        addToRecent(node);

        final List<? extends Field> items = mListAdapter.getItemsList();
        // The details screen receives the ids of every current result along with the chosen id and
        // index.
        final int[] itemsIds = Field.getIdsArray(items);

        final Bundle params = new Bundle();
        params.putIntArray("extra_node_ids_list", itemsIds);
        params.putInt("extra_node_id", node.getId());
        params.putInt("extra_node_index", position);

        startActivity(TabFatwaDetailsActivity.class, params);
    }

    private void addToRecent(final Node node) {
        final Recent recent = new Recent();

        recent.setNodeId(node.getId());
        recent.setTitle(node.getTitle());
        // The open time is stored as epoch milliseconds in text, which TabRecentActivity parses
        // back with Long.parseLong.
        recent.setDate(String.valueOf(new Date().getTime()));

        final FatawaContent content = FatawaContent.getInstance();
        // The new entry is passed to removeRecent before addRecent, so an earlier matching entry
        // can be dropped before the node is recorded again with the current time.
        content.removeRecent(recent);
        content.addRecent(recent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The bounds check skips the restore when no list exists yet or the saved position is past
        // the end, as with position 5 and 3 results.
        if ((mListView != null) && (mSelectedItemIndex >= 0) && (mSelectedItemIndex < mListView.getCount())) {
            mListView.setSelection(mSelectedItemIndex);
            mListView.setItemChecked(mSelectedItemIndex, true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveInstanceState(outState);
    }

    /**
     * Saves context's state.
     * 
     * @param state the state to save.
     */
    protected void saveInstanceState(Bundle state) {
        if (state != null) {
            state.putInt("extra_selected_item_position", mSelectedItemIndex);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreInstanceState(savedInstanceState);
    }

    /**
     * Restores context's state.
     * 
     * @param savedInstanceState the state to restore.
     */
    protected void restoreInstanceState(Bundle savedInstanceState) {
        // An empty bundle leaves mSelectedItemIndex unchanged, and a bundle without the key yields
        // INVALID_POSITION.
        if ((savedInstanceState != null) && (!savedInstanceState.isEmpty())) {
            mSelectedItemIndex = savedInstanceState.getInt("extra_selected_item_position", ListView.INVALID_POSITION);
        }
    }
}
