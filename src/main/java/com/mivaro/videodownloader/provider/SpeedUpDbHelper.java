/*
 * Creates and opens the SQLite file "speedup_provider.db" at schema version 1, whose single table
 * "speedup" holds an auto-increment _id, a url, four text columns and three integer columns.
 */
package com.mivaro.videodownloader.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SpeedUpDbHelper extends SQLiteOpenHelper {
    private String createTableSql = "CREATE TABLE IF NOT EXISTS "
            + "speedup" + "("
            + "_id"
            + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "url" + " TEXT,"
            + "other" + " TEXT,"
            + "temp1" + " TEXT,"
            + "temp2" + " TEXT,"
            + "temp3" + " TEXT,"
            + "int1" + " INTEGER,"
            + "int2" + " INTEGER,"
            + "int3" + " INTEGER)";

    public SpeedUpDbHelper(Context context) {
        super(context, "speedup_provider.db", null,
                1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created; IF NOT EXISTS also keeps it harmless
        // if the table already exists.
        db.execSQL(createTableSql);
    }

    /**
     * The version is fixed at 1, so no migration path exists yet.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
