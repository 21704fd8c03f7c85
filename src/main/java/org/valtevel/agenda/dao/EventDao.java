/*
 * Stores and reads calendar events in the SQLite "event" table through a shared DatabaseManager.
 * Writes turn an Event into ContentValues with getContentValues and then close the database in a
 * finally block, so the next call fetches it again from baseDAO. Reads build SQL strings, walk a
 * Cursor and copy each row into a new Event, adding the start and end times as "HH:MM" strings
 * taken from the stored dates. Every method except close() and the constructor needs baseDAO to be
 * non-null. Failed queries and writes are printed and turn into an empty or default result instead
 * of an exception.
 */
package org.valtevel.agenda.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.valtevel.agenda.model.Event;

/**
 * @Class EventDao
 * Data access object Events, class for operate with database
 */
public class EventDao {

    //Aliases for the computed time columns
    private static final String EVENT_FINISHTIME = "finishtime";
    private static final String EVENT_STARTTIME = "starttime";

    /**
     * The shared DatabaseManager, held per instance, so close() on one EventDao leaves the others
     * working.
     */
    private DatabaseManager baseDAO;
    //Table columns
    private String[] COLUMNS = {
            "id_event_calendar",
            "startdate",
            "enddate",
            "location",
            "title",
            "note",
            "type",
            "sqllocal",
            EVENT_STARTTIME,
            EVENT_FINISHTIME
    };

    /**
     * Holds the handle from the most recent getReadableDatabase or getWritableDatabase call by any
     * method of this instance, so it is replaced on each call and is not tied to one operation.
     */
    private SQLiteDatabase database;

    /**
     * Constructor
     * @param context
     */
    public EventDao(Context context) {
        // Every EventDao built from a context shares the one instance that
        // DatabaseManager.getInstance returns.
        baseDAO = DatabaseManager.getInstance(context);
    }

    /**
     * Close database connection
     */
    public synchronized void close() {
        // After this runs, this instance's other methods dereference a null baseDAO. They need a
        // new EventDao first.
        if (baseDAO != null) {
            baseDAO.close();
        }
        baseDAO = null;
    }

    /**
     * Verify if database is open
     * @return
     */
    public boolean isOpen() {
        // Keeps the fetched handle in the database field, so the next write on this instance
        // replaces it.
        database = baseDAO.getReadableDatabase();
        return database.isOpen();
    }

    /**
     * Insert one event
     * @param event
     */
    public void insert(Event event) {
        // The values are built before the database is fetched, so a failure in the Event getters
        // happens before any handle is taken.
        ContentValues values = getContentValues(event);

        database = baseDAO.getWritableDatabase();
        try {
            database.insert("event", null, values);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closing here means every insert opens and closes its own handle.
            database.close();
        }

    }

    /**
     * Insert list of events
     * @param listEvents
     */
    public void insertAll(List<Event> listEvents) {
        //At least 1 event must exist
        if (listEvents.size() > 0) {
            // Each event goes through insert() on its own, with its own open and close and no
            // shared transaction, so a failure on one event leaves the earlier inserts stored.
            // Null entries are skipped, and an empty list writes nothing.
            for (int i = 0; i < listEvents.size(); i++) {
                Event event = listEvents.get(i);
                if (event != null) {
                    insert(event);
                }
            }
        }
    }

    /**
     * Update one event
     * @param event
     */
    public void update(Event event) {
        // getContentValues leaves out id_event, so an update rewrites the other eight stored
        // columns and never changes the key it matches on.
        ContentValues values = getContentValues(event);

        database = baseDAO.getWritableDatabase();
        try {
            // Rows are matched by id_event, not by id_event_calendar.
            database.update("event", values,
                    "id_event = ?", new String[]{String.valueOf(event.getId_event())});
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            database.close();
        }
    }

    /**
     * Delete one event by id
     * @param id_event
     * @return
     */
    public int delete(String id_event) {
        database = baseDAO.getWritableDatabase();
        // Stays 0 when no row matches or when the delete throws, so callers cannot tell these two
        // cases apart.
        int rowsDeleted = 0;
        try {
            rowsDeleted = database.delete("event",
                    "id_event =?",
                    new String[]{id_event});
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            database.close();
        }
        return rowsDeleted;
    }

    /**
     * Delete all events
     */
    public void deleteAll(){
        // Removes every row in one call. Unlike the other writes it has no try block and does not
        // close the handle.
        database = baseDAO.getWritableDatabase();
        database.delete("event", null, null);
    }

