/*
 * Tests how the screens are wired. They cover the tab buttons on each tab screen and on intro, the
 * font dialog they open, and the home tab's disabled state. They also cover the intro page loaded
 * from assets, the logos that open the publisher site, the store links on the other-apps screen,
 * and the contact dialog's share and mail intents. Each check clicks a view and inspects the
 * intent the shadow recorded as started next.
 */
package com.talnerio.islamhouse.fatawa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talnerio.islamhouse.fatawa.ui.activity.AboutActivity;
import com.talnerio.islamhouse.fatawa.ui.activity.FatawaSectionsActivity;
import com.talnerio.islamhouse.fatawa.ui.activity.IntroActivity;
import com.talnerio.islamhouse.fatawa.ui.activity.TabFavoriteActivity;
import com.talnerio.islamhouse.fatawa.ui.activity.TabHomeActivity;
import com.talnerio.islamhouse.fatawa.ui.activity.TabOtherAppsActivity;
import com.talnerio.islamhouse.fatawa.ui.activity.TabRecentActivity;
import com.talnerio.islamhouse.fatawa.ui.activity.TabSearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class NavigationTest extends AppTestCase {
  /**
   * The exact data expected of every publisher-logo intent.
   */
  private static final String PUBLISHER_SITE = "http://www.publisher.example";

  private static Intent clickAndGetIntent(Activity activity, int viewId) {
    click(activity, viewId);
    // Returns null when the click started nothing, so a caller that reads the intent then fails.
    return shadowOf(activity).getNextStartedActivity();
  }

  private static String openedClass(Activity activity, int viewId) {
    // Only for explicit intents; an implicit one has no component.
    return clickAndGetIntent(activity, viewId).getComponent().getClassName();
  }

  @Test
  public void tabButtonsOpenTheirScreensFromEveryTab() throws Exception {
    Class<?>[] tabs = {TabHomeActivity.class, TabRecentActivity.class, TabSearchActivity.class,
      TabFavoriteActivity.class, IntroActivity.class};
    // Each tab screen opens recent, search and favorites. The home button is checked everywhere
    // except on the home screen itself.
    for (Class<?> tab : tabs) {
      Activity activity = Robolectric.buildActivity(tab.asSubclass(Activity.class)).setup().get();
      assertEquals(TabRecentActivity.class.getName(), openedClass(activity, R.id.btn_recent));
      assertEquals(TabSearchActivity.class.getName(), openedClass(activity, R.id.btn_search));
      assertEquals(TabFavoriteActivity.class.getName(), openedClass(activity, R.id.btn_favorite));
      if (tab != TabHomeActivity.class) {
        assertEquals(TabHomeActivity.class.getName(), openedClass(activity, R.id.btn_home));
      }
      // Every tab opens the font dialog. It is dismissed so that the next getLatestDialog refers
      // to the next screen's dialog.
      click(activity, R.id.btn_font_size);
      Dialog dialog = ShadowDialog.getLatestDialog();
      assertTrue(dialog.isShowing());
      assertNotNull(dialog.findViewById(R.id.seekbar));
      dialog.dismiss();
    }
    TabHomeActivity home = Robolectric.buildActivity(TabHomeActivity.class).setup().get();
    ImageButton homeTab = (ImageButton) home.findViewById(R.id.btn_home);
    // On home, the home button is disabled and shows btn_tab_home; on recent it stays enabled.
    assertFalse(homeTab.isEnabled());
    assertEquals(R.drawable.btn_tab_home, shadowOf(homeTab.getDrawable()).getCreatedFromResId());
    assertTrue(((ImageButton) Robolectric.buildActivity(TabRecentActivity.class).setup().get()
      .findViewById(R.id.btn_home)).isEnabled());
  }

  @Test
  public void introLoadsItsPageFromTheAssets() throws Exception {
    IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
    WebView web = (WebView) intro.findViewById(R.id.webview_intro);
    // The page comes from the app's assets, and read() returning something other than −1 shows the
    // asset is not empty.
    assertEquals("file:///android_asset/intro.html", shadowOf(web).getLastLoadedUrl());
    assertTrue(intro.getAssets().open("intro.html").read() != -1);
    assertEquals(intro.getString(R.string.title_intro),
      ((TextView) intro.findViewById(R.id.txt_title)).getText().toString());
  }

  @Test
  public void aboutLogoOpensThePublisherSiteAndCloses() {
    AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
    Intent intent = clickAndGetIntent(about, R.id.img_logo_islamhouse);
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals(PUBLISHER_SITE, intent.getDataString());
    // The about logo also finishes the activity after launching the view intent.
    assertTrue(about.isFinishing());
  }

  @Test
  public void producerLogoOpensThePublisherSite() {
    Activity[] screens = {
      Robolectric.buildActivity(TabHomeActivity.class).setup().get(),
      Robolectric.buildActivity(FatawaSectionsActivity.class).setup().get()};
    for (Activity screen : screens) {
      // Home and sections both link to the same site through their producer logos.
      assertEquals(PUBLISHER_SITE, clickAndGetIntent(screen, R.id.img_produced_by).getDataString());
    }
  }

  @Test
  public void otherAppsButtonsOpenTheirStorePages() {
    int[] buttons = {R.id.btn_app_balagh, R.id.btn_app_zakah, R.id.btn_app_alhajj,
      R.id.btn_app_woman};
    String[] apps = {"sa.aapps.balaag", "com.fantasyfounders.somzka", "com.alhajj",
      "com.alepponline.WomanDroid2"};
    for (int i = 0; i < buttons.length; i++) {
      // A fresh activity is built for each button, so the intent checked is the one that button's
      // click started.
      TabOtherAppsActivity other =
        Robolectric.buildActivity(TabOtherAppsActivity.class).setup().get();
      Intent intent = clickAndGetIntent(other, buttons[i]);
      assertEquals(Intent.ACTION_VIEW, intent.getAction());
      // Only the path and query are compared; the scheme and host are not fixed.
      assertTrue(intent.getDataString().endsWith("/store/apps/details?id=" + apps[i]));
    }
  }

  @Test
  public void contactDialogSharesTheAppLinkAndMailsUs() {
    TabHomeActivity home = Robolectric.buildActivity(TabHomeActivity.class).setup().get();
    click(home, R.id.btn_menu_contact_us);
    Dialog dialog = ShadowDialog.getLatestDialog();

    assertTrue(dialog.findViewById(R.id.btn_share_app).performClick());
    // Share app starts a chooser wrapping a send intent whose text ends with msg_app_link followed
    // directly by the package name.
    Intent chooser = shadowOf(home).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
      .endsWith(home.getString(R.string.msg_app_link) + home.getPackageName()));

    assertTrue(dialog.findViewById(R.id.btn_contact_us).performClick());
    // The mail intent is wrapped in a chooser too, and it holds exactly one address, taken from
    // msg_contact_us_mail.
    Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertArrayEquals(new String[] {home.getString(R.string.msg_contact_us_mail)},
      mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
  }
}
