// Stand-in for the maker's framework (not served by any registry): a view that shows which page of
// a ViewPager is current.
package com.talnerio.framework.android.ui.view;

import android.support.v4.view.ViewPager;

public interface PageIndicator {
  void setViewPager(ViewPager viewPager);

  void setCurrentItem(int item);

  void notifyDataSetChanged();
}
