/*
 * Home screen of the fatwa sections. It builds the tab frame with the home tab marked, inflates
 * the section menu into lyt_container, and wires its two menu buttons to
 * TabFatwaCategoriesActivity with parent term ids. Every other click, the producer logo included,
 * is handled by FatawaTabActivity.
 */
package com.talnerio.islamhouse.fatawa.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.talnerio.islamhouse.fatawa.R;
import com.talnerio.islamhouse.fatawa.model.Field;

public class FatawaSectionsActivity extends FatawaTabActivity {
	
	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		super.onCreateActivity(savedInstanceState);
		// setup must run first: lyt_container exists only once the tab frame is the content view.
		setup(R.layout.tabs_main, R.layout.activity_base, R.id.btn_home, R.drawable.btn_tab_home);
		ViewGroup contentView = (ViewGroup) findViewById(R.id.lyt_container);
		View.inflate(this, R.layout.activity_fatawa_sections, contentView);
		
		findViewById(R.id.btn_menu_sherkiat).setOnClickListener(this);
		findViewById(R.id.btn_menu_bedaa).setOnClickListener(this);
		// The producer logo has no case below, so it falls through to super.onClick, which opens
		// the producer page.
		findViewById(R.id.img_produced_by).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
			case R.id.btn_menu_sherkiat:
				onClickMenuSherkiat();
				break;
			case R.id.btn_menu_bedaa:
				onClickMenuBedaa();
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	private void onClickMenuSherkiat() 
	{
		Bundle extras = new Bundle();
		extras.putIntArray("extra_term_parent_ids", new int[] {Field.POLYTHEISTIC_CONTENT_ID});
		startActivity(TabFatwaCategoriesActivity.class, extras);
	}
	
	private void onClickMenuBedaa()
	{
		Bundle extras = new Bundle();
		// All three ids travel as a single array under the same key as the single-id menu.
		extras.putIntArray("extra_term_parent_ids", new int[] {Field.HERESIES_CONTENT_ID_1,
				Field.HERESIES_CONTENT_ID_2, Field.HERESIES_CONTENT_ID_3});
		startActivity(TabFatwaCategoriesActivity.class, extras);
	}
	
	@Override
	protected void startActivity(Class<?> clazz, Bundle extras)
	{
		Intent intent = new Intent(this, clazz);
		// SINGLE_TOP with CLEAR_TOP reuses a running categories screen and drops every screen
		// above it.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if(extras != null)
		{
			intent.putExtras(extras);
		}
		startActivity(intent);
	}
	
}
