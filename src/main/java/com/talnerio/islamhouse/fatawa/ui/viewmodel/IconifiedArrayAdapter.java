package com.talnerio.islamhouse.fatawa.ui.viewmodel;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnerio.islamhouse.fatawa.R;
import com.talnerio.islamhouse.fatawa.ui.FontUtils;
import com.talnerio.islamhouse.fatawa.ui.ITextResizable;

import java.util.List;

/**
 * The IconifiedArrayAdapter extends from the {@link ArrayAdapter} used commonly to bind data to 
 * a ListView. It requires the reference ID of the layout that will display the current item data,
 * as well as the resource ID of the icon to show for each item. The layout must contain the views
 * with the IDs txt_title and img_icon, otherwise the application can crash. <br />
 * The title of each item is its own text if it is a {@link CharSequence}, or the result of its
 * toString() otherwise.
 *
 * @param <T> Any type that represents items in the list that has an ArrayAdapter attached to it.
 */
public class IconifiedArrayAdapter<T> extends ArrayAdapter<T> implements ITextResizable {
	
	private LayoutInflater mInflater;
	private int mItemLayoutId;
	private int mExtraInfoResId = R.id.txt_extra_info;
	private int mIconResId;
	private List<T> mItemsList;
	private List<String> mExtraInfoList;
	private float mTextScale = 1;
	private float mTextScaleDiff = 0;
	private boolean mTextScaleEnabled;
	private FontUtils mFontUtils;
	
	/**
	 * Construct new IconifiedArrayAdapter with the given data and the reference ID of the item layout.
	 * 
	 * NOTE: <strong>You MUST provide reference ID of the layout that will display the item content 
	 * as well as reference ID that represent the icon or the image to associate with each item.</strong>
	 * 
	 * @param context The context to use
	 * @param textViewResourceId The resource ID of the layout to inflate when the ListView need. This
	 * layout must contains TextView that contains item info.
	 * @param objects List of objects to represent in the ListView.
	 * @param iconId The resource ID of the icon shown for each item.
	 * @see {@link #setExtraInfoResId(int)}
	 */
	public IconifiedArrayAdapter(Context context, int textViewResourceId,
			List<T> objects, int iconId) {
		super(context, textViewResourceId, objects);
		
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mItemLayoutId = textViewResourceId;
		mIconResId = iconId;
		// The list is kept by reference, so changes made through getItemsList affect the data the
		// adapter binds.
		this.mItemsList = objects;
	}
	
	/**
	 * Sets the extra info list to be displayed under each item of the list.
	 * 
	 * @param extraInfoList The list of the extra information.
	 * @see {@link #setExtraInfoResId(int)}
	 */
	public void setExtraInfoList(List<String> extraInfoList) {
		this.mExtraInfoList = extraInfoList;
	}
	
	/**
	 * Sets the reference ID of the TextView that displays the extra info. 
	 * You must make sure the layout that will contain the list content contains a TextView with the
	 * same ID passed to this method.
	 * 
	 * <strong>NOTE: If no extra info resource ID is set, R.id.txt_extra_info is used. Extra info is
	 * only displayed when an extra info list is set.</strong>
	 * 
	 * @param extraInfoResId The reference ID of the TextView that will display the extra info.
	 * @see {@link #setExtraInfoList(List)}
	 */
	public void setExtraInfoResId(int extraInfoResId) {
		this.mExtraInfoResId = extraInfoResId;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are. Any state set on a row in an earlier bind carries
		// over unless bindView resets it.
		if(convertView == null) {
			convertView = mInflater.inflate(mItemLayoutId, parent, false);
		}
		
		bindView(position, convertView, mIconResId);

		// Scaling is applied after binding, so the text sizes are set on the newly bound content.
		// It runs on every bind, so a recycled row is scaled again each time it is shown.
		if(this.mTextScaleEnabled && this.mFontUtils != null) {
			mFontUtils.changeRootViewFontSize(convertView, this.mTextScale, this.mTextScaleDiff);
		}
		
		return convertView;
	}
	
	/**
	 * The method does the job of binding the TextView with the item content and extra info (if provides).
	 * To change the way the content is transformed to Spannable, please override the {@link #getTitleContent(int)}, {@link #getExtraInfoContent(int)}
	 * @param position The position of item as it is called in {@link #getView(int, View, ViewGroup)}
	 * @param view The view to which data must be bound. This parameter should never be set to null.
	 * @param iconId The icon resource ID that will be attached to each list item.
	 */
	private void bindView(int position, View view, int iconId) {
        Spannable spanTitle = getTitleContent(position);
        // No null check is made. A layout without txt_title or img_icon throws a
        // NullPointerException here.
        TextView txtTitle = (TextView) view.findViewById(R.id.txt_title);
        txtTitle.setText(spanTitle);
        
        ImageView imgView = (ImageView) view.findViewById(R.id.img_icon);
        imgView.setImageResource(iconId);
        
    	TextView txtExtraInfo = (TextView) view.findViewById(mExtraInfoResId);
    	// Rows at or past the end of the extra info list hide the view, so a recycled row keeps
    	// no older extra info text visible.
    	if(mExtraInfoList != null && position < mExtraInfoList.size()) {
    		Spannable strExtraInfo = getExtraInfoContent(position);
    		// This view must exist in the layout once an extra info list is set. Otherwise setText
    		// throws.
    		txtExtraInfo.setText(strExtraInfo);
    		txtExtraInfo.setVisibility(View.VISIBLE);
    	} else if(txtExtraInfo != null) {
    		txtExtraInfo.setVisibility(View.GONE);
    	}
    }
	
	/**
	 * This method can be used to transform and get a specified title to be displayed in the row, in order to give the possibility 
	 * for the application to change the key sentence that the title must contains.
	 * 
	 * By default, this method uses the {@link #getItem(int)} to get the string to display.
	 * @param position The position of the row in the list/spinner
	 * @return A {@link Spannable} that represents the title of the row.
	 */
	protected Spannable getTitleContent(int position)  {
		T item = getItem(position);
		Spannable spanContent;
		if(item instanceof CharSequence) {
			spanContent = new SpannableString((CharSequence)item);
		} else {
			// A null item throws a NullPointerException here, because toString is called on it.
			spanContent = new SpannableString(item.toString());
		}
		return spanContent;
	}
	
	/**
	 * This method can be used to transform and get an extra information to be displayed in the row, in order to give the possibility 
	 * for the application to change the representation of each item.
	 * @param position The position of the row in the list
	 * @return An extra information to be displayed in the row
	 */
	protected Spannable getExtraInfoContent(int position) {
		// Called only when bindView has already checked that the position is in range. Subclasses
		// that call it elsewhere must keep that check.
		return new SpannableString(mExtraInfoList.get(position));
	}
	
	/**
	 * Get all the items that are bound by this adapter
	 * @return The list of all elements bound by the adapter.
	 */
	public List<T> getItemsList() {
		return this.mItemsList;
	}

	/**
	 * Gets the list of all extra info strings associated to each item.
	 * @return The extra info list, or null if none was set.
	 */
	public List<String> getExtraInfoList() {
		return this.mExtraInfoList;
	}
	
	@Override
	public void setTextScaleEnabled(boolean enabled) {
		this.mTextScaleEnabled = enabled;
		if(enabled) {
			// A new FontUtils is created on each enable. Disabling drops it, which getView uses as
			// a second guard.
			this.mFontUtils = new FontUtils();
		} else {
			this.mFontUtils = null;
		}
	}

	@Override
	public void setTextScale(float scale, float difference) {
		this.mTextScale = scale;
		this.mTextScaleDiff = difference;
	}
	
	
}
