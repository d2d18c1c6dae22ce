// Stand-in for the maker's framework (not served by any registry): a TextView that remembers the
// size it was inflated with, so rescaling starts from it.
package com.talnerio.framework.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FgTextView extends TextView {
  private final float mPrimeTextSize;

  public FgTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mPrimeTextSize = getTextSize();
  }

  public float getPrimeTextSize() {
    return mPrimeTextSize;
  }
}
