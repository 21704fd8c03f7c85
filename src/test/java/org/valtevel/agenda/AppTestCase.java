package org.valtevel.agenda;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.valtevel.agenda.dao.DatabaseManager;
import org.valtevel.agenda.stubs.DeviceCalendarProvider;
import org.valtevel.agenda.util.Configs;

/**
 * Each test gets a new application: the database singleton is dropped so it opens that
 * application's agenda.db, and the device calendar stand-in is registered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected Application app;

	@Before
	public void newApplication() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Field instance = DatabaseManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		Robolectric.setupContentProvider(DeviceCalendarProvider.class, "com.android.calendar");
	}

	protected SharedPreferences prefs() {
		return app.getSharedPreferences(Configs.PREFERENCES_FILENAME, 0);
	}

	/** The welcome ran and this field was picked, as WelcomeFragment stores them. */
	protected void pickField(String field) {
		prefs().edit().putBoolean(Configs.PREF_WELCOME_RAN, true)
				.putBoolean(Configs.PREF_IMPORTED_DB, false)
				.putString(Configs.PREF_IMPORTED_FIELD_DB, field).commit();
	}

	/** Runs what the main looper has due, frames and short delays included. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Idles until the background work that Configs and AsyncTask start is seen done. */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			idle();
			Thread.sleep(10);
		}
		idle();
		if (!done.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	/** An action bar item as ActionBarSherlock hands it to onOptionsItemSelected. */
	protected static MenuItem item(Context context, int id) {
		return new MenuBuilder(context).add(0, id, 0, "");
	}
}
