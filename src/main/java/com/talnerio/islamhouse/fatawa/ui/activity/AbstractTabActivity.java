/*
 * Base for tabbed screens. setup inflates a frame layout, replaces the contents of its tabcontent
 * container with the screen's own layout, lets the subclass wire the tab buttons and marks the
 * current tab. onResume broadcasts the stored font scale. onUpdateView applies the font-scale
 * extras of an intent to the whole window through FontUtils.
 */
package com.talnerio.islamhouse.fatawa.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.talnerio.framework.android.ui.activity.AbstractSherlockActivity;
import com.talnerio.islamhouse.fatawa.R;
import com.talnerio.islamhouse.fatawa.Settings;
import com.talnerio.islamhouse.fatawa.ui.FontUtils;

public abstract class AbstractTabActivity extends AbstractSherlockActivity 
{

	protected void setup(int layoutId, int contentLayoutId, int tabId, int buttonResId)
	{
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(layoutId, null);
		View tabContentView = view.findViewById(R.id.tabcontent);
		// If the frame has no tabcontent group, tab wiring is skipped and the frame is shown as
		// inflated.
		if(tabContentView instanceof ViewGroup)
		{
			ViewGroup tabContentViewLayout = (ViewGroup) tabContentView;
			View contentView = inflater.inflate(contentLayoutId, null);
			// Any placeholder children in the container are removed, so only the screen's content
			// remains.
			tabContentViewLayout.removeAllViews();
			tabContentViewLayout.addView(contentView);
			setupTabs(view);
			setupTab(view, tabId, buttonResId);
		}

		setContentView(view);
	}

	protected abstract void setupTabs(View rootView);

	protected void setupTab(View view, int tabId, int iconResId) 
	{
		// Passing 0 for either id skips marking, for screens without a current tab.
		if(tabId > 0 && iconResId > 0)
		{
			ImageButton tab = (ImageButton)view.findViewById(tabId);
			if(tab != null)
			{
				tab.setImageResource(iconResId);
				// The current tab is disabled so tapping it again does nothing.
				tab.setEnabled(false);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Settings settings = Settings.getInstance();
		// Only the scale is sent, so a receiver reads a difference of 0.
		Intent intent = new Intent("com.parfield.prayers.action_UPDATE_SCREEN");
		intent.putExtra(FontUtils.EXTRA_FONT_SCALE, settings.getFontScale());
		sendBroadcast(intent);
	}

	@Override
	public synchronized boolean onUpdateView(Intent intent) 
	{
		boolean updated = false;
		// Updates happen only when mRequiresUpdateView is set and the intent carries extras.
		if(intent != null && mRequiresUpdateView)
		{
			Bundle extras = intent.getExtras();
			if(!(extras == null || extras.isEmpty()))
			{
				// A missing scale reads as -1 and fails the check below, so intents without a
				// scale change nothing.
				float fontScale = extras.getFloat(FontUtils.EXTRA_FONT_SCALE, -1);
				float fontScaleDiff = extras.getFloat(FontUtils.EXTRA_FONT_SCALE_DIFFERENCE, 0);
				if(!(fontScale < 0))
				{
					FontUtils fontUtils = new FontUtils();
					fontUtils.changeActivityFontSize(this, fontScale, fontScaleDiff);
					updated = true;
				}
			}
		}
		return updated;
	}

}
