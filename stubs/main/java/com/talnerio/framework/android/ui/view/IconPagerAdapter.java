// Stand-in for the maker's framework (not served by any registry): an adapter that gives one icon
// a page.
package com.talnerio.framework.android.ui.view;

public interface IconPagerAdapter {
  int getIconResId(int index);

  int getCount();
}
