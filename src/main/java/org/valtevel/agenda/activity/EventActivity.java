/*
 * Shows an agenda event form for a new event, or for an event passed in the intent. Date and time
 * buttons open dialog fragments whose callbacks write formatted text back onto the buttons. Those
 * callbacks also move one shared Calendar, now, so later dialogs open on the last picked value. In
 * edit mode, an "Igreja" event is read-only and any other type can be edited or deleted. Saving a
 * new event inserts it through EventDao and then, in the background, copies every personal event
 * into the device calendar via CalendarAPI. It adds events the calendar lacks and updates those it
 * already has.
 */
package org.valtevel.agenda.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.Calendar;
import java.util.List;

import org.valtevel.agenda.calendar.CalendarAPI;
import org.valtevel.agenda.dao.EventDao;
import org.valtevel.agenda.fragment.DateDialogFragment;
import org.valtevel.agenda.fragment.TimeDialogFragment;
import org.valtevel.agenda.helper.EventHelper;
import org.valtevel.agenda.model.Event;
import org.valtevel.agenda.util.Configs;
import org.valtevel.agenda.util.FunctionUtils;

public class EventActivity extends SherlockFragmentActivity implements
		View.OnClickListener {

	DateDialogFragment frag;
	TimeDialogFragment fragTime;
	private EventHelper helper;
	private Event mEvent;
	/**
	 * Shared by all four pickers. It starts at the current time, is the default date source in
	 * insert mode, and is changed by each date or time pick.
	 */
	Calendar now;
	/**
	 * Comes from the monthPosition extra, defaulting to 2. It is written directly as the month
	 * number of the default dates, with no 0-based adjustment.
	 */
	private int mPositionMonth;

	String modeView, mTypeEvent;
	/**
	 * Copied from the edited event. mStartdate is parsed to position the date dialogs in edit
	 * mode.
	 */
	private String mStartdate, mFinishDate;

	EditText edtEventName, edtEventLocal, edtEventNotes;
	Button edtStartDate, edtStartTime, edtFinishDate, edtFinishTime, btnAction;
	/**
	 * Read-only text views shown in place of the editable name and location fields when the event
	 * is view-only.
	 */
	TextView edtEventName2, edtEventLocal2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_agenda);

		// Get current date
		now = Calendar.getInstance();

		// get action bar
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		edtStartDate = (Button) findViewById(R.id.btnStartDate);
		edtStartTime = (Button) findViewById(R.id.btnStartTime);
		edtFinishDate = (Button) findViewById(R.id.btnFinishDate);
		edtFinishTime = (Button) findViewById(R.id.btnFinishTime);
		edtEventName = (EditText) findViewById(R.id.eventName);
		edtEventName2 = (TextView) findViewById(R.id.eventName2);
		edtEventLocal = (EditText) findViewById(R.id.eventLocal);
		edtEventLocal2 = (TextView) findViewById(R.id.eventLocal2);
		edtEventNotes = (EditText) findViewById(R.id.eventDetailNotes);
		btnAction = (Button) findViewById(R.id.buttonAction);

		edtStartDate.setOnClickListener(this);
		edtStartTime.setOnClickListener(this);
		edtFinishDate.setOnClickListener(this);
		edtFinishTime.setOnClickListener(this);
		btnAction.setOnClickListener(this);

		Intent i = getIntent();

		modeView = i.getStringExtra("eventMode");
		mTypeEvent = i.getStringExtra("type");
		mPositionMonth = i.getIntExtra("monthPosition", 2);

		// The eventMode and type extras must be present, since calling equals on null would throw.
		if (modeView.equals("EditMode")) {

			mEvent = (Event) i.getSerializableExtra("event");

			if (mEvent != null) {
				mStartdate = mEvent.getStartDate();
				mFinishDate = mEvent.getEndDate();

				// "Igreja" events hide the keyboard and switch to the read-only views. Every other
				// type stays editable with the delete button visible.
				if (mTypeEvent.equals("Igreja")) {
					getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
					disableControls();
					actionBar.setTitle("Agenda - Visualizar");
				} else {
					getWindow()
							.setSoftInputMode(
									WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					enableControls();
					actionBar.setTitle("Agenda - Editar");
				}

				helper = new EventHelper(this);
				helper.setViewFromEvent(mEvent);
			} else {
				// Edit mode without an event extra gets the same default dates and times as a new
				// event.
				applyDefaultValues();
			}
		} else {

			actionBar.setTitle("Agenda - Novo");
			applyDefaultValues();

		}

	}

	/**
	 * Picks the date that the date dialogs open on. Edit mode parses the event's start date, and
	 * any other mode uses the shared now calendar, which may already hold earlier picks.
	 */
	private Calendar configDateContentFrament(String modeview) {
		Calendar dateNow;
		if (modeview.equals("EditMode")) {
			dateNow = FunctionUtils.dateToCalendar(mStartdate);
		} else {
			dateNow = now;
		}
		return dateNow;
	}

	@Override
	public void onClick(final View v) {

		// This is computed before checking which view was clicked, so in edit mode the start date
		// is parsed on every click, including the delete button.
		Calendar dateNow = configDateContentFrament(modeView);

		if (v == edtStartDate) {
			showDialogStartDate(dateNow);
		}

		if (v == edtStartTime) {
			showDialogStartTime();
		}

		if (v == edtFinishDate) {
			showDialogFinishDate(dateNow);
		}
		if (v == edtFinishTime) {
			showDialogFinishTime();
		}

		if (v == btnAction) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Confirmar exclusão");
			builder.setMessage("Deseja excluir o evento ?");

			builder.setPositiveButton("Excluir", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					// Before deleting, shows the last month stored in Configs as a short toast.
					String lastMonth = Configs.getInstance(
							getApplicationContext()).getLastMonth();
					Toast.makeText(getApplicationContext(), lastMonth,
							Toast.LENGTH_SHORT).show();

					// async task to delete event
					new AsyncTask<Void, Void, Void>() {

						boolean rowEffected = false;

						@Override
						protected Void doInBackground(Void... params) {
							EventDao database = new EventDao(EventActivity.this);
							String idEvent = mEvent.getId_event().toString();

							// call delete
							if (database.delete(idEvent) > 0) {
								rowEffected = true;
							}
							return null;
						}

						@Override
						protected void onPostExecute(Void aVoid) {
						};

					}.execute();

					// The dialog is dismissed and the activity finished right away. The background
					// delete is not awaited and may finish after the screen has closed.
					dialog.dismiss();
					finish();

				}
			});

			builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
		}

	}

	/**
	 * Fills both date buttons as dd/MM/yyyy. The day and year come from now, and the month from
	 * mPositionMonth. For example, day 5 with mPositionMonth 3 gives "05/03/" followed by the
	 * current year. Both times start at "00:00".
	 */
	private void applyDefaultValues() {
		edtStartDate.setText(String.format("%02d", now.get(Calendar.DATE))
				+ "/" + String.format("%02d", mPositionMonth) + "/"
				+ String.valueOf(now.get(Calendar.YEAR)));
		edtStartTime.setText("00:00");

		edtFinishDate.setText(String.format("%02d", now.get(Calendar.DATE))
				+ "/" + String.format("%02d", mPositionMonth) + "/"
				+ String.valueOf(now.get(Calendar.YEAR)));
		edtFinishTime.setText("00:00");
	}

	/**
	 * Disables the pickers and notes and hides the delete button. It also swaps the editable name
	 * and location fields for their TextView counterparts.
	 */
	private void disableControls() {

		edtStartDate.setEnabled(false);
		edtStartTime.setEnabled(false);
		edtFinishDate.setEnabled(false);
		edtFinishTime.setEnabled(false);
		edtEventName.setEnabled(false);

		edtEventName.setVisibility(View.GONE);
		edtEventLocal.setVisibility(View.GONE);
		edtEventNotes.setEnabled(false);
		edtEventName2.setVisibility(View.VISIBLE);
		edtEventLocal2.setVisibility(View.VISIBLE);
		btnAction.setVisibility(View.GONE);
	}

	private void enableControls() {

		edtStartDate.setEnabled(true);
		edtStartTime.setEnabled(true);
		edtFinishDate.setEnabled(true);
		edtFinishTime.setEnabled(true);
		edtEventName.setEnabled(true);

		edtEventName.setVisibility(View.VISIBLE);
		edtEventLocal.setVisibility(View.VISIBLE);
		edtEventNotes.setEnabled(true);
		edtEventName2.setVisibility(View.GONE);
		edtEventLocal2.setVisibility(View.GONE);
		btnAction.setVisibility(View.VISIBLE);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.agenda, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}

		// Save inserts only in InsertMode. Otherwise the item falls to the home or superclass
		// branches.
		if (id == R.id.saveEvent && modeView.equals("InsertMode")) {
			EventDao data = new EventDao(getApplicationContext());
			EventHelper helper = new EventHelper(this);
			Event eventNew = helper.getEventFromView();
			data.insert(eventNew);
			// The sync runs after the insert, so the new personal event is part of the list it
			// pushes to the calendar.
			this.importEventsPessoalToCalendar();
			finish();
			// The slide animation is set after finish(), because overridePendingTransition applies
			// to the transition that was just requested.
			this.overridePendingTransition(R.anim.slide_out_right,
					R.anim.slide_in_left);

			return true;

		} else if (id == android.R.id.home) {
			finish();
		} else {

			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	/**
	 * Opens a date dialog at dateNow. Only the date callback does anything; the time callback is
	 * left empty.
	 */
	public void showDialogStartDate(Calendar dateNow) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();

		frag = DateDialogFragment.newInstance(this,
				new DateDialogFragmentListener() {

					@Override
					public void updateChangedDate(int year, int month, int day) {
						// The picker's month is 0-based, hence the +1. For example, year Y, month
						// 0 and day 9 display as "09/01/Y".
						edtStartDate.setText(String.format("%02d", day) + "/"
								+ String.format("%02d", (month + 1)) + "/"
								+ String.valueOf(year));
						// Moves the shared calendar to the picked date, so the time dialogs and
						// insert-mode date dialogs open on it.
						now.set(year, month, day);

					}

					@Override
					public void updateChangedTime(int hour, int time) {
					}

				}, dateNow);
		frag.show(ft, "DateDialogFragment");

	}

	public void showDialogStartTime() {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();

		// The time dialog opens on the shared calendar, not on the event's stored time.
		fragTime = TimeDialogFragment.newInstance(this,
				new DateDialogFragmentListener() {

					@Override
					public void updateChangedDate(int year, int month, int day) {

					}

					@Override
					public void updateChangedTime(int hour, int minute) {
						edtStartTime.setText(String.format("%02d", hour) + ":"
								+ String.format("%02d", minute));
						// Keeps the shared calendar's current year, month and day and replaces
						// only the hour and minute. Seconds are left as they were.
						now.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH),
								now.get(Calendar.DATE), hour, minute);

					}
				}, now);
		fragTime.show(ft, "TimeDialogFragment");
	}

	public void showDialogFinishDate(Calendar dateNow) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();

		frag = DateDialogFragment.newInstance(this,
				new DateDialogFragmentListener() {

					@Override
					public void updateChangedDate(int year, int month, int day) {
						// The month conversion is the same as for the start date. This also moves
						// the shared calendar, so the start and finish pickers influence each
						// other.
						edtFinishDate.setText(String.format("%02d", day) + "/"
								+ String.format("%02d", (month + 1)) + "/"
								+ String.valueOf(year));

						now.set(year, month, day);
					}

					@Override
					public void updateChangedTime(int hour, int time) {
					}
				}, dateNow);
		frag.show(ft, "DateDialogFragment");
	}

	public void showDialogFinishTime() {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();

		fragTime = TimeDialogFragment.newInstance(this,
				new DateDialogFragmentListener() {

					@Override
					public void updateChangedDate(int year, int month, int day) {

					}

					@Override
					public void updateChangedTime(int hour, int minute) {
						edtFinishTime.setText(String.format("%02d", hour) + ":"
								+ String.format("%02d", minute));
						// Keeps the date part and sets only the hour and minute, just as the
						// start-time callback does.
						now.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH),
								now.get(Calendar.DATE), hour, minute);

					}
				}, now);
		fragTime.show(ft, "TimerDialogFragment");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(R.anim.slide_out_right,
				R.anim.slide_in_left);
	}

	/**
	 * One callback type serves both kinds of dialog. Each anonymous listener here implements only
	 * the method its dialog needs and leaves the other empty.
	 */
	public interface DateDialogFragmentListener {
		void updateChangedDate(int year, int month, int day);

		void updateChangedTime(int hour, int minute);
	}

	/**
	 * Runs only on Android 4.0 (ICE_CREAM_SANDWICH) and later. On older versions nothing is
	 * synced.
	 */
	private void importEventsPessoalToCalendar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {

					// retrieve account name
					String account_name = Configs
							.getInstance(getApplicationContext()).getUsername();

					// Without a stored username there is no account to write to, so the sync is
					// skipped.
					if (account_name != null) {
						CalendarAPI calendar = new CalendarAPI(
								getApplicationContext(), account_name);

						EventDao dao = new EventDao(getApplicationContext());
						Event event;
						long id_event_calendar;

						List<Event> listEventsSqlLocal = dao
								.getAllEventsOnlyPessoal();

						if (listEventsSqlLocal.size() > 0) {

							for (int i = 0; i < listEventsSqlLocal.size(); i++) {

								// Each local event's stored calendar id is looked up to decide
								// between adding and updating.
								id_event_calendar = listEventsSqlLocal.get(i)
										.getId_event_calendar();
								event = calendar
										.getEventByID(id_event_calendar);
								// A personal event the calendar lookup can't find is added. One it
								// finds is updated from the local event.
								if (event == null) {
									// add event to the calendar
									event = listEventsSqlLocal.get(i);
									// The id returned by the calendar is stored on the local event
									// and persisted, so the next sync finds it with getEventByID
									// and updates it instead of adding a duplicate.
									event.setId_event_calendar(calendar.addEvent(event, true));
									dao.update(event);
								} else {
									// update current event
									calendar.updateEvent(listEventsSqlLocal.get(i));
								}

							}

						}

					}
					return null;
				}

			}.execute();
		}

	}
}
