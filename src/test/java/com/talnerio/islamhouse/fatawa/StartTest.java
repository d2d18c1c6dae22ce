/*
 * Starts the app from the splash screen, waits for it to finish, and checks that the app was
 * initialised. It then checks that the home tab shows a count of 10 on its updates badge, along
 * with the check button. The print helper then writes the home tab's title, the labels of the
 * buttons near the menu and the update count to standard output.
 */
package com.talnerio.islamhouse.fatawa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talnerio.islamhouse.fatawa.ui.activity.SplashActivity;
import com.talnerio.islamhouse.fatawa.ui.activity.TabHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestCase {

  @Test
  public void splashInitialisesAndOpensHomeWithUpdatesBadge() throws Exception {
    final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    // The test polls isFinishing instead of asserting right after setup, since the hand-over to
    // home is expected to come later.
    waitFor(() -> splash.isFinishing());
    assertTrue(AppManager.getInstance().isInitialized());
    final TabHomeActivity home = next(splash);
    final TextView badge = (TextView) home.findViewById(R.id.txt_updates_count);
    // Waits for the badge to turn visible before reading its text, so the value 10 is read only
    // once it is shown.
    waitFor(() -> badge.getVisibility() == View.VISIBLE);
    assertEquals("10", badge.getText().toString());
    assertEquals(View.VISIBLE, home.findViewById(R.id.btn_updates_check).getVisibility());
    // Home must not have started any further activity of its own.
    assertTrue(shadowOf(home).getNextStartedActivity() == null);
    print(home);
  }

  /** Prints what the home tab shows; the README's start command runs this test. */
  private static void print(TabHomeActivity home) {
    System.out.println("Home: " + ((TextView) home.findViewById(R.id.txt_title)).getText());
    // Walks from lyt_container's parent, so buttons beside the container are printed as well.
    ViewGroup menu = (ViewGroup) home.findViewById(R.id.lyt_container).getParent();
    printTexts(menu);
    System.out.println("New fatwas on the server: "
      + ((TextView) home.findViewById(R.id.txt_updates_count)).getText());
  }

  /**
   * Depth-first: recurses into each ViewGroup child and prints only Button leaves; a Button is not
   * a ViewGroup, so the two checks never overlap, and other views are skipped.
   */
  private static void printTexts(ViewGroup group) {
    for (int i = 0; i < group.getChildCount(); i++) {
      View child = group.getChildAt(i);
      if (child instanceof ViewGroup) {
        printTexts((ViewGroup) child);
      } else if (child instanceof Button) {
        System.out.println("  [" + ((Button) child).getText() + "]");
      }
    }
  }
}
