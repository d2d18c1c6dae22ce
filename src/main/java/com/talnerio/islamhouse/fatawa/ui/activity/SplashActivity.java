package com.talnerio.islamhouse.fatawa.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.talnerio.framework.android.ui.activity.AbstractSplashActivity;
import com.talnerio.framework.android.utils.Logger;
import com.talnerio.islamhouse.fatawa.AppManager;
import com.talnerio.islamhouse.fatawa.R;
import com.talnerio.islamhouse.fatawa.config.Configuration;

import java.util.Date;

/**
 * Splash screen that initializes AppManager off the UI thread, then opens TabHomeActivity.
 */
public class SplashActivity extends AbstractSplashActivity {

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		super.onCreateActivity(savedInstanceState);
		
		setContentView(R.layout.activity_base);
		// get the layout container
		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.lyt_container);
		// set the main content layout
		View.inflate(this, R.layout.activity_splash, viewGroup);
	}

	/**
	 * Give an indication that this method will be executed now
	 */
	@Override
	public void onPreExecute() {
		// set Target Class to be launched
		// set this attribute to specify target class instead of to redefine
		// openNextActivity()
		setTargetClass(TabHomeActivity.class);

		Logger.v("SplashActivity::onPreExecute[]: content is set successfully");
	}

	/**
	 * Do the time consuming operations here, ex. the app manager initialization.
	 */
	@Override
	public void doInBackground() {
		try {
			long startInitTime = new Date().getTime();
			// get the app manager instance
			AppManager appMgr = AppManager.getInstance();

			// Initialization runs once per process; later launches only sleep.
			if (!appMgr.isInitialized()) {
				// init build configuration
				Configuration configs = new Configuration.Builder()
						.enableMonitoring().build();

				// Initialize the AppManager with the specified configurations
				appMgr.init(configs);

				long injectedTime = new Date().getTime();

				Logger.i("Init Time = " + (injectedTime - startInitTime)
						+ " Ms");
			}

			// Total time includes the skipped-init case, where it is near 0 ms.
			long endInitTime = new Date().getTime();

			Logger.i("Initialization Total Time = "
					+ (endInitTime - startInitTime) + " Ms");

			// keep the splash screen visible for a period of time
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Update the view based on the result retrieved from doInBackground()
	 */
	@Override
	public boolean onUpdateView(Intent intent) {
		// Always true, whatever the intent.
		return true;
	}
}
