package org.valtevel.agenda.calendar;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.valtevel.agenda.model.Event;
import org.valtevel.agenda.util.FunctionUtils;

/**
 * Reads and writes events in the system calendar through CalendarContract.Events. The context and
 * the account name are static, so every instance and every static method share the values from the
 * last constructor call.
 */
public class CalendarAPI {

	private static Context mContext;
	private static String ACCOUNT_NAME;
	private static CalendarAPI mInstance;		
	private final static String CAL_ID = "1";

	/**
	 * These are column positions in PROJECTION. Reorder both together, or the cursor reads pick
	 * the wrong column.
	 */
	private static final int ID_INDEX = 0;
	private static final int TITLE_INDEX = 1;
	private static final int DESC_INDEX = 2;
	private static final int LOCATION_INDEX = 3;
	private static final int START_INDEX = 4;
	private static final int END_INDEX = 5;

	private final static Uri CAL_URI = CalendarContract.Events.CONTENT_URI;

	private final static String[] PROJECTION =
		{
		CalendarContract.Events._ID,
		CalendarContract.Events.TITLE,
		CalendarContract.Events.DESCRIPTION,
		CalendarContract.Events.EVENT_LOCATION,
		CalendarContract.Events.DTSTART,
		CalendarContract.Events.DTEND
	};

	/**
	 * Inclusive window used by getCountEvent and getCalendarEventAll. Month 0 is January.
	 */
	private static final int startYEAR = 2015;
	private static final int startMONTH = 0;
	private static final int startDAY = 1;
	private static final int startHOUR = 0;
	private static final int startMINUTE = 0;
	private static final int startSECOND = 0;

	private static final int endYEAR = 2015;
	// Calendar months are zero-based: 11 is December
	private static final int endMONTH = 11;
	private static final int endDAY = 31;
	private static final int endHOUR = 23;
	private static final int endMINUTE = 59;
	private static final int endSECOND = 59;
	
	/**
	 * Overwrites the shared static context and account name, so it must run before getInstance or
	 * any static method is used.
	 */
	public CalendarAPI(Context cont, String contaname) {
		mContext = cont;
		ACCOUNT_NAME = contaname;
	}

	/**
	 * Retorna unica instancia da classe que acessa as informacoes do app
	 * Calendendar do SO
	 * @return Instance do obj Singleton
	 */
	public static CalendarAPI getInstance() {
		// The first call builds the instance from whatever static values are set at that moment.
		if (mInstance == null) {
			mInstance = new CalendarAPI(mContext, ACCOUNT_NAME);
		}
		return mInstance;
	}


	/**
	 * Salva um evento no app do celular
	 * @param event objeto Event a ser salvo no sistema
	 * @param  fulltime boolean para verificar se o eve tem hora incial definida
	 * @return o id do evento salvo
	 */
	public long addEvent(Event event, boolean fulltime) {
		
		String dateStart;
		String dateEnd;
		// Both forms go to the same parser. With fulltime, only seconds are appended, so the full
		// date strings must already end in hours and minutes. Otherwise the time is added: a start
		// time of "14:30" yields "<date> 14:30:00".
		if (fulltime) {
			dateStart = event.getStartDateFull() + ":00";
			dateEnd = event.getEndDateFull() + ":00";
		} else {
			dateStart = event.getStartDateFull() + " " + event.getStartTime()
					+ ":00";
			dateEnd = event.getEndDateFull() + " " + event.getFinishTime()
					+ ":00";
		}

	    // parte dos horários: Initial Date
		Calendar initdate = FunctionUtils.dateTimeToCalendarNormal(dateStart);
		Calendar enddate = FunctionUtils.dateTimeToCalendarNormal(dateEnd);
		long dtstart = initdate.getTimeInMillis();
		long dtend = enddate.getTimeInMillis();

		// Stays 0 when the insert returns no URI or its last segment is not a number, so callers
		// get 0 instead of an exception.
		long idcalendar = 0;

		ContentResolver cr = mContext.getContentResolver();
		ContentValues cv = new ContentValues();

		// Inserts always target the calendar with id "1", whatever ACCOUNT_NAME is.
		cv.put(CalendarContract.Events.CALENDAR_ID, CAL_ID);
		cv.put(CalendarContract.Events.TITLE, event.getTitle());
		cv.put(CalendarContract.Events.DTSTART, dtstart);
		cv.put(CalendarContract.Events.DTEND, dtend);
		cv.put(CalendarContract.Events.EVENT_LOCATION, event.getLocation());
		cv.put(CalendarContract.Events.DESCRIPTION, event.getNote());
		// The provider rejects an event insert without EVENT_TIMEZONE, so the device default zone
		// is stored.
		cv.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
		// insere o evento na tabela de eventos do Calendar
		Uri uri = cr.insert(CAL_URI, cv);
		try {
			idcalendar = Long.parseLong(uri.getLastPathSegment());
		}
		catch (Exception e) {
			//nao faz nada
		}

		return idcalendar;
	}
	
