/*
 * Opens the intro tab with its title and shows the bundled intro HTML page in a zoomable WebView
 * with a transparent background.
 */
package com.talnerio.islamhouse.fatawa.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.talnerio.islamhouse.fatawa.R;

public class IntroActivity extends FatawaTabActivity {

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		super.onCreateActivity(savedInstanceState);
        // setup the main layout
		setup(R.layout.tabs_main, R.layout.activity_intro, 0, 0);
        // set the Activity title
        ((TextView) findViewById(R.id.txt_title))
        	.setText(R.string.title_intro);
        // init the activity UI
        init();
	}
	
	private void init() {
		WebView webview = (WebView) findViewById(R.id.webview_intro);
		
		webview.getSettings().setSupportZoom(true);
		webview.loadUrl("file:///android_asset/intro.html");
		// Zero alpha makes the WebView background transparent.
		webview.setBackgroundColor(0x00000000);
		
		// setLayerType was added in API level 11, so older devices skip the call.
		if (Build.VERSION.SDK_INT >= 11) {
			webview.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		}
	}
}
