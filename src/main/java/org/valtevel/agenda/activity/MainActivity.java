/*
 * Hosts the main screen: a navigation drawer whose entries swap fragments into the content area,
 * plus a one-time load of bundled event and contact data. onCreate builds the drawer rows from the
 * title and icon arrays. When Configs reports the database as not yet imported, it parses the raw
 * JSON resources for the configured field code and inserts them through EventDao and ContactDao.
 * onCreate, onResume and the drawer listener all switch content through selectItem, which records
 * in homeSelected whether the tabbed pager is showing. homeSelected is saved across recreation and
 * decides whether the options menu keeps its new-event action. Two background tasks copy events
 * between the local store and the device calendar.
 */
package org.valtevel.agenda.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.valtevel.agenda.R;
import org.valtevel.agenda.adapter.NavDrawerListAdapter;
import org.valtevel.agenda.calendar.CalendarAPI;
import org.valtevel.agenda.dao.ContactDao;
import org.valtevel.agenda.dao.EventDao;
import org.valtevel.agenda.model.Contact;
import org.valtevel.agenda.model.Event;
import org.valtevel.agenda.model.NavDrawerItem;
import org.valtevel.agenda.util.Configs;
import org.valtevel.agenda.util.FunctionUtils;

public class MainActivity extends SherlockFragmentActivity {

	/**
	 * Bundle key for homeSelected, so the options menu is rebuilt the same way after the activity
	 * is recreated.
	 */
	private static final String STATE_HOME_SELECTED = "homeSelected";

	private static final String ACTION_DRAWER_OPEN = "Agenda Líder 2015";

	/**
	 * Title shown while the drawer is closed; the setTitle override keeps it current and
	 * onDrawerClosed puts it back.
	 */
	private CharSequence mTitle;

	Handler updateBarHandler;

	/**
	 * Contacts fragment made by selectItem; the drawer listener detaches it before each new
	 * selection.
	 */
	private SherlockFragment contactfragment;

	/**
	 * Title shown while the drawer is open: the display name of the configured field code, set
	 * once in onCreate.
	 */
	private CharSequence mDrawerTitle;

	// slide menu items
	private String[] navMenuTitles;

	private TypedArray navMenuIcons;

	private ArrayList<NavDrawerItem> navDrawerItems;

	private NavDrawerListAdapter adapter;


	private String abEvents;

	private String abacEvents;

	private String absEvents;

	private String mbnEvents;

	private String mseEvents;

	private String jsonFileResult;

	private Boolean statusInsertMode = false;

	private String abContacts;

	private String abacContacts;

	private String absContacts;

	private String mbnContacts;

	private String mseContacts;

	private String contactsFileResult;

	private String mField;

	/**
	 * True only while position 0 (the tabbed pager) is showing; onCreateOptionsMenu removes the
	 * new-event action when false.
	 */
	private boolean homeSelected = false;

	DrawerLayout mDrawerLayout;

	ListView mDrawerList;

	ActionBarDrawerToggle mDrawerToggle;

	/**
	 * Tab index handed to the pager for selections from onCreate and the drawer; nothing here
	 * changes it from 0.
	 */
	private int mInitialPage = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		updateBarHandler = new Handler();

		// Field code from Configs; it picks the raw resources to import, gives the drawer title
		// and is passed to WebViewFragment.
		mField = Configs.getInstance(getApplicationContext())
				.getImportedFieldDB();

		ColorDrawable colorDrawable = new ColorDrawable();
		colorDrawable.setColor(Color.parseColor("#104C64"));
		getSupportActionBar().setBackgroundDrawable(colorDrawable);

		// getStringFieldName returns null for an unknown code, and both titles then start as null.
		mTitle = mDrawerTitle = getStringFieldName(mField);

