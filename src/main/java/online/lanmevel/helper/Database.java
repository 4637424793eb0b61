/*
 * Keeps received push notifications and a small key/value test table in PushBots.db, version 3.
 * The table and column names come from DatabaseContract. insertNotificationData copies a
 * notification Bundle into one row stamped with the current time. readNotificationData loads all
 * rows newest-first into the pushBotsModels list held by this instance. The test-data methods
 * insert, update, delete and read testdata rows by _ID. Creating, upgrading and downgrading all
 * run CREATE TABLE IF NOT EXISTS, so an existing table keeps its columns whatever the version
 * change. Almost every method catches its own exceptions and returns a default such as -1, "" or
 * null.
 */
package online.lanmevel.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;

import online.lanmevel.models.PushBotsModel;
import online.lanmevel.util.Constants;

/**
 * SQLiteOpenHelper storing received notifications and test data.
 */
public class Database extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "PushBots.db";
    private static final int DATABASE_VERSION = 3;

    /**
     * Opens the database file, factory and version given by the caller instead of PushBots.db. It
     * does not initialise pushBotsModels.
     */
    public Database(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Initialises the list that readNotificationData fills and returns.
     */
    public Database(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        pushBotsModels = new ArrayList<>();
    }

    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";
    /**
     * readNotificationData reuses and clears this one list on each call. A list returned earlier
     * is therefore the same object and changes on the next read.
     */
    private ArrayList<PushBotsModel> pushBotsModels;
    /**
     * _ID is an INTEGER PRIMARY KEY, so SQLite assigns it increasing values on insert. The readers
     * sort on it to get newest-first. All other columns, including nID and sent_time, are TEXT.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE IF NOT EXISTS " + DatabaseContract.DataEntry.TABLE_NAME + " (" +
                    DatabaseContract.DataEntry._ID + " INTEGER PRIMARY KEY," +
                    DatabaseContract.DataEntry.COLUMN_NOTIFICATION_TYPE + TEXT_TYPE + COMMA_SEP +
                    DatabaseContract.DataEntry.COLUMN_TOPIC + TEXT_TYPE + COMMA_SEP +
                    DatabaseContract.DataEntry.COLUMN_TITLE + TEXT_TYPE + COMMA_SEP +
                    DatabaseContract.DataEntry.COLUMN_BODY + TEXT_TYPE + COMMA_SEP +
                    DatabaseContract.DataEntry.COLUMN_TYPE + TEXT_TYPE + COMMA_SEP +
                    DatabaseContract.DataEntry.COLUMN_IMAGE + TEXT_TYPE + COMMA_SEP +
                    DatabaseContract.DataEntry.COLUMN_LINK + TEXT_TYPE + COMMA_SEP +
                    DatabaseContract.DataEntry.COLUMN_DATE + TEXT_TYPE + COMMA_SEP +
                    DatabaseContract.DataEntry.COLUMN_NOTIFICATION_ID + TEXT_TYPE +
                    " )";

    /**
     * testdata holds one free-form text column addressed by _ID.
     */
    private static final String SQL_CREATE_TESTDATA =
            "CREATE TABLE IF NOT EXISTS " + DatabaseContract.TestData.TABLE_NAME + " (" +
                    DatabaseContract.TestData._ID + " INTEGER PRIMARY KEY," +
                    DatabaseContract.TestData.COLUMN_DATA + TEXT_TYPE +
                    " )";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + DatabaseContract.DataEntry.TABLE_NAME;

    /**
     * Can be called at any time; it is a no-op when the notifications table already exists.
     */
    public void createNotificationTable() {
        try {
            getWritableDatabase().execSQL(SQL_CREATE_ENTRIES);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Missing string keys are stored as "" and a missing notification id as 1. The id is stored as
     * text, so getInt returning 42 stores "42". A null Bundle fails at the first get call, is
     * caught, and no row is written.
     */
    public void insertNotificationData(Bundle extras) {

        Log.d("BMFirebase bundle>>", "" + extras);

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put(DatabaseContract.DataEntry.COLUMN_NOTIFICATION_ID, "" + extras.getInt(Constants.NOTIFICATION_ID, 1));
            values.put(DatabaseContract.DataEntry.COLUMN_NOTIFICATION_TYPE, extras.getString(Constants.NOTIFICATION_TYPE, ""));
            values.put(DatabaseContract.DataEntry.COLUMN_TOPIC, extras.getString(Constants.TOPIC, ""));
            values.put(DatabaseContract.DataEntry.COLUMN_TITLE, extras.getString(Constants.TITLE, ""));
            values.put(DatabaseContract.DataEntry.COLUMN_BODY, extras.getString(Constants.BODY, ""));
            values.put(DatabaseContract.DataEntry.COLUMN_TYPE, extras.getString(Constants.TYPE, ""));
            values.put(DatabaseContract.DataEntry.COLUMN_IMAGE, extras.getString(Constants.IMAGE, ""));
            values.put(DatabaseContract.DataEntry.COLUMN_LINK, extras.getString(Constants.LINK, ""));
            Calendar c = Calendar.getInstance();
            // sent_time is stored as the decimal string of the current epoch milliseconds.
            values.put(DatabaseContract.DataEntry.COLUMN_DATE, "" + c.getTimeInMillis());


            // Insert the new row
            db.insert(
                    DatabaseContract.DataEntry.TABLE_NAME,
                    null,
                    values);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every notification row but keeps the table.
     */
    public void deleteNotifications() {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            db.delete(DatabaseContract.DataEntry.TABLE_NAME, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps the cursor's current row into a model and appends it to pushBotsModels.
     * getColumnIndexOrThrow throws when a column is missing from the query, and that row is then
     * skipped. The model is added before its date is set, but it is the same object, so the date
     * still shows in the list. If reading the date throws, the row stays in the list with no date.
     */
    private void addDataForRead(Cursor c) {
        try {
            PushBotsModel pushBotsModel = new PushBotsModel();
            pushBotsModel.setNotification_type(c.getString(c.getColumnIndexOrThrow(DatabaseContract.DataEntry.COLUMN_NOTIFICATION_TYPE)));
            pushBotsModel.setTopic(c.getString(c.getColumnIndexOrThrow(DatabaseContract.DataEntry.COLUMN_TOPIC)));
            pushBotsModel.setTitle(c.getString(c.getColumnIndexOrThrow(DatabaseContract.DataEntry.COLUMN_TITLE)));
            pushBotsModel.setBody(c.getString(c.getColumnIndexOrThrow(DatabaseContract.DataEntry.COLUMN_BODY)));
            pushBotsModel.setType(c.getString(c.getColumnIndexOrThrow(DatabaseContract.DataEntry.COLUMN_TYPE)));
            pushBotsModel.setImage(c.getString(c.getColumnIndexOrThrow(DatabaseContract.DataEntry.COLUMN_IMAGE)));
            pushBotsModel.setLink(c.getString(c.getColumnIndexOrThrow(DatabaseContract.DataEntry.COLUMN_LINK)));
            pushBotsModel.setNotificationID(c.getString(c.getColumnIndexOrThrow(DatabaseContract.DataEntry.COLUMN_NOTIFICATION_ID)));
            pushBotsModels.add(pushBotsModel);

            pushBotsModel.setDate(c.getString(c.getColumnIndexOrThrow(DatabaseContract.DataEntry.COLUMN_DATE)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cursor field written by getCursorSize and kept between calls.
     */
    Cursor c;

    /**
     * Queries every notification row to count them, then closes the cursor and the database before
     * returning the count.
     */
    private int getCursorSize() {
        try {

            SQLiteDatabase db = this.getReadableDatabase();
            this.c = db.query(
                    DatabaseContract.DataEntry.TABLE_NAME,                     // The table to query
                    null,             // The array of columns to return (pass null to get all)
                    null,              // The columns for the WHERE clause
                    null,          // The values for the WHERE clause
                    null,                   // don't group the rows
                    null,                   // don't filter by row groups
                    DatabaseContract.DataEntry._ID + " DESC"               // The sort order
            );
            c.moveToFirst();
            int count = c.getCount();
            c.close();
            db.close();
            return count;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c.getCount();
    }

    /**
     * Returns rows ordered by descending _ID, so rows inserted with _ID 1, 2, 3 come back as 3, 2,
     * 1. An empty table gives an empty list, and an exception gives null.
     */
    public ArrayList<PushBotsModel> readNotificationData() {
        try {
            pushBotsModels.clear();
            SQLiteDatabase db = this.getReadableDatabase();
            String[] col = {DatabaseContract.DataEntry._ID, DatabaseContract.DataEntry.COLUMN_NOTIFICATION_TYPE, DatabaseContract.DataEntry.COLUMN_TOPIC, DatabaseContract.DataEntry.COLUMN_TITLE, DatabaseContract.DataEntry.COLUMN_BODY, DatabaseContract.DataEntry.COLUMN_TYPE, DatabaseContract.DataEntry.COLUMN_IMAGE, DatabaseContract.DataEntry.COLUMN_LINK, DatabaseContract.DataEntry.COLUMN_DATE, DatabaseContract.DataEntry.COLUMN_NOTIFICATION_ID};

            Cursor cursor = db.query(
                    DatabaseContract.DataEntry.TABLE_NAME,                     // The table to query
                    col,                           // The array of columns to return (pass null to get all)
                    null,                // The columns for the WHERE clause
                    null,            // The values for the WHERE clause
                    null,                   // don't group the rows
                    null,                   // don't filter by row groups
                    DatabaseContract.DataEntry._ID + " DESC"                 // The sort order
            );

            cursor.moveToFirst();


            // Counts the rows with a separate query to size the array s.
            int cursorSize = getCursorSize();
            String[] s = new String[cursorSize];
            // moveToFirst is false on an empty table, which keeps the do-while from reading a
            // non-existent row.
            if (cursor.moveToFirst()) {
                do {
                    addDataForRead(cursor);
                } while (cursor.moveToNext());
            }

            cursor.close();
            db.close();
            return pushBotsModels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs on first open of the file and creates both tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        try {
            Log.e("database", SQL_CREATE_ENTRIES);
            db.execSQL(SQL_CREATE_ENTRIES);
            db.execSQL(SQL_CREATE_TESTDATA);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends a downgrade to onUpgrade instead of SQLiteOpenHelper's default, which throws, so
     * opening with a lower version still works.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            onUpgrade(db, oldVersion, newVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only makes sure both tables exist. Columns added to SQL_CREATE_ENTRIES later will not appear
     * in a table created under an older version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        try {
            db.execSQL(SQL_CREATE_ENTRIES);
            db.execSQL(SQL_CREATE_TESTDATA);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the new row's _ID. It returns -1 both when insert reports failure and when an
     * exception is caught.
     */
    public long saveTestData(String str) {
        long nId = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(DatabaseContract.TestData.COLUMN_DATA, str);

            nId = db.insert(DatabaseContract.TestData.TABLE_NAME, null, values);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return nId;
    }

    /**
     * Returns the number of rows changed: 0 when no row has this _ID, -1 on exception.
     */
    public long updateTestData(String str, String id) {
        long rowsUpdated = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // New value for one column
            ContentValues values = new ContentValues();
            values.put(DatabaseContract.TestData.COLUMN_DATA, str);

            // Which row to update, based on the id
            String selection = DatabaseContract.TestData._ID + " = ?";
            String[] selectionArgs = {id};

            rowsUpdated = db.update(
                    DatabaseContract.TestData.TABLE_NAME,
                    values,
                    selection,
                    selectionArgs);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rowsUpdated;
    }

    /**
     * The long id is turned into a selection argument string, so 7 becomes "7". Returns rows
     * deleted, 0 if none, or -1 on exception.
     */
    public int deleteTestData(long id) {
        int rowsDeleted = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Which row to delete, based on the id
            String selection = DatabaseContract.TestData._ID + " = ?";
            String[] selectionArgs = {id + ""};

            rowsDeleted = db.delete(
                    DatabaseContract.TestData.TABLE_NAME,
                    selection, selectionArgs);

            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowsDeleted;
    }

    /**
     * Returns the data of the first row with this _ID, or "" when none matches or the query fails.
     * A stored SQL NULL comes back as null.
     */
    public String getTestData(String id) {
        String str = "";
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor c = db.query(
                    DatabaseContract.TestData.TABLE_NAME,    // The table to query
                    new String[]{DatabaseContract.TestData.COLUMN_DATA},              // The array of columns to return (pass null to get all)
                    DatabaseContract.TestData._ID + " = ?",               // The columns for the WHERE clause
                    new String[]{id},           // The values for the WHERE clause
                    null,                   // don't group the rows
                    null,                   // don't filter by row groups
                    null               // The sort order
            );

            if (c.moveToFirst())
                str = c.getString(0);
            c.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
