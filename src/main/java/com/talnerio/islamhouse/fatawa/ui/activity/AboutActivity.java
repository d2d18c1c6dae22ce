/*
 * Shows the about screen without a title bar; tapping the logo opens the publisher's site in a
 * browser and closes this screen.
 */
package com.talnerio.islamhouse.fatawa.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.talnerio.framework.android.ui.activity.AbstractSherlockActivity;
import com.talnerio.islamhouse.fatawa.R;

public class AboutActivity extends AbstractSherlockActivity 
{
	
	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);
		ImageButton btnLogo = (ImageButton)findViewById(R.id.img_logo_islamhouse);
		btnLogo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String url = "http://www.publisher.example";
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// NO_HISTORY and EXCLUDE_FROM_RECENTS keep the browser page off the back stack and
				// out of the recent-apps list.
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		        intent.setData(Uri.parse(url));
		        startActivity(intent);
		        // Closing the about screen means Back from the browser returns to the screen that
		        // opened it.
		        finish();
			}
		});

	}
	
	
	@Override
	public boolean onUpdateView(Intent intent) {
		// There are no text views here to rescale, so this reports success without changing
		// anything.
		return true;
	}
	
	
}
