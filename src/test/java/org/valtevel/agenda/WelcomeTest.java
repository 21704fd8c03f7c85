/*
 * Covers the first-run flow of WelcomeActivity under Robolectric. The tests check the four-page
 * pager and its indicator, choosing a field on the last page to start MainActivity, and skipping
 * straight on once a field is stored. They also check the first-launch import of the device
 * account's calendar events. Calendar rows are written through the content resolver into the
 * CalendarContract events table, and results are read back through EventDao, with lists compared
 * by title.
 */
package org.valtevel.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ListView;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.valtevel.agenda.activity.MainActivity;
import org.valtevel.agenda.activity.R;
import org.valtevel.agenda.activity.WelcomeActivity;
import org.valtevel.agenda.dao.EventDao;
import org.valtevel.agenda.model.Event;
import org.valtevel.agenda.util.Configs;

public class WelcomeTest extends AppTestCase {

	@Test
	public void welcomeShowsFourPagesThatSwipeUnderACircleIndicator() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ViewPager pager = welcome.findViewById(R.id.pager);
		CirclePageIndicator indicator = welcome.findViewById(R.id.indicator);

		assertEquals(4, pager.getAdapter().getCount());
		// Moving the indicator moves the pager with it. The last page lists six fields and keeps
		// the start button disabled until one is chosen.
		indicator.setCurrentItem(3);
		idle();
		assertEquals(3, pager.getCurrentItem());
		ListView fields = welcome.findViewById(R.id.menu_list_campos);
		assertEquals(6, fields.getAdapter().getCount());
		assertFalse(welcome.findViewById(R.id.button_start).isEnabled());
	}

	@Test
	public void pickingAFieldStoresItAndOpensItsAgenda() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		((ViewPager) welcome.findViewById(R.id.pager)).setCurrentItem(3);
		idle();
		ListView fields = welcome.findViewById(R.id.menu_list_campos);
		// Position 5 is the sixth field, whose code mse is what the preferences must hold
		// afterwards. Clicking start then launches MainActivity and finishes the welcome screen.
		fields.performItemClick(null, 5, 5);
		Button start = welcome.findViewById(R.id.button_start);
		assertTrue(start.isEnabled());
		start.performClick();

		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		// The test polls until both the field code and the welcome-ran flag are stored, since
		// neither need be written by the time the click returns.
		waitFor(() -> "mse".equals(prefs().getString(Configs.PREF_IMPORTED_FIELD_DB, ""))
				&& prefs().getBoolean(Configs.PREF_WELCOME_RAN, false));

		// Starting MainActivity with the same intent imports the chosen field's events, and its
		// month 3 holds one bundled event.
		Robolectric.buildActivity(MainActivity.class, next).setup();
		assertEquals(Arrays.asList("Encontro de Casais"), titles(new EventDao(app).getAllEventsByMonth(3)));
	}

	@Test
	public void returningUserGoesStraightToTheAgenda() {
		pickField("ab");
		// Only create runs here, and when a field is already stored that alone finishes the
		// activity and starts MainActivity.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).create().get();

		assertTrue(welcome.isFinishing());
		assertEquals(MainActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void firstLaunchImportsTheAccountsCalendarEventsOf2015() throws Exception {
		// The registered account's events in the imported year are expected, while the event owned
		// by another account and the event from the following year are left out.
		shadowOf(AccountManager.get(app)).addAccount(new Account("lider@example.org", "com.google"));
		Event known = AgendaTest.pessoal("Reunião", "2015-03-10 18:00");
		// The stored agenda event is linked to the calendar row by its id, so importing updates it
		// to carry the calendar's title instead of adding a second row. The awaited list holds
		// exactly one title per imported calendar event.
		known.setId_event_calendar(Long.valueOf(addCalendarEvent("lider@example.org",
				"Reunião de obreiros", 2015, Calendar.MARCH, 10).getLastPathSegment()));
		new EventDao(app).insert(known);
		addCalendarEvent("outra@example.org", "Outra conta", 2015, Calendar.MARCH, 11);
		addCalendarEvent("lider@example.org", "Ano seguinte", 2016, Calendar.MARCH, 12);
		addCalendarEvent("lider@example.org", "Visita", 2015, Calendar.JUNE, 3);

		Robolectric.buildActivity(WelcomeActivity.class).setup();
		EventDao dao = new EventDao(app);
		waitFor(() -> titles(dao.getAllEvents()).equals(Arrays.asList("Reunião de obreiros", "Visita")));

		// Imported events are typed Pessoal and take their time from the 19:00 start set by
		// addCalendarEvent.
		assertEquals(Arrays.asList("Reunião de obreiros"), titles(dao.getAllEventsByMonth(3)));
		assertEquals("Pessoal", dao.getAllEventsByMonth(6).get(0).getTypeEvent());
		assertEquals("19:00", dao.getAllEventsByMonth(6).get(0).getStartTime());
	}

	private Uri addCalendarEvent(String owner, String title, int year, int month, int day) {
		// The start is the given day at 19:00:00 in the default time zone, and the end is one hour
		// later (3600000 ms). Milliseconds keep whatever Calendar.getInstance held. The returned
		// URI ends in the new row id, which the import test uses as a calendar id.
		Calendar start = Calendar.getInstance();
		start.set(year, month, day, 19, 0, 0);
		ContentValues values = new ContentValues();
		values.put(CalendarContract.Events.TITLE, title);
		values.put(CalendarContract.Events.DTSTART, start.getTimeInMillis());
		values.put(CalendarContract.Events.DTEND, start.getTimeInMillis() + 3600000);
		values.put(CalendarContract.Events.OWNER_ACCOUNT, owner);
		values.put(CalendarContract.Events.ACCOUNT_TYPE, "com.google");
		return app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
	}

	/**
	 * Keeps the list's order, so comparing with Arrays.asList also checks the order of events.
	 */
	static List<String> titles(List<Event> events) {
		List<String> titles = new ArrayList<String>();
		for (Event event : events) {
			titles.add(event.getTitle());
		}
		return titles;
	}
}
