/*
 * Turns a UTF-8 JSON array of objects into a list of Node or Term models. The stream overload
 * wraps the stream in a JsonReader and hands it to the reader overload. That overload walks the
 * array and, for each element, calls readNode or readTerm depending on the requested class. Each
 * reader maps the keys named by the model's JsonTag constants onto setters and skips any other
 * key.
 */
package com.talnerio.islamhouse.fatawa.io;

import android.text.TextUtils;

import com.android.support.util.JsonReader;
import com.talnerio.framework.android.utils.Logger;
import com.talnerio.islamhouse.fatawa.model.IJsonNode;
import com.talnerio.islamhouse.fatawa.model.Node;
import com.talnerio.islamhouse.fatawa.model.Term;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class JsonParser {

  /**
   * Returns null after logging a warning when the stream is null. Otherwise the reader is closed
   * in the finally block, so it is released even when parsing throws, and any parse error still
   * reaches the caller.
   */
  public List<IJsonNode> parseNodes(InputStream in, Class<?> klass)
    throws UnsupportedEncodingException, IOException {
    List<IJsonNode> result = null;
    JsonReader reader = null;
    if (in == null) {
      Logger.w("JsonParser::parseNodes[inputstream:null]");
      return null;
    }
    reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
    try {
      result = parseNodes(reader, klass);
    } finally {
      reader.close();
    }

    return result;
  }

  /**
   * The top level must be an array whose elements are objects shaped like klass, which should be
   * Node.class or Term.class. Input order is kept, e.g. [{"nid":1},{"nid":2}] with Node.class
   * gives two Nodes with ids 1 and 2.
   */
  protected List<IJsonNode> parseNodes(JsonReader reader, Class<?> klass)
    throws IOException {
    List<IJsonNode> result = new ArrayList<IJsonNode>();

    reader.beginArray();
    while (reader.hasNext()) {
      IJsonNode n = null;
      // Classes are compared by fully qualified name, not by reference.
      if (Node.class.getName().equals(klass.getName())) {
        n = readNode(reader);
      } else if (Term.class.getName().equals(klass.getName())) {
        n = readTerm(reader);
      }

      result.add(n);
    }
    reader.endArray();
    return result;
  }

  /**
   * Keys absent from the object leave the Term's defaults (0 or null), and a repeated key
   * overwrites the earlier value. For an unknown key, its whole value is skipped, nested content
   * included, so the reader is positioned for endObject.
   */
  private IJsonNode readTerm(JsonReader reader) throws IOException {
    if (reader == null) {
      return null;
    }

    reader.beginObject();

    Term term = new Term();
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (TextUtils.isEmpty(name)) {
        continue;
      }
      if (name.equals(Term.JSON_TAG_ID.toString())) {
        // nextInt throws for a value that is not an integer, which aborts the whole parse.
        int id = reader.nextInt();
        term.setId(id);
      } else if (name.equals(Term.JSON_TAG_TITLE.toString())) {
        String title = reader.nextString();
        term.setName(title);
      } else if (name.equals(Term.JSON_TAG_WEIGHT.toString())) {
        int weight = reader.nextInt();
        term.setWeight(weight);
      } else if (name.equals(Term.JSON_TAG_APP_ID.toString())) {
        int parent = reader.nextInt();
        term.setParent(parent);
      } else if (name.equals(Term.JSON_TAG_COUNT.toString())) {
        int count = reader.nextInt();
        term.setCount(count);
      } else {
        reader.skipValue();
      }
    }

    reader.endObject();
    return term;
  }

  /**
   * Uses the same scheme as readTerm, but only the five Node JSON tags are read, so the raw_*
   * columns of the node table are never filled from JSON.
   */
  private IJsonNode readNode(JsonReader reader) throws IOException {
    if (reader == null) {
      return null;
    }

    reader.beginObject();

    Node node = new Node();
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (TextUtils.isEmpty(name)) {
        continue;
      }
      if (name.equals(Node.JSON_TAG_ID.toString())) {
        int id = reader.nextInt();
        node.setId(id);
      } else if (name.equals(Node.JSON_TAG_TERM_ID.toString())) {
        int termId = reader.nextInt();
        node.setTermId(termId);
      } else if (name.equals(Node.JSON_TAG_TITLE.toString())) {
        String title = reader.nextString();
        node.setTitle(title);
      } else if (name.equals(Node.JSON_TAG_QUESTION.toString())) {
        String question = reader.nextString();
        node.setQuestion(question);
      } else if (name.equals(Node.JSON_TAG_ANSWER.toString())) {
        String answer = reader.nextString();
        node.setAnswer(answer);
      } else {
        reader.skipValue();
      }
    }

    reader.endObject();
    return node;
  }
}
