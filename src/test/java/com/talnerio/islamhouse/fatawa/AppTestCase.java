/*
 * Base for the Robolectric tests. Before each test it nulls the static singletons of DataProvider
 * and AppManager through reflection and starts a ContentServer; after each test it stops that
 * server. The helpers drive the UI the way a user would: click a view and idle the main looper,
 * start the activity another one launched, read and tap ListView rows through the adapter, and
 * reach the page the details pager shows. Tests usually call updateFromServer first and then open
 * screens with these helpers.
 */
package com.talnerio.islamhouse.fatawa;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talnerio.framework.android.content.DataProvider;
import com.talnerio.islamhouse.fatawa.model.Field;
import com.talnerio.islamhouse.fatawa.ui.activity.TabFatawaActivity;
import com.talnerio.islamhouse.fatawa.ui.activity.TabFatwaCategoriesActivity;
import com.talnerio.islamhouse.fatawa.ui.activity.TabFatwaDetailsActivity;

import contenthost.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the content server stand-in and clears the app's singletons, which outlive one test in
 * the same sandbox.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
  protected ContentServer mServer;

  @Before
  public void setUpApp() throws Exception {
    // Setting the private static to null makes the next getInstance build a new instance; without
    // it, rows imported by an earlier test would still be visible.
    java.lang.reflect.Field store = DataProvider.class.getDeclaredField("sInstance");
    store.setAccessible(true);
    store.set(null, null);
    // The same reset for AppManager, whose instance and its mInitialized flag would otherwise
    // carry over.
    java.lang.reflect.Field manager = AppManager.class.getDeclaredField("sInstance");
    manager.setAccessible(true);
    manager.set(null, null);
    mServer = ContentServer.start();
  }

  @After
  public void tearDownApp() {
    mServer.stop();
  }

  /** Fills the app through its own update path, from the content server stand-in. */
  protected void updateFromServer() {
    assertTrue(AppManager.getInstance().updateContent());
  }

  /** Idles the main looper until the condition holds, for work done on background threads. */
  protected static void waitFor(Callable<Boolean> condition) throws Exception {
    // A 20-second deadline. Each round sleeps 20 ms and idles the main looper, so callbacks posted
    // by background work get delivered before the condition is checked again.
    long end = System.currentTimeMillis() + 20000;
    while (!condition.call()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  protected static void click(Activity activity, int viewId) {
    View view = activity.findViewById(viewId);
    // performClick returns false when the view has no click listener, so a button that was never
    // wired fails here; idling then runs whatever the click posted.
    assertTrue(view.performClick());
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Starts the activity that the given one opened last, as the system would. */
  @SuppressWarnings("unchecked")
  protected static <T extends Activity> T next(Activity activity) throws Exception {
    // Uses the latest start intent the shadow recorded; the activity class is resolved from its
    // component name and built with that same intent, so its extras reach onCreate.
    Intent intent = shadowOf(activity).getNextStartedActivity();
    Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
    return Robolectric.buildActivity(cls, intent).setup().get();
  }

  protected static ListView list(Activity activity) {
    return (ListView) activity.findViewById(R.id.list);
  }

  protected static String rowText(ListView list, int position, int textId) {
    // Asks the adapter for a fresh row with no convertView, so the text read is whatever the
    // adapter binds for that position, independent of layout.
    View row = list.getAdapter().getView(position, null, list);
    return ((TextView) row.findViewById(textId)).getText().toString();
  }

  protected static void tapRow(ListView list, int position) {
    // The position is also passed as the row id.
    list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
  }

  protected static List<Integer> rowIds(ListView list) {
    List<Integer> ids = new ArrayList<Integer>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      // Every adapter item must be a Field, or the cast throws.
      ids.add(((Field) list.getAdapter().getItem(i)).getId());
    }
    return ids;
  }

  /** The view of the page that the pager shows. */
  protected static View currentPage(TabFatwaDetailsActivity details) {
    ViewPager pager = (ViewPager) details.findViewById(R.id.viewpager_pages);
    // instantiateItem for the current index gives the fragment the adapter holds for it; its view
    // is the visible page.
    return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
  }

  protected static String pageText(View page, int textId) {
    return ((TextView) page.findViewById(textId)).getText().toString();
  }

  protected static TabFatawaActivity fatwaList(int categoryId) {
    // Opens the list directly, with the category id in the same extra the categories screen would
    // put there.
    return Robolectric.buildActivity(TabFatawaActivity.class,
      new Intent().putExtra(TabFatwaCategoriesActivity.EXTRA_CATEGORY_ID, categoryId))
      .setup().get();
  }

  /** Opens the fatwa list of a category and taps one of its rows. */
  protected static TabFatwaDetailsActivity openFatwa(int categoryId, int row) throws Exception {
    TabFatawaActivity fatawa = fatwaList(categoryId);
    tapRow(list(fatawa), row);
    return next(fatawa);
  }
}
