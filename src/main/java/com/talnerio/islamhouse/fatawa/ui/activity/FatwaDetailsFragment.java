/*
 * Shows one fatwa, chosen by the id kept in the fragment arguments, as its category, title,
 * question and answer, with buttons to toggle it as a favorite, share it and copy its text. The id
 * goes into the arguments through create or setContentItem, is read back in onCreate and init, and
 * drives every lookup in the shared FatawaContent instance. onViewCreated applies the optional
 * text scaling, fills the views, and wires a SocialAuthAdapter share bar whose ResponseListener
 * carries the fatwa's title and its short and long messages. Text scaling takes effect only if it
 * is set before the view is created.
 */
package com.talnerio.islamhouse.fatawa.ui.activity;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.talnerio.islamhouse.fatawa.FatawaApp;
import com.talnerio.islamhouse.fatawa.R;
import com.talnerio.islamhouse.fatawa.community.CommunityUtils;
import com.talnerio.islamhouse.fatawa.community.ResponseListener;
import com.talnerio.islamhouse.fatawa.content.FatawaContent;
import com.talnerio.islamhouse.fatawa.model.Favorite;
import com.talnerio.islamhouse.fatawa.model.Node;
import com.talnerio.islamhouse.fatawa.model.Term;
import com.talnerio.islamhouse.fatawa.ui.FontUtils;
import com.talnerio.islamhouse.fatawa.ui.ITextResizable;

import org.brickred.socialauth.android.SocialAuthAdapter;

