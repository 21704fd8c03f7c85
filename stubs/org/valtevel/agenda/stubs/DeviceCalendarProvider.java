package org.valtevel.agenda.stubs;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for the device's calendar, the system provider behind CalendarContract (authority
 * com.android.calendar), which these machines do not have. One SQLite events table with the
 * columns CalendarAPI reads and writes, queried with the caller's own projection, selection and
 * order; it starts empty. Its one calendar belongs to the device's com.google account, so an
 * event inserted without an account takes that account's, as a calendar's events do. The launcher and the tests register it for that authority.
 */
public class DeviceCalendarProvider extends ContentProvider {

	private static final String EVENTS = "events";

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE " + EVENTS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " calendar_id INTEGER, title TEXT, description TEXT, eventLocation TEXT,"
				+ " dtstart INTEGER, dtend INTEGER, eventTimezone TEXT, ownerAccount TEXT,"
				+ " account_type TEXT)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return db.query(EVENTS, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Account[] accounts = AccountManager.get(getContext()).getAccountsByType("com.google");
		if (!values.containsKey("ownerAccount") && accounts.length > 0) {
			values.put("ownerAccount", accounts[0].name);
			values.put("account_type", accounts[0].type);
		}
		return ContentUris.withAppendedId(uri, db.insert(EVENTS, null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(EVENTS, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(EVENTS, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
