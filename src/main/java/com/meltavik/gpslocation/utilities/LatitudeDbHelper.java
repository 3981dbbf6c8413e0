/*
 * Creates the LATITUDE.db database with one Latitude_Longitude table in which every column but the
 * id is required. On a version change it drops and recreates that table, losing every saved row.
 */
package com.meltavik.gpslocation.utilities;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LatitudeDbHelper extends SQLiteOpenHelper {
    public LatitudeDbHelper(Context context) {
        // Raising this version number makes onUpgrade run on existing installs.
        super(context, "LATITUDE.db", null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String create_Script = "create table Latitude_Longitude(_id integer primary key autoincrement, _placeName text not null, _latitude double not null, _longitude double not null, _address text not null, _image text not null);";
        db.execSQL(create_Script);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS Latitude_Longitude");
        onCreate(db);
    }
}
