/*
 * Stores and reads altitude sessions, route samples, markers and per-session tracker totals in one
 * SQLite database through Android's SQLiteOpenHelper. Every data method is synchronized on the
 * helper, opens the database itself, does its work and closes the database before returning, so
 * callers never hold a connection between calls. Readers return rows newest first by sorting on
 * _id descending, and the two try-wrapped inserts report failure as -1. onCreate builds all five
 * tables for a fresh file, while onUpgrade and onDowngrade add the tables and columns that older
 * files lack.
 */
package app.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import app.altitude.record.AltitudeSample;
import app.altitude.record.MarkerRecord;
import app.model.CalorieRecord;
import app.model.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * The name and version passed to the superclass decide whether the framework runs onCreate,
 * onUpgrade or onDowngrade when the database is first opened.
 */
public class AltimeterDbHelper extends SQLiteOpenHelper {

    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 3;
    /**
     * Every helper built from this class opens this same file in the app's private database
     * directory.
     */
    public static final String DATABASE_NAME = "Altimeter.db";

    public AltimeterDbHelper(Context context) {
        // A null CursorFactory selects the framework's default cursors. The database is not opened
        // here but lazily, on the first getWritableDatabase or getReadableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when no database file exists yet. Each table's INTEGER PRIMARY KEY _id is an
        // alias of SQLite's rowid, so rows inserted without an _id get increasing values, which
        // the readers sort on.
        db.execSQL("CREATE TABLE altimeter (_id INTEGER PRIMARY KEY,session_id TEXT,"
                + "timestamp INTEGER,latitude DOUBLE,longitude DOUBLE,altitude INTEGER,pause INTEGER )");
        // On a fresh install routes already has max_speed and max_speed_time, so the ALTER TABLE
        // steps in onUpgrade are never needed for it.
        db.execSQL("CREATE TABLE routes (_id INTEGER PRIMARY KEY,session_id TEXT,"
                + "timestamp INTEGER,latitude DOUBLE,longitude DOUBLE,altitude INTEGER,max_speed REAL DEFAULT 0 ,max_speed_time INTEGER DEFAULT 0  )");
        db.execSQL("CREATE TABLE markers (_id INTEGER PRIMARY KEY,session_id TEXT,"
                + "timestamp INTEGER,latitude DOUBLE,longitude DOUBLE,altitude INTEGER )");

        db.execSQL("CREATE TABLE tracker (_id INTEGER PRIMARY KEY,session_id TEXT,"
                + "timestamp INTEGER,gps_fix_time INTEGER,altitude DOUBLE,latitude DOUBLE,"
                + "longitude DOUBLE,speed DOUBLE,accuracy DOUBLE )");
        db.execSQL("CREATE TABLE tracker_data (_id INTEGER PRIMARY KEY,session_id TEXT,"
                + "max_speed DOUBLE,avg_speed DOUBLE,pace INTEGER,burned_calories INTEGER )");

    }

    /**
     * Writes one Session row to altimeter and returns its row id. Any exception, including a
     * failure to open the database, is printed and mapped to -1. That is the same value
     * SQLiteDatabase.insert returns on its own failure, so callers only have to test for -1.
     */
    public synchronized long insertAltitude(Session session) {
        long res;
        try {
            // Gets the data repository in write mode
            SQLiteDatabase db = this.getWritableDatabase();

            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put("session_id", session.sessionId);
            values.put("timestamp", session.timestamp);
            values.put("latitude", session.latitude);
            values.put("longitude", session.longitude);
            values.put("altitude", session.altitude);
            // SQLite has no boolean type, so the flag is stored as 1 or 0. getAltitudes turns it
            // back with == 1, so any other stored value reads as false.
            values.put("pause", (session.active) ? 1 : 0);

            // Insert the new row, returning the primary key value of the new row
            res = db.insert("altimeter", null, values);
            // Because the database is closed after every write, the next call reopens it.
            // Synchronized methods stop another call on this helper from using the shared handle
            // while it is being closed.
            db.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            res = -1;
        }
        return res;
    }

