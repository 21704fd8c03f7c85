package org.valtevel.agenda.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.valtevel.agenda.model.EventDetail;

/**
 * @Class EventDetailDao
 * Data access object EventsDetail, class for operate with database
 */
public class EventDetailDao {

    /**
     * The shared DatabaseManager, held per instance, so close() on one EventDetailDao leaves the
     * others working.
     */
    private DatabaseManager baseDAO;
    //Table columns, in getContentValues' order
    private String[] COLUMNS = {
            "id_event_detail",
            "id_event",
            "enddate",
            "location",
            "note",
            "title",
            "type"
    };

    private SQLiteDatabase database;

    /**
     * Constructor
     * @param context
     */
    public EventDetailDao(Context context) {
        baseDAO = DatabaseManager.getInstance(context);
    }

    /**
     * Close DB
     */
    public synchronized void close() {
        // After this runs, this instance's other methods dereference a null baseDAO. They need a
        // new EventDetailDao first.
        if (baseDAO != null) {
            baseDAO.close();
        }
        baseDAO = null;
    }

    /**
     * Verify if DB is open
     * @return
     */
    public boolean isOpen() {
        database = baseDAO.getReadableDatabase();
        return database.isOpen();
    }

    /**
     * Insert one EventDetail
     * @param eventDetail
     */
    public void insert(EventDetail eventDetail) {
        ContentValues values = getContentValues(eventDetail);

        // This handle is closed after the single insert, so each call opens its own handle.
        database = baseDAO.getWritableDatabase();
        try {
            database.insert("eventdetail", null, values);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            database.close();
        }
    }

    /**
     * Update one EventDetail
     * @param event
     */
    public void update(EventDetail event) {
        ContentValues values = getContentValues(event);

        // The row is matched on id_event_detail, taken from the same object whose values are
        // written.
        database = baseDAO.getWritableDatabase();
        try {
            database.update("eventdetail", values,
                    "id_event_detail = ?", new String[]{String.valueOf(event.getId_event_detail())});
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            database.close();
        }
    }

    /**
     * Delete the details of one event by its id
     * @param id_event
     * @return
     */
    public int delete(String id_event) {
        database = baseDAO.getWritableDatabase();
        // Stays 0 when no row matches or when the delete throws.
        int rowsDeleted = 0;
        try {
            rowsDeleted = database.delete("eventdetail",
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
     * Transform EventDetail model in contentvalues
     * @param eventDetail
     * @return
     */
    private ContentValues getContentValues(EventDetail eventDetail) {
        ContentValues values = new ContentValues();
        values.put(COLUMNS[0], eventDetail.getId_event_detail());
        values.put(COLUMNS[1], eventDetail.getId_event());
        values.put(COLUMNS[2], eventDetail.getEndDate());
        values.put(COLUMNS[3], eventDetail.getLocation());
        values.put(COLUMNS[4], eventDetail.getNote());
        values.put(COLUMNS[5], eventDetail.getTitle());
        values.put(COLUMNS[6], eventDetail.getType());

        return values;
    }

}
