// Stand-in for the maker's framework (not served by any registry): a splash that runs its work off
// the UI thread, then opens its target activity and finishes.
package com.talnerio.framework.android.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

public abstract class AbstractSplashActivity extends AbstractSherlockActivity {
  private Class<?> mTargetClass;

  @Override
  protected void onCreateActivity(Bundle savedInstanceState) {
    new AsyncTask<Void, Void, Void>() {
      @Override
      protected void onPreExecute() {
        AbstractSplashActivity.this.onPreExecute();
      }

      @Override
      protected Void doInBackground(Void... params) {
        AbstractSplashActivity.this.doInBackground();
        return null;
      }

      @Override
      protected void onPostExecute(Void result) {
        startActivity(new Intent(AbstractSplashActivity.this, mTargetClass));
        finish();
      }
    }.execute();
  }

  public abstract void onPreExecute();

  public abstract void doInBackground();

  public void setTargetClass(Class<?> targetClass) {
    mTargetClass = targetClass;
  }
}
