/*
 * Exercises the home tab's update button against the test server held in mServer: offline, a
 * successful import, a repeat with nothing new, and a failing import. applyUpdates runs the update
 * task's work inline and reads the last message of its progress dialog. Before that, home waits
 * for the tab's own background check to show the badge. The assertions on mServer.requests pin the
 * exact queries the app sends, including the since value taken from Settings after the first
 * import.
 */
package com.talnerio.islamhouse.fatawa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.talnerio.islamhouse.fatawa.content.FatawaContent;
import com.talnerio.islamhouse.fatawa.ui.activity.TabHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

public class UpdatesTest extends AppTestCase {

  /**
   * Taps the updates button, its task run at once, and returns the last message of its progress
   * dialog, which stays three seconds without holding up the screen.
   */
  private String applyUpdates(TabHomeActivity home) throws Exception {
    // Runs the task's background work inline on the test thread, so it does not race with the
    // looper steps below.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    click(home, R.id.btn_updates_check);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    // Advances the paused main looper by three seconds, which runs what the task posted; the
    // dialog must be closed by then.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    assertFalse(dialog.isShowing());
    // Resets ShadowDialog so the next call's getLatestDialog sees only its own dialog.
    ShadowDialog.reset();
    return shadowOf((ProgressDialog) dialog).getMessage().toString();
  }

  private TabHomeActivity home() throws Exception {
    final TabHomeActivity home = Robolectric.buildActivity(TabHomeActivity.class).setup().get();
    // The home tab's own background check comes first.
    waitFor(() -> home.findViewById(R.id.txt_updates_count).getVisibility() == View.VISIBLE);
    return home;
  }

  @Test
  public void offlineSaysSoAndFetchesNothing() throws Exception {
    TabHomeActivity home = home();
    ConnectivityManager connectivity =
      (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A null active network stands for being offline; the button must then show the no-internet
    // message, and the request log must hold 4 entries.
    shadowOf(connectivity).setActiveNetworkInfo(null);
    assertEquals(home.getString(R.string.msg_no_internet_access), applyUpdates(home));
    assertEquals(4, mServer.requests.size());
  }

  @Test
  public void appliesUpdatesThenAsksOnlyForWhatChangedSince() throws Exception {
    TabHomeActivity home = home();
    View badge = home.findViewById(R.id.txt_updates_count);
    assertEquals(View.VISIBLE, badge.getVisibility());
    assertEquals(home.getString(R.string.msg_updates_success), applyUpdates(home));
    assertEquals(View.GONE, badge.getVisibility());
    assertEquals("الذبح لغير الله", FatawaContent.getInstance().getNodeItem(302).getTitle());
    // The first import must store a last-update time above zero, which later requests send back as
    // d.
    long since = Settings.getInstance().getLastUpdateTime();
    assertTrue(since > 0);

    assertEquals(home.getString(R.string.msg_no_updates_found), applyUpdates(home));
    // A repeat with nothing new must send that stored time as d along with count=1, asking only
    // for a count.
    assertTrue(mServer.requests.contains("t=127&d=" + since + "&count=1"));

    mServer.addNode(311, 204, "زكاة الفطر", "متى تخرج زكاة الفطر؟", "قبل صلاة العيد.");
    int asked = mServer.requests.size();
    assertEquals(home.getString(R.string.msg_updates_success), applyUpdates(home));
    // The first request after the tap must be the count query for t=91 with the stored time; the
    // fetch for t=117 appears somewhere later in the log.
    assertEquals("t=91&d=" + since + "&count=1", mServer.requests.get(asked));
    assertTrue(mServer.requests.contains("t=117&d=" + since));
    assertEquals("زكاة الفطر", FatawaContent.getInstance().getNodeItem(311).getTitle());
    assertEquals(2, FatawaContent.getInstance().getTermItem(204).getCount());
  }

  @Test
  public void failedImportSaysSoAndKeepsTheLastUpdateTime() throws Exception {
    TabHomeActivity home = home();
    // A fatwa not answered yet can't be stored: its whole import is rolled back.
    mServer.addNode(311, 204, "زكاة الفطر", "متى تخرج زكاة الفطر؟", null);
    assertEquals(home.getString(R.string.msg_updates_failed), applyUpdates(home));
    // A failed import must leave the last-update time at 0, and fatwa 311 must not be stored.
    assertEquals(0, Settings.getInstance().getLastUpdateTime());
    assertNull(FatawaContent.getInstance().getNodeItem(311));
  }
}