		// load slide menu items
		navMenuTitles = getResources().getStringArray(R.array.menu_array);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);

		navDrawerItems = new ArrayList<NavDrawerItem>();

		// nav drawer icons from resources
		navMenuIcons = getResources().obtainTypedArray(R.array.menu_icons);

		// adding nav drawer items to array
		for (int i = 0; i < navMenuIcons.length(); i++) {
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[i], navMenuIcons
					.getResourceId(i, -1)));
		}

		// Recycle the typed array
		navMenuIcons.recycle();

		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);

		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
		mDrawerList.setAdapter(new ArrayAdapter<String>(this,
				R.layout.drawer_list_item, navMenuTitles));

		// setting the nav drawer list adapter
		adapter = new NavDrawerListAdapter(getApplicationContext(),
				navDrawerItems);
		// This adapter replaces the ArrayAdapter set just above, so rows come from navDrawerItems,
		// each title paired with its icon resource id.
		mDrawerList.setAdapter(adapter);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		// The toggle links the action bar home icon to the drawer; onPostCreate and
		// onConfigurationChanged forward to it to keep the indicator in step.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close) {

			public void onDrawerClosed(View view) {
				// Goes through setTitle so mTitle stays current; invalidateOptionsMenu reruns
				// onCreateOptionsMenu, which applies homeSelected again.
				setTitle(mTitle);
				invalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				// Not through setTitle, which would make the field's name the last selection.
				getSupportActionBar().setTitle(mDrawerTitle);
			}
		};

		// Set the drawer toggle as the DrawerListener
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		EventDao eventDao = new EventDao(getApplicationContext());

		// Import runs only while Configs says it hasn't happened; importJSONEventsFields calls
		// saveImportedDB, so later launches skip this block.
		if (!Configs.getInstance(getApplicationContext()).getImportedDB()) {
			mField = Configs.getInstance(getApplicationContext())
					.getImportedFieldDB();
			importJSONEventsFields(mField);
			importJSONContactsFields(mField);

		}

		// On first creation the pager is shown. On recreation the fragment manager restores the
		// previous fragment, so only homeSelected needs restoring.
		if (savedInstanceState == null) {
			selectItem(0, mInitialPage);
		} else {
			homeSelected = savedInstanceState.getBoolean(STATE_HOME_SELECTED);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(STATE_HOME_SELECTED, homeSelected);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A stored month of 0 leaves the content as it is. Because onResume also follows onCreate,
		// a nonzero month replaces the pager just built there with one opened at that tab.
		int tab = lastMonthPosition();

		if (tab != 0) {
			selectItem(0, tab);
		}

	}

	/**
	 * Reads the stored month string as an int, e.g. "4" gives 4; Integer.parseInt throws
	 * NumberFormatException for null or non-numeric text.
	 */
	private int lastMonthPosition() {
		String lastMonthString = Configs.getInstance(getApplicationContext())
				.getLastMonth();
		int lastMonth = Integer.parseInt(lastMonthString);
		return lastMonth;
	}

	/**
	 * Loads the bundled events for a field code. It picks the matching raw resource, expects a
	 * root object whose "array" key holds the events, converts them with Event.getObjectsFromArray
	 * and stores them with insertAll.
	 */
	private void importJSONEventsFields(String field) {

		abEvents = null;
		abacEvents = null;
		absEvents = null;
		mbnEvents = null;
		mseEvents = null;

		jsonFileResult = null;

		// equals is called on field, so it must not be null; the codes are distinct, so at most
		// one branch sets the result.
		if (field.equals("ab")) {
			jsonFileResult = FunctionUtils.getExtractContentFromRawResource(
					getApplicationContext(), R.raw.ab_events, false);
		}

		if (field.equals("abac")) {
			jsonFileResult = FunctionUtils.getExtractContentFromRawResource(
					getApplicationContext(), R.raw.abac_events, false);
		}

		if (field.equals("abs")) {
			jsonFileResult = FunctionUtils.getExtractContentFromRawResource(
					getApplicationContext(), R.raw.abs_events, false);
		}

		if (field.equals("mbn")) {
			jsonFileResult = FunctionUtils.getExtractContentFromRawResource(
					getApplicationContext(), R.raw.mbn_events, false);
		}

		if (field.equals("mbs")) {
			jsonFileResult = FunctionUtils.getExtractContentFromRawResource(
					getApplicationContext(), R.raw.mbs_events, false);
		}

		if (field.equals("mse")) {
			jsonFileResult = FunctionUtils.getExtractContentFromRawResource(
					getApplicationContext(), R.raw.mse_events, false);
		}

		// An unknown code leaves jsonFileResult null and nothing is inserted.
		if (jsonFileResult != null) {
			try {
				JSONObject rootJsonObject;

				rootJsonObject = new JSONObject(jsonFileResult);

				JSONArray array = rootJsonObject.getJSONArray("array");

				// An empty array skips building the DAO.
				if (array.length() > 0) {
					List<Event> events = Event.getObjectsFromArray(array);

					EventDao eventDao = new EventDao(getApplicationContext());

					eventDao.insertAll(events);

				}

			} catch (JSONException e) {
				// A parse failure is only printed; the import is still marked done below.
				e.printStackTrace();
			}

		}

		// Runs whatever the parse outcome, so a failed or empty import is not retried on the next
		// launch.
		Configs.getInstance(getApplicationContext()).saveImportedDB(field, true);

	}

	/**
	 * Maps a field code to its display name; any code outside the six listed gives null.
	 */
	private String getStringFieldName(String fieldCode) {

		String field = null;

		if (fieldCode.equals("ab")) {
			field = "Associação Bahia";
		}

		if (fieldCode.equals("abac")) {
			field = "Associação Bahia Central";
		}

		if (fieldCode.equals("abs")) {
			field = "Associação Bahia Sul";
		}

		if (fieldCode.equals("mbn")) {
			field = "Missão Bahia Norte";
		}

		if (fieldCode.equals("mbs")) {
			field = "Missão Bahia Sul";
		}

		if (fieldCode.equals("mse")) {
			field = "Missão Sergipe";
		}

		return field;
	}

	/**
	 * Same flow as importJSONEventsFields for contacts, using Contact.getObjectsFromArray and
	 * ContactDao, and ending with saveContactDB instead of saveImportedDB.
	 */
	private void importJSONContactsFields(String field) {

		abContacts = null;
		abacContacts = null;
		absContacts = null;
		mbnContacts = null;
		mseContacts = null;

		contactsFileResult = null;

		if (field.equals("ab")) {
			contactsFileResult = FunctionUtils
					.getExtractContentFromRawResource(getApplicationContext(),
							R.raw.ab_contacts, false);
		}

		if (field.equals("abac")) {
			contactsFileResult = FunctionUtils
					.getExtractContentFromRawResource(getApplicationContext(),
							R.raw.abac_contacts, false);
		}

		if (field.equals("abs")) {
			contactsFileResult = FunctionUtils
					.getExtractContentFromRawResource(getApplicationContext(),
							R.raw.abs_contacts, false);
		}

		if (field.equals("mbn")) {
			contactsFileResult = FunctionUtils
					.getExtractContentFromRawResource(getApplicationContext(),
							R.raw.mbn_contacts, false);
		}

		if (field.equals("mbs")) {
			contactsFileResult = FunctionUtils
					.getExtractContentFromRawResource(getApplicationContext(),
							R.raw.mbs_contacts, false);
		}

		if (field.equals("mse")) {
			contactsFileResult = FunctionUtils
					.getExtractContentFromRawResource(getApplicationContext(),
							R.raw.mse_contacts, false);
		}

		if (contactsFileResult != null) {
			try {
				JSONObject rootJsonObject;

				rootJsonObject = new JSONObject(contactsFileResult);

				JSONArray array = rootJsonObject.getJSONArray("array");

				if (array.length() > 0) {
					List<Contact> contacts = Contact.getObjectsFromArray(array);

					ContactDao contactDao = new ContactDao(
							getApplicationContext());

					contactDao.insertAll(contacts);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		Configs.getInstance(getApplicationContext()).saveContactDB();

	}

	/**
	 * Pushes local personal events to the device calendar on a background thread, only on API
	 * level 14 or higher. Nothing happens without a stored username. Each event is looked up by
	 * its stored calendar id: a match is updated, and a miss is added and its new calendar id
	 * saved locally.
	 */
	private void importEventsPessoalToCalendar() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {

					String account_name = Configs.getInstance(
							getApplicationContext()).getUsername();

					if (account_name != null) {

						CalendarAPI calendar = new CalendarAPI(
								getApplicationContext(), account_name);

						EventDao eventDao = new EventDao(getApplicationContext());
						
						List<Event> listEvents  = eventDao.getAllEventsOnlyPessoal();
						
						if(listEvents.size() > 0){

							for(int i = 0; i < listEvents.size(); i++){
								
								long id_event_calendar = listEvents.get(i).getId_event_calendar();
									
								Event event = calendar.getEventByID(id_event_calendar);
								
								// A null result means the stored calendar id has no calendar event
								// yet, so the local event is added and keeps its new calendar id.
								if(event == null){
									
									event = listEvents.get(i);
									event.setId_event_calendar(calendar.addEvent(event, true));
									eventDao.update(event);
									
								}else{
									
									calendar.updateEvent(listEvents.get(i));
									
								}
							}
							
						}

					}

					return null;
				}

			}.execute();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Clearing first keeps items from piling up when invalidateOptionsMenu makes the menu
		// inflate again.
		menu.clear();

		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.main, menu);

		// The new-event action exists only while the pager is showing.
		if (!homeSelected) {
			menu.removeItem(R.id.action_new);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		// The home icon toggles the drawer by hand, opening it when closed and closing it when
		// open.
		case android.R.id.home:

			if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
				mDrawerLayout.closeDrawer(mDrawerList);
			} else {
				mDrawerLayout.openDrawer(mDrawerList);
			}

			break;

		case R.id.action_new:

			statusInsertMode = true;

			Intent intentEventInsert = new Intent(getApplicationContext(),
					EventActivity.class);

			intentEventInsert.putExtra("eventMode", "InsertMode");
			// A stored month of 0 becomes 1, so "0" sends 1 and "5" sends 5 as monthPosition to
			// EventActivity.
			int position = lastMonthPosition();
			if (position == 0) {
				position = 1;
			}
			intentEventInsert.putExtra("monthPosition", position);

			startActivity(intentEventInsert);

			overridePendingTransition(R.anim.slide_out_right,
					R.anim.slide_in_left);

			break;

		default:
			break;
		}

		// Every item, handled or not, still reaches the superclass.
		return super.onOptionsItemSelected(item);
	}

	/* The click listner for ListView in the navigation drawer */
	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {

		/**
		 * Detaches the last contacts fragment, if any, then shows the tapped entry with the tab
		 * index mInitialPage.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			if (contactfragment != null) {
				getSupportFragmentManager().beginTransaction()
						.detach(contactfragment).commit();
				Log.i("Log", "fragment exist");
			}

			selectItem(position, mInitialPage);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Diplaying fragment view for selected nav drawer list item
	 * */
	private void selectItem(int position, int initialPage) {

		// position indexes navMenuTitles, so it must be within that array: 0 gives the pager, 1
		// gives contacts and any other value gives a web view.
		switch (position) {
		case 0:

			SherlockFragment fragmentMenu = PageSlidingTabStripFragment
					.newInstance(initialPage);

			setTitle(navMenuTitles[position]);

			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content, fragmentMenu, PageSlidingTabStripFragment.TAG).commit();

			homeSelected = true;

			break;

		case 1:

			// A new ContactsFragment is made on every selection and kept so the drawer listener
			// can detach it.
			contactfragment = new ContactsFragment();

			setTitle(navMenuTitles[position]);

			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content, contactfragment).commit();

			// update selected item and title, then close the drawer
			mDrawerList.setItemChecked(position, true);
			mDrawerList.setSelection(position);

			homeSelected = false;

			break;

		default:

			// The web view gets the field code in its constructor and the drawer position in its
			// arguments under WEBVIEWS_NUMBERS.
			SherlockFragment fragment = new WebViewFragment(mField);

			Bundle args = new Bundle();
			args.putInt(WebViewFragment.WEBVIEWS_NUMBERS, position);
			fragment.setArguments(args);

			setTitle(navMenuTitles[position]);

			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content, fragment).commit();

			// update selected item and title, then close the drawer
			mDrawerList.setItemChecked(position, true);
			mDrawerList.setSelection(position);

			homeSelected = false;

			break;

		}

		// Closes the drawer after each branch, including calls from onCreate and onResume.
		mDrawerLayout.closeDrawer(mDrawerList);

	}


	@Override
	public void setTitle(CharSequence title) {
		// Storing the title in mTitle lets onDrawerClosed restore the last selection's title after
		// the drawer showed mDrawerTitle.
		mTitle = title;
		getSupportActionBar().setTitle(mTitle);
	}

	/**
	 * Copies device calendar events into the local store. onPreExecute shows the action bar
	 * progress indicator and onPostExecute hides it. doInBackground returns false when the
	 * calendar reports no events and true otherwise.
	 */
	private class GetSyncronizationCalendar extends
			AsyncTask<Void, Void, Boolean> {

		private Context mContext;

		/**
		 * Count from getCountEvent, checked before the full event list is fetched.
		 */
		private int mEventsFromCalendar;

		private String account_name;

		public GetSyncronizationCalendar(Context context) {
			this.mContext = context;
		}

		@Override
		protected void onPreExecute() {

			MainActivity.this.getSherlock()
					.setProgressBarIndeterminateVisibility(true);

		}

		@Override
		protected Boolean doInBackground(Void... params) {

			List<Event> listEventsCalendar = new ArrayList<Event>();

			account_name = Configs.getInstance(getApplicationContext())
					.getUsername();

			CalendarAPI calendar = new CalendarAPI(getApplicationContext(),
					account_name);

			EventDao eventDao = new EventDao(mContext);

			mEventsFromCalendar = calendar.getCountEvent();

			if (mEventsFromCalendar > 0) {

				listEventsCalendar = calendar.getCalendarEventAll();

				if (listEventsCalendar.size() > 0) {

					for (int i = 0; i < listEventsCalendar.size(); i++) {

						long id_event_calendar = listEventsCalendar.get(i)
								.getId_event_calendar();

						Event event = eventDao
								.getEventByIDCalendar(id_event_calendar);

						// A null result means no local event has this calendar id yet, so the
						// calendar event is inserted. Otherwise it overwrites the local event, which
						// keeps its id.
						if (event == null) {

							// Calendar event objects are stored as they are, so each keeps its
							// calendar id for the next lookup.
							event = listEventsCalendar.get(i);
							eventDao.insert(event);

						} else {

							listEventsCalendar.get(i).setId_event(event.getId_event());
							eventDao.update(listEventsCalendar.get(i));

						}

					}

					// The DAO is closed only when the fetched list was non-empty.
					eventDao.close();

				}

				return true;
			}

			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			MainActivity.this.getSherlock()
					.setProgressBarIndeterminateVisibility(false);

		}
	}
}
