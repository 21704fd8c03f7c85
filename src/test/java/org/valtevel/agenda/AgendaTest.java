/*
 * Robolectric tests of the agenda through the real activities: the month pager, opening events,
 * the new-event form and its pickers, saving personal events to the device calendar provider, and
 * deletions. Each test seeds state first, either preferences through pickField or rows through
 * EventDao. It then builds MainActivity or EventActivity, drives their views and dialogs, and
 * checks the screen or the database. Background saves and deletes are awaited with waitFor. The
 * helpers strip and listOf find the month pager and the page list that shows a title, and pessoal
 * builds a personal event row.
 */
package org.valtevel.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.valtevel.agenda.activity.EventActivity;
import org.valtevel.agenda.activity.MainActivity;
import org.valtevel.agenda.activity.PageSlidingTabStripFragment;
import org.valtevel.agenda.activity.R;
import org.valtevel.agenda.dao.EventDao;
import org.valtevel.agenda.model.Event;
import org.valtevel.agenda.util.Configs;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class AgendaTest extends AppTestCase {

	@Test
	public void agendaShowsEachMonthsEventsUnderDayHeaders() throws Exception {
		// The titles and day numbers asserted below are those of field "ab"'s data.
		pickField("ab");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		ViewPager pager = strip(main);

		// Page titles are the pt-BR month names upper-cased, so page 0 is JANEIRO.
		assertEquals(12, pager.getAdapter().getCount());
		assertEquals("JANEIRO", pager.getAdapter().getPageTitle(0));
		// listOf throws if no page the pager keeps lists this title, so this line itself asserts
		// that January shows it.
		StickyListHeadersListView january = listOf(pager, "Concílio de Líderes");
		// Header 0 carries the day of January's first event, here day 10.
		View header = january.getAdapter().getHeaderView(0, null, january);
		assertEquals("10", ((TextView) header.findViewById(R.id.textDayNumber)).getText());
		// Only the pages the pager keeps are searched, and exactly one of them shows the
		// empty-month text.
		assertEquals(1, texts(pager).stream().filter("Nenhuma Data Agendada"::equals).count());
		// The stored month is page + 1, so page 0 gives "1"; it is written in the background,
		// hence the polling.
		waitFor(() -> "1".equals(prefs().getString(Configs.PREF_LAST_MONTH, "")));

		// Page 2 is March, so onPageSelected stores month 2 + 1 = 3.
		pager.setCurrentItem(2, false);
		idle();
		listOf(pager, "Semana de Oração");
		waitFor(() -> "3".equals(prefs().getString(Configs.PREF_LAST_MONTH, "")));
		// On resume MainActivity rebuilds the strip from the stored month, and newInstance(3)
		// opens page 3 - 1 = 2.
		controller.pause().resume();
		ViewPager reopened = strip(main);
		assertNotSame(pager, reopened);
		// A single child shows that the old strip was replaced, not joined by a second one.
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.content)).getChildCount());
		assertEquals(2, reopened.getCurrentItem());
	}

	@Test
	public void tappingAnEventOpensIgrejaReadOnlyAndPessoalEditable() {
		pickField("ab");
		// The row is inserted before MainActivity is built, so January's list includes it from the
		// start.
		new EventDao(app).insert(pessoal("Aniversário", "2015-01-20 19:00"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StickyListHeadersListView january = listOf(strip(main), "Aniversário");

		// Row 0 is the Igreja event on day 10; its form shows the name in eventName2 and hides the
		// editable name and the action button.
		january.getWrappedList().performItemClick(null, 0, 0);
		EventActivity igreja = Robolectric.buildActivity(EventActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("Concílio de Líderes", ((TextView) igreja.findViewById(R.id.eventName2)).getText().toString());
		assertEquals(View.GONE, igreja.findViewById(R.id.eventName).getVisibility());
		assertEquals(View.GONE, igreja.findViewById(R.id.buttonAction).getVisibility());

		// Row 1 is the personal event on day 20, which sorts after day 10 and opens with its name
		// editable and the action button visible.
		january.getWrappedList().performItemClick(null, 1, 1);
		EventActivity pessoal = Robolectric.buildActivity(EventActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("Aniversário", ((TextView) pessoal.findViewById(R.id.eventName)).getText().toString());
		assertTrue(pessoal.findViewById(R.id.eventName).isEnabled());
		assertEquals(View.VISIBLE, pessoal.findViewById(R.id.buttonAction).getVisibility());
	}

	@Test
	public void newPersonalEventFromThePickersShowsOnItsMonth() throws Exception {
		pickField("ab");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The new-event intent takes the stored month, so the test waits for "1" and then expects
		// monthPosition 1.
		waitFor(() -> "1".equals(prefs().getString(Configs.PREF_LAST_MONTH, "")));
		main.onOptionsItemSelected(item(main, R.id.action_new));
		Intent insert = shadowOf(main).getNextStartedActivity();
		assertEquals(1, insert.getIntExtra("monthPosition", 0));
		EventActivity form = Robolectric.buildActivity(EventActivity.class, insert).setup().get();

		((TextView) form.findViewById(R.id.eventName)).setText("Aniversário");
		// pickDate sets May 2015 (zero-based month 4), so day 20 reads 20/05/2015 on the button.
		pickDate(form, R.id.btnStartDate, 20);
		pickTime(form, R.id.btnStartTime, 9, 30);
		pickDate(form, R.id.btnFinishDate, 21);
		pickTime(form, R.id.btnFinishTime, 11, 0);
		assertEquals("20/05/2015", ((Button) form.findViewById(R.id.btnStartDate)).getText().toString());
		assertEquals("09:30", ((Button) form.findViewById(R.id.btnStartTime)).getText().toString());
		form.onOptionsItemSelected(item(form, R.id.saveEvent));

		assertTrue(form.isFinishing());
		// The DAO's month is one-based, so 5 finds the May event saved from the pickers.
		List<Event> may = new EventDao(app).getAllEventsByMonth(5);
		assertEquals(Arrays.asList("Aniversário"), WelcomeTest.titles(may));
		assertEquals("2015-05-20 09:30", may.get(0).getStartDateFull());
		assertEquals("2015-05-21 11:00", may.get(0).getEndDateFull());
		assertEquals("Pessoal", may.get(0).getTypeEvent());
	}

	/**
	 * The first idle lets the dialog show and the second lets the listener update the form; the
	 * year and zero-based month 4 are fixed, so only the day varies.
	 */
	private static void pickDate(EventActivity form, int button, int day) {
		form.findViewById(button).performClick();
		idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2015, 4, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Like pickDate: open the dialog, set the time, press OK, then idle so the form receives
	 * updateChangedTime.
	 */
	private static void pickTime(EventActivity form, int button, int hour, int minute) {
		form.findViewById(button).performClick();
		idle();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void savedPersonalEventsGoToTheDeviceCalendarOnceAtTheirTimes() throws Exception {
		shadowOf(AccountManager.get(app)).addAccount(new Account("lider@example.org", "com.google"));
		// The last argument is how many personal events must have a calendar id once this save is
		// pushed: 1, then 2, then 3.
		save("Culto no lar", "12:15", 1);
		save("Ensaio", "19:30", 2);
		EventDao dao = new EventDao(app);
		// Index 1 is the second save, "Ensaio", in the order getAllEventsOnlyPessoal returns.
		Event changed = dao.getAllEventsOnlyPessoal().get(1);
		changed.setTitle("Ensaio geral");
		changed.setStartDate(changed.getStartDateFull().replace("19:30", "20:00"));
		// The update falls between saves; the expected list has one row per event, with Ensaio's
		// row changed to Ensaio geral at 20:00.
		dao.update(changed);
		save("Visita", "21:00", 3);

		assertEquals(Arrays.asList("Culto no lar 12:15 Salvador", "Ensaio geral 20:00 Salvador",
				"Visita 21:00 Salvador"), calendarEvents());
	}

	/** Saves a new personal event from its form and waits until the push has stored all ids. */
	private void save(String title, String time, int saved) throws Exception {
		// Times are written straight onto the buttons without the pickers, so start and end share
		// the time of day.
		EventActivity form = Robolectric.buildActivity(EventActivity.class,
				new Intent().putExtra("eventMode", "InsertMode").putExtra("monthPosition", 6)).setup().get();
		((TextView) form.findViewById(R.id.eventName)).setText(title);
		((TextView) form.findViewById(R.id.eventLocal)).setText("Salvador");
		((TextView) form.findViewById(R.id.btnStartTime)).setText(time);
		((TextView) form.findViewById(R.id.btnFinishTime)).setText(time);
		form.onOptionsItemSelected(item(form, R.id.saveEvent));
		EventDao dao = new EventDao(app);
		// An id_event_calendar above 0 marks an event already pushed to the calendar provider.
		waitFor(() -> dao.getAllEventsOnlyPessoal().stream()
				.filter(event -> event.getId_event_calendar() > 0).count() == saved);
	}

	private List<String> calendarEvents() {
		List<String> events = new ArrayList<String>();
		// Rows are read in _id order, which is insertion order, and dtstart milliseconds are
		// printed as HH:mm in the default time zone.
		Cursor cursor = app.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
				new String[] {"title", "dtstart", "eventLocation"}, null, null, "_id");
		while (cursor.moveToNext()) {
			events.add(cursor.getString(0) + " "
					+ new SimpleDateFormat("HH:mm").format(new Date(cursor.getLong(1))) + " "
					+ cursor.getString(2));
		}
		cursor.close();
		return events;
	}

	@Test
	public void personalEventIsDeletedFromItsFormAfterConfirmation() throws Exception {
		EventDao dao = new EventDao(app);
		dao.insert(pessoal("Aniversário", "2015-02-05 19:00"));
		// EditMode with type Pessoal is the combination under which the form offers deletion.
		Intent edit = new Intent().putExtra("eventMode", "EditMode").putExtra("type", "Pessoal")
				.putExtra("event", dao.getAllEvents().get(0));
		EventActivity form = Robolectric.buildActivity(EventActivity.class, edit).setup().get();

		form.findViewById(R.id.buttonAction).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		assertTrue(form.isFinishing());
		// The form finishes at once, but the row is removed in the background, so the test polls
		// until the table is empty.
		waitFor(() -> dao.getAllEvents().isEmpty());
	}

	@Test
	public void longPressMenuOfALaterPageDeletesItsPersonalEvent() throws Exception {
		pickField("ab");
		EventDao dao = new EventDao(app);
		dao.insert(pessoal("Aniversário", "2015-03-20 19:00"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = strip(main);
		pager.setCurrentItem(2, false);
		idle();
		StickyListHeadersListView march = listOf(pager, "Aniversário");

		// The long press on March's personal row opens a menu whose item 1 leads to the delete
		// confirmation.
		march.getWrappedList().getChildAt(1).performLongClick();
		idle();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(menu).clickOnItem(1);
		idle();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Deseja excluir o evento ?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		waitFor(() -> dao.getAllEventsOnlyPessoal().isEmpty());
		// Only the personal event goes; three events of the field remain, and March's adapter now
		// lists just Semana de Oração, so the page was refreshed.
		assertEquals(3, dao.getAllEvents().size());
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < march.getAdapter().getCount(); i++) {
			shown.add(((Event) march.getAdapter().getItem(i)).getTitle());
		}
		assertEquals(Arrays.asList("Semana de Oração"), shown);
	}

	/**
	 * Start and end are the same "yyyy-MM-dd HH:mm" instant, with empty location and note.
	 */
	static Event pessoal(String title, String start) {
		Event event = new Event();
		event.setTitle(title);
		event.setStartDate(start);
		event.setEndDate(start);
		event.setLocation("");
		event.setNote("");
		event.setTypeEvent("Pessoal");
		event.setSqllocal(true);
		return event;
	}

	private static ViewPager strip(MainActivity main) {
		// Idling first lets the pending fragment transaction run, so the tagged fragment and its
		// view exist.
		idle();
		return (ViewPager) main.getSupportFragmentManager()
				.findFragmentByTag(PageSlidingTabStripFragment.TAG).getView().findViewById(R.id.pager);
	}

	/** The page list, among the pages the pager keeps, that shows this event. */
	private static StickyListHeadersListView listOf(View view, String title) {
		if (view instanceof StickyListHeadersListView) {
			StickyListHeadersListView list = (StickyListHeadersListView) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (title.equals(((Event) list.getAdapter().getItem(i)).getTitle())) {
					return list;
				}
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				StickyListHeadersListView list = listOf(((ViewGroup) view).getChildAt(i), title);
				if (list != null) {
					return list;
				}
			}
		}
		// Only the ViewPager level throws; deeper levels return null, so a miss fails once, naming
		// the title.
		if (view instanceof ViewPager) {
			throw new AssertionError(title + " not shown");
		}
		return null;
	}

	/**
	 * Collects the text of every TextView depth-first, including those on offscreen pages the
	 * pager keeps.
	 */
	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
