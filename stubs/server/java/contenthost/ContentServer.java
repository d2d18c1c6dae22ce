// Stand-in for the app's content server (www.content-host.example), which can't be reached here; serves the app's two APIs from content.json.
package contenthost;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContentServer {

  private static final String DATA_FILE = "stubs/server/content.json";

  public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

  private final List<Term> terms = new ArrayList<>();
  private final List<Node> nodes = new ArrayList<>();
  private HttpServer server;

  private static class Term {
    int tid;
    String name;
    int weight;
    int parent;
    long changed;
  }

  private static class Node {
    int nid;
    int termId;
    String title;
    String question;
    String answer;
    long changed;
  }

  public static ContentServer start() {
    ContentServer s = new ContentServer();
    try {
      s.load(Path.of(DATA_FILE));
      s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    s.server.createContext("/apis/term", ex -> s.handle(ex, "/apis/term"));
    s.server.createContext("/apis/nodes", ex -> s.handle(ex, "/apis/nodes"));
    s.server.createContext("/", ex -> s.send(ex, 404, "{\"error\":\"not found\"}"));
    s.server.start();
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(s.server.getAddress().getPort()));
    return s;
  }

  public void stop() {
    server.stop(0);
    System.clearProperty("http.proxyHost");
    System.clearProperty("http.proxyPort");
  }

  public void addNode(int nid, int termId, String title, String question, String answer) {
    Node n = new Node();
    n.nid = nid;
    n.termId = termId;
    n.title = title;
    n.question = question;
    n.answer = answer;
    n.changed = System.currentTimeMillis();
    synchronized (this) {
      nodes.add(n);
    }
  }

  private void load(Path file) throws IOException {
    String text = Files.readString(file, StandardCharsets.UTF_8);
    JsonObject root = JsonParser.parseString(text).getAsJsonObject();
    for (JsonElement e : root.getAsJsonArray("terms")) {
      JsonObject o = e.getAsJsonObject();
      Term t = new Term();
      t.tid = o.get("tid").getAsInt();
      t.name = o.get("name").getAsString();
      t.weight = o.get("weight").getAsInt();
      t.parent = o.get("parent").getAsInt();
      t.changed = o.get("changed").getAsLong();
      terms.add(t);
    }
    for (JsonElement e : root.getAsJsonArray("nodes")) {
      JsonObject o = e.getAsJsonObject();
      Node n = new Node();
      n.nid = o.get("nid").getAsInt();
      n.termId = o.get("field_cate_tid").getAsInt();
      n.title = o.get("title").getAsString();
      n.question = o.get("field_q_value").getAsString();
      n.answer = o.get("body_value").getAsString();
      n.changed = o.get("changed").getAsLong();
      nodes.add(n);
    }
  }

  private void handle(HttpExchange ex, String api) throws IOException {
    String path = ex.getRequestURI().getPath();
    if (!api.equals(path)) {
      send(ex, 404, "{\"error\":\"not found\"}");
      return;
    }
    String query = ex.getRequestURI().getRawQuery();
    requests.add(query == null ? "" : query);
    Map<String, String> params = parseQuery(query);

    int id;
    long since = -1;
    try {
      id = Integer.parseInt(params.get("t"));
      if (params.containsKey("d")) {
        since = Long.parseLong(params.get("d"));
      }
    } catch (NumberFormatException e) {
      send(ex, 400, "{\"error\":\"bad request\"}");
      return;
    }
    boolean countOnly = "1".equals(params.get("count"));

    JsonArray list;
    synchronized (this) {
      list = api.equals("/apis/term") ? termsUnder(id, since) : nodesUnder(id, since);
    }
    send(ex, 200, countOnly ? String.valueOf(list.size()) : list.toString());
  }

  private JsonArray termsUnder(int parent, long since) {
    JsonArray out = new JsonArray();
    for (Term t : terms) {
      if (t.parent != parent) {
        continue;
      }
      int count = 0;
      boolean changed = t.changed > since;
      for (Node n : nodes) {
        if (n.termId == t.tid) {
          count++;
          if (n.changed > since) {
            changed = true;
          }
        }
      }
      if (!changed) {
        continue;
      }
      JsonObject o = new JsonObject();
      o.addProperty("tid", t.tid);
      o.addProperty("name", t.name);
      o.addProperty("weight", t.weight);
      o.addProperty("parent", t.parent);
      o.addProperty("count", count);
      out.add(o);
    }
    return out;
  }

  private JsonArray nodesUnder(int id, long since) {
    Set<Integer> ids = new HashSet<>();
    ids.add(id);
    boolean grew = true;
    while (grew) {
      grew = false;
      for (Term t : terms) {
        if (ids.contains(t.parent) && ids.add(t.tid)) {
          grew = true;
        }
      }
    }
    JsonArray out = new JsonArray();
    for (Node n : nodes) {
      if (!ids.contains(n.termId) || n.changed <= since) {
        continue;
      }
      JsonObject o = new JsonObject();
      o.addProperty("nid", n.nid);
      o.addProperty("field_cate_tid", n.termId);
      o.addProperty("title", n.title);
      o.addProperty("field_q_value", n.question);
      if (n.answer != null) { // a fatwa not answered yet has no body_value
        o.addProperty("body_value", n.answer);
      }
      out.add(o);
    }
    return out;
  }

  private static Map<String, String> parseQuery(String query) {
    Map<String, String> params = new HashMap<>();
    if (query == null || query.isEmpty()) {
      return params;
    }
    for (String pair : query.split("&")) {
      int eq = pair.indexOf('=');
      String key = eq < 0 ? pair : pair.substring(0, eq);
      String value = eq < 0 ? "" : pair.substring(eq + 1);
      params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
          URLDecoder.decode(value, StandardCharsets.UTF_8));
    }
    return params;
  }

  private void send(HttpExchange ex, int status, String body) throws IOException {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    ex.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(bytes);
    }
  }
}
