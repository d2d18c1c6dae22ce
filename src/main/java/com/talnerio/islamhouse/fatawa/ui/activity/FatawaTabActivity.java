/*
 * Shared tab-bar behaviour for the fatwa screens. onClick routes the tab buttons to the four tab
 * screens, opens a font-size dialog whose save button stores the new scale and broadcasts it,
 * opens the producer page, and starts the content-update task. UpdatesCheckTask works in the
 * background and reports through mProgressDialog, which is created when the update button is
 * clicked, and through the updates-count badge. Every UI change from the task is posted to the UI
 * thread.
 */
package com.talnerio.islamhouse.fatawa.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talnerio.framework.android.utils.Connectivity;
import com.talnerio.islamhouse.fatawa.AppManager;
import com.talnerio.islamhouse.fatawa.FatawaApp;
import com.talnerio.islamhouse.fatawa.R;
import com.talnerio.islamhouse.fatawa.Settings;
import com.talnerio.islamhouse.fatawa.ui.FontUtils;

public abstract class FatawaTabActivity extends AbstractTabActivity implements View.OnClickListener
{

	/**
	 * Any flag other than FLAG_UPDATES_PERFORM takes the check-only path, which just refreshes the
	 * badge.
	 */
	protected final static int FLAG_UPDATES_CHECK = 0;
	protected final static int FLAG_UPDATES_PERFORM = 1;
	private ProgressDialog mProgressDialog;
	private Dialog mFontScaleDialog;
	
	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		// The title bar is removed here because the feature must be requested before setup sets
		// the content view.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void setupTabs(View view)
	{
		view.findViewById(R.id.btn_font_size).setOnClickListener(this);
		view.findViewById(R.id.btn_recent).setOnClickListener(this);
		view.findViewById(R.id.btn_home).setOnClickListener(this);
		view.findViewById(R.id.btn_search).setOnClickListener(this);
		view.findViewById(R.id.btn_favorite).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			// btn_save belongs to the font-size dialog layout; its listener is attached in
			// onClickFontSize.
			case R.id.btn_save:
				onClickSaveFontSize();
				break;
			case R.id.btn_recent:
				onClickRecent();
				break;
			case R.id.btn_home:
				onClickHome();
				break;
			case R.id.btn_search:
				onClickSearch();
				break;
			case R.id.btn_favorite:
				onClickFavorite();
				break;
			case R.id.btn_font_size:
				onClickFontSize();
				break;
			case R.id.btn_updates_check:
				// A new dialog is created for each check, so the task always has one to show.
				mProgressDialog = new ProgressDialog(this);
				onClickUpdatesCheck();
				break;
			case R.id.img_produced_by:
				onClickProducerInfo();
				break;
			default:
				break;
		}

	}

	private void onClickUpdatesCheck() 
	{
		UpdatesCheckTask updatesCheckTask = new UpdatesCheckTask();
		updatesCheckTask.execute(FLAG_UPDATES_PERFORM);
	}

	private void onClickProducerInfo()
	{
		String url = "http://www.publisher.example";
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.setData(Uri.parse(url));
		startActivity(intent);
	}
	
	private void onClickFontSize()
	{
		View layout = View.inflate(this, R.layout.dialog_determine_text_size, null);
		layout.findViewById(R.id.btn_save).setOnClickListener(this);
		SeekBar sbFontSize = (SeekBar) layout.findViewById(R.id.seekbar);
		// Inverse of the save formula: a scale of 1.0 gives progress 1.0 / 0.25 - 1 = 3, and 1.5
		// gives 5.
		int progress = Math.round(Settings.getInstance().getFontScale() / FontUtils.UNIT_FONT_SCALE) - 1;
		sbFontSize.setProgress(progress);
		// While a dialog is already showing, the newly inflated layout is discarded and the open
		// dialog stays.
		if(mFontScaleDialog == null || !mFontScaleDialog.isShowing())
		{
			mFontScaleDialog = new Dialog(this);
			mFontScaleDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mFontScaleDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			mFontScaleDialog.setContentView(layout);
			mFontScaleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Clearing the field on dismiss lets the next tap build a fresh dialog.
					mFontScaleDialog = null;
				}
			});
			mFontScaleDialog.show();
		}
	}
	
	private void onClickRecent()
	{
		startActivity(TabRecentActivity.class, null);
	}

	private void onClickHome() 
	{
		startActivity(TabHomeActivity.class, null);
	}

	private void onClickSearch() 
	{
		startActivity(TabSearchActivity.class, null);
	}

	private void onClickFavorite()
	{
		startActivity(TabFavoriteActivity.class, null);
	}
	
	protected void startActivity(Class<?> clazz, Bundle extras)
	{
		Intent intent = new Intent(this, clazz);
		// SINGLE_TOP with CLEAR_TOP reuses an open instance of the tab and removes the screens
		// above it.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if(extras != null)
		{
			intent.putExtras(extras);
		}
		startActivity(intent);
	}

	private void onClickSaveFontSize()
	{
		if(mFontScaleDialog != null && mFontScaleDialog.isShowing())
		{
			Settings settings = Settings.getInstance();
			float fontScale = 1.0f;
			float fontScaleDifference = 0.0f;
			SeekBar sbFontSize = (SeekBar) mFontScaleDialog.findViewById(R.id.seekbar);
			// Without a seek bar the scale falls back to 1.0 with a difference of 0.
			if(sbFontSize != null)
			{
				// Progress 5 gives (5 + 1) * 0.25 = 1.5; if the stored scale was 1.0, the
				// difference is 0.5.
				fontScale = (sbFontSize.getProgress() + 1) * FontUtils.UNIT_FONT_SCALE;
				fontScaleDifference = fontScale - settings.getFontScale();
			}
			// The new scale is stored before the broadcast so receivers and later resumes read the
			// same value.
			settings.setFontScale(fontScale);
			// An unchanged scale just closes the dialog, with no broadcast.
			if(fontScaleDifference == 0)
			{
				mFontScaleDialog.cancel();
				mFontScaleDialog = null;
			}
			else 
			{
				Intent intent = new Intent("com.parfield.prayers.action_UPDATE_SCREEN");
				intent.putExtra(FontUtils.EXTRA_FONT_SCALE, fontScale);
				intent.putExtra(FontUtils.EXTRA_FONT_SCALE_DIFFERENCE, fontScaleDifference);
				intent.putExtra("extra_requires_update_view", true);
				sendBroadcast(intent);
				mFontScaleDialog.cancel();
				mFontScaleDialog = null;
			}
		}
	}
	
	protected class UpdatesCheckTask extends AsyncTask<Integer, Void, Void>
	{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Integer... params) {
			// Null, empty or non-PERFORM params take the check-only path.
			if(params != null && params.length > 0 && params[0] == FatawaTabActivity.FLAG_UPDATES_PERFORM)
			{
				// This runs on a background thread, so every UI change goes through runOnUiThread.
				showUpdatesDialog();
				Connectivity connectivity = new Connectivity();
				boolean isOnline = connectivity.isConnected(FatawaApp.getApplication());
				if(!isOnline)
				{
					try {
						// The pause keeps the checking message on screen before it is replaced by
						// the no-internet message.
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					setProgressMessage(R.string.msg_no_internet_access);
				}
				else
				{
					AppManager appManager = AppManager.getInstance();
		        
		    		int updatesCount = appManager.checkForContentUpdates();
		    		if(updatesCount > 0)
		    		{
		    			setProgressMessage(R.string.msg_apply_updates);
		    			// Updates are applied only when the check found at least one.
		    			performUpdates();
		    		}
		    		else
		    		{
		    			setProgressMessage(R.string.msg_no_updates_found);
		    		}
				}
			}
			else
			{
				checkForUpdates();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// Only the PERFORM path shows the dialog, so after a check-only run this does nothing.
			if(mProgressDialog != null && mProgressDialog.isShowing())
			{
				// A final local is captured because the Runnable needs a final reference, and a
				// later click can replace mProgressDialog.
				final ProgressDialog progressDialog = mProgressDialog;
				// The final message stays on screen for three seconds; the dismissal is posted so
				// that the UI thread is not blocked meanwhile.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						progressDialog.dismiss();
					}
				}, 3000);
			}
		}
		
		/**
		 * Check-only path: refreshes the badge without showing any dialog.
		 */
		protected synchronized void checkForUpdates()
		{
			AppManager appManager = AppManager.getInstance();
	
    		int updatesCount = appManager.checkForContentUpdates();
    		setUpdatesNotification(updatesCount);
		}

		protected synchronized void performUpdates()
		{
			int msgResId = 0;
			AppManager appManager = AppManager.getInstance();
	
    		boolean updatesApplied = appManager.updateContent();
    		if(updatesApplied)
    		{
    			msgResId = R.string.msg_updates_success;
    			// After a successful update the badge is reset to 0 and hidden.
    			setUpdatesNotification(0);
    		}
    		else
    		{
    			msgResId = R.string.msg_updates_failed;
    		}
    		
    		setProgressMessage(msgResId);
		}

		protected void setUpdatesNotification(final int updatesCount)
		{
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					TextView txtUpdatesCount = (TextView) findViewById(R.id.txt_updates_count);
					txtUpdatesCount.setText(String.valueOf(updatesCount));
					// A count of 0 hides the badge; any positive count shows it.
					if(updatesCount > 0)
					{
						txtUpdatesCount.setVisibility(View.VISIBLE);
					}
					else
					{
						txtUpdatesCount.setVisibility(View.GONE);
					}
				}
			});
		}
		
		private void showUpdatesDialog()
		{
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Setting up the dialog only when it is not already showing avoids calling
					// show twice on one dialog.
					if(mProgressDialog != null && !mProgressDialog.isShowing())
					{
						mProgressDialog.setIndeterminate(false);
						mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						mProgressDialog.setCancelable(false);
						mProgressDialog.setMessage(getString(R.string.msg_check_for_updates));
						mProgressDialog.show();
					}
				}
			});
		}
		
		protected void setProgressMessage(final int msgResId)
		{
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// mProgressDialog is read when the Runnable runs on the UI thread, not when
					// the message is requested.
					mProgressDialog.setMessage(getString(msgResId));
				}
			});
		}

	}
}
