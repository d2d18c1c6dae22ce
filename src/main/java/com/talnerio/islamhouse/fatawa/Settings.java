package com.talnerio.islamhouse.fatawa;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's font scale and the time of the last applied content update, kept in the app's
 * preferences.
 */
public class Settings {
  private static final String PREFERENCES_NAME = "settings";
  private static final String KEY_FONT_SCALE = "font_scale";
  private static final String KEY_LAST_UPDATE_TIME = "last_update_time";

  private static Settings sInstance;

  public static synchronized Settings getInstance() {
    if (sInstance == null) {
      sInstance = new Settings();
    }
    return sInstance;
  }

  /**
   * Looked up on each call from FatawaApp, so Settings holds no Context and works once the
   * application exists.
   */
  private SharedPreferences getPreferences() {
    return FatawaApp.getApplication().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
  }

  public float getFontScale() {
    // Text stays unscaled at 1.0 until the user saves a scale.
    return getPreferences().getFloat(KEY_FONT_SCALE, 1.0f);
  }

  public void setFontScale(float fontScale) {
    // commit writes synchronously, so a read right after it sees the new value.
    getPreferences().edit().putFloat(KEY_FONT_SCALE, fontScale).commit();
  }

  /**
   * Epoch milliseconds of the last update that was applied whole; 0 before the first one.
   */
  public long getLastUpdateTime() {
    return getPreferences().getLong(KEY_LAST_UPDATE_TIME, 0L);
  }

  public void setLastUpdateTime(long time) {
    getPreferences().edit().putLong(KEY_LAST_UPDATE_TIME, time).commit();
  }
}