	/**
	 * remove um eve especifico do sistema
	 * @param  idevent o id do evento a ser excluido
	 */
	public static void deleteEvent(long idevent) {

		ContentResolver cr = mContext.getContentResolver();

		String selection = "(" + CalendarContract.Events._ID + " = ?)";

		String[] selectionArgs = new String[] {String.valueOf(idevent)};

		cr.delete(CAL_URI, selection, selectionArgs);

	}
	
	/**
	 * altera um evento existente no sitema
	 * @param  event objeto Event a ser alterado no sistema
	 */
	public void updateEvent(Event event) {
	
			
			// The event is the local one, so as in addEvent's fulltime form seconds are appended to
			// its full date strings; one that already holds seconds is read up to them. Only title,
			// description, location, start and end change; the calendar and time zone stay as
			// stored.
			long idevent = event.getId_event_calendar();

		    // parte dos horários: Initial Date
			Calendar initdate = FunctionUtils.dateTimeToCalendarNormal(event.getStartDateFull() + ":00");
			Calendar enddate = FunctionUtils.dateTimeToCalendarNormal(event.getEndDateFull() + ":00");
			long dtstart = initdate.getTimeInMillis();
			long dtend = enddate.getTimeInMillis();

			ContentResolver cr = mContext.getContentResolver();
			ContentValues cv = new ContentValues();

			cv.put(CalendarContract.Events.TITLE, event.getTitle());
			cv.put(CalendarContract.Events.DESCRIPTION, event.getNote());
			cv.put(CalendarContract.Events.EVENT_LOCATION, event.getLocation());
			cv.put(CalendarContract.Events.DTSTART, dtstart);
			cv.put(CalendarContract.Events.DTEND, dtend);

			String selection = "(" + CalendarContract.Events._ID + " = ?)";
			String[] selectionArgs = new String[] {String.valueOf(idevent)};
			cr.update(CAL_URI, cv, selection, selectionArgs);
	}
	
