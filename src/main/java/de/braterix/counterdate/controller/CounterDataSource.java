/*
 * Wraps the SQLite database of counters and their dated content entries, turning rows into Counter
 * and Content objects and back. open must run before any other method, because every query goes
 * through mDatabase, which open sets. Counters are found either by numeric id or by their unique
 * title, and getCounterId links the two for the content list and renumbering methods. Each content
 * row points at its counter through counterId and carries a numbered value. populateCounter copies
 * the value and date of a counter's last content row onto the Counter it builds.
 */
package de.braterix.counterdate.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import de.braterix.counterdate.model.Content;
import de.braterix.counterdate.model.Counter;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import static de.braterix.counterdate.controller.CounterDbHelper.*;

public class CounterDataSource {
    /**
     * Set by open and used by every query and update.
     */
    private SQLiteDatabase mDatabase;
    private String[] mColumns = {COLUMN_ID, COLUMN_TITLE, COLUMN_CONTENT};
    private String[] mColumns2 = {COLUMN_ID2, COLUMN_COUNTER_ID, COLUMN_VALUE, COLUMN_DATE};
    private CounterDbHelper mCounterDbHelper;

    /**
     * Only builds the helper; no database is opened until open is called.
     */
    public CounterDataSource(Context context) {
        mCounterDbHelper = new CounterDbHelper(context);
    }

    public void open() throws SQLException {
        // getWritableDatabase creates the file through CounterDbHelper on first use, or upgrades
        // it if its version is older.
        mDatabase = mCounterDbHelper.getWritableDatabase();
        Log.i("CounterDataSource", "open DB " + mDatabase.getPath());
    }

    public void close() {
        mCounterDbHelper.close();
        Log.i("CounterDataSource", "close DB " + mDatabase.getPath());
    }

