/*
 * Keeps a child's vaccination data in a local SQLite database with three tables: scheduled
 * vaccines, optional vaccines and child records. Callers get one shared instance through
 * getInstance, and its constructor opens the writable database at once, which runs onCreate on
 * first use to build the tables. Each add method maps one data object's getters onto columns and
 * inserts a row, each get method returns a cursor over every row of one table, and each delete
 * method empties one table. Every add and delete method closes the database after writing, so the
 * next call reopens it through getWritableDatabase or getReadableDatabase.
 */
package elbevex.appl.myvaccinations;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DatabaseHandler extends SQLiteOpenHelper {

	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "myvaccinations.db";

	// VaccinSchedule table name
	private static final String TABLE_VACCINSCHEDULE = "vaccinSchedule";
	// OPV table name
	private static final String TABLE_OPV = "optionalVaccin";
	// Child Information table name
	private static final String TABLE_CHILDINFO = "childInfo";
	
	// VaccinSchedule Table Columns names
	private static final String KEY_VACCINID = "vaccinId";
	/**
	 * The spelling "vccinName" matches the column text written into both CREATE TABLE statements
	 * in onCreate, so the constant and those statements must change together.
	 */
	private static final String KEY_VACCINNAME = "vccinName";
	private static final String KEY_CHILDID = "childId";
	private static final String KEY_VACCINDURATION = "vaccinDuration";
	private static final String KEY_DUEDATE = "dueDate";
	private static final String KEY_ACTUALDATE = "actualDate";	
	private static final String KEY_HOSPITALNAME = "hospitalName";
	private static final String KEY_LOCATION = "locationName";
	private static final String KEY_STATUS = "vaccinStatus";
	
	// Primary key column

	private static final String KEY_ID = "_id";
	
	// Child Info Table Columns names
	private static final String KEY_CHILDNAME = "childName";

	public static final String TAG2 = "inbox";

	/**
	 * Lazily created by getInstance and then kept for the life of the process, so every caller
	 * shares one helper and its open database.
	 */
	private static DatabaseHandler mInstance = null;
	private SQLiteDatabase db = null;

	private DatabaseHandler(Context context, String name, int vers) {
		super(context, name, null, vers);
		this.db = this.getWritableDatabase();
	}

	/**
	 * Only the first caller's context is used; contexts passed on later calls are ignored once the
	 * instance exists.
	 */
	public static DatabaseHandler getInstance(Context ctx) {

		// Use the application context, which will ensure that you 
		// don't accidentally leak an Activity's context.
		if (mInstance == null) {
			mInstance = new DatabaseHandler(ctx.getApplicationContext(), DATABASE_NAME,DATABASE_VERSION);
		}
		return mInstance;
	}
	/**
	 * Closes the database opened by the constructor; mInstance stays set, so later getInstance
	 * calls return this same helper.
	 */
	@Override
	public synchronized void close() {
		if(mInstance != null) {
			db.close();
		}
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every schedule column is TEXT, so IDs and dates are stored as strings; AreaComparator
		// parses vaccinId back to an int when sorting. No insert supplies _id, so SQLite assigns
		// the next rowid to each new row.
		final String CREATE_VACCIN_SCHEDULE = "CREATE TABLE "+TABLE_VACCINSCHEDULE+" (" +
				"_id INTEGER PRIMARY KEY, " +
				"childId TEXT, " +
				"vaccinId TEXT, " +
				"vccinName TEXT, " +	
				"vaccinDuration TEXT, " +
				"dueDate TEXT, " +
				"actualDate TEXT, " +
				"hospitalName TEXT, " +
				"locationName TEXT, " +			
				"vaccinStatus TEXT " +
				")";
		db.execSQL(CREATE_VACCIN_SCHEDULE);

		
		
		
		// Optional vaccines have no duration, due date or status; the single date of an optional
		// vaccine goes into actualDate.
		final String CREATE_OPV = "CREATE TABLE "+TABLE_OPV+" (" +
				"_id INTEGER PRIMARY KEY, " +
				"childId TEXT, " +
				"vaccinId TEXT, " +
				"vccinName TEXT, " +		
				"hospitalName TEXT, " +
				"locationName TEXT, " +
				"actualDate TEXT " +
				")";

		db.execSQL(CREATE_OPV);
		  
		// Child records keep only an ID and a name next to the generated _id.
		final String CREATE_CHILDINFO = "CREATE TABLE "+TABLE_CHILDINFO+" (" +
				"_id INTEGER PRIMARY KEY, " +
				"childId TEXT, " +
				"childName TEXT " +				
				")";

		db.execSQL(CREATE_CHILDINFO);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}


	public static final String COLUMN_TIME_STAMP = "timeStamp";
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	Date date ;

	// Adding records  to vaccinSchedule table
	public void addToVaccinSchedule(VaccinScheduleObj vaccinScheduleObj) {
		// This local variable hides the db field; closing it at the end is harmless because the
		// helper reopens the database on the next getWritableDatabase call.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		date = new Date();
		System.out.println("OnResume anReport Table");
		
		values.put(KEY_VACCINID, vaccinScheduleObj.getVaccin_ID());
		values.put(KEY_VACCINNAME, vaccinScheduleObj.getVaccin_name());
		values.put(KEY_CHILDID, vaccinScheduleObj.getChild_id());
		values.put(KEY_VACCINDURATION, vaccinScheduleObj.getVaccin_duration());
		values.put(KEY_DUEDATE, vaccinScheduleObj.getVaccin_date());
		values.put(KEY_ACTUALDATE, vaccinScheduleObj.getActualDate());
		values.put(KEY_HOSPITALNAME, vaccinScheduleObj.getHospitalName());
		// The place where the vaccine was taken is stored in the locationName column.
		values.put(KEY_LOCATION, vaccinScheduleObj.getPlaceTaken());
		
		values.put(KEY_STATUS, vaccinScheduleObj.getVaccin_status());
		

		// Inserts without a conflict rule, so adding the same vaccine twice creates two rows with
		// different _id values.
		db.insert(TABLE_VACCINSCHEDULE, null, values);
		db.close();
	}
	

	// Adding records  to optional vaccin table
	public void addToOPV(OptionalVaccinObj optionalVaccinObj) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put(KEY_VACCINID, optionalVaccinObj.getOpVaccin_ID());
		values.put(KEY_VACCINNAME, optionalVaccinObj.getOpVaccin_name());
		values.put(KEY_CHILDID, optionalVaccinObj.getChild_ID());
		// The optional vaccine's date fills actualDate, the only date column in that table.
		values.put(KEY_ACTUALDATE, optionalVaccinObj.getOpVaccin_date());
		values.put(KEY_HOSPITALNAME, optionalVaccinObj.getOPVHospitalName());
		values.put(KEY_LOCATION, optionalVaccinObj.getOPVPlaceTaken());

		db.insert(TABLE_OPV, null, values);
		db.close();
	}
	
	// Adding records  to child info table
	public void addToChildInfo(ChildInfoObj childinfoObj) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put(KEY_CHILDID, childinfoObj.getChild_ID());
		values.put(KEY_CHILDNAME, childinfoObj.getChild_Name());


		db.insert(TABLE_CHILDINFO, null, values);
		db.close();
	}
	
	
	// Getting cursor object for vaccinSchedule
	public Cursor getVaccinSheCursor(){
		// The database is left open on purpose, because closing it would make the returned cursor
		// unusable; the caller owns the cursor and must close it.
		String selectQuery = "SELECT  * FROM " + TABLE_VACCINSCHEDULE;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		return cursor;
	}	
	// Getting cursor object for optional vaccin table
	public Cursor getOpvCursor(){
		// Same contract as the schedule cursor: rows come back in no guaranteed order, and the
		// caller closes the cursor.
		String selectQuery = "SELECT  * FROM " + TABLE_OPV;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		return cursor;
	}	
	
	// Getting cursor object for child info table
	public Cursor getChildInfoCursor(){
		// Returns every child row; an empty table yields a cursor with zero rows, not null.
		String selectQuery = "SELECT  * FROM " + TABLE_CHILDINFO;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		return cursor;
	}
	
	//delete vaccin schedule 
	public void deletevaccinSchedule(){
		SQLiteDatabase db = this.getWritableDatabase();
		// Passing null as the where clause deletes every row in the table, not just one child's
		// rows.
		db.delete(TABLE_VACCINSCHEDULE, null, null);

		db.close();
	}

	//delete optional vaccin list 
	public void deleteOPVList(){
		SQLiteDatabase db = this.getWritableDatabase();
		// Empties the optional vaccine table for all children at once.
		db.delete(TABLE_OPV, null, null);

		db.close();
	}
	//delete child info
	public void deleteChildInfo(){
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes every child record; the rows of the other two tables keep their childId values.
		db.delete(TABLE_CHILDINFO, null, null);
		db.close();
	}

}
