/*
 * Describes the recent table, which is the favorite layout plus a date column, and holds one row's
 * node id, title and date string.
 */
package com.talnerio.islamhouse.fatawa.model;

public class Recent extends Field {
  public static final String TABLE_NAME = "recent";
  public static final Field _ID = new Field(TABLE_NAME, "_id");
  public static final Field NODE_ID = new Field(TABLE_NAME, "node_id");
  public static final Field NODE_TITLE = new Field(TABLE_NAME, "title");
  public static final Field DATE = new Field(TABLE_NAME, "date");

  /**
   * Becomes "date ASC", sorting the TEXT column as text, so rows come out in time order only if
   * the stored dates sort that way lexically, e.g. year-month-day with zero-padding.
   */
  public static final String ORDER_BY = Recent.DATE + " ASC";

  /**
   * The date column is TEXT, matching the String held in mDate.
   */
  public static final String CREATE = "CREATE TABLE " + TABLE_NAME + " ("
    + _ID.mName + " INTEGER PRIMARY KEY AUTOINCREMENT, "
    + NODE_ID.mName + " INTEGER, "
    + NODE_TITLE.mName + " TEXT, "
    + DATE.mName + " TEXT"
    +");";
  public static final String DROP
    = "DROP TABLE IF EXISTS " + TABLE_NAME;

  private int mNodeId;
  private String mTitle;
  private String mDate;

  public int getNodeId() {
    return mNodeId;
  }

  public void setNodeId(int mNodeId) {
    this.mNodeId = mNodeId;
  }

  public String getTitle() {
    return mTitle;
  }

  public void setTitle(String mTitle) {
    this.mTitle = mTitle;
  }

  public String getDate() {
    return mDate;
  }

  public void setDate(String mDate) {
    this.mDate = mDate;
  }

  /**
   * Returns the title, which is null until it is set.
   */
  @Override
  public String toString() {
    return mTitle;
  }
}
