package com.talnerio.islamhouse.fatawa.ui.viewmodel;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.talnerio.framework.android.ui.view.IconPagerAdapter;
import com.talnerio.framework.android.utils.Logger;
import com.talnerio.islamhouse.fatawa.R;
import com.talnerio.islamhouse.fatawa.ui.FontUtils;
import com.talnerio.islamhouse.fatawa.ui.ITextResizable;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * A class that extends {@link FragmentStatePagerAdapter} by getting items list to be displayed and
 * the class reference of the fragments that will display the whole content of each item in the given list. <br />
 * <strong>Note: The fragment class must have a public constructor with a single parameter of type Object
 * that receives an item of the given list.</strong> An example of an accepted class fragment is given below:
 * 
 * <pre>
 * {@code 
 * public class TheFragmentClass extends Fragment {
 * 
 * private Object mItem;
 * 
 * public TheFragmentClass() {
 *     super();
 * }
 * 
 * public TheFragmentClass(Object item) {
 *     this.mItem = item;
 * }
 * }
 * }
 * </pre>
 */
public class PagerAdapter<T> extends FragmentStatePagerAdapter implements IconPagerAdapter, ITextResizable {
	
	private Class<? extends Fragment> mFragmentClass;
	private List<T> mItemsList;
	
	private int[] mIndicatorIcons;
	private float mTextScale = 1;
	private float mTextScaleDiff = 0;
	private boolean mTextScaleEnabled;
	private FontUtils mFontUtils;
	
	public PagerAdapter(FragmentManager fm, List<T> itemsList, Class<? extends Fragment> fragmentClass) {
		super(fm);
		this.mItemsList = itemsList;
		this.mFragmentClass = fragmentClass;
		// One indicator icon is made per item, all the same drawable. The array is sized once here
		// and does not follow later changes to the list.
		mIndicatorIcons = new int[mItemsList.size()];
		for(int i=0; i < mIndicatorIcons.length; ++i) {
			mIndicatorIcons[i] = R.drawable.ic_pager_indicator;
		}
	}

	@Override
	public Fragment getItem(int position) {
		// Items are built by reflection from this class. It must have a public constructor taking
		// Object, as noted in the class comment.
		if(mFragmentClass == null) {
			throw new IllegalStateException("PagerAdapter:getItem:: Failed to create fragment for the current item, as no fragment class type is no determined.");
		}
		T item = getContentItem(position);
		Fragment fragment = createFragment(item);
		return fragment;
	}
	
	protected Fragment createFragment(T item) {
		try {
			Constructor<? extends Fragment> constructor = mFragmentClass
					.getConstructor(new Class[] {Object.class});
			// Text scaling is pushed only when enabled and only to fragments that are
			// ITextResizable. Scale changes made later do not reach fragments already created.
			Fragment fragment = constructor.newInstance(item);
			if(this.mTextScaleEnabled && this.mFontUtils != null && fragment instanceof ITextResizable) {
				ITextResizable textResizable = (ITextResizable)fragment;
				textResizable.setTextScaleEnabled(this.mTextScaleEnabled);
				textResizable.setTextScale(this.mTextScale, this.mTextScaleDiff);
			}
			return fragment;
		} catch (NoSuchMethodException e) {
			Logger.w("PagerAdapter::getItem:[NoSuchMethodException] Failed to find a fragment method with a specific signature due to \"" + e.getMessage() + "\"");
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Logger.w("PagerAdapter::getItem:[InvocationTargetException] Failed to create instance of fragment due to \"" + e.getMessage() + "\"");
			e.printStackTrace();
		} catch (InstantiationException e) {
			Logger.w("PagerAdapter::getItem:[InstantiationException] Failed to create fragment instance due to \"" + e.getMessage() + "\"");
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Logger.w("PagerAdapter::getItem:[IllegalAccessException] Failed to create fragment instance due to \"" + e.getMessage() + "\"");
			e.printStackTrace();
		}
		// Every reflection failure ends here with null after logging, so getItem can return null
		// to the pager.
		return null;
	}
	
	/**
	 * This utility method is ONLY used to get the content item for the current position.
	 * Items are taken in reverse order, so the first page shows the last item of the list.
	 * @param position The page position
	 * @return The item shown at the given page position
	 */
	protected T getContentItem(int position) {
		// The index is reversed: with 5 items, position 0 gives index 4 and position 4 gives index
		// 0. A position at or past the size gives a negative index and throws.
		int pos = (mItemsList.size()-1) - position;
		T item = mItemsList.get(pos);
		return item;
	}
	
	@Override
	public int getCount() {
		return mItemsList != null && !mItemsList.isEmpty() ? mItemsList.size() : 0;
	}

	@Override
	public int getIconResId(int index) {
		int resId = 0;
		// The index is reversed the same way as getContentItem, so icon i belongs to the page
		// showing that item. A negative index passes the check and throws.
		if(mIndicatorIcons != null && mIndicatorIcons.length != 0 && index < mIndicatorIcons.length) {
			index = (mIndicatorIcons.length-1) - index;
			resId = mIndicatorIcons[index];
		}
		return resId;
	}

	@Override
	public void startUpdate(ViewGroup container) {
	}
	
	/**
	 * Get the list of the items to be displayed in the ViewPager.
	 * @return List of items to be displayed in the PagerAdapter
	 */
	public List<T> getItemsList() {
		return this.mItemsList;
	}

	@Override
	public void setTextScaleEnabled(boolean enabled) {
		this.mTextScaleEnabled = enabled;
		if(enabled) {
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
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager recreate every page on notifyDataSetChanged. This lets
		// list changes show up at the cost of rebuilding fragments.
		return PagerAdapter.POSITION_NONE;
	}
}
