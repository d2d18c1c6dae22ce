/*
 * Tests the actions on a fatwa's details page: the favorite toggle and its icon, the favorites
 * tab, the system share chooser and the clipboard copy with its toast. They also cover the share
 * bar, whose posts are read back from the log lines written under SocialAuthAdapter.TAG. Each test
 * loads content with updateFromServer and opens fatwas of category 202 through its list rows.
 */
package com.talnerio.islamhouse.fatawa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import com.talnerio.islamhouse.fatawa.content.FatawaContent;
import com.talnerio.islamhouse.fatawa.model.Node;
import com.talnerio.islamhouse.fatawa.ui.activity.TabFatwaDetailsActivity;
import com.talnerio.islamhouse.fatawa.ui.activity.TabFavoriteActivity;

import org.brickred.socialauth.android.SocialAuthAdapter;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class FatwaPageTest extends AppTestCase {

  /**
   * The icon is identified by the drawable resource it was created from, not by comparing images.
   */
  private static int favoriteIcon(View page) {
    ImageButton toggle = (ImageButton) page.findViewById(R.id.btn_toggle_favorite);
    return shadowOf(toggle.getDrawable()).getCreatedFromResId();
  }

  private static void toggleFavorite(TabFatwaDetailsActivity details) {
    assertTrue(currentPage(details).findViewById(R.id.btn_toggle_favorite).performClick());
  }

  @Test
  public void favoriteToggleAddsAndRemovesAndTheFavoritesTabOpensTheTappedOne() throws Exception {
    updateFromServer();
    // Row 2 of category 202 is fatwa 305, which starts out not favorite, so the add icon is shown.
    TabFatwaDetailsActivity details = openFatwa(202, 2);
    assertEquals(R.drawable.ic_add_fav, favoriteIcon(currentPage(details)));
    toggleFavorite(details);
    assertEquals(R.drawable.ic_remove_fav, favoriteIcon(currentPage(details)));
    assertTrue(FatawaContent.getInstance().isFavorite(305));
    toggleFavorite(details);
    assertEquals(R.drawable.ic_add_fav, favoriteIcon(currentPage(details)));
    assertFalse(FatawaContent.getInstance().isFavorite(305));

    // This adds fatwa 305 back, then fatwa 303 through row 0 on a second details screen; the
    // favorites tab then lists 305 above 303.
    toggleFavorite(details);
    toggleFavorite(openFatwa(202, 0));
    TabFavoriteActivity favorites =
      Robolectric.buildActivity(TabFavoriteActivity.class).setup().get();
    ListView list = list(favorites);
    assertEquals("الرقية بالقرآن", rowText(list, 0, R.id.txt_title));
    assertEquals("حكم تعليق التمائم", rowText(list, 1, R.id.txt_title));
    tapRow(list, 0);
    assertEquals("الرقية بالقرآن",
      pageText(currentPage(next(favorites)), R.id.txt_fatwa_title));
  }

  @Test
  public void shareCopyAndTheShareBarSendTheFatwasText() throws Exception {
    updateFromServer();
    TabFatwaDetailsActivity details = openFatwa(202, 0);
    Node node = FatawaContent.getInstance().getNodeItem(303);
    View page = currentPage(details);

    assertTrue(page.findViewById(R.id.btn_share).performClick());
    // Share starts a chooser whose title is send_to; the wrapped send intent carries the long
    // message.
    Intent chooser = shadowOf(details).getNextStartedActivity();
    assertEquals(details.getString(R.string.send_to), chooser.getStringExtra(Intent.EXTRA_TITLE));
    String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
      .getStringExtra(Intent.EXTRA_TEXT);
    // The long message begins with the title, includes the question and the answer, and ends with
    // the fatwa's url.
    assertTrue(text.startsWith(node.getTitle()));
    assertTrue(text.contains(node.getQuestion()) && text.contains(node.getAnswer()));
    assertTrue(text.endsWith(node.getNodeUrl()));

    assertTrue(page.findViewById(R.id.btn_copy_to_clipboard).performClick());
    ClipboardManager clipboard =
      (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
    // Copy puts exactly the text that share sends onto the clipboard.
    assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    assertEquals(details.getString(R.string.msg_copied_to_clipboard_success),
      ShadowToast.getTextOfLatestToast());

    ViewGroup shareBar = (ViewGroup) page.findViewById(R.id.lyt_share_components);
    // The bar has three children. Child 1 posts as TWITTER with only the short message. Child 0
    // posts as FACEBOOK with the title, a newline and then the long message.
    assertEquals(3, shareBar.getChildCount());
    assertTrue(shareBar.getChildAt(1).performClick());
    assertEquals("TWITTER: " + node.getTitle() + "\n" + node.getNodeUrl(), lastPost());
    assertTrue(shareBar.getChildAt(0).performClick());
    assertEquals("FACEBOOK: " + node.getTitle() + "\n" + text, lastPost());
  }

  private static String lastPost() {
    // Only the newest log entry under the adapter's tag is compared.
    java.util.List<ShadowLog.LogItem> posts = ShadowLog.getLogsForTag(SocialAuthAdapter.TAG);
    return posts.get(posts.size() - 1).msg;
  }
}
