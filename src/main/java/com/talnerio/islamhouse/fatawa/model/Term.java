/*
 * Describes the term table and the JSON keys of a term record, and holds one parsed term: id,
 * name, weight, parent id and item count. JsonParser maps the tid, name, weight, parent and count
 * keys onto these setters.
 */
package com.talnerio.islamhouse.fatawa.model;

public class Term extends Field implements IJsonNode {
  public static final String TABLE_NAME = "term";

  public static final Field _ID = new Field(TABLE_NAME, "_id");
  public static final Field NAME = new Field(TABLE_NAME, "name");
  public static final Field WEIGHT = new Field(TABLE_NAME, "weight");
  public static final Field PARENT = new Field(TABLE_NAME, "parent");
  public static final Field COUNT = new Field(TABLE_NAME, "count");

  //json fields
  public static final JsonTag JSON_TAG_ID = new JsonTag("tid");
  public static final JsonTag JSON_TAG_TITLE = new JsonTag("name");
  public static final JsonTag JSON_TAG_WEIGHT = new JsonTag("weight");
  /**
   * The JSON key parent feeds setParent in JsonParser.
   */
  public static final JsonTag JSON_TAG_APP_ID = new JsonTag("parent");
  public static final JsonTag JSON_TAG_COUNT = new JsonTag("count");

  /**
   * Becomes "parent ASC, weight ASC", so terms are grouped by parent id and sorted by weight
   * within each parent.
   */
  public static final String ORDER_BY = Term.PARENT + " ASC, " + Term.WEIGHT + " ASC";

  /**
   * Unlike the other tables, _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so an inserted tid
   * can be kept as the key.
   */
  public static final String CREATE = "CREATE TABLE " + TABLE_NAME + " ("
    + _ID.mName + " INTEGER PRIMARY KEY, "
    + NAME.mName + " TEXT, "
    + WEIGHT.mName + " INTEGER, "
    + PARENT.mName + " INTEGER, "
    + COUNT.mName + " INTEGER"
    + ");";
  public static final String DROP
    = "DROP TABLE IF EXISTS " + TABLE_NAME;

  protected static final String API_TERMS_URL = "http://www.content-host.example/apis/term?";
  /**
   * Callers append a value after t=.
   */
  public static final String API_TERMS_PER_APP = API_TERMS_URL + "t=";

  /**
   * This private mName hides Field's public column-name mName inside Term. getName and toString
   * therefore read the term's name, while NAME.mName, typed as Field, still reads the column name.
   */
  private String mName;
  private int mWeight;
  private int mParent;
  private int mCount;

  public String getName() {
    return mName;
  }

  public void setName(String name) {
    this.mName = name;
  }

  public int getWeight() {
    return mWeight;
  }

  public void setWeight(int weight) {
    this.mWeight = weight;
  }

  public int getParent() {
    return mParent;
  }

  public void setParent(int parent) {
    this.mParent = parent;
  }

  public int getCount() {
    return mCount;
  }

  public void setCount(int count) {
    this.mCount = count;
  }

  @Override
  public String toString() {
    return mName;
  }
}