    /**
     * Returns every altimeter row as a Session, highest _id first. An empty table gives an empty
     * list, not null.
     */
    public synchronized ArrayList<Session> getAltitudes() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(
                "altimeter",
                new String[]{"_id", "session_id", "timestamp", "latitude", "longitude", "altitude", "pause"},
                null, null, null, null, BaseColumns._ID + " DESC");

        ArrayList<Session> res = new ArrayList<Session>();
        try {
            // The cursor starts before the first row, so the loop visits each row once and ends at
            // once on an empty result.
            while (cursor.moveToNext()) {
                Session s = new Session(
                        cursor.getLong(cursor.getColumnIndex(BaseColumns._ID)),
                        cursor.getString(cursor.getColumnIndex("session_id")),
                        cursor.getLong(cursor.getColumnIndex("timestamp")),
                        cursor.getDouble(cursor.getColumnIndex("latitude")),
                        cursor.getDouble(cursor.getColumnIndex("longitude")),
                        cursor.getInt(cursor.getColumnIndex("altitude")),
                        cursor.getInt(cursor.getColumnIndex("pause")) == 1);
                res.add(s);
            }
        } finally {
            // The finally block runs even if a constructor throws. It closes the cursor before the
            // database, so no cursor is left open on a closed connection.
            cursor.close();
            db.close();
        }

