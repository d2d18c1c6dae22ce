// Stand-in for the maker's framework (not served by any registry): the SQLite helper that the
// content store's queries and transactions run on.
package com.talnerio.framework.android.content;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteDatabase;

public abstract class DataProvider extends SQLiteOpenHelper {
  protected static DataProvider sInstance;

  protected DataProvider(Context context, String name, int version) {
    super(context, name, null, version);
  }

  /**
   * The writable database; SQLiteOpenHelper opens it again after a caller closed it.
   */
  public SQLiteDatabase getDatabase() {
    return getWritableDatabase();
  }

  public Cursor getCursor(String table, String where, String[] args, String orderBy) {
    return getCursor(table, where, args, orderBy, false);
  }

  public Cursor getCursor(String table, String where, String[] args, String orderBy,
    boolean distinct) {
    return getDatabase().query(distinct, table, null, where, args, null, null, orderBy, null);
  }
}
