/*
 * Shows a list of four other apps, opens the store page of the tapped one and then closes itself.
 * Each button is wired to this activity, and onClick maps the button id to a fixed store address
 * that it hands to openAppLink.
 */
package com.talnerio.islamhouse.fatawa.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnerio.islamhouse.fatawa.R;

/**
 * 'Other apps' tab activity class.
 * 
 */
public class TabOtherAppsActivity extends FatawaTabActivity {

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        // Passes 0 for the tab button id and its drawable, unlike the home tab, and the title is
        // set directly afterward.
        setup(R.layout.tabs_main, R.layout.activity_other_apps, 0, 0);
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.title_other_apps);

        init();
    }

    private void init() {
        findViewById(R.id.btn_app_balagh).setOnClickListener(this);
        findViewById(R.id.btn_app_zakah).setOnClickListener(this);
        findViewById(R.id.btn_app_alhajj).setOnClickListener(this);
        findViewById(R.id.btn_app_woman).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_app_balagh:
                // url is declared in this first case and the later cases reuse it, since all cases
                // share the scope of the switch block.
                String url = "http://play.google.com/store/apps/details?id=sa.aapps.balaag";
                openAppLink(url);
                break;
            case R.id.btn_app_woman:
                url = "http://play.google.com/store/apps/details?id=com.alepponline.WomanDroid2";
                openAppLink(url);
                break;
            case R.id.btn_app_zakah:
                url = "https://play.google.com/store/apps/details?id=com.fantasyfounders.somzka";
                openAppLink(url);
                break;
            case R.id.btn_app_alhajj:
                url = "https://play.google.com/store/apps/details?id=com.alhajj";
                openAppLink(url);
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    private void openAppLink(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The viewer starts without history and is kept out of recents. finish() then closes this
        // list, so going back does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.setData(Uri.parse(link));
        startActivity(intent);
        finish();
    }
}
