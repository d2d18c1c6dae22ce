package com.talnerio.islamhouse.fatawa;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.talnerio.framework.android.content.DataProvider;

import contenthost.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
    java.lang.reflect.Field store = DataProvider.class.getDeclaredField("sInstance");
    store.setAccessible(true);
    store.set(null, null);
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
    long end = System.currentTimeMillis() + 20000;
    while (!condition.call()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  protected static void click(Activity activity, int viewId) {
    View view = activity.findViewById(viewId);
    assertTrue(view.performClick());
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Starts the activity that the given one opened last, as the system would. */
  @SuppressWarnings("unchecked")
  protected static <T extends Activity> T next(Activity activity) throws Exception {
    Intent intent = shadowOf(activity).getNextStartedActivity();
    Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
    return Robolectric.buildActivity(cls, intent).setup().get();
  }
}
