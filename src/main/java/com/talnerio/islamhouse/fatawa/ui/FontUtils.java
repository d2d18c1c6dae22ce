/*
 * Rescales the text of a view tree when the user picks a new font scale. changeActivityFontSize
 * starts from the window's decor root, and changeRootViewFontSize picks between the group walk and
 * the single-view case. changeViewGroupFontSize recurses through every child group and changes
 * each TextView leaf; it also hands the scale to any AdapterView or ViewPager adapter that
 * implements ITextResizable, so rows built later follow it. changeViewFontSize sizes one view: an
 * FgTextView from its prime size, a plain TextView from its current size, and a WebView by zoom
 * steps.
 */
package com.talnerio.islamhouse.fatawa.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talnerio.framework.android.ui.view.FgTextView;

public class FontUtils 
{
	public static final String EXTRA_FONT_SCALE = "extra_font_scale";
	public static final String EXTRA_FONT_SCALE_DIFFERENCE = "extra_font_scale_difference";
	/**
	 * One step of font scale: seek bar positions and WebView zoom steps both count in quarters.
	 */
	public static final float UNIT_FONT_SCALE = 0.25f;

	public void changeActivityFontSize(Activity activity, float fontScale, float fontScaleDiff)
	{
		if(activity != null)
		{
			// The decor view's root holds the whole window content, title area included, so the
			// walk reaches every view.
			View view = activity.getWindow().getDecorView().getRootView();
			changeRootViewFontSize(view,fontScale,fontScaleDiff);
		}
	}

	public void changeRootViewFontSize(View view, float fontScale, float fontScaleDiff)
	{
		if(view instanceof ViewGroup)
			changeViewGroupFontSize((ViewGroup) view, fontScale, fontScaleDiff);
		else
			changeViewFontSize(view, fontScale, fontScaleDiff);
	}

	public void changeViewGroupFontSize(ViewGroup view, float fontScale, float fontScaleDiff)
	{
		if(view != null)
		{
			int childrenCount = view.getChildCount();

			for(int i=0; i<childrenCount; i++)
			{
				// set font scale for Adapters
				View childView = view.getChildAt(i);
				Object adapter = null;
				if(childView instanceof AdapterView)
					adapter = ((AdapterView<?>) childView).getAdapter();
				else if(childView instanceof ViewPager)
					adapter = ((ViewPager)childView).getAdapter();

				// Adapters that do not implement ITextResizable are skipped; their rows are still
				// reached below, since AdapterView is itself a ViewGroup.
				if(adapter instanceof ITextResizable)
				{
					ITextResizable resizableAdapter = (ITextResizable) adapter;
					resizableAdapter.setTextScale(fontScale, fontScaleDiff);
					resizableAdapter.setTextScaleEnabled(true);
				}

				// set font size for the rest
				if( childView instanceof ViewGroup )
					changeViewGroupFontSize((ViewGroup) childView, fontScale, fontScaleDiff);
				else if(childView instanceof TextView)
					changeViewFontSize(childView, fontScale, fontScaleDiff);
			}
		}
	}

	public void changeViewFontSize(View view, float fontScale, float fontScaleDiff)
	{
		if(view != null)
		{
			if( view instanceof FgTextView)
			{
				// Sizing from the stored prime size makes the result absolute: scale 1.5 on a
				// prime size of 20px always gives 30px, however often it is applied.
				float primeFontSize = ((FgTextView) view).getPrimeTextSize();
				((FgTextView)view).setTextSize(TypedValue.COMPLEX_UNIT_PX, primeFontSize * fontScale);
			}
			else if( view instanceof TextView )
			{
				float originalTextSize = ((TextView)view).getTextSize();
				float targetTextSize = originalTextSize; 
				// Both branches compute fontScale - fontScaleDiff, the scale already applied, and
				// divide it out before applying the new one. From 1.5 to 1.0: diff -0.5, divisor
				// 1.5, 30px / 1.5 = 20px, times 1.0 = 20px. From 1.0 to 1.25: divisor 1, 16px
				// times 1.25 = 20px. With diff 0 the current size is multiplied by fontScale
				// directly.
				if(fontScaleDiff != 0.0f)
				{
					float divisor = 1; 
					if (fontScaleDiff > 0.0f)
						divisor = fontScale - fontScaleDiff;
					else
						divisor = fontScale + ((-1.0f) * fontScaleDiff);
					if(divisor != 1)
						targetTextSize = originalTextSize / divisor;
				}
				((TextView)view).setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize * fontScale);
			}
			else if(view instanceof WebView)
			{
				WebView webView = (WebView) view;
				// One zoom step per unit of scale change, so each 0.25 step zooms once.
				int zoomCount = Math.round(Math.abs(fontScaleDiff) / UNIT_FONT_SCALE);
				// A diff of -0.5 gives two zoomOut calls; a diff of 0 gives no calls at all.
				for(int i=0; i<zoomCount; ++i)
				{
					if(fontScaleDiff > 0.0f)
						webView.zoomIn();
					else if(fontScaleDiff < 0.0f)
						webView.zoomOut();
				}
			}
		}
	}

}
