/*
 * Stores per-video download bookkeeping in a single "videos" table of MyDBName.db, version 1.
 * insertVideo creates a row keyed by video_id with cancelled set to "n". updateVideoProgress and
 * updateVideoCancelledFlag then change that row. The three getters read it back and fall back to a
 * default when no row matches or the query fails. video_id is not a unique column, so several rows
 * can share an id; each getter walks every match and returns the value from the last row the
 * cursor visits. Failures are caught and printed, and the write paths also report them to
 * Crashlytics.
 */
package online.lanmevel.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.HashMap;

import online.lanmevel.models.PushBotsModel;

public class DBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "MyDBName.db";
    public static final String CLINICS_COLUMN_CLINIC_LIST = "cliniclist";
    public static final String PATIENT_COLUMN_SET_CURRENT = "set_current";
    private HashMap hp;
    private ArrayList<PushBotsModel> pushBotsModels = new ArrayList<PushBotsModel>();

    public DBHelper(Context context) {
        // Version 1 is passed to the helper, so onUpgrade only runs if this number is raised.
        super(context, DATABASE_NAME, null, 1);
    }

    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";


    /**
     * Deletes every row carrying this video_id; an id with no row is a silent no-op.
     */
    public void deleteVideo(String id){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            String sql = "delete from videos where video_id=?";
            db.execSQL(sql, new Object[]{id});
        }catch(Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }


    /**
     * Returns "n" when no row matches or the query throws, so an unknown id reads as not
     * cancelled.
     */
    public String getVideoCancelledFlag(String id){
        String cancelled = "n";
        try{
            String selectQuery = "select cancelled from videos where video_id=?";
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(selectQuery, new String[]{id});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                cancelled = cursor.getString(cursor.getColumnIndex("cancelled"));
                cursor.moveToNext();
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return cancelled;
    }

    /**
     * progress is SQL NULL until updateVideoProgress runs, because insertVideo never sets it.
     * Cursor.getString returns null for it, and the final line turns that, or a stored literal
     * "null", into "0".
     */
    public String getVideoProgress(String id){
        String progress = "0";
        try {

            String selectQuery = "select progress from videos where video_id=?";
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(selectQuery, new String[]{id});
            progress = "0";
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                progress = cursor.getString(cursor.getColumnIndex("progress"));
                cursor.moveToNext();
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }

        return progress==null||progress.equalsIgnoreCase("null")?"0":progress;
    }

    /**
     * Returns "" when no row matches or the query fails.
     */
    public String getVideoSize(String id){
        String size = "";
        try{
            String selectQuery = "select size from videos where video_id=?";
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(selectQuery, new String[]{id});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                size = cursor.getString(cursor.getColumnIndex("size"));
                cursor.moveToNext();
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }

        return size;
    }

    /**
     * The progress column is left NULL here. Closing the database afterwards is harmless to later
     * calls, because getWritableDatabase reopens it.
     */
    public void insertVideo(String id, String name, String size){

        try{
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues val = new ContentValues();
            val.put("video_id", id);
            val.put("name", name);
            val.put("size", size);
            val.put("cancelled", "n");
            db.insert("videos", null, val);
            db.close();
        }catch(Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try{
            // The id column is an autoincrement surrogate key. Every data column, progress and
            // size included, is TEXT, so numbers round-trip as strings.
            db.execSQL("CREATE TABLE IF NOT EXISTS videos (id INTEGER PRIMARY KEY AUTOINCREMENT,video_id TEXT,name TEXT,size TEXT,cancelled TEXT,progress TEXT )");
        }catch(Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        try{
            // Because the CREATE statement uses IF NOT EXISTS, an upgrade leaves an existing
            // videos table, its columns and its rows untouched.
            onCreate(db);
        }catch(Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    /**
     * Marks all rows with this video_id as cancelled ("y"), which getVideoCancelledFlag then
     * reports. Nothing ever resets the flag to "n" except inserting a new row.
     */
    public void updateVideoCancelledFlag(String id){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues val = new ContentValues();
            val.put("cancelled", "y");
            String where = "video_id = ? ";
            db.update("videos", val, where, new String[]{id});
        }catch(Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Stores progress exactly as passed, as text. getVideoProgress returns it unchanged unless it
     * is null or "null".
     */
    public void updateVideoProgress(String id, String progress){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues val = new ContentValues();
            val.put("progress", progress);
            String where = "video_id = ? ";
            db.update("videos", val, where, new String[]{id});
        }catch(Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
