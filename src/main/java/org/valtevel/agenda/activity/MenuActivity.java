/*
 * Shows a full-screen menu over a transparent action bar, built from the same title and icon
 * arrays as the main drawer. onCreate pairs the first ten titles with their icons as ItemMenu rows
 * for ItemMenuAdapter. Taps go through MenuItemClickListener to selectItem by position.
 */
package org.valtevel.agenda.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import org.valtevel.agenda.R;
import org.valtevel.agenda.adapter.ItemMenuAdapter;
import org.valtevel.agenda.model.ItemMenu;

public class MenuActivity extends Activity {

	ActionBar mActionBar;

	private String[] menuTitles;
	private ArrayList<ItemMenu> vItemMenu;
	private ItemMenuAdapter adapter;

	ListView mListMenu;
	private TypedArray menuIcons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// progress bar in the title bar and action bar overlaying the content
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		// Both window features must be requested before setContentView, which would otherwise
		// throw.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

		setContentView(R.layout.activity_menu);

		mActionBar = getActionBar();

		// With the overlay feature, transparent main and stacked bars let the list show through
		// behind the action bar.
		mActionBar
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mActionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		mActionBar.setDisplayShowHomeEnabled(false);
		// Hiding the home icon and title leaves the action bar with no visible content of its own.
		mActionBar.setDisplayShowTitleEnabled(false);

		// load menu items
		menuTitles = getResources().getStringArray(R.array.menu_array);

		mListMenu = (ListView) findViewById(R.id.menu_listview);
		vItemMenu = new ArrayList<ItemMenu>();

		menuIcons = getResources().obtainTypedArray(R.array.menu_icons);

		// Ten fixed indices 0 to 9 are read, so menu_array must hold at least ten titles or
		// indexing menuTitles throws; missing icons fall back to -1.
		vItemMenu.add(new ItemMenu(menuTitles[0], menuIcons.getResourceId(0,
				-1)));
		vItemMenu.add(new ItemMenu(menuTitles[1], menuIcons.getResourceId(1,
				-1)));
		vItemMenu.add(new ItemMenu(menuTitles[2], menuIcons.getResourceId(2,
				-1)));
		vItemMenu.add(new ItemMenu(menuTitles[3], menuIcons.getResourceId(3,
				-1)));

		vItemMenu.add(new ItemMenu(menuTitles[4], menuIcons.getResourceId(4,
				-1)));
		vItemMenu.add(new ItemMenu(menuTitles[5], menuIcons.getResourceId(5,
				-1)));
		vItemMenu.add(new ItemMenu(menuTitles[6], menuIcons.getResourceId(6,
				-1)));
		vItemMenu.add(new ItemMenu(menuTitles[7], menuIcons.getResourceId(7,
				-1)));
		vItemMenu.add(new ItemMenu(menuTitles[8], menuIcons.getResourceId(8,
				-1)));
		vItemMenu.add(new ItemMenu(menuTitles[9], menuIcons.getResourceId(9,
				-1)));

		// Recycle the typed array
		menuIcons.recycle();

		mListMenu.setOnItemClickListener(new MenuItemClickListener());
		mListMenu.setAdapter(new ArrayAdapter<String>(this,
				R.layout.main_menu_item, menuTitles));

		// setting the menu list adapter
		adapter = new ItemMenuAdapter(getApplicationContext(), vItemMenu);
		// This replaces the ArrayAdapter set just above, so rows come from vItemMenu.
		mListMenu.setAdapter(adapter);

	}

	/* The click listner for the menu ListView */
	private class MenuItemClickListener implements
			ListView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The tapped row's position goes straight to selectItem, matching vItemMenu's order.
			selectItem(position);

		}
	}
	
	private void selectItem(final int position) {

		Intent i = new Intent();
		
		switch (position) {
		case 0:

			break;

		case 1:

			break;
		}

	}

}
