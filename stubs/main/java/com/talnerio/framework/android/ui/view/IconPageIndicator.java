// Stand-in for the maker's framework (not served by any registry): one icon a page of the pager's
// IconPagerAdapter, the current one marked. It leaves the pager's only OnPageChangeListener slot
// to the activity and follows the current page before each draw instead.
package com.talnerio.framework.android.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class IconPageIndicator extends LinearLayout
  implements PageIndicator, ViewTreeObserver.OnPreDrawListener {
  private static final float UNMARKED_ALPHA = 0.3f;
  private ViewPager mViewPager;

  public IconPageIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    setGravity(Gravity.CENTER);
  }

  @Override
  public void setViewPager(ViewPager viewPager) {
    mViewPager = viewPager;
    viewPager.getViewTreeObserver().addOnPreDrawListener(this);
    notifyDataSetChanged();
  }

  @Override
  public void setCurrentItem(int item) {
    mViewPager.setCurrentItem(item);
    markCurrentItem();
  }

  @Override
  public void notifyDataSetChanged() {
    removeAllViews();
    IconPagerAdapter adapter = (IconPagerAdapter) mViewPager.getAdapter();
    for (int i = 0; i < adapter.getCount(); i++) {
      ImageView icon = new ImageView(getContext());
      icon.setImageResource(adapter.getIconResId(i));
      addView(icon);
    }
    markCurrentItem();
  }

  @Override
  public boolean onPreDraw() {
    markCurrentItem();
    return true;
  }

  private void markCurrentItem() {
    int current = mViewPager.getCurrentItem();
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).setAlpha(i == current ? 1f : UNMARKED_ALPHA);
    }
  }
}
