/*
 * Browsing tests on content loaded through updateFromServer. They check the path from section
 * buttons to category lists, from categories to fatwa lists, and from a fatwa row to a paging
 * details screen. They also check that each viewed fatwa is recorded in recent and that the recent
 * tab reopens the fatwa that was tapped. The expected ids (categories 201 to 205, fatwas 303 to
 * 305) and titles are those the ContentServer provides.
 */
package com.talnerio.islamhouse.fatawa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talnerio.islamhouse.fatawa.content.FatawaContent;
import com.talnerio.islamhouse.fatawa.model.Node;
import com.talnerio.islamhouse.fatawa.model.Recent;
import com.talnerio.islamhouse.fatawa.model.Term;
import com.talnerio.islamhouse.fatawa.ui.activity.FatawaSectionsActivity;
import com.talnerio.islamhouse.fatawa.ui.activity.TabFatawaActivity;
import com.talnerio.islamhouse.fatawa.ui.activity.TabFatwaCategoriesActivity;
import com.talnerio.islamhouse.fatawa.ui.activity.TabFatwaDetailsActivity;
import com.talnerio.islamhouse.fatawa.ui.activity.TabRecentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class BrowseTest extends AppTestCase {

  /**
   * Builds the sections screen, clicks the given button and starts the activity that click
   * launched.
   */
  private TabFatwaCategoriesActivity openSection(int buttonId) throws Exception {
    FatawaSectionsActivity sections =
      Robolectric.buildActivity(FatawaSectionsActivity.class).setup().get();
    click(sections, buttonId);
    return next(sections);
  }

  @Test
  public void sectionButtonsOpenTheCategoriesOfTheirParents() throws Exception {
    updateFromServer();
    // The first section button lists categories 201 and 202, the second lists 203, 204 and 205, in
    // that order.
    assertEquals(List.of(201, 202), rowIds(list(openSection(R.id.btn_menu_sherkiat))));
    assertEquals(List.of(203, 204, 205), rowIds(list(openSection(R.id.btn_menu_bedaa))));
  }

  @Test
  public void categoriesShowTheirCountsAndOpenTheirFatwas() throws Exception {
    updateFromServer();
    TabFatwaCategoriesActivity categories = openSection(R.id.btn_menu_sherkiat);
    ListView list = list(categories);
    assertEquals("الشرك الأصغر", rowText(list, 1, R.id.txt_title));
    // Row 1 of the first section is category 202; its fatwa count is shown as text in
    // txt_extra_info.
    assertEquals("3", rowText(list, 1, R.id.txt_extra_info));
    tapRow(list, 1);
    TabFatawaActivity fatawa = next(categories);
    assertEquals("الشرك الأصغر",
      ((TextView) fatawa.findViewById(R.id.txt_title)).getText().toString());
    // The fatwa list takes its header from the tapped category and lists that category's fatwas in
    // id order.
    assertEquals(List.of(303, 304, 305), rowIds(list(fatawa)));
  }

  @Test
  public void fatwaListRecordsTheTappedFatwaAndOpensItsPage() throws Exception {
    updateFromServer();
    TabFatawaActivity fatawa = fatwaList(202);
    // Row 1 of category 202 is fatwa 304. The recent entry is checked before the details screen is
    // started, so the tap on the list is what records it.
    tapRow(list(fatawa), 1);
    List<Recent> recent = FatawaContent.getInstance().getRecentItems();
    assertEquals(304, recent.get(recent.size() - 1).getNodeId());
    TabFatwaDetailsActivity details = next(fatawa);
    assertEquals("الحلف بغير الله", pageText(currentPage(details), R.id.txt_fatwa_title));
  }

  @Test
  public void detailsPagesFromTheTappedFatwaAndRecordsTheShownOne() throws Exception {
    updateFromServer();
    TabFatwaDetailsActivity details = openFatwa(202, 0);
    ViewPager pager = (ViewPager) details.findViewById(R.id.viewpager_pages);
    // The pager shows the list reversed: the last page is the first fatwa.
    assertEquals(2, pager.getCurrentItem());
    // Row 0 of category 202 is fatwa 303, which is shown on pager index 2 of 3.
    Node shown = FatawaContent.getInstance().getNodeItem(303);
    Term category = FatawaContent.getInstance().getTermItem(202);
    View page = currentPage(details);
    assertArrayEquals(
      new String[] {category.getName(), shown.getTitle(), shown.getQuestion(), shown.getAnswer()},
      new String[] {pageText(page, R.id.txt_title), pageText(page, R.id.txt_fatwa_title),
        pageText(page, R.id.txt_question), pageText(page, R.id.txt_answer)});
    // The indicator has one child per page, and the child for the current page, index 2, is at
    // full alpha.
    ViewGroup indicator = (ViewGroup) details.findViewById(R.id.page_icon_indicator);
    assertEquals(3, indicator.getChildCount());
    assertEquals(1f, indicator.getChildAt(2).getAlpha(), 0f);

    // Paging to index 0, which holds fatwa 305, records that fatwa as the latest recent entry as
    // well.
    pager.setCurrentItem(0);
    List<Recent> recent = FatawaContent.getInstance().getRecentItems();
    assertEquals(305, recent.get(recent.size() - 1).getNodeId());
    assertEquals("الرقية بالقرآن", pageText(currentPage(details), R.id.txt_fatwa_title));
  }

  @Test
  public void recentListsEachViewedFatwaOnceWithItsTimeAndOpensTheTappedOne() throws Exception {
    updateFromServer();
    TabFatawaActivity fatawa = fatwaList(202);
    // The taps open fatwas 303, 305 and then 303 again. Recent keeps one row per fatwa, so the
    // list has 2 rows, not 3.
    tapRow(list(fatawa), 0);
    tapRow(list(fatawa), 2);
    tapRow(list(fatawa), 0);
    TabRecentActivity recent = Robolectric.buildActivity(TabRecentActivity.class).setup().get();
    ListView list = list(recent);
    assertEquals(2, list.getAdapter().getCount());
    assertEquals("الرقية بالقرآن", rowText(list, 0, R.id.txt_title));
    assertEquals("حكم تعليق التمائم", rowText(list, 1, R.id.txt_title));
    // The stored date is epoch milliseconds kept as a string. It is formatted as month
    // abbreviation, day and year, and only that prefix of the row text is compared, so anything
    // after it is ignored.
    String time = String.format("%1$tb %1$td %1$tY",
      Long.parseLong(FatawaContent.getInstance().getRecentItems().get(1).getDate()));
    assertEquals(time, rowText(list, 1, R.id.txt_extra_info).substring(0, time.length()));
    // Recent is ordered by time, not by id: the page opened is still the tapped one.
    tapRow(list, 0);
    TabFatwaDetailsActivity details = next(recent);
    assertEquals("الرقية بالقرآن", pageText(currentPage(details), R.id.txt_fatwa_title));
  }
}
