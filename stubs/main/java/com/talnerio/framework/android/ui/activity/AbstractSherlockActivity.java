// Stand-in for the maker's framework (not served by any registry): the activity base that calls
// onCreateActivity and hands the screen-update broadcast to onUpdateView.
package com.talnerio.framework.android.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public abstract class AbstractSherlockActivity extends SherlockFragmentActivity {
  public static final String ACTION_UPDATE_SCREEN = "com.parfield.prayers.action_UPDATE_SCREEN";
  public static final String EXTRA_REQUIRES_UPDATE_VIEW = "extra_requires_update_view";

  protected boolean mRequiresUpdateView;

  private final BroadcastReceiver mUpdateViewReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      mRequiresUpdateView = intent.getBooleanExtra(EXTRA_REQUIRES_UPDATE_VIEW, false);
      onUpdateView(intent);
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    registerReceiver(mUpdateViewReceiver, new IntentFilter(ACTION_UPDATE_SCREEN));
    onCreateActivity(savedInstanceState);
  }

  @Override
  protected void onDestroy() {
    unregisterReceiver(mUpdateViewReceiver);
    super.onDestroy();
  }

  protected abstract void onCreateActivity(Bundle savedInstanceState);

  public abstract boolean onUpdateView(Intent intent);
}
