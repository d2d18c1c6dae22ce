// Stand-in for com.android.support.util.JsonReader (not served by any registry): Gson's JsonReader
// has the same calls.
package com.android.support.util;

import java.io.Reader;

public class JsonReader extends com.google.gson.stream.JsonReader {

  public JsonReader(Reader in) {
    super(in);
  }
}
