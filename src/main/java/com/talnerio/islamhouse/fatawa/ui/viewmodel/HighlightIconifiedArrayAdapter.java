package com.talnerio.islamhouse.fatawa.ui.viewmodel;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;

import com.talnerio.framework.android.utils.ArabicNormalization;
import com.talnerio.framework.android.utils.Logger;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adds a background highlight to each match of the search words in the row title. Matching is done
 * per word, and the Arabic letters that vary in form are loosened in the pattern.
 */
public class HighlightIconifiedArrayAdapter<T> extends IconifiedArrayAdapter<T> {
	
	private String mHighlightSentence;

	public HighlightIconifiedArrayAdapter(Context context,
			int itemLayoutId, List<T> items, int iconId) {
		super(context, itemLayoutId, items, iconId);
	}
	
	public String getHighlightSentence() {
		return this.mHighlightSentence;
	}
	
	/**
	 * Resets the current text to highlight, replacing the old text by the new one given as a parameter.
	 * @param newSentence The new text to be highlighted
	 */
	public void setHighlightSentence(String newSentence) {
		this.mHighlightSentence = newSentence;
	}
	
	@Override
	protected Spannable getTitleContent(int position) {
		Spannable spContent = super.getTitleContent(position);
		
		// Null or empty means no highlighting, so the plain title is returned unchanged.
		if(!TextUtils.isEmpty(mHighlightSentence)) {
			// The sentence is split on single spaces only. Repeated spaces give empty tokens,
			// which cleanText reduces to empty strings, and those are skipped below.
			String[] arrWords = mHighlightSentence.trim().split(" ");
			
			SpannableString spannedContent = new SpannableString(spContent);
			
			String word, cWord, regexWord, rawContent;
			for(int i = 0; i < arrWords.length; ++i) {
				word = arrWords[i];
				cWord = ArabicNormalization.cleanText(word);
				if(!TextUtils.isEmpty(cWord)) {
					regexWord = createRegexWord(cWord);
					// Matches are found in the unspanned text, so the offsets line up with
					// spannedContent, which is built from that same text.
					rawContent = spContent.toString();
					
					// Characters outside the replaced set are quoted, so they match only themselves.
					Pattern p = Pattern.compile(regexWord);
					Matcher m = p.matcher(rawContent);
					
					while (m.find()) {
						try {
						    int start = m.start();
						    int end = m.end();
						    // Spans from different words may overlap, and each match gets its own
						    // span. INCLUSIVE_EXCLUSIVE lets text inserted at the start join the
						    // span.
						    spannedContent.setSpan(new BackgroundColorSpan(Color.parseColor("#FF5B94E0")), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						} catch( IllegalStateException e ) {
						    Logger.w("Failed to get start/end index of the matched regex word");
						}
					}
				}
			}
			return spannedContent;
		}
		
		return spContent;
	}
	
	/**
	 * This method replaces each arabic character that have more than one form by the
	 * regex word-character class "\w". Other characters are quoted to match as they are.
	 * @param word Arabic word that does not have any syntax notation
	 * @return A new sentence in which each such character of the arabic word is replaced
	 * by "\w".
	 */
	protected String createRegexWord(final String word) 
	{
		// The capacity is only a hint. Each replaced letter becomes two characters, so a word of 3
		// such letters gives "\w\w\w", 6 characters long.
		final StringBuilder sb2 = new StringBuilder(word.length());
		for (int i=0; i<word.length(); i++)
		{
		    char ch = word.charAt(i);
		    
		    switch (ch)
		    {
		    case '\u0621': // hamza
		    	sb2.append("\\w");
		        break;
		    case '\u0622': // alef with madda above
		    	sb2.append("\\w");
		        break;
		    case '\u0623': // alef with hamza above
		    	sb2.append("\\w");
		        break;
		    case '\u0624': // waw with hamza above
		    	sb2.append("\\w");
		        break;
		    case '\u0625': // alef with hamza below
		    	sb2.append("\\w");
		        break;
		    case '\u0626': // yeh with hamza above
		    	sb2.append("\\w");
		        break;
		    case '\u0627': // alef
		    	sb2.append("\\w");
		        break;
		    case '\u0629': // teh marbuta
		    	sb2.append("\\w");
		        break;
		    case '\u0647': // heh
		    	sb2.append("\\w");
		        break;
		    case '\u0649': // alef maksura
		    	sb2.append("\\w");
		        break;
		    case '\u064a': // yeh
		    	sb2.append("\\w");
		        break;
		    default:
		    	sb2.append(Pattern.quote(String.valueOf(ch)));
		        break;
		    }
		}
		return sb2.toString();
	}
	
	@Override
	protected Spannable getExtraInfoContent(int position) {
		return super.getExtraInfoContent(position);
	}
	
}
