// Stand-in for the maker's framework (not served by any registry): the Arabic text cleaning that
// search and highlighting rest on.
package com.talnerio.framework.android.utils;

public class ArabicNormalization {

  /**
   * Drops the short vowels and the other marks U+064B..U+0652, and the superscript Alef U+0670.
   */
  public static String removeDiacritics(String text) {
    StringBuilder result = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char ch = text.charAt(i);
      if ((ch < '\u064b' || ch > '\u0652') && ch != '\u0670') {
        result.append(ch);
      }
    }
    return result.toString();
  }

  /**
   * Removes the diacritics and the tatweel U+0640, then trims; every other character is kept.
   */
  public static String cleanText(String text) {
    return removeDiacritics(text).replace("\u0640", "").trim();
  }
}
