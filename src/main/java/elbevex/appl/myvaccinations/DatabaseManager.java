/*
 * Defines a separate SQLite database for received notifications, with one table holding a
 * notification ID, message text, date, time, a notification time, a flag and an age group.
 * getInstance lazily creates one shared helper, and setInstance lets a caller replace or clear it.
 * The table is created in onCreate the first time the database is opened.
 */
package elbevex.appl.myvaccinations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseManager extends SQLiteOpenHelper {
	@SuppressWarnings("unused")
	private Context context;
	private static DatabaseManager instance;
	private static final String DBNAME = "schoolbus.db";
	private static final int VERSION = 1;
	public static final String TABLE_NAME = "notifications";
	public static final String COL1 = "_id";
	public static final String COL2 = "notId";
	public static final String COL3 = "message";
	public static final String COL4 = "date";
	public static final String COL5 = "time";
	public static final String COL6 = "notTime";
	public static final String COL7 = "flag";
	public static final String COL8 = "ageGroup";

	public static DatabaseManager getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseManager(context, DBNAME, null, VERSION);
		}
		return instance;
	}

	public static void setInstance(DatabaseManager instance) {
		DatabaseManager.instance = instance;
	}

	public DatabaseManager(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Because _id is AUTOINCREMENT, the IDs of deleted rows are never reused; notId, notTime
		// and flag are INTEGER, while the other columns are TEXT.
		db.execSQL("CREATE TABLE "
				+ TABLE_NAME
				+ "(" + COL1 + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ COL2 + " INTEGER," + COL3 + " TEXT," + COL4 + " TEXT,"
				+ COL5 + " TEXT," + COL6 + " INTEGER," + COL7 + " INTEGER,"
				+ COL8 + " TEXT" + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
