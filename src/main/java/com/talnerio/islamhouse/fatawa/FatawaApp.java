package com.talnerio.islamhouse.fatawa;

import android.app.Application;

/**
 * The running application, used as the Context of the content store, the adapters and the
 * updates task.
 */
public class FatawaApp extends Application {
  private static FatawaApp sApplication;

  @Override
  public void onCreate() {
    super.onCreate();
    // getApplication returns null until onCreate has run.
    sApplication = this;
  }

  public static FatawaApp getApplication() {
    return sApplication;
  }
}
