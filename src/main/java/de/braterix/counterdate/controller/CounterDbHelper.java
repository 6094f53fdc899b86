/*
 * Defines the schema of the two tables and manages the database file. A fresh file gets both
 * tables, plus a seed counter named Counter1 with one content entry of value 1. Any version change
 * drops both tables and recreates them, so all stored data is lost. Content rows link to counter
 * rows through the text column counterId, which holds the counter's id.
 */
package de.braterix.counterdate.controller;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

public class CounterDbHelper extends SQLiteOpenHelper {

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_COLOR = "color";

    /**
     * Same name as COLUMN_ID. It names the content table's key, and either constant works for
     * either table.
     */
    public static final String COLUMN_ID2 = "id";
    public static final String COLUMN_COUNTER_ID = "counterId";
    public static final String COLUMN_VALUE = "value";
    public static final String COLUMN_DATE = "date";

    public static final String TABLE_COUNTER = "counter";
    public static final String TABLE_CONTENT = "content";
    public static final String DB_NAME = "database.db";
    /**
     * Raising this number makes onUpgrade run on existing files, which wipes all counters and
     * content.
     */
    public static final int DB_VERSION = 11;

    public static final String SQL_CREATE_COUNTER = "create table " + TABLE_COUNTER + "(" + COLUMN_ID
            + " integer primary key autoincrement, " + COLUMN_TITLE
            + " text UNIQUE NOT NULL, " + COLUMN_CONTENT + " text, " + COLUMN_COLOR + " text);";

    /**
     * date defaults to CURRENT_TIMESTAMP, so a row inserted without a date gets the insert time in
     * UTC as yyyy-mm-dd hh:mm:ss text.
     */
    public static final String SQL_CREATE_CONTENT = "create table " + TABLE_CONTENT + "(" + COLUMN_ID2
            + " integer primary key autoincrement, " + COLUMN_COUNTER_ID
            + " text not null, " + COLUMN_VALUE + " " + "text, " + COLUMN_DATE + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL);";

    public static final String SQL_INSERT_COUNTER = "INSERT INTO " + TABLE_COUNTER + "(" + COLUMN_TITLE + ", " + COLUMN_COLOR
            + ") VALUES ('Counter1', '#ffffff');";

    /**
     * Points at counter id '1', the first id that autoincrement gives the seed counter in a
     * freshly created table.
     */
    public static final String SQL_INSERT_CONTENT = "INSERT INTO " + TABLE_CONTENT + "(" + COLUMN_COUNTER_ID + ", " + COLUMN_VALUE
            + ") VALUES ('1', '1');";

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // From Android P on, write-ahead logging is switched off, so writes go into database.db
        // itself rather than into a separate log file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            db.disableWriteAheadLogging();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables are created before the seed inserts that fill them.
        db.execSQL(SQL_CREATE_COUNTER);
        db.execSQL(SQL_CREATE_CONTENT);
        db.execSQL(SQL_INSERT_COUNTER);
        db.execSQL(SQL_INSERT_CONTENT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_COUNTER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTENT);
        onCreate(db);
    }

    public CounterDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }
}
