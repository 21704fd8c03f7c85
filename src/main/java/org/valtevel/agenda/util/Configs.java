/*
 * Reads and writes a few app flags in a private SharedPreferences file named by
 * PREFERENCES_FILENAME, and looks up the name of the first account of the Google type. getInstance
 * builds a new object around the caller's Context on every call, and the preferences object is
 * loaded on first use and cached. Every save runs on a new background thread and commits there, so
 * a get issued right after may still return the earlier value.
 */
package org.valtevel.agenda.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedList;
import java.util.List;

public class Configs {
	private Context mContext;
	
	// Shared preferences file name
	public static final String PREFERENCES_FILENAME = "SimpleCache";
	
	public static final String PREF_SYNC_EVENTS = "imported_events";
	
	public static final String PREF_LAST_MONTH = "currentPageMonth";
	
	public static final String PREF_WELCOME_RAN = "welcome_ran";
	
	public static final String PREF_IMPORTED_DB = "imported_db";
	
	public static final String PREF_IMPORTED_FIELD_DB = "imported_field_db";
	
	/**
	 * Account type searched by getUsername; "com.google" is the type Android uses for Google
	 * accounts.
	 */
	public static final String CALENDAR_ACCOUNT_TYPE = "com.google";
	
	public static final String PREF_CONTACTS_DB = "contacts_db";
	
	/**
	 * Passed as the mode when the preferences file is opened, making it readable only by this app.
	 */
	int PRIVATE_MODE = Context.MODE_PRIVATE;
	
	private static Configs sInstance;
	
	private SharedPreferences mPrefs;
	
	private Configs(Context context){
		this.mContext = context;
	}
	
	/**
	 * Returns the name of the first account of CALENDAR_ACCOUNT_TYPE, or null when there is none.
	 */
	public String getUsername() {
		   AccountManager manager = AccountManager.get(mContext);
		   Account[] accounts = manager.getAccountsByType(CALENDAR_ACCOUNT_TYPE);
		   List<String> possibleEmails = new LinkedList<String>();

		   for (Account account : accounts) {
		     possibleEmails.add(account.name);
		   }

		   if(!possibleEmails.isEmpty() && possibleEmails.get(0) != null){
		       return possibleEmails.get(0);
		   } else
		      return null;
		}
	
	/**
	 * Every call replaces the shared instance with one bound to the given context.
	 */
	public static Configs getInstance(Context context) {
		sInstance = new Configs(context);
		return sInstance;
	}

	public void saveWelcomeRan() {
		new Thread(new Runnable() {
			public void run() {
				final SharedPreferences.Editor editor = getPreferences().edit();
				editor.putBoolean(PREF_WELCOME_RAN,true);
				editor.commit();
			}
		}).start();

	}

	public Boolean getWelcomeDB() {
		Boolean cachedData = getPreferences().getBoolean(PREF_WELCOME_RAN, false);
		return cachedData;
	}
	
	public void saveLastMonth(final int month) {
		new Thread(new Runnable() {
			public void run() {
				final SharedPreferences.Editor editor = getPreferences().edit();
				// The month is stored as text, so getLastMonth returns a String and falls back to
				// "0" when nothing has been saved.
				editor.putString(PREF_LAST_MONTH,String.valueOf(month));
				editor.commit();
			}
		}).start();

	}

	public void saveImportedDB(final String field, final boolean imported) {
		new Thread(new Runnable() {
			public void run() {
				final SharedPreferences.Editor editor = getPreferences().edit();
				// Both keys go in one commit, so the flag and the field name are written together.
				editor.putBoolean(PREF_IMPORTED_DB,imported);
				editor.putString(PREF_IMPORTED_FIELD_DB,field);
				editor.commit();
			}
		}).start();

	}
	
	public void saveSyncOpenningCalendarEvents(final boolean imported) {
		new Thread(new Runnable() {
			public void run() {
				final SharedPreferences.Editor editor = getPreferences().edit();
				editor.putBoolean(PREF_SYNC_EVENTS,imported);
				editor.commit();
			}
		}).start();

	}
	
	public void saveContactDB() {
		new Thread(new Runnable() {
			public void run() {
				final SharedPreferences.Editor editor = getPreferences().edit();
				editor.putBoolean(PREF_CONTACTS_DB,true);
				editor.commit();
			}
		}).start();

	}
	
	public String getLastMonth() {
		String cachedData = getPreferences().getString(PREF_LAST_MONTH, "0");
		return cachedData;
	}
	
	public Boolean getSyncOpenningCalendarEvents() {
		Boolean cachedData = getPreferences().getBoolean(PREF_SYNC_EVENTS, false);
		return cachedData;
	}
	
	public Boolean getImportedDB() {
		Boolean cachedData = getPreferences().getBoolean(PREF_IMPORTED_DB, false);
		return cachedData;
	}
	
	public String getImportedFieldDB() {
		// Returns an empty string when saveImportedDB has never run.
		String cachedData = getPreferences().getString(PREF_IMPORTED_FIELD_DB,"");
		return cachedData;
	}
	
	public Boolean getContactDB() {
		Boolean cachedData = getPreferences().getBoolean(PREF_CONTACTS_DB, false);
		return cachedData;
	}
	
	private SharedPreferences getPreferences(){
		   // Loaded on first use and cached; the background save threads also reach the file
		   // through this method.
		   if(mPrefs == null){
		       mPrefs = mContext.getSharedPreferences(PREFERENCES_FILENAME, PRIVATE_MODE);
		    }
		    return mPrefs;
	}
}
