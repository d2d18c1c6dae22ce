package com.talnerio.islamhouse.fatawa.community;

import android.app.Activity;
import android.os.Bundle;

import org.brickred.socialauth.android.SocialAuthAdapter;

/**
 * Posts the fatwa through the social adapter once a provider of the share bar has answered:
 * Twitter gets the short message, the others the long one with the title.
 */
public class ResponseListener implements SocialAuthAdapter.DialogListener {
  private String mTitleMessage;
  private String mShortMessage;
  private String mLongMessage;
  private SocialAuthAdapter mSocialAuthAdapter;

  /**
   * Takes the activity whose share bar it answers; nothing of it is needed to post.
   */
  public ResponseListener(Activity activity) {
  }

  /**
   * The four setters must all run before a provider answers. onComplete posts whatever the fields
   * hold then.
   */
  public void setTitleMessage(String titleMessage) {
    this.mTitleMessage = titleMessage;
  }

  public void setShrotMessage(String shortMessage) {
    this.mShortMessage = shortMessage;
  }

  public void setLongMessage(String longMessage) {
    this.mLongMessage = longMessage;
  }

  public void setSocialAuthAdapter(SocialAuthAdapter socialAuthAdapter) {
    this.mSocialAuthAdapter = socialAuthAdapter;
  }

  @Override
  public void onComplete(Bundle values) {
    // The provider arrives as a name string and is compared with the enum constant's name,
    // "TWITTER".
    String provider = values.getString(SocialAuthAdapter.PROVIDER);
    if (SocialAuthAdapter.Provider.TWITTER.name().equals(provider)) {
      // Twitter is posted with no title and only the short message.
      mSocialAuthAdapter.updateStatus(null, mShortMessage);
    } else {
      // Every other provider gets the title together with the long message.
      mSocialAuthAdapter.updateStatus(mTitleMessage, mLongMessage);
    }
  }
}
