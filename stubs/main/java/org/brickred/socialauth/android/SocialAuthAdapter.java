// Stand-in for the SocialAuth sign-in adapter (a sign-in service, not served here). It is not a
// rebuild: each provider gets a button in the share bar, a tap stands for a finished sign-in, and
// a post is logged instead of sent.
package org.brickred.socialauth.android;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public class SocialAuthAdapter {
  public static final String TAG = "SocialAuthAdapter";
  public static final String PROVIDER = "provider";

  public enum Provider { FACEBOOK, TWITTER, EMAIL }

  public interface DialogListener {
    void onComplete(Bundle values);
  }

  private final DialogListener mListener;
  private final Map<Provider, Integer> mProviders = new LinkedHashMap<Provider, Integer>();
  private Provider mCurrentProvider;

  public SocialAuthAdapter(DialogListener listener) {
    mListener = listener;
  }

  public void addProvider(Provider provider, int iconResId) {
    mProviders.put(provider, iconResId);
  }

  /**
   * A callback URL only matters to a real sign-in.
   */
  public void addCallBack(Provider provider, String url) {
  }

  public void enable(LinearLayout bar) {
    for (final Map.Entry<Provider, Integer> entry : mProviders.entrySet()) {
      ImageButton button = new ImageButton(bar.getContext());
      button.setImageResource(entry.getValue());
      button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mCurrentProvider = entry.getKey();
          Bundle values = new Bundle();
          values.putString(PROVIDER, mCurrentProvider.name());
          mListener.onComplete(values);
        }
      });
      bar.addView(button);
    }
  }

  /**
   * Logs what would be posted to the provider that answered last; the title may be null.
   */
  public void updateStatus(String title, String message) {
    Log.i(TAG, mCurrentProvider + ": " + (title == null ? "" : title + "\n") + message);
  }
}
