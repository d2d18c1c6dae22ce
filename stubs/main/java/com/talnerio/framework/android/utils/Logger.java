// Stand-in for the maker's framework (not served by any registry): writes to android.util.Log.
package com.talnerio.framework.android.utils;

import android.util.Log;

public class Logger {
  public static final String TAG = "Fatawa";

  public static void v(String message) {
    Log.v(TAG, message);
  }

  public static void i(String message) {
    Log.i(TAG, message);
  }

  public static void w(String message) {
    Log.w(TAG, message);
  }
}