        return res;
    }

    /**
     * Uses the same write pattern as insertAltitude, for the routes table, and adds the peak speed
     * and the time it was reached. Returns the new row id or -1.
     */
    public synchronized long insertRoute(AltitudeSample sample) {
        long res;
        try {
            // Gets the data repository in write mode
            SQLiteDatabase db = this.getWritableDatabase();

            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put("session_id", sample.sessionId);
            values.put("timestamp", sample.timestamp);
            values.put("latitude", sample.latitude);
            values.put("longitude", sample.longitude);
            values.put("altitude", sample.altitude);
            values.put("max_speed", sample.maxSpeed);
            values.put("max_speed_time", sample.maxSpeedTime);

            // Insert the new row, returning the primary key value of the new row
            res = db.insert("routes", null, values);
            db.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            res = -1;
        }
        return res;
    }

    public synchronized ArrayList<AltitudeSample> getRoutes() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(
                "routes",
                new String[]{"_id", "session_id", "timestamp", "latitude", "longitude", "altitude", "max_speed", "max_speed_time"},
                null, null, null, null, BaseColumns._ID + " DESC");

        ArrayList<AltitudeSample> res = new ArrayList<AltitudeSample>();
        try {
            while (cursor.moveToNext()) {
                // AltitudeSample takes latitude and longitude before timestamp, unlike Session, so
                // the getter order here follows that constructor and must change whenever it
                // changes.
                AltitudeSample s = new AltitudeSample(
                        cursor.getLong(cursor.getColumnIndex(BaseColumns._ID)),
                        cursor.getString(cursor.getColumnIndex("session_id")),
                        cursor.getDouble(cursor.getColumnIndex("latitude")),
                        cursor.getDouble(cursor.getColumnIndex("longitude")),
                        cursor.getLong(cursor.getColumnIndex("timestamp")),
                        cursor.getInt(cursor.getColumnIndex("altitude")),
                        cursor.getFloat(cursor.getColumnIndex("max_speed")),
                        cursor.getLong(cursor.getColumnIndex("max_speed_time")));
                res.add(s);
            }
        } finally {
            cursor.close();
            db.close();
        }

        return res;

    }

    /**
     * Nothing is caught here. An exception from opening the database or inserting reaches the
     * caller, and only a failed insert itself returns -1.
     */
    public synchronized long insertMarker(MarkerRecord record) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("session_id", record.sessionId);
        values.put("timestamp", record.timestamp);
        values.put("latitude", record.latitude);
        values.put("longitude", record.longitude);
        values.put("altitude", record.altitude);

        // Insert the new row, returning the primary key value of the new row
        long res = db.insert("markers", null, values);
        db.close();
        return res;
    }

    /**
     * Returns all markers newest first. MarkerRecord takes the same argument order as
     * AltitudeSample, without the speed pair.
     */
    public synchronized ArrayList<MarkerRecord> getMarkers() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(
                "markers",
                new String[]{"_id", "session_id", "timestamp", "latitude", "longitude", "altitude"},
                null, null, null, null,
                BaseColumns._ID + " DESC");

        ArrayList<MarkerRecord> res = new ArrayList<MarkerRecord>();
        try {
            while (cursor.moveToNext()) {
                MarkerRecord marker = new MarkerRecord(
                        cursor.getLong(cursor.getColumnIndex(BaseColumns._ID)),
                        cursor.getString(cursor.getColumnIndex("session_id")),
                        cursor.getDouble(cursor.getColumnIndex("latitude")),
                        cursor.getDouble(cursor.getColumnIndex("longitude")),
                        cursor.getLong(cursor.getColumnIndex("timestamp")),
                        cursor.getInt(cursor.getColumnIndex("altitude")));
                res.add(marker);
            }
        } finally {
            cursor.close();
            db.close();
        }
        return res;
    }


    /**
     * One CalorieRecord per tracker_data row, newest first; _id is not passed on.
     */
    public synchronized List<CalorieRecord> getTrackerData() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(
                "tracker_data",
                new String[] { "_id", "session_id", "max_speed", "avg_speed", "pace", "burned_calories"},
                null, null, null, null,
                BaseColumns._ID + " DESC");

        ArrayList<CalorieRecord> res = new ArrayList<CalorieRecord>();
        try {
            while (cursor.moveToNext()) {

                // pace is read as long and burned_calories as int to match the CalorieRecord
                // constructor.
                CalorieRecord marker = new CalorieRecord(
                        cursor.getString(cursor.getColumnIndex("session_id")),
                        cursor.getFloat( cursor.getColumnIndex("max_speed")),
                        cursor.getFloat( cursor.getColumnIndex("avg_speed")),
                        cursor.getLong( cursor.getColumnIndex("pace")),
                        cursor.getInt( cursor.getColumnIndex("burned_calories")));

                res.add(marker);
            }
        } finally {
            cursor.close();
            db.close();
        }
        return res;
    }

    /**
     * Works as an upsert keyed on session_id. It first updates every row whose session_id matches
     * and inserts a row only when nothing matched. For example, two calls for the same session
     * leave one row holding the second call's values.
     */
    public synchronized void saveTrackerData(CalorieRecord data) {
        // Gets the data repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("session_id", data.sessionId);
        values.put("max_speed", data.averageSpeed);
        values.put("avg_speed", data.maxSpeed);
        values.put("pace", data.pace);
        values.put("burned_calories", data.calories);

        // Update the row of this session; insert a new one if none matched
        int count = db.update(
                "tracker_data",
                values,
                "session_id = ?",
                new String[] {data.sessionId});

        // The update returns the number of rows it changed, so 0 means this session has no row
        // yet. The insert below writes the same five columns as the update, so a new row matches
        // what an update would have written.
        if(count == 0) {
            values = new ContentValues();
            values.put("session_id", data.sessionId);
            values.put("max_speed", data.averageSpeed);
            values.put("avg_speed", data.maxSpeed);
            values.put("pace", data.pace);
            values.put("burned_calories", data.calories);

            db.insert("tracker_data", null, values);
        }

        // The database is closed on both paths, whether only the update ran or the insert followed
        // it.
        db.close();
    }

    /**
     * The framework calls this when the stored version is below DATABASE_VERSION. A version 1 file
     * gets routes and markers first, then any file below version 3 gets the tracker tables and the
     * two routes speed columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 1) {
            // Each try block runs its statements in order and stops at the first one that throws.
            // The empty catch hides that error, so the upgrade still finishes and the new version
            // is recorded.
            try {
                db.execSQL("CREATE TABLE routes (_id INTEGER PRIMARY KEY,session_id TEXT,"
                        + "timestamp INTEGER,latitude DOUBLE,longitude DOUBLE,altitude INTEGER,max_speed REAL DEFAULT 0 ,max_speed_time INTEGER DEFAULT 0  )");
                db.execSQL("CREATE TABLE markers (_id INTEGER PRIMARY KEY,session_id TEXT,"
                        + "timestamp INTEGER,latitude DOUBLE,longitude DOUBLE,altitude INTEGER )");
            } catch (Exception ex) {
            }
        }

        // This block is reached from version 1 or 2. A version 2 file gets its speed columns only
        // here, through ALTER TABLE. From version 1, routes was just created with both columns, so
        // the first ALTER throws after tracker and tracker_data already exist, and the catch ends
        // the block.
        if (newVersion >= 3) {

            if (oldVersion < 3) {

                try {
                    db.execSQL("CREATE TABLE tracker (_id INTEGER PRIMARY KEY,session_id TEXT,"
                            + "timestamp INTEGER,gps_fix_time INTEGER,altitude DOUBLE,latitude DOUBLE,"
                            + "longitude DOUBLE,speed DOUBLE,accuracy DOUBLE )");
                    db.execSQL("CREATE TABLE tracker_data (_id INTEGER PRIMARY KEY,session_id TEXT,"
                            + "max_speed DOUBLE,avg_speed DOUBLE,pace INTEGER,burned_calories INTEGER )");

                    db.execSQL("ALTER TABLE routes ADD COLUMN max_speed REAL DEFAULT 0;");
                    db.execSQL("ALTER TABLE routes ADD COLUMN max_speed_time INTEGER DEFAULT 0;");

                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * The framework calls this when the stored version is above DATABASE_VERSION. It repeats
     * onUpgrade's checks, but with newVersion at 3 and oldVersion above 3 neither branch matches,
     * so a downgrade changes no tables. Overriding the method replaces the framework's default,
     * which throws on a downgrade.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 1) {
            try {
                db.execSQL("CREATE TABLE routes (_id INTEGER PRIMARY KEY,session_id TEXT,"
                        + "timestamp INTEGER,latitude DOUBLE,longitude DOUBLE,altitude INTEGER,max_speed REAL DEFAULT 0 ,max_speed_time INTEGER DEFAULT 0  )");
                db.execSQL("CREATE TABLE markers (_id INTEGER PRIMARY KEY,session_id TEXT,"
                        + "timestamp INTEGER,latitude DOUBLE,longitude DOUBLE,altitude INTEGER )");
            } catch (Exception ex) {
            }
        }

        if (newVersion >= 3) {

            if (oldVersion < 3) {

                try {
                    db.execSQL("CREATE TABLE tracker (_id INTEGER PRIMARY KEY,session_id TEXT,"
                            + "timestamp INTEGER,gps_fix_time INTEGER,altitude DOUBLE,latitude DOUBLE,"
                            + "longitude DOUBLE,speed DOUBLE,accuracy DOUBLE )");
                    db.execSQL("CREATE TABLE tracker_data (_id INTEGER PRIMARY KEY,session_id TEXT,"
                            + "max_speed DOUBLE,avg_speed DOUBLE,pace INTEGER,burned_calories INTEGER )");

                    db.execSQL("ALTER TABLE routes ADD COLUMN max_speed REAL DEFAULT 0;");
                    db.execSQL("ALTER TABLE routes ADD COLUMN max_speed_time INTEGER DEFAULT 0;");

                } catch (Exception ex) {
                }
            }
        }
    }
}