public class FatwaDetailsFragment extends SherlockFragment 
	implements View.OnClickListener, ITextResizable {
	
	public static final String EXTRA_FATWA_ID = "extra_fatwa_id";
	/**
	 * Stays 0 when the arguments hold no id, which makes onViewCreated skip the node lookup.
	 */
	private int mFatwaId;
	private SocialAuthAdapter mSocialAdapter;
	/**
	 * Scaling is applied only when this flag is set and mFontUtils exists; both are set by
	 * setTextScaleEnabled.
	 */
	private boolean mTextScaleEnabled;
	private float mTextScale = 1;
	private float mTextScaleDiff = 0;
	private FontUtils mFontUtils;
	
	/**
	 * Android rebuilds fragments through this no-argument constructor and restores the saved
	 * arguments, so the id must live in the arguments and not in a constructor field.
	 */
	public FatwaDetailsFragment() {}
	
	public FatwaDetailsFragment(Object item) {
		super();
		setContentItem(item);
	}
	
	/**
	 * Sets arguments only for a Node; any other item, or null, leaves the arguments untouched.
	 */
	public void setContentItem(Object item) {
		if (item != null && item instanceof Node) {
			Node node = (Node) item;
			
			Bundle args = new Bundle();
			args.putInt(EXTRA_FATWA_ID, node.getId());
			setArguments(args);
		}
	}
	
	/**
	 * Same argument rule as setContentItem: a non-Node item yields a fragment with no arguments.
	 */
	public static FatwaDetailsFragment create(Object item) {
		FatwaDetailsFragment fragment = new FatwaDetailsFragment();
		
		if (item != null && item instanceof Node) {
			Node node = (Node) item;
			
			Bundle args = new Bundle();
			args.putInt(EXTRA_FATWA_ID, node.getId());
			fragment.setArguments(args);
		}
		
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mFatwaId = getArguments().getInt(EXTRA_FATWA_ID);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup view = null;
		view = (ViewGroup) inflater.inflate(
				R.layout.fragment_fatwa_details, container, false);	
		
		// Re-reads the id from the arguments, with a null check that onCreate does not have.
		init();
		
		return view;
	}

	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Runs before the views are filled, so the scale and diff stored by setTextScale apply to
		// the whole inflated layout.
		if (mTextScaleEnabled && mFontUtils != null) {
			mFontUtils.changeRootViewFontSize(view, mTextScale, mTextScaleDiff);
		}
		
		Node node = null;
		
		// An id of 0 or less skips the detail setup, so node stays null and the share messages
		// below stay unset.
		if (mFatwaId > 0) {
			node = getNode(mFatwaId);
			
			setupNodeDetails(node);
		}
		
		// The listener is built even without a node; its title and messages are filled only when
		// one was found.
		ResponseListener responseListener = new ResponseListener(getActivity());
		
		if (node != null) {
			CommunityUtils communityUtils = new CommunityUtils();
			responseListener.setTitleMessage(node.getTitle());
			responseListener.setShrotMessage(communityUtils.getShortMessage(node));
			responseListener.setLongMessage(communityUtils.getLongMessage(node));
		}
		
		mSocialAdapter = new SocialAuthAdapter(responseListener);
		// The adapter and the listener hold references to each other: the listener is passed in at
		// construction and gets the adapter back here.
		responseListener.setSocialAuthAdapter(mSocialAdapter);
		// Add providers
		mSocialAdapter.addProvider(SocialAuthAdapter.Provider.FACEBOOK, R.drawable.facebook);
		mSocialAdapter.addProvider(SocialAuthAdapter.Provider.TWITTER, R.drawable.twitter);
		mSocialAdapter.addProvider(SocialAuthAdapter.Provider.EMAIL, R.drawable.mail);
		
		// Callback
		mSocialAdapter.addCallBack(SocialAuthAdapter.Provider.TWITTER,
				"http://www.islamhouse.com");
		
		LinearLayout lytShareBar =
				(LinearLayout) view.findViewById(R.id.lyt_share_components);
		
		// Attaches the configured providers to the share bar layout from the inflated view.
		mSocialAdapter.enable(lytShareBar);
	}

	protected void init() {
		Bundle extras = getArguments();
		
		if (extras != null) {
			mFatwaId = extras.getInt(EXTRA_FATWA_ID);
		}
	}
	
	/**
	 * Expects a non-null node whose term id resolves to a Term, because both are dereferenced
	 * without checks.
	 */
	protected void setupNodeDetails(Node node) {
		View view = getView();
		// get favorite state
		FatawaContent fatawaContent = FatawaContent.getInstance();
		boolean isFavorite = fatawaContent.isFavorite(node.getId());
		// add the favorite toggle button functionality
		ImageButton toggleFavorite = (ImageButton) getView().findViewById(R.id.btn_toggle_favorite);
		// The icon reflects the stored state when the view is built; toggleFavorite updates it
		// after each change.
		toggleFavoriteImage(toggleFavorite, isFavorite);
		toggleFavorite.setOnClickListener(this);
		view.findViewById(R.id.btn_share).setOnClickListener(this);
		view.findViewById(R.id.btn_copy_to_clipboard).setOnClickListener(this);
		// get node category
		Term term = fatawaContent.getTermItem(node.getTermId());
		// set the text of its title
		TextView categoryTextView = (TextView) view.findViewById(R.id.txt_title);
		categoryTextView.setText(term.getName());
		// set fatawa title
		TextView titleTextView = (TextView) view.findViewById(R.id.txt_fatwa_title);
		titleTextView.setText(node.getTitle());

		// set fatawa question and answer text
		TextView questionTextView = (TextView) view.findViewById(R.id.txt_question);
		TextView answerTextView = (TextView) view.findViewById(R.id.txt_answer);
		questionTextView.setText(node.getQuestion());
		answerTextView.setText(node.getAnswer());
	}

	/**
	 * A favorite shows the remove icon and a non-favorite shows the add icon, so the icon shows
	 * what the next click will do.
	 */
	protected void toggleFavoriteImage(ImageButton imgButton, boolean isFavorite) {
		if (isFavorite) {
			imgButton.setImageResource(R.drawable.ic_remove_fav);
		} else {
			imgButton.setImageResource(R.drawable.ic_add_fav);
		}
	}
	
	protected Node getNode(int nodeId) {
		// get the content instance
		FatawaContent fatawaContent = FatawaContent.getInstance();
		// get the node object from the nodeId
		Node node = fatawaContent.getNodeItem(nodeId);
		// returns the resulted node
		return node;
	}
		
	@Override
	public void onClick(View view) {
		// Only the three buttons registered in setupNodeDetails route here; any other view id is
		// ignored.
		switch (view.getId()) {
		case R.id.btn_toggle_favorite:
			toggleFavorite();
			break;
		case R.id.btn_share:
			shareNode();
			break;
		case R.id.btn_copy_to_clipboard:
			copyToClipboard(mFatwaId);
			break;
		default:
			// do nothing
			break;
		}
	}
	
	@SuppressWarnings("deprecation")
	private void shareNode() {
		CommunityUtils communityUtils = new CommunityUtils();
		
		communityUtils.share(getActivity(), mFatwaId);
	}
	
	/**
	 * Use the clipboard manager to copy the text of this fatwa
	 * to the clip board
	 */
	@SuppressWarnings("deprecation")
	private void copyToClipboard(int nodeId) {
		// An id of 0 passes this check even though onViewCreated treats 0 as having no node.
		if (nodeId >= 0) {
			CommunityUtils communityUtils = new CommunityUtils();
			
	        String msg = communityUtils.getLongMessage(communityUtils.getNodeContent(nodeId));
			
			// Below Honeycomb only the text-based clipboard service exists; from Honeycomb on, the
			// text is set as a ClipData primary clip.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
		        android.text.ClipboardManager clipboard = 
		        	(android.text.ClipboardManager) FatawaApp.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		        clipboard.setText(msg);
			}
			else
			{
				String lable = FatawaApp.getApplication().getString(R.string.app_name);
				android.content.ClipboardManager clipboard = 
				        (android.content.ClipboardManager) FatawaApp.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
				// The clip label is the app name and the content is the same long message that is
				// shared.
				ClipData clip = ClipData.newPlainText(lable, msg);
		        clipboard.setPrimaryClip(clip);
			}
			
		    // Shown after either branch once the text has been placed on the clipboard.
		    Toast.makeText(
					getActivity(),
					R.string.msg_copied_to_clipboard_success,
					Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * This method toggle the favorite state of this fatawa node.
	 * In other words, reverse this node favorite state from favorite to non-favorite
	 * if this was favorite, and from non-favorite to favorite if this was otherwise.
	 */
	private void toggleFavorite() {
		// get the fatawa content instance
		FatawaContent fatawaContent = FatawaContent.getInstance();
		// get favorite state
		boolean isFavorite = fatawaContent.isFavorite(mFatwaId);
		// get the toggle button reference
		ImageButton toggleFavorite = (ImageButton) getView().findViewById(R.id.btn_toggle_favorite);
		// get the node object based on its id
		Node node = fatawaContent.getNodeItem(mFatwaId);
		// initialize the favorite object
		Favorite favorite = new Favorite();
		// set the favorite object properties
		favorite.setNodeId(node.getId());
		favorite.setTitle(node.getTitle());
		// remove or add to favorite based on its previous favorite state
		if (isFavorite) {
			// remove the favorite
			fatawaContent.removeFavorite(favorite);
			// set the right image for add to favorite
			toggleFavoriteImage(toggleFavorite, false);
		} else {
			// add to favorite
			fatawaContent.addFavorite(favorite);
			// set the right image for remove from favorite
			toggleFavoriteImage(toggleFavorite, true);
		}
	}

	@Override
	public void setTextScaleEnabled(boolean enabled) {
		// Disabling also drops the FontUtils instance, so onViewCreated's null check skips
		// scaling.
		mTextScaleEnabled = enabled;
		
		if (enabled) {
			mFontUtils = new FontUtils();
		} else {
			mFontUtils = null;
		}
	}

	@Override
	public void setTextScale(float scale, float diff) {
		// Only stored here; the new values reach the views the next time onViewCreated runs.
		mTextScale = scale;
		mTextScaleDiff = diff;
	}
}
