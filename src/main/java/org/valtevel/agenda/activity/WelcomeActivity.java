package org.valtevel.agenda.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.valtevel.agenda.calendar.CalendarAPI;
import org.valtevel.agenda.dao.EventDao;
import org.valtevel.agenda.model.Event;
import org.valtevel.agenda.util.Configs;

/**
 * Exibe a Activity com as Fragments da viewPageIndicator
 * 
 * @see BaseSampleActivity
 */
public class WelcomeActivity extends BaseSampleActivity {

	/**
	 * Chamado quando a Activity é criada, ou seja, quando é colocada em
	 * execução.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// A returning user goes straight to the agenda.
		if (Configs.getInstance(getApplicationContext()).getWelcomeDB()) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
			return;
		}

		setContentView(R.layout.simple_circles);
		getActionBar().hide();

		// Importanto Eventos do Calendar se for a primeira vez que o app é
		// aberto
		if (!Configs.getInstance(getApplicationContext())
				.getSyncOpenningCalendarEvents()) {

			new Thread(new Runnable() {
				public void run() {

					try {
						// An exception from the import is printed, like the app's other failures.
						importEventsFromCalendar();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();

			// The flag is saved as soon as the thread starts, not when the import finishes. A
			// failed or unfinished import is therefore not retried on a later launch.
			Configs.getInstance(getApplicationContext())
					.saveSyncOpenningCalendarEvents(true);
		}

		mAdapter = new WelcomeFragmentAdapter(getSupportFragmentManager());

		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);

		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
	}

	@SuppressWarnings("deprecation")
	private void importEventsFromCalendar() {

		// Below API 14 no calendar import takes place.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					List<Event> listEventsCalendar = new ArrayList<Event>();

					String account_name = Configs.getInstance(
							getApplicationContext()).getUsername();

					// With no saved username, nothing is synced in either direction.
					if (account_name != null) {

						CalendarAPI calendar = new CalendarAPI(
								getApplicationContext(), account_name);
						EventDao dao = new EventDao(getApplicationContext());

						int mEventsFromCalendar = calendar.getCountEvent();
						Event event = null;

						// The first pass goes from the calendar to the local DB, matched by
						// id_event_calendar. Unknown calendar events are inserted, and known ones
						// overwrite the stored local record, which keeps its id.
						if (mEventsFromCalendar > 0) {

							listEventsCalendar = calendar
									.getCalendarEventAll();
							if (listEventsCalendar.size() > 0) {

								for (int i = 0; i < listEventsCalendar.size(); i++) {
									long id_event_calendar = listEventsCalendar
											.get(i).getId_event_calendar();
									event = dao.getEventByIDCalendar(id_event_calendar);

									if (event == null) {
										event = listEventsCalendar.get(i);
										// Evento importado do Calendar
										dao.insert(event);
									} else {
										listEventsCalendar.get(i).setId_event(event.getId_event());
										dao.update(listEventsCalendar.get(i));
									}

								}

							}
						}

						// The second pass goes from local "Pessoal" events to the calendar. Events
						// the calendar does not find by id are added and keep their new calendar id,
						// and the rest are updated from the local event.
						List<Event> listEventsSqlLocal = dao
								.getAllEventsOnlyPessoal();
						if (listEventsSqlLocal.size() > 0) {
							for (int i = 0; i < listEventsSqlLocal.size(); i++) {
								long id_event_calendar = listEventsSqlLocal.get(i).getId_event_calendar();
								event = calendar.getEventByID(id_event_calendar);
								
								if (event == null) {
									event = listEventsSqlLocal.get(i);
									// Evento foi criado pelo aplicativo
									event.setId_event_calendar(calendar.addEvent(event, true));
									dao.update(event);
								} else
									calendar.updateEvent(listEventsSqlLocal.get(i));
							}
						}

					}

					return null;
				}
			}.execute();
		}
	}
}
