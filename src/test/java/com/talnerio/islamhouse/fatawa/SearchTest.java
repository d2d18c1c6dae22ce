/*
 * Drives the search tab through Robolectric and also queries FatawaContent's search directly,
 * checking which fatwa ids a query returns, in what order, and how the screen reports them. Each
 * test first calls updateFromServer, so every expectation rests on the content that call leaves
 * behind. The screen tests type into the search box, fire the keyboard's search action, then read
 * the count label and the result list.
 */
package com.talnerio.islamhouse.fatawa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talnerio.islamhouse.fatawa.content.FatawaContent;
import com.talnerio.islamhouse.fatawa.model.Field;
import com.talnerio.islamhouse.fatawa.ui.activity.TabSearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class SearchTest extends AppTestCase {

  /**
   * Sets the text first and then sends IME_ACTION_SEARCH through onEditorAction, the route a
   * keyboard's search key takes, so the screen's own handler reads the box.
   */
  private static void search(TabSearchActivity screen, String words) {
    EditText edit = (EditText) screen.findViewById(R.id.edt_search_word);
    edit.setText(words);
    edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
  }

  private static String resultsCount(TabSearchActivity screen) {
    return ((TextView) screen.findViewById(R.id.txt_results_count)).getText().toString();
  }

  /**
   * Skips the screen and keeps the ids in the order search returns them, so assertEquals on these
   * lists checks order and duplicates as well as membership.
   */
  private static List<Integer> ids(String sentence) {
    List<Integer> ids = new ArrayList<Integer>();
    for (Field node : FatawaContent.getInstance().search(sentence)) {
      ids.add(node.getId());
    }
    return ids;
  }

  @Test
  public void listsTitleMatchesFirstWithCountAndHighlightAndOpensTheTappedResult()
    throws Exception {
    updateFromServer();
    TabSearchActivity screen = Robolectric.buildActivity(TabSearchActivity.class).setup().get();
    search(screen, "حكم");
    assertEquals("7", resultsCount(screen));
    ListView list = list(screen);
    // Seven rows, where the first four ids and the last three are each ascending; this fits title
    // matches listed ahead of the others, as the test name says.
    assertEquals(List.of(301, 303, 306, 309, 302, 304, 310), rowIds(list));
    // Row 1 is fatwa 303; its title must carry exactly one BackgroundColorSpan over characters 0
    // to 3, the length of the three-letter query, so the match sits at the title's start.
    TextView title = (TextView) list.getAdapter().getView(1, null, list)
      .findViewById(R.id.txt_title);
    Spanned text = (Spanned) title.getText();
    BackgroundColorSpan[] spans = text.getSpans(0, text.length(), BackgroundColorSpan.class);
    assertEquals(1, spans.length);
    assertEquals(0, text.getSpanStart(spans[0]));
    assertEquals(3, text.getSpanEnd(spans[0]));

    // Row 4 holds id 302, the first row after the title matches; the opened page must show that
    // fatwa.
    tapRow(list, 4);
    assertEquals("الذبح لغير الله", pageText(currentPage(next(screen)), R.id.txt_fatwa_title));
  }

  @Test
  public void oneLetterDoesNothingAndCancelClears() throws Exception {
    updateFromServer();
    TabSearchActivity screen = Robolectric.buildActivity(TabSearchActivity.class).setup().get();
    // A single letter leaves the count at 0 and sets no adapter at all, whereas cancel further
    // down leaves an adapter with no rows.
    search(screen, "ح");
    assertEquals("0", resultsCount(screen));
    assertEquals(null, list(screen).getAdapter());

    search(screen, "التمائم");
    assertEquals("2", resultsCount(screen));
    click(screen, R.id.btn_cancel);
    assertEquals("", ((EditText) screen.findViewById(R.id.edt_search_word)).getText().toString());
    assertEquals("0", resultsCount(screen));
    assertEquals(0, list(screen).getAdapter().getCount());
  }

  @Test
  public void aBracketInTheWordsMatchesItself() throws Exception {
    updateFromServer();
    TabSearchActivity screen = Robolectric.buildActivity(TabSearchActivity.class).setup().get();
    // The leading bracket must be matched as a literal character, giving exactly one result.
    search(screen, "(والنبي");
    assertEquals("1", resultsCount(screen));
    assertEquals("الحلف بغير الله", rowText(list(screen), 0, R.id.txt_title));
  }

  @Test
  public void wordsMatchWhateverTheirDiacriticsTatweelAndLetterVariants() {
    updateFromServer();
    // Marks on the letters, tatweel and surrounding spaces must not change the list, its order
    // included.
    assertEquals(ids("حكم"), ids("حُكْمُ"));
    assertEquals(ids("حكم"), ids(" حكـــم  "));
    // The two spellings differ only in their last letter and must give the same three ids.
    assertEquals(List.of(306, 307, 310), ids("الصلاه"));
    assertEquals(List.of(306, 307, 310), ids("الصلاة"));
  }

  @Test
  public void everyWordMustStandInOneFieldAndEachFatwaIsListedOnce() {
    updateFromServer();
    // Both words must be found for a fatwa to be listed: 305 matches the second word alone and
    // drops out once the first is added.
    assertEquals(List.of(303), ids("حكم التمائم"));
    assertEquals(List.of(303, 305), ids("التمائم"));
    assertEquals(List.of(), ids("التمائم المولد"));
    // A word made only of variant letters is searched as typed, not as a run of wildcards.
    assertEquals(List.of(), ids("ؤئ"));
    // A query of only spaces gives an empty list rather than every fatwa.
    assertTrue(ids("   ").isEmpty());
  }
}