    /**
     * Check if there are events in one specific month
     * @param month
     * @return
     */
    public boolean getExistRowsInMonth(int month) {
        boolean existEventsInMonth = false;
        // Zero-pads the month, so 3 becomes "03" and matches the two-digit string that
        // strftime('%m', ...) returns. Only the month is compared, so events from any year count.
        final String mMonth = String.format("%02d", month);
        String query = " select count(*) " +
                " from event" +
                "  where strftime('%m', startdate) = '" +
                mMonth +
                "' order by startdate";

        database = baseDAO.getReadableDatabase();
        try {
            // The query always returns one row holding the count, so moveToFirst lands on it and
            // getInt(0) reads that count.
            Cursor c = database.rawQuery(query, null);
            try {
                c.moveToFirst();
                if(c.getInt(0) != 0) {
                    existEventsInMonth = true;
                }else{
                    existEventsInMonth = false;
                }
            } finally {
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays false when the query throws, the same as when the month has no events.
        return existEventsInMonth;
    }

    /**
     * Get one event by idcalendar
     * @param id_event_calendar
     * @return
     */
    public Event getEventByIDCalendar(long id_event_calendar) {
        Event event = null;
        // The id goes straight into the SQL text inside quotes. SQLite then compares the quoted
        // text with the stored id_event_calendar value.
        final String mIdCalendar = String.valueOf(id_event_calendar);
        // The strftime('%H:%M', ...) aliases turn a stored time such as 14:30:00 into "14:30",
        // which becomes the Event's start or finish time.
        String query = " select id_event, id_event_calendar, startdate, enddate, location, note, title, type, " +
                "strftime('%H:%M', startdate) as " + EVENT_STARTTIME + ", " +
                "strftime('%H:%M', enddate) as " + EVENT_FINISHTIME + "  " +
                " from event" +
                "  where id_event_calendar = '" +
                mIdCalendar +
                "' order by id_event_calendar";

        database = baseDAO.getReadableDatabase();
        try {
            Cursor c = database.rawQuery(query, null);
            try {
                // Only the first matching row is read, so the method returns null when nothing
                // matches or the query fails.
                if (c.moveToFirst()) {
                    event = new Event();
                    // Columns are looked up by name, so the order of the select list does not
                    // matter. Each name must still appear in it, or getColumnIndex returns -1.
                    event.setId_event(c.getLong(c.getColumnIndex("id_event")));
                    event.setId_event_calendar(c.getLong(c.getColumnIndex("id_event_calendar")));
                    event.setStartDate(c.getString(c.getColumnIndex("startdate")));
                    event.setEndDate(c.getString(c.getColumnIndex("enddate")));
                    event.setNote(c.getString(c.getColumnIndex("note")));
                    event.setTitle(c.getString(c.getColumnIndex("title")));
                    event.setTypeEvent(c.getString(c.getColumnIndex("type")));
                    event.setLocation(c.getString(c.getColumnIndex("location")));
                    event.setStartTime(c.getString(c.getColumnIndex(EVENT_STARTTIME)));
                    event.setFinishTime(c.getString(c.getColumnIndex(EVENT_FINISHTIME)));
                }
            } finally {
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return event;
    }

    /**
     * Get all events from one specific month
     * @param month
     * @return
     */
    public List<Event> getAllEventsByMonth(int month) {
        // Same zero-padding as getExistRowsInMonth. Month 11 gives "11", and the match ignores the
        // year.
        final String mMonth = String.format("%02d", month);
        List<Event> listEvent = new ArrayList<Event>();
        String query = " select id_event, id_event_calendar, startdate, enddate, location, note, title, type, " +
                "strftime('%H:%M', startdate) as " + EVENT_STARTTIME + ", " +
                "strftime('%H:%M', enddate) as " + EVENT_FINISHTIME + "  " +
                " from event" +
                "  where strftime('%m', startdate) = '" +
                mMonth +
                "' order by startdate";


        database = baseDAO.getReadableDatabase();
        try {
            Cursor c = database.rawQuery(query, null);
            try {
                // The do/while runs only after moveToFirst succeeds, so an empty result leaves the
                // list empty instead of reading a missing row.
                if (c.moveToFirst()) {
                    do {
                        Event event = new Event();
                        event.setId_event(c.getLong(c.getColumnIndex("id_event")));
                        event.setId_event_calendar(c.getLong(c.getColumnIndex("id_event_calendar")));
                        event.setStartDate(c.getString(c.getColumnIndex("startdate")));
                        event.setEndDate(c.getString(c.getColumnIndex("enddate")));
                        event.setNote(c.getString(c.getColumnIndex("note")));
                        event.setTitle(c.getString(c.getColumnIndex("title")));
                        event.setTypeEvent(c.getString(c.getColumnIndex("type")));
                        event.setLocation(c.getString(c.getColumnIndex("location")));
                        event.setStartTime(c.getString(c.getColumnIndex(EVENT_STARTTIME)));
                        event.setFinishTime(c.getString(c.getColumnIndex(EVENT_FINISHTIME)));

                        listEvent.add(event);
                    } while (c.moveToNext());
                }
            } finally {
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty rather than null when nothing matches or the query throws. Rows keep the startdate
        // ordering from the query.
        return listEvent;
    }

    /**
     * Get all events
     * @return
     */
    public List<Event> getAllEvents() {
        List<Event> listEvent = new ArrayList<Event>();
        String query = " select id_event, id_event_calendar, startdate, enddate, location, note, title, type, " +
                "strftime('%H:%M', startdate) as " + EVENT_STARTTIME + ", " +
                "strftime('%H:%M', enddate) as " + EVENT_FINISHTIME + " " +
                " from event" +
                "  order by startdate";


        // Reads the whole table with no filter, sorted by startdate. It builds each row the same
        // way as getAllEventsByMonth.
        database = baseDAO.getReadableDatabase();
        try {
            Cursor c = database.rawQuery(query, null);
            try {
                if (c.moveToFirst()) {
                    do {
                        Event event = new Event();
                        event.setId_event(c.getLong(c.getColumnIndex("id_event")));
                        event.setId_event_calendar(c.getLong(c.getColumnIndex("id_event_calendar")));
                        event.setStartDate(c.getString(c.getColumnIndex("startdate")));
                        event.setEndDate(c.getString(c.getColumnIndex("enddate")));
                        event.setNote(c.getString(c.getColumnIndex("note")));
                        event.setTitle(c.getString(c.getColumnIndex("title")));
                        event.setTypeEvent(c.getString(c.getColumnIndex("type")));
                        event.setLocation(c.getString(c.getColumnIndex("location")));
                        event.setStartTime(c.getString(c.getColumnIndex(EVENT_STARTTIME)));
                        event.setFinishTime(c.getString(c.getColumnIndex(EVENT_FINISHTIME)));

                        listEvent.add(event);
                    } while (c.moveToNext());
                }
            } finally {
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listEvent;
    }

    /**
     * Get all locally stored events of type 'Pessoal'
     * @return
     */
    public List<Event> getAllEventsOnlyPessoal() {
        List<Event> listEvent = new ArrayList<Event>();
        // sqllocal is filtered on but not selected, so the loop below cannot read it from the
        // cursor.
        String query = " select id_event, id_event_calendar, startdate, enddate, location, note, title, type, " +
                "strftime('%H:%M', startdate) as " + EVENT_STARTTIME + ", " +
                "strftime('%H:%M', enddate) as " + EVENT_FINISHTIME + " " +
                " from event" +
                "  where sqllocal = 1 " +
                "and type = 'Pessoal' " +
                "order by startdate";


        database = baseDAO.getReadableDatabase();
        try {
            Cursor c = database.rawQuery(query, null);
            try {
                if (c.moveToFirst()) {
                    do {
                        Event event = new Event();
                        event.setId_event(c.getLong(c.getColumnIndex("id_event")));
                        event.setId_event_calendar(c.getLong(c.getColumnIndex("id_event_calendar")));
                        event.setStartDate(c.getString(c.getColumnIndex("startdate")));
                        event.setEndDate(c.getString(c.getColumnIndex("enddate")));
                        event.setNote(c.getString(c.getColumnIndex("note")));
                        event.setTitle(c.getString(c.getColumnIndex("title")));
                        event.setTypeEvent(c.getString(c.getColumnIndex("type")));
                        event.setLocation(c.getString(c.getColumnIndex("location")));
                        event.setStartTime(c.getString(c.getColumnIndex(EVENT_STARTTIME)));
                        event.setFinishTime(c.getString(c.getColumnIndex(EVENT_FINISHTIME)));
                        // Set to true without reading the row, because the where clause only
                        // returns rows with sqllocal = 1.
                        event.setSqllocal(true);

                        listEvent.add(event);
                    } while (c.moveToNext());
                }
            } finally {
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listEvent;
    }

    /**
     * This method transform Event model in contentvalues
     * @param event
     * @return
     */
    private ContentValues getContentValues(Event event) {
        ContentValues values = new ContentValues();
        // Only COLUMNS[0] to COLUMNS[7] are written. The starttime and finishtime aliases exist
        // only in query results, and id_event is never put, so it is not supplied by insert.
        values.put(COLUMNS[0], event.getId_event_calendar());
        // The full start and end dates are stored, not getStartDate/getEndDate. The read methods
        // pass the stored string to setStartDate and use it to derive the "HH:MM" times.
        values.put(COLUMNS[1], event.getStartDateFull());
        values.put(COLUMNS[2], event.getEndDateFull());
        values.put(COLUMNS[3], event.getLocation());
        values.put(COLUMNS[4], event.getTitle());
        values.put(COLUMNS[5], event.getNote());
        values.put(COLUMNS[6], event.getTypeEvent());
        values.put(COLUMNS[7], event.getSqllocal());

        return values;
    }

}
