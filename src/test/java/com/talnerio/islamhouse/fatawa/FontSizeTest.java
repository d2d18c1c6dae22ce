/*
 * Tests font scaling. The saved scale sets the font dialog's seek bar; saving a new value rescales
 * the open screen, and screens opened later use it too. FontUtils.changeViewFontSize is checked
 * for a plain TextView, an FgTextView and a WebView, with the new scale and the change from the
 * previous scale passed in.
 */
package com.talnerio.islamhouse.fatawa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talnerio.framework.android.ui.view.FgTextView;
import com.talnerio.islamhouse.fatawa.ui.FontUtils;
import com.talnerio.islamhouse.fatawa.ui.activity.TabFavoriteActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class FontSizeTest extends AppTestCase {

  private static void assertScaled(float scale, View view) {
    FgTextView text = (FgTextView) view;
    // An FgTextView's size is its prime size, the size it was created with, times the scale.
    assertEquals(text.getPrimeTextSize() * scale, text.getTextSize(), 0.01f);
  }

  @Test
  public void savedScaleRescalesTheOpenScreenAndIsUsedByScreensOpenedLater() throws Exception {
    updateFromServer();
    Settings.getInstance().setFontScale(1.5f);
    TabFavoriteActivity screen = Robolectric.buildActivity(TabFavoriteActivity.class).setup().get();
    click(screen, R.id.btn_font_size);
    Dialog dialog = ShadowDialog.getLatestDialog();
    SeekBar bar = (SeekBar) dialog.findViewById(R.id.seekbar);
    // Scale 1.5 shows as progress 5, and progress 7 saves scale 2.0, so each step is 0.25.
    assertEquals(5, bar.getProgress());

    bar.setProgress(7);
    assertTrue(dialog.findViewById(R.id.btn_save).performClick());
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2.0f, Settings.getInstance().getFontScale(), 0f);
    assertScaled(2.0f, screen.findViewById(R.id.txt_title));

    // Lists and details pages built after the save pick up 2.0 from Settings.
    ListView list = list(fatwaList(202));
    assertScaled(2.0f, list.getAdapter().getView(0, null, list).findViewById(R.id.txt_title));
    assertScaled(2.0f, currentPage(openFatwa(202, 0)).findViewById(R.id.txt_answer));
  }

  @Test
  public void plainTextIsRescaledFromItsPreviousScaleAndFgTextFromItsInflatedSize() {
    FontUtils fontUtils = new FontUtils();
    TextView plain = new TextView(RuntimeEnvironment.getApplication());
    plain.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f);
    // Worked case: the previous scale is 1.5 − 0.5 = 1.0, so 20 px becomes 20 / 1.0 × 1.5 = 30.
    // The next call undoes it: 30 / 1.5 × 1.0 = 20.
    fontUtils.changeViewFontSize(plain, 1.5f, 0.5f);
    assertEquals(30f, plain.getTextSize(), 0.01f);
    fontUtils.changeViewFontSize(plain, 1.0f, -0.5f);
    assertEquals(20f, plain.getTextSize(), 0.01f);

    FgTextView text = new FgTextView(RuntimeEnvironment.getApplication(), null);
    // Two calls at scale 1.5 still give the prime size × 1.5, because FgTextView is scaled from
    // its original size and the scaling does not compound.
    fontUtils.changeViewFontSize(text, 1.5f, 0.5f);
    fontUtils.changeViewFontSize(text, 1.5f, 0f);
    assertScaled(1.5f, text);

    final int[] zoom = new int[1];
    WebView page = new WebView(RuntimeEnvironment.getApplication()) {
      @Override
      public boolean zoomIn() {
        // The overrides only count calls, in place of real zooming.
        return ++zoom[0] > 0;
      }

      @Override
      public boolean zoomOut() {
        return --zoom[0] > 0;
      }
    };
    // The WebView zooms one step per 0.25 of change: +0.25 gives one zoomIn (counter 1), and −0.5
    // gives two zoomOuts (counter −1).
    fontUtils.changeViewFontSize(page, 1.25f, 0.25f);
    assertEquals(1, zoom[0]);
    fontUtils.changeViewFontSize(page, 0.75f, -0.5f);
    assertEquals(-1, zoom[0]);
  }
}
