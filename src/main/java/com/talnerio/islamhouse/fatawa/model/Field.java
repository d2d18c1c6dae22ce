/*
 * Base class for column descriptors and for the row models. A Field built with a table and a name
 * describes one column. The subclasses, built through the no-arg constructor, use it only for the
 * shared id.
 */
package com.talnerio.islamhouse.fatawa.model;

import java.util.List;

public class Field {
  public String mTable;
  public final String mName;
  /**
   * Table-qualified name, e.g. table node and name title give node.title.
   */
  public final String mFullname;
  protected int mId;

  /**
   * Both start with &, so they can follow a query string that already has a first argument, such
   * as one ending in t=.
   */
  public static final String API_ARG_COUNT = "&count=1";
  public static final String API_ARG_DATE = "&d=";

  public static final int POLYTHEISTIC_CONTENT_ID = 91; //الشرك
  public static final int HERESIES_CONTENT_ID_1 = 113; //البدع
  public static final int HERESIES_CONTENT_ID_2 = 117; //البدع
  public static final int HERESIES_CONTENT_ID_3 = 127; //البدع

  /**
   * Subclasses declare their own static CREATE and ORDER_BY, which hide these; these two are not
   * set here and stay null.
   */
  public static String CREATE;

  public static String ORDER_BY;

  /**
   * Uses an empty table and name, so mFullname is just ".".
   */
  public Field() {
    this("", "");
  }

  protected Field(String table, String name) {
    this.mTable = table;
    this.mName = name;
    this.mFullname = this.mTable + "." + name;
  }

  @Override
  public String toString() {
    return mName;
  }

  public int getId() {
    return mId;
  }

  public void setId(int id) {
    this.mId = id;
  }

  /**
   * Returns null for a null or empty list. Null elements are skipped, but the array is still sized
   * to the list, so [id 5, null, id 7] yields {5, 7, 0}.
   */
  public static int[] getIdsArray(List<? extends Field> mValues) {
    int[] ids = null;
    if (mValues != null && mValues.size() != 0) {
      ids = new int[mValues.size()];
      int k = 0;
      for (Field obj : mValues) {
        if (obj != null) {
          ids[k] = obj.getId();
          k++;
        }
      }
    }

    return ids;
  }
}
