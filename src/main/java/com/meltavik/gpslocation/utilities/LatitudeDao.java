/*
 * Reads and writes saved locations in the Latitude_Longitude table through one SQLiteDatabase.
 * open must be called before any insert, delete or load, since those use the database field that
 * open fills; close releases it through the helper. Every query asks for the columns in the same
 * fixed order, which readRecord depends on.
 */
package com.meltavik.gpslocation.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class LatitudeDao {
    private LatitudeDbHelper helper;
    private SQLiteDatabase database;
    /**
     * Order matters: readRecord reads fields by index 0 to 5 in this order.
     */
    private String[] columns = {"_id", "_placeName", "_latitude", "_longitude", "_address", "_image"};

    public LatitudeDao(Context context) {
        helper = new LatitudeDbHelper(context);
    }

    // Read a record from cursor.
    private SavedLocation readRecord(Cursor cursor) {
        SavedLocation savedItem = new SavedLocation();
        savedItem.setId(cursor.getInt(0));
        savedItem.setPlaceName(cursor.getString(1));
        savedItem.setLatitude(cursor.getDouble(2));
        savedItem.setLongitude(cursor.getDouble(3));
        savedItem.setAddress(cursor.getString(4));
        savedItem.setImage(cursor.getString(5));
        return savedItem;
    }

    // Insert a record.
    public SavedLocation insertRecord(String p_Name, String p_latitude, String p_longitude, String p_add, String p_img) {
        ContentValues cv = new ContentValues();
        cv.put("_placeName", p_Name);
        // Coordinates arrive as text; SQLite converts well-formed numeric text to a real number
        // for a column declared double.
        cv.put("_latitude", p_latitude);
        cv.put("_longitude", p_longitude);
        cv.put("_address", p_add);
        cv.put("_image", p_img);
        // Returns the new row id, which is then used to read the stored row back.
        long id = database.insert("Latitude_Longitude", null, cv);
        Cursor cursor = database.query("Latitude_Longitude", columns,"_id = " + id, null, null, null, null);
        cursor.moveToFirst();
        SavedLocation savedItem = readRecord(cursor);
        cursor.close();
        return savedItem;
    }

    // Open database.
    public void open() {
        database = helper.getWritableDatabase();
    }

    // Delete the record with the given ID.
    public boolean deleteRecord(long id) {
        // True when at least one row matched the id.
        return database.delete("Latitude_Longitude", "_id=" + id, null) > 0;
    }

    // Close database.
    public void close() {
        helper.close();
    }

    //Load all the records from table
    public ArrayList<SavedLocation> loadAll() {
        ArrayList<SavedLocation> list = new ArrayList<>();
        // SQLite's default comparison is case sensitive, so "Zoo" sorts before "apple".
        Cursor cursor = database.query("Latitude_Longitude", columns, null, null, null, null, "_placeName ASC");
        cursor.moveToFirst();

        // On an empty table the cursor already reports after-last, so an empty list is returned.
        while (!cursor.isAfterLast()) {
            SavedLocation savedItem = readRecord(cursor);
            list.add(savedItem);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }
}
