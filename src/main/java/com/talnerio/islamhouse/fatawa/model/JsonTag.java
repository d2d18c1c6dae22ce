package com.talnerio.islamhouse.fatawa.model;

/**
 * A key of the server's JSON; toString gives the key, which JsonParser compares against.
 */
public class JsonTag {
  private final String mKey;

  public JsonTag(String key) {
    this.mKey = key;
  }

  @Override
  public String toString() {
    // The bare key, unquoted, as it appears in the JSON.
    return mKey;
  }
}
