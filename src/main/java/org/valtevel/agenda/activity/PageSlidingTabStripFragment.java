package org.valtevel.agenda.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;

import java.text.DateFormatSymbols;
import java.util.Locale;

import org.valtevel.agenda.util.Configs;

/**
 * The agenda: twelve month pages under a tab strip. It stores the month number (page + 1) of the
 * page shown, which MainActivity reads to reopen the strip and to date a new event.
 */
public class PageSlidingTabStripFragment extends SherlockFragment {

	public static final String TAG = "PageSlidingTabStripFragment";

	private static final String ARG_INITIAL_PAGE = "initialPage";

	/**
	 * Opens at page initialPage - 1, i.e. on the month that initialPage numbers; 0 opens the
	 * first page.
	 */
	public static PageSlidingTabStripFragment newInstance(int initialPage) {
		PageSlidingTabStripFragment f = new PageSlidingTabStripFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_INITIAL_PAGE, initialPage);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab_strip, container, false);

		// A state adapter makes a new page fragment, so a fresh position, whenever a page's view
		// is made again.
		ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
		pager.setAdapter(new MonthAdapter(getChildFragmentManager()));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				saveMonth(position);
			}
		});

		int page = Math.max(getArguments().getInt(ARG_INITIAL_PAGE) - 1, 0);
		pager.setCurrentItem(page);
		saveMonth(page);

		return view;
	}

	private void saveMonth(int page) {
		Configs.getInstance(getActivity()).saveLastMonth(page + 1);
	}

	private static class MonthAdapter extends FragmentStatePagerAdapter {

		private static final Locale LOCALE = new Locale("pt", "BR");

		private final String[] months = new DateFormatSymbols(LOCALE).getMonths();

		MonthAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return PageContentStripFragment.newInstance(position);
		}

		@Override
		public int getCount() {
			return 12;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return months[position].toUpperCase(LOCALE);
		}
	}
}
