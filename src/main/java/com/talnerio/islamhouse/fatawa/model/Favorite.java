/*
 * Describes the favorite table (column descriptors, create and drop SQL, default order) and holds
 * one saved row's node id and title.
 */
package com.talnerio.islamhouse.fatawa.model;

public class Favorite extends Field {
  public static final String TABLE_NAME = "favorite";
  public static final Field _ID = new Field(TABLE_NAME, "_id");
  public static final Field NODE_ID = new Field(TABLE_NAME, "node_id");
  public static final Field NODE_TITLE = new Field(TABLE_NAME, "title");

  /**
   * Field.toString returns the bare column name, so this is "_id ASC", which is insertion order
   * under AUTOINCREMENT.
   */
  public static final String ORDER_BY = Favorite._ID + " ASC";

  public static final String CREATE = "CREATE TABLE " + TABLE_NAME + " ("
    + _ID.mName + " INTEGER PRIMARY KEY AUTOINCREMENT, "
    + NODE_ID.mName + " INTEGER, "
    + NODE_TITLE.mName + " TEXT"
    + ");";
  public static final String DROP
    = "DROP TABLE IF EXISTS " + TABLE_NAME;

  private int mNodeId;
  private String mTitle;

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

  /**
   * Returns the title, which is null until setTitle is called.
   */
  @Override
  public String toString() {
    return mTitle;
  }
}
