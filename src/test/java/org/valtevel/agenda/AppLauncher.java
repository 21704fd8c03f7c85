/*
 * Starts the app from the launcher intent its package declares, resolving the activity class by
 * name, and runs it under Robolectric. DeviceCalendarProvider is registered for the
 * com.android.calendar authority before launch, so calendar queries resolve. After pending
 * main-looper work runs, print walks the window's views depth-first and prints each non-empty text
 * that is on screen.
 */
package org.valtevel.agenda;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.valtevel.agenda.stubs.DeviceCalendarProvider;

/**
 * Starts the app on Robolectric, its host here, as the launcher would, and prints the texts on
 * the screen: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		Robolectric.setupContentProvider(DeviceCalendarProvider.class, "com.android.calendar");
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(main, launch).setup().get();
		// Runs work posted during setup, such as fragment transactions, so the printed screen is
		// the settled one.
		ShadowLooper.idleMainLooper();
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A hidden view, or one with no visible area, is skipped together with all of its
		// children.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