	/**
	 * verifica se um eve existe no app Calendario do celular
	 * @param  id o id do evento a ser localizado no sistema
	 */
	public static boolean getExistEvent(long id) {

		boolean result = false;
		int i = 0;
		ContentResolver cr = mContext.getContentResolver();
		String[] selectionArgs = new String[]
			{
			ACCOUNT_NAME, "com.google", String.valueOf(id)};

		Cursor cursor = null;
		try {
			try {

				String selection = "((" + CalendarContract.Events.OWNER_ACCOUNT + " = ?)" 
						+ " AND (" + CalendarContract.Events.ACCOUNT_TYPE + " = ?)"
						+ " AND (" + CalendarContract.Events._ID + " = ?))";

				cursor = cr.query(CAL_URI, PROJECTION, selection, selectionArgs, null);

				// With no match the cursor is empty and getInt throws, and the outer catch turns
				// that into false. A null cursor fails in the finally block and ends the same way.
				cursor.moveToFirst();

				i = cursor.getInt(ID_INDEX);

				if (i != 0) {
					result = true; 
				}
				else {
					result = false;
				}
			}
			finally {
				cursor.close();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * retorna o numero de itens do Calendar do sistema no intervalo pre-definido
	 * @return valor inteiro contendo o numero total de itens
	 */
	public int getCountEvent() {

		int result = 0;
		ContentResolver cr = mContext.getContentResolver();

		// set() leaves the millisecond field from the current time, so each bound can shift by up
		// to 999 ms between calls.
		Calendar startTime = Calendar.getInstance();
		startTime.set(startYEAR, startMONTH, startDAY, startHOUR, startMINUTE, startSECOND);

		Calendar endTime = Calendar.getInstance();
		endTime.set(endYEAR, endMONTH, endDAY, endHOUR, endMINUTE, endSECOND);

		String selection = "(" + CalendarContract.Events.OWNER_ACCOUNT + " = ?)" 
				+ " AND ((" + CalendarContract.Events.DTSTART + " >= " + startTime.getTimeInMillis() + " ) "
				+ "AND ( " + CalendarContract.Events.DTEND + " <= " + endTime.getTimeInMillis() + " )) "
				+ "AND " + CalendarContract.Events.ACCOUNT_TYPE + " = ?";

		String[] selectionArgs = new String[]
			{ACCOUNT_NAME, "com.google"};

		Cursor cursor = null;
		try {
			try {
				cursor = cr.query(CAL_URI, PROJECTION, selection, selectionArgs, null);
				if (cursor.moveToFirst()) {
					result = cursor.getCount();
				}
			}
			finally {
				cursor.close();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}
	
	/**
	 * retorna um evento especificado pelo seu id
	 * @param  id Identificador do evento
	 * @return objeto Event
	 */
	public Event getEventByID(long id) {

		ContentResolver cr = mContext.getContentResolver();
		String[] selectionArgs = new String[]
			{ACCOUNT_NAME, "com.google", String.valueOf(id)};

		Cursor cursor = null;
		Event event = null;
		try {
			String selection = "((" + CalendarContract.Events.OWNER_ACCOUNT + " = ?)" 
					+ " AND (" + CalendarContract.Events.ACCOUNT_TYPE + " = ?)"
					+ " AND (" + CalendarContract.Events._ID + " = ?))";

			cursor = cr.query(CAL_URI, PROJECTION, selection, selectionArgs, null);
			if (cursor.moveToFirst()) {
				event = new Event();
				
				event.setId_event_calendar(cursor.getLong(ID_INDEX));
				event.setTitle(cursor.getString(TITLE_INDEX));
				event.setNote(cursor.getString(DESC_INDEX));
				event.setLocation(cursor.getString(LOCATION_INDEX));
				event.setStartDate(FunctionUtils.getLongToDate(cursor.getLong(START_INDEX)));
				event.setEndDate(FunctionUtils.getLongToDate(cursor.getLong(END_INDEX)));
				// Events read from the provider are always tagged "Pessoal" with sqllocal false.
				event.setTypeEvent("Pessoal");
				event.setSqllocal(false);
			}
		} finally {
			cursor.close();
		}
		return event;
	}
	
	/**
	 * retorna uma lista de eventos compreendida por um intervalo
	 * pre-definido
	 * @return List<Event> 
	 */
	public List<Event> getCalendarEventAll()
	{
		List<Event> events = new ArrayList<Event>();
		Event event = null;

		ContentResolver cr = mContext.getContentResolver();

		Calendar startTime = Calendar.getInstance();
		startTime.set(startYEAR, startMONTH, startDAY, startHOUR, startMINUTE, startSECOND);

		Calendar endTime = Calendar.getInstance();
		endTime.set(endYEAR, endMONTH, endDAY, endHOUR, endMINUTE, endSECOND);

		String selection = "( " + CalendarContract.Events.OWNER_ACCOUNT + " = ?)" 
				+ " AND ((" + CalendarContract.Events.DTSTART + " >= " + startTime.getTimeInMillis() + " ) " 
				+ "AND ( " + CalendarContract.Events.DTEND + " <= " + endTime.getTimeInMillis() + " ))" 
				+ " AND ( " + CalendarContract.Events.ACCOUNT_TYPE + " = ?)";

		String[] selectionArgs = new String[]
			{ACCOUNT_NAME, "com.google"};

		Cursor cursor = null;
		try {
			cursor = cr.query(CAL_URI, PROJECTION, selection, selectionArgs, "_id");
			if (cursor.moveToFirst()) {
				do {
					event = new Event();
					
					event.setId_event_calendar(cursor.getLong(ID_INDEX));
					event.setTitle(cursor.getString(TITLE_INDEX));
					event.setNote(cursor.getString(DESC_INDEX));
					event.setLocation(cursor.getString(LOCATION_INDEX));
					event.setStartDate(FunctionUtils.getLongToDateSql(cursor.getLong(START_INDEX)));
					event.setEndDate(FunctionUtils.getLongToDateSql(cursor.getLong(END_INDEX)));
					event.setTypeEvent("Pessoal");
					event.setSqllocal(false);	

					events.add(event);

				} while (cursor.moveToNext());
			}
		} finally {
			cursor.close();
		}

		return events;
	}
	
	/**
	 * retorna o maior valor do id da tabela de eventos
	 * @param  cr contentResolver usado na consulta
	 * @return o maior id mais um
	 */
	@SuppressWarnings("unused")
	private long getEventIncrementalId(ContentResolver cr) {

		Cursor cursor = cr.query(CAL_URI,
				new String[] {"MAX(_id) as max_id"}, null, null, "_id");
		cursor.moveToFirst();
		long max_val = cursor.getLong(cursor.getColumnIndex("max_id"));
		return max_val + 1;
	}

}