    /**
     * Returns the new row id as text, or "-1" when the insert fails, for example when the title is
     * already taken, because title is UNIQUE NOT NULL. New counters start with the colour
     * "#ffffff".
     */
    public String createCounter(String title) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_TITLE, title);
        values.put(COLUMN_COLOR, "#ffffff");
        long insertId = mDatabase.insert(TABLE_COUNTER, null, values);
        return String.valueOf(insertId);
    }

    public void deleteCounter(Counter counter) {
        String id = counter.getId();
        // The counter row goes first, then every content row whose counterId matches; the ids are
        // compared as quoted text.
        mDatabase.delete(TABLE_COUNTER, COLUMN_ID + "='" + id + "'", null);
        mDatabase.delete(TABLE_CONTENT, COLUMN_COUNTER_ID + "='" + id + "'", null);
    }

    public int countCounter() {
        // COUNT always yields exactly one row, so moveToFirst cannot come up empty here.
        Cursor countCursor = mDatabase.rawQuery("SELECT COUNT (*) FROM counter", null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }

    /**
     * Expects id to match a row. populateCounter also loads the latest content, but only the title
     * is returned.
     */
    public String getTitel(String id) {
        Cursor cursor = mDatabase.rawQuery("SELECT counter.id, counter.title, counter.content, counter.color FROM counter " +
                "WHERE counter.id = '" + id + "'", null);
        cursor.moveToFirst();
        Counter counter = populateCounter(cursor);
        cursor.close();
        return counter.getTitle();
    }

    public String updateTitle(String id, String title) {
        String result = "";
        // An empty title is refused before the database is touched, with text shaped like SQLite's
        // NOT NULL error message.
        if(title.equals("")){
            return "Not Null constraint failed: counter.title";
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_TITLE, title);
        try {
            // On success, result is the count of updated rows as text, such as "1". A duplicate
            // title raises the constraint exception, and its message is returned instead.
            result = String.valueOf(mDatabase.update(TABLE_COUNTER, values, "id" + " = " + id, null));
            Log.i("updateTitle", "result " + result);
        }catch (SQLiteConstraintException e){
            Log.e("updateTitle", "SQLiteConstraintException " + e.getMessage());
            return e.getMessage();
        }catch (SQLiteException e){
            Log.e("updateTitle", "SQLiteException " + e.getMessage());
            return e.getMessage();
        }catch (Throwable e){
            return result;
        }
        return result;
    }
    public void updateColor(String id, String color){
        mDatabase.execSQL("UPDATE counter SET "+ COLUMN_COLOR +" = ? WHERE " + COLUMN_ID + " = ?", new Object[]{color, id});
    }

    public void createContent(String counterId) {
        // Casting to signed gives NUMERIC affinity, so the maximum is taken over numbers: the
        // values "2" and "10" give 10, where a text comparison would give "2".
        Cursor cursor = mDatabase.rawQuery("SELECT MAX(CAST(value as signed)) FROM " + TABLE_CONTENT +
                " WHERE " + COLUMN_COUNTER_ID + " = '" + counterId + "'", null);
        cursor.moveToFirst();
        int maxValueOfCounter = 0;
        try {
            // With no content rows, MAX returns NULL, so getString gives null and parseInt throws.
            // The maximum then stays at 0, and the first entry gets the value "1".
            maxValueOfCounter = Integer.parseInt(cursor.getString(0));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        cursor.close();
        // For example, existing values 1, 2 and 10 give a new value of "11". The date column fills
        // itself from its CURRENT_TIMESTAMP default.
        maxValueOfCounter++;
        ContentValues values = new ContentValues();
        values.put(COLUMN_COUNTER_ID, counterId);
        values.put(COLUMN_VALUE, Integer.toString(maxValueOfCounter));
        mDatabase.insert(TABLE_CONTENT, null, values);
    }

    public void deleteContent(Content content) {
        String id = content.getId();
        // COLUMN_ID holds the same name as COLUMN_ID2, so it addresses the content table's id.
        mDatabase.delete(TABLE_CONTENT, COLUMN_ID + "='" + id + "'", null);
    }

    public void updateDate(String id, String dateTime) {
        // dateTime must be in the form Timestamp.valueOf accepts, yyyy-mm-dd hh:mm:ss with an
        // optional fraction, because populateContent parses every stored date that way.
        mDatabase.execSQL("UPDATE " + TABLE_CONTENT + " SET " + COLUMN_DATE + " = ? WHERE " + COLUMN_ID + " = ?",
                new Object[]{dateTime, id});
    }

    public List<Counter> getAllCounter(String orderBy, String order) {
        List<Counter> mCounterList = new ArrayList<>();
        Cursor cursor = mDatabase.rawQuery("SELECT counter.id, counter.title, counter.content, counter.color FROM counter", null);
        cursor.moveToFirst();
        // On an empty table the cursor is after its end at once, so the result is an empty list.
        while (!cursor.isAfterLast()) {
            // Each counter costs one extra content query inside populateCounter.
            Counter counter = populateCounter(cursor);
            mCounterList.add(counter);
            cursor.moveToNext();
        }
        cursor.close();
        return mCounterList;
    }

    /**
     * Looks the counter up by its unique title. The title must exist, because populateCounter
     * reads from the first row.
     */
    public Counter getCounter (String counterTitle){
        Cursor cursor = mDatabase.rawQuery("SELECT counter.id, counter.title, counter.content, counter.color FROM counter " +
                "WHERE counter.title = ?", new String[]{counterTitle});
        cursor.moveToFirst();
        Counter counter = populateCounter(cursor);
        cursor.close();
        return counter;
    }

    public Content getContent (String contentId){
        Cursor cursor = mDatabase.rawQuery("SELECT content.id, content.counterId, content.value, content.date FROM content " +
                "WHERE content.id = '" + contentId + "'", null);
        cursor.moveToFirst();
        Content content = populateContent(cursor);
        cursor.close();
        return content;
    }
    public String getMaxContent(String id){
        // Rows are sorted by numeric value, largest first, so the first row holds the highest
        // value. The counter must have at least one content row.
        Cursor cursor = mDatabase.rawQuery("SELECT content.id, content.counterId, content.value, content.date FROM content " +
                "WHERE content.counterId = '" + id + "'" + "ORDER BY CAST(content.value as signed) DESC", null);
        cursor.moveToFirst();
        Content content = populateContent(cursor);
        cursor.close();
        return content.getValue();
    }
    public ArrayList<Content> getAllContent(){
        ArrayList<Content> contentList = new ArrayList<Content>();
        Cursor cursor = mDatabase.rawQuery("SELECT content.id, content.counterId, content.value, content.date FROM content", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Content content = populateAllContent(cursor);
            contentList.add(content);
            cursor.moveToNext();
        }
        cursor.close();
        return contentList;
    }

    /**
     * Newest dates come first, and entries with the same date are then ordered by value, compared
     * as the stored text.
     */
    public ArrayList<Content> getContentList(String counterName){
        String counterId = getCounterId(counterName);
        ArrayList<Content> contentList = new ArrayList<Content>();
        Cursor cursor = mDatabase.rawQuery("SELECT content.id, content.counterId, content.value, content.date FROM content " +
                "WHERE content.counterId = " + counterId + " ORDER BY content.date DESC, content.value DESC", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Content content = populateAllContent(cursor);
            contentList.add(content);
            cursor.moveToNext();
        }
        cursor.close();
        return contentList;
    }

    /**
     * Renumbers a counter's entries 1, 2, 3… in date order, oldest first: entries on three
     * successive days with values 4, 7 and 9 become 1, 2 and 3.
     */
    public void cleanUpContent(String counterName){
        String counterId = getCounterId(counterName);
        int nextValue = 1;
        Cursor cursor = mDatabase.rawQuery("SELECT content.id, content.counterId, content.value, content.date FROM content " +
                "WHERE content.counterId = " + counterId + " ORDER BY content.date ASC, content.value ASC", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Content content = populateAllContent(cursor);
            mDatabase.execSQL("UPDATE " + TABLE_CONTENT + " SET " + COLUMN_VALUE + " = '" + nextValue
                    + "' WHERE " + COLUMN_ID + " = " + content.getId());
            cursor.moveToNext();
            // nextValue advances once per row, so the new numbers have no gaps.
            nextValue++;
        }
        cursor.close();
    }


    /**
     * The cursor must include the id, title and color columns, as every counter query in this
     * class selects.
     */
    private Counter populateCounter(Cursor cursor) {
        int idIndex = cursor.getColumnIndex(COLUMN_ID);
        int titleIndex = cursor.getColumnIndex(COLUMN_TITLE);
        int colorIndex = cursor.getColumnIndex(COLUMN_COLOR);
        Counter newCounter = new Counter(cursor.getString(titleIndex));
        newCounter.setId(cursor.getString(idIndex));
        String currentID = newCounter.getId();
        // The query has no ORDER BY, so moveToLast takes whichever row SQLite returns last. For a
        // counter with no content, this method never sets the content or the date.
        Cursor cursorContent = mDatabase.rawQuery("SELECT content.id, content.counterId, content.value, content.date FROM content " +
                "WHERE content.counterId = " + currentID, null);
        if (cursorContent.moveToLast()) {
            Content content = populateContent(cursorContent);
            newCounter.setContent(content.getValue());
            newCounter.setDatum(content.getDatum());
        }
        cursorContent.close();
        newCounter.setTitle(cursor.getString(titleIndex));
        newCounter.setColor(cursor.getString(colorIndex));
        return newCounter;
    }

    /**
     * Every stored date must parse with Timestamp.valueOf; the yyyy-mm-dd hh:mm:ss text written by
     * the CURRENT_TIMESTAMP default does.
     */
    private Content populateContent(Cursor cursor) {
        int idIndex = cursor.getColumnIndex(COLUMN_ID);
        int counterIdIndex = cursor.getColumnIndex(COLUMN_COUNTER_ID);
        int contentIndex = cursor.getColumnIndex(COLUMN_VALUE);
        int dateIndex = cursor.getColumnIndex(COLUMN_DATE);
        Content mContent = new Content(cursor.getString(counterIdIndex), cursor.getString(contentIndex));
        mContent.setId(cursor.getString(idIndex));
        mContent.setCounterId(cursor.getString(counterIdIndex));
        mContent.setValue(cursor.getString(contentIndex));
        mContent.setDatum(Timestamp.valueOf(cursor.getString(dateIndex)));
        return mContent;
    }

    private Content populateAllContent(Cursor cursor) {
        int idIndex = cursor.getColumnIndex(COLUMN_ID);
        int counterIdIndex = cursor.getColumnIndex(COLUMN_COUNTER_ID);
        int contentIndex = cursor.getColumnIndex(COLUMN_VALUE);
        int dateIndex = cursor.getColumnIndex(COLUMN_DATE);
        Content mContent = new Content(cursor.getString(counterIdIndex), cursor.getString(contentIndex));
        mContent.setId(cursor.getString(idIndex));
        mContent.setCounterId(cursor.getString(counterIdIndex));
        mContent.setValue(cursor.getString(contentIndex));
        mContent.setDatum(Timestamp.valueOf(cursor.getString(dateIndex)));
        return mContent;
    }

    /**
     * title is UNIQUE, so at most one row matches. An unknown title leaves the cursor empty, and
     * reading from it fails.
     */
    public String getCounterId(String counterName) {
        Cursor cursor = mDatabase.rawQuery("SELECT counter.id FROM counter " +
                "WHERE counter.title = ?", new String[]{counterName});
        cursor.moveToFirst();
        String id = cursor.getString(0);
        cursor.close();
        return id;
    }

    /**
     * Reads only the title column, without the content lookup that getTitel performs.
     */
    public String getTitle(String id) {
        Cursor cursor = mDatabase.rawQuery("SELECT counter.title FROM counter " +
                "WHERE counter.id = '" + id + "'", null);
        cursor.moveToFirst();
        String title = cursor.getString(0);
        cursor.close();
        return title;
    }

    /**
     * Returns the stored colour text, which is "#ffffff" for counters made by createCounter and
     * for the seed row.
     */
    public String getColor(String id) {
        Cursor cursor = mDatabase.rawQuery("SELECT counter.color FROM counter " +
                "WHERE counter.id = '" + id + "'", null);
        cursor.moveToFirst();
        String color = cursor.getString(0);
        cursor.close();
        return color;
    }
}
