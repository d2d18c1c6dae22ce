/*
 * Builds the home tab: it inflates the home layout into the shared tab frame, routes menu taps to
 * other activities and starts an update check on creation. The activity is the click listener for
 * every menu button and for the two buttons inside the contact dialog, so onClick is the single
 * dispatcher. Ids it does not handle, such as the update and produced-by buttons, go to the
 * superclass handler.
 */
package com.talnerio.islamhouse.fatawa.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;

import com.talnerio.islamhouse.fatawa.R;

public class TabHomeActivity extends FatawaTabActivity {

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        // The home tab button id and its drawable are passed here, while the other tab screens
        // pass 0 for both; activity_home is then inflated into lyt_container of the base frame.
        setup(R.layout.tabs_main, R.layout.activity_base, R.id.btn_home, R.drawable.btn_tab_home);

        ViewGroup container = (ViewGroup)findViewById(R.id.lyt_container);
        View.inflate(this, R.layout.activity_home, container);

        findViewById(R.id.btn_menu_intro).setOnClickListener(this);
        findViewById(R.id.btn_menu_fatawa).setOnClickListener(this);

        findViewById(R.id.btn_menu_contact_us).setOnClickListener(this);
        findViewById(R.id.btn_menu_about).setOnClickListener(this);
        findViewById(R.id.btn_menu_other_apps).setOnClickListener(this);

        findViewById(R.id.img_produced_by).setOnClickListener(this);

        // The update button is made visible only on this screen, and its clicks fall through to
        // the superclass handler.
        ImageButton btnUpdates = (ImageButton)findViewById(R.id.btn_updates_check);
        btnUpdates.setVisibility(View.VISIBLE);
        btnUpdates.setOnClickListener(this);

        // The update check starts as soon as the home screen is created, besides the manual
        // button.
        final UpdatesCheckTask task = new UpdatesCheckTask(); 
        task.execute(FLAG_UPDATES_CHECK);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_menu_intro:
                onClickMenuIntro();
                break;
            case R.id.btn_menu_fatawa:
                onClickMenuFatawa();
                break;
            case R.id.btn_menu_contact_us:
                onClickMenuContactUs();
                break;
            case R.id.btn_menu_about:
                onClickMenuAbout();
                break;
            case R.id.btn_menu_other_apps:
                onClickMenuOtherApps();
                break;
            // The next two ids exist only in the contact dialog inflated by onClickMenuContactUs,
            // which registers this activity as their listener.
            case R.id.btn_share_app:
                onClickShareApp();
                break;
            case R.id.btn_contact_us:
                onClickContactUs();
                break;
            default:
                super.onClick(view);
        }
    }

    private void onClickContactUs() {
        // Sends an HTML-typed message with the app name as body and the contact address as the
        // single recipient, through a chooser titled with send_to.
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/html");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.app_name));
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                new String[] { getString(R.string.msg_contact_us_mail) });
        String title = getString(R.string.send_to);
        Intent chooser = Intent.createChooser(emailIntent, title);
        startActivity(chooser);
    }

    private void onClickShareApp() {
        String msg = getString(R.string.msg_share_app);
        // The link text and the package name are joined with no separator, giving the share text,
        // a newline, the link text, then the package name.
        msg += "\n".concat(getString(R.string.msg_app_link));
        msg += getApplication().getPackageName();

        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
        emailIntent.setType("text/plain");

        String title = getString(R.string.send_to);
        Intent chooser = Intent.createChooser(emailIntent, title);
        startActivity(chooser);
    }

    private void onClickMenuIntro() {
        startActivity(IntroActivity.class, null);
    }

    private void onClickMenuFatawa() {
        startActivity(FatawaSectionsActivity.class, null);
    }

    private void onClickMenuContactUs() {
        final View view = View.inflate(this, R.layout.dialog_contact_us, null);
        view.findViewById(R.id.btn_share_app).setOnClickListener(this);
        view.findViewById(R.id.btn_contact_us).setOnClickListener(this);

        final Dialog dlg = new Dialog(this);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ColorDrawable(0) is fully transparent, so only the dialog layout's own background shows
        // around its content.
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dlg.setContentView(view);
        dlg.show();
    }

    private void onClickMenuAbout() {
        startActivity(AboutActivity.class, null);
    }

    private void onClickMenuOtherApps() {
        startActivity(TabOtherAppsActivity.class, null);
    }
}
