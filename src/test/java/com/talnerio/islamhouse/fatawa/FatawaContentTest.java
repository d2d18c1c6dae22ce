/*
 * Tests the content store directly, fed with JSON built in the test rather than fetched from a
 * server. They cover importing terms and fatwas, lookups by id and by term, leaf-term ordering and
 * counts, and search. They also cover adding and removing favorites and recent entries, rejecting
 * truncated JSON, rolling back a whole import when one row fails, and recreating the tables on a
 * version change.
 */
package com.talnerio.islamhouse.fatawa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talnerio.islamhouse.fatawa.content.FatawaContent;
import com.talnerio.islamhouse.fatawa.model.Favorite;
import com.talnerio.islamhouse.fatawa.model.Node;
import com.talnerio.islamhouse.fatawa.model.Recent;
import com.talnerio.islamhouse.fatawa.model.Term;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FatawaContentTest extends AppTestCase {
  /**
   * Terms 11 to 14 have parent 1 and term 15 has parent 14. Term 13 has count 0. Term 12 carries
   * an extra nested object, which the import must get past without failing.
   */
  private static final String TERMS = "[{\"tid\":11,\"name\":\"أ\",\"weight\":1,\"parent\":1,\"count\":2},"
    + "{\"tid\":12,\"name\":\"ب\",\"weight\":0,\"parent\":1,\"count\":1,\"changed\":{\"x\":[1]}},"
    + "{\"tid\":13,\"name\":\"ج\",\"weight\":0,\"parent\":1,\"count\":0},"
    + "{\"tid\":14,\"name\":\"د\",\"weight\":0,\"parent\":1,\"count\":3},"
    + "{\"tid\":15,\"name\":\"هـ\",\"weight\":0,\"parent\":14,\"count\":1}]";

  /**
   * Every fatwa gets the same question and answer. The title is inserted unescaped, so it must not
   * contain a quote.
   */
  private static String node(int id, int term, String title) {
    return "{\"nid\":" + id + ",\"field_cate_tid\":" + term + ",\"title\":\"" + title
      + "\",\"field_q_value\":\"س\",\"body_value\":\"ج\"}";
  }

  private static InputStream json(String text) {
    return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
  }

  @Test
  public void importsLooksUpAndKeepsFavoritesAndRecent() {
    FatawaContent content = FatawaContent.getInstance();
    assertTrue(content.importTerms(json(TERMS)));
    // The fatwas are given out of id order (3, 1, 2).
    assertTrue(content.importNodes(json("[" + node(3, 11, "ثالث") + "," + node(1, 11, "أول") + ","
      + node(2, 12, "ثان") + "]")));
    // Importing id 1 again replaces that fatwa rather than adding one: term 11 still has 2 fatwas,
    // and the title is the new one.
    assertTrue(content.importNodes(json("[" + node(1, 11, "أول معدل") + "]")));

    assertEquals("أول معدل", content.getNodeItem(1).getTitle());
    assertEquals(2, content.getNodeItems(11).size());
    assertEquals(1, content.getNodeItems(3, 1).get(0).getId());
    assertEquals("ب", content.getTermItem(12).getName());
    // Leaf terms with fatwas only, ordered by parent then weight.
    StringBuilder leaves = new StringBuilder();
    // Worked case for the result "12 11 15": term 13 is left out because its count is 0, and term
    // 14 is left out because it has child 15. Under parent 1, term 12 (weight 0) comes before term
    // 11 (weight 1), and term 15 follows under parent 14.
    for (Term term : content.getTermItems(1, 14)) {
      leaves.append(term.getId()).append(' ');
    }
    assertEquals("12 11 15 ", leaves.toString());
    assertEquals(3, content.getParentItemsCount(1));
    // The search term appears only in the title that the re-import changed, so there is exactly
    // one hit.
    assertEquals(1, content.search("معدل").size());

    Favorite favorite = new Favorite();
    favorite.setNodeId(2);
    favorite.setTitle("ثان");
    assertTrue(content.addFavorite(favorite));
    assertTrue(content.isFavorite(2));
    assertEquals("ثان", content.getFavoriteItems().get(0).getTitle());
    assertTrue(content.removeFavorite(favorite));
    // A second removal finds nothing to delete and returns false.
    assertFalse(content.removeFavorite(favorite));
    // An empty favorites table gives null, not an empty list.
    assertNull(content.getFavoriteItems());

    Recent recent = new Recent();
    recent.setNodeId(3);
    recent.setDate("5");
    assertTrue(content.addRecent(recent));
    assertEquals("5", content.getRecentItems().get(0).getDate());
    assertTrue(content.removeRecent(recent));
    assertNull(content.getRecentItems());
  }

  @Test
  public void unreadableJsonImportsNothing() {
    FatawaContent content = FatawaContent.getInstance();
    // A null stream, which is what openStream returns on failure, is refused.
    assertFalse(content.importNodes(null));
    // A truncated array is refused, and even the complete first object is not stored.
    assertFalse(content.importNodes(json("[" + node(1, 11, "أول") + ",{\"nid\":")));
    assertFalse(content.importTerms(json("[{\"tid\":1,")));
    assertNull(content.getNodeItem(1));
    assertNull(content.getTermItem(1));
  }

  @Test
  public void importIsOneTransaction() {
    FatawaContent content = FatawaContent.getInstance();
    // The second fatwa has no answer and can't be stored, so the first one is rolled back too.
    assertFalse(content.importNodes(json("[" + node(1, 11, "أول") + ","
      + "{\"nid\":2,\"field_cate_tid\":11,\"title\":\"ثان\",\"field_q_value\":\"س\"}]")));
    assertNull(content.getNodeItem(1));
  }

  @Test
  public void versionChangeRecreatesEmptyTables() {
    FatawaContent content = FatawaContent.getInstance();
    assertTrue(content.importNodes(json("[" + node(1, 11, "أول") + "]")));
    // An upgrade from version 1 to 2 drops the stored fatwas. The import afterwards succeeds,
    // which shows the tables were created again.
    content.onUpgrade(content.getDatabase(), 1, 2);
    assertNull(content.getNodeItem(1));
    assertTrue(content.importNodes(json("[" + node(1, 11, "أول") + "]")));
  }
}
