/*
 * Holds the shared SQLite helper for the app's database, which declares the event, event detail
 * and contact tables and creates them when the file is first made. getInstance hands out one
 * process-wide instance built from the application context. SQLiteOpenHelper calls onCreate when
 * the file does not exist, and onUpgrade when the stored version is below DATABASE_VERSION.
 * onUpgrade drops all three tables and runs onCreate again, so the schema is rebuilt empty.
 * closeDB and statusDB act on that same connection.
 */
package org.valtevel.agenda.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseManager extends SQLiteOpenHelper {
 
	/**
	 * Built lazily by getInstance; the method is synchronized so two threads making the first call
	 * still end up with one helper.
	 */
	private static DatabaseManager mInstance = null;
	//Logcat tag
    public static final String LOG = "DatabaseHelper";
     
    // Database Version
    public static final int DATABASE_VERSION = 4;
    // Database Name
    public static final String DATABASE_NAME = "agenda.db";
    
/*	
#############################3-
TABELA DE EVENTOS DO APP agendadoce: 
Descrição: Tabela que guarda os eventos do app agendadoce 	
*/ 					public static final String TABLE_EVENT = "event";
                    // Table Columns names
                    public static final String EVENT_ID = "id_event";
                    public static final String EVENT_ID_CALENDAR = "id_event_calendar";                        
                    /**
                     * SQLite has no real DATETIME type: columns declared this way get NUMERIC
                     * affinity, so a text date stays text unless it reads as a number.
                     */
                    public static final String EVENT_START_DATE = "startdate";
                    public static final String EVENT_END_DATE = "enddate";
                    public static final String EVENT_LOCATION = "location";
                    public static final String EVENT_TITLE = "title";
                    public static final String EVENT_NOTE = "note";
                    public static final String EVENT_TYPE = "type";
                    public static final String EVENT_SQL_LOCAL = "sqllocal";
                    // Table Create Statements
                    // Event table create statement
                    public static final String CREATE_TABLE_EVENT =
                    		"CREATE TABLE IF NOT EXISTS " + TABLE_EVENT + 
                    			"(" + EVENT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    				EVENT_ID_CALENDAR + " INTEGER," +
                    				EVENT_START_DATE + " DATETIME," + 
                    				EVENT_END_DATE + " DATETIME,"
                    				+ EVENT_LOCATION + " TEXT," +
                    				EVENT_TITLE + " TEXT," +
                    				EVENT_NOTE + " TEXT," +
                    				EVENT_TYPE + " TEXT," +
                    				EVENT_SQL_LOCAL + " INTEGER" + 
                    			");";
                    	
/*	
#############################3-
TABELA DE DETALHES DOS EVENTOS DO APP agendadoce: 
Descrição: Tabela que guarda os detalhes dos eventos do app agendadoce 	
*/ 						public static final String TABLE_EVENT_DETAIL = "eventdetail";
                        // Table Columns names
                        public static final String EVENT_DETAIL_ID = "id_event_detail";
                        /**
                         * Reuses the name id_event of the event key, but the CREATE has no FOREIGN
                         * KEY clause, so SQLite does not tie detail rows to event rows.
                         */
                        public static final String EVENT_DETAIL_EVENT_ID = "id_event";
                        public static final String EVENT_DETAIL_ENDDATE = "enddate";                        
                        public static final String EVENT_DETAIL_LOCATION = "location";
                        public static final String EVENT_DETAIL_TITLE = "title";
                        public static final String EVENT_DETAIL_TYPE = "type";
                        public static final String EVENT_DETAIL_NOTE = "note";
                        // Table Create Statements
                        // Event detail table create statement
                        public static final String CREATE_TABLE_EVENT_DETAIL =
                        		"CREATE TABLE " + TABLE_EVENT_DETAIL + 
                        			"(" + EVENT_DETAIL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        				EVENT_DETAIL_EVENT_ID + " INTEGER," +                        				
                        				EVENT_DETAIL_ENDDATE + " DATETIME," + 
                        				EVENT_DETAIL_LOCATION + " TEXT," +
                        				EVENT_DETAIL_TITLE + " TEXT," + 
                        				EVENT_DETAIL_TYPE + " TEXT," + 
                        				EVENT_DETAIL_NOTE + " TEXT" + 
                     		");";
                        
/*	
#############################3-
TABELA DE CONTATOS DO APP agendadoce: 
Descrição: Tabela que guarda os contatos do app agendadoce 	
*/ 							public static final String TABLE_CONTACT = "contact";
                            // Table Columns names
                            public static final String CONTACT_ID = "id_contact";
                            public static final String CONTACT_CATEGORY = "category";                        
                            public static final String CONTACT_NAME = "name";
                            public static final String CONTACT_EMAIL = "email";
                            public static final String CONTACT_PHONE = "phone";
                            public static final String CONTACT_CELULAR = "celular";
                            public static final String CONTACT_FUNCTION = "function";
                            public static final String CONTACT_FACEBOOK = "facebook";
                            public static final String CONTACT_TWITTER = "twitter";
                            public static final String CONTACT_YOUTUBE = "youtube";
                            public static final String CONTACT_TYPE = "type";
                            // Table Create Statements
                            // Contact table create statement
                            public static final String CREATE_TABLE_CONTACT =
                            		"CREATE TABLE " + TABLE_CONTACT + 
                            			"(" + CONTACT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            				CONTACT_CATEGORY + " TEXT," +
                            				CONTACT_NAME + " TEXT," +                        				
                            				CONTACT_EMAIL + " TEXT," + 
                            				CONTACT_PHONE + " TEXT," +
                            				CONTACT_CELULAR + " TEXT," + 
                            				CONTACT_FUNCTION + " TEXT," + 
                            				CONTACT_FACEBOOK + " TEXT," + 
                            				CONTACT_TWITTER + " TEXT," + 
                            				CONTACT_YOUTUBE + " TEXT," + 
                            				CONTACT_TYPE + " TEXT" +
                         		" );";
	
    /**
     * Stores the application context rather than the caller's, so an Activity passed here is not
     * kept alive. Only the first call's context is used; later arguments are ignored once the
     * instance exists.
     */
    public static synchronized DatabaseManager getInstance(Context ctx) {
    	if (mInstance == null) {
            mInstance = new DatabaseManager(ctx.getApplicationContext());
        }
        return mInstance;
    }

	/**
	 * Public, so callers can skip getInstance; each object built this way is a separate helper on
	 * the same agenda.db file.
	 */
	public DatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
	

    
    /**
     * Runs once, inside the transaction SQLiteOpenHelper opens when the database file is first
     * created.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    	

    	// If a statement throws, it is logged and the statements after it are skipped. The
    	// exception does not leave the method, so the helper still records version 4 and onCreate
    	// is not run again.
    	try 
    	{    		
    		
    		// creating required tables
    		db.execSQL(CREATE_TABLE_EVENT);
    		// Unlike the event table, these two statements have no IF NOT EXISTS and throw if the
    		// table is already there. onUpgrade drops the tables first, so this only happens if
    		// the database already has them when onCreate runs.
    		db.execSQL(CREATE_TABLE_EVENT_DETAIL);
    		db.execSQL(CREATE_TABLE_CONTACT);
    	}
    	catch (SQLException e) 
    	{
    		e.printStackTrace();
    		Log.e("Database Helper", e.getMessage());
		}
    }

    /**
     * Runs when the stored version is lower, for example 3 against DATABASE_VERSION 4. Every
     * event, detail and contact row is lost, and a stored version that is higher is not handled
     * here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {       
    	
    	Log.w(DatabaseManager.class.getName(),  "Upgrading database from version " + oldVersion + " to "
    			+ newVersion + ", which will destroy all old data");
    	
    	// A failure part way through is only logged, which can leave some tables dropped and not
    	// recreated.
    	try {
    		// Drop older table if existed
    		db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENT);
    		// Drop order does not matter here because no table declares a foreign key.
    		db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENT_DETAIL);
    		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACT);
            // Create tables again
            onCreate(db);

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Database Helper", e.getMessage());
		}
    }

    /**
     * getReadableDatabase opens the database if needed, so this may open it just to close it.
     * Because the helper is shared, this closes the connection for every holder; their next get
     * call opens a new one.
     */
    public void closeDB() 
    {
    	SQLiteDatabase db = this.getReadableDatabase();
    	if (db != null && db.isOpen()) {
    		db.close();
    	}
    }
    
    public boolean statusDB() 
    {
    	// Opens the database if it is closed, so a normal return is true; a failure to open throws
    	// instead of returning false.
    	SQLiteDatabase db = this.getReadableDatabase();
    	return db.isOpen();
    }   
}
