package org.valtevel.agenda.activity;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.viewpagerindicator.PageIndicator;

/**
 * Base of the welcome screen: the pages' adapter, their pager and its indicator, which the
 * subclass builds and joins in onCreate.
 */
public abstract class BaseSampleActivity extends FragmentActivity {

	WelcomeFragmentAdapter mAdapter;
	ViewPager mPager;
	PageIndicator mIndicator;
}
