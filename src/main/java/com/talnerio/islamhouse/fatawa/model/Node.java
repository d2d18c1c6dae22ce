/*
 * Describes the node table and the JSON keys of a node record, and holds one parsed node: the
 * inherited id, plus term id, title, question and answer. JsonParser fills instances through the
 * JsonTag constants. The table also has raw_* columns, which this class neither holds nor sets.
 */
package com.talnerio.islamhouse.fatawa.model;

public class Node extends Field implements IJsonNode {
  public static final String TABLE_NAME = "node";
  public static final Field _ID = new Field(TABLE_NAME, "_id");
  public static final Field TERM_ID = new Field(TABLE_NAME, "term_id");
  public static final Field TITLE = new Field(TABLE_NAME, "title");
  public static final Field QUESTION = new Field(TABLE_NAME, "question");
  public static final Field ANSWER = new Field(TABLE_NAME, "answer");
  public static final Field RAW_TITLE = new Field(TABLE_NAME, "raw_title");
  public static final Field RAW_QUESTION = new Field(TABLE_NAME, "raw_question");
  public static final Field RAW_ANSWER = new Field(TABLE_NAME, "raw_answer");

  //json fields
  public static final JsonTag JSON_TAG_ID = new JsonTag("nid");
  public static final JsonTag JSON_TAG_TERM_ID = new JsonTag("field_cate_tid");
  public static final JsonTag JSON_TAG_TITLE = new JsonTag("title");
  public static final JsonTag JSON_TAG_QUESTION = new JsonTag("field_q_value");
  public static final JsonTag JSON_TAG_ANSWER = new JsonTag("body_value");

  /**
   * Becomes "_id ASC" through Field.toString.
   */
  public static final String ORDER_BY = Node._ID + " ASC";

  /**
   * Eight columns. term_id holds a term's id as a plain INTEGER with no foreign key constraint.
   */
  public static final String CREATE = "CREATE TABLE " + TABLE_NAME + " ("
    + _ID.mName + " INTEGER PRIMARY KEY AUTOINCREMENT, "
    + TERM_ID.mName + " INTEGER, "
    + TITLE.mName + " TEXT, "
    + QUESTION.mName + " TEXT, "
    + ANSWER.mName + " TEXT, "
    + RAW_TITLE.mName + " TEXT, "
    + RAW_QUESTION.mName + " TEXT, "
    + RAW_ANSWER.mName + " TEXT"
    + ");";
  public static final String DROP
    = "DROP TABLE IF EXISTS " + TABLE_NAME;

  protected static final String API_NODES_URL = "http://www.content-host.example/apis/nodes?";
  /**
   * Callers append a term id after t=.
   */
  public static final String API_NODES_PER_TERM = API_NODES_URL + "t=";
  /**
   * Has no scheme; getNodeUrl appends the id to it.
   */
  protected static final String NODE_URL = "content-host.example/node/";
  private int mTermId;
  private String mTitle;
  private String mQuestion;
  private String mAnswer;

  public int getTermId() {
    return mTermId;
  }

  public void setTermId(int mTermId) {
    this.mTermId = mTermId;
  }

  public String getTitle() {
    return mTitle;
  }

  public void setTitle(String mTitle) {
    this.mTitle = mTitle;
  }

  public String getQuestion() {
    return mQuestion;
  }

  public void setQuestion(String mQuestion) {
    this.mQuestion = mQuestion;
  }

  public String getAnswer() {
    return mAnswer;
  }

  public void setAnswer(String mAnswer) {
    this.mAnswer = mAnswer;
  }

  /**
   * Appends the inherited mId, e.g. id 42 gives this prefix followed by 42; an unset id gives 0.
   */
  public String getNodeUrl() {
    return Node.NODE_URL + this.mId;
  }

  /**
   * Returns the title, which is null until it is set.
   */
  @Override
  public String toString() {
    return mTitle;
  }
}
