/*
 * Gives the welcome pager PAGES pages, positions 0 to 3, each a WelcomeFragment made from its
 * position; FragmentPagerAdapter keeps the fragments it made in the manager.
 */
package org.valtevel.agenda.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The four welcome pages; the last one picks the field.
 */
public class WelcomeFragmentAdapter extends FragmentPagerAdapter {

	private static final int PAGES = 4;

	public WelcomeFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return WelcomeFragment.newInstance(position);
	}

	@Override
	public int getCount() {
		return PAGES;
	}
}
