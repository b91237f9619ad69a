/*
 * SQLite helper for a one-table database that holds text rows by a text ID. Android runs onCreate
 * when the database file is first made, and runs onUpgrade when DATABASE_VERSION is raised.
 * getInstance wraps a new helper in a BaseDatabase on every call, and cleanDatabase uses that
 * wrapper to empty the table.
 */
package com.garvevel.parent.qpass.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBaseRef extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "qpass-" + "parent" + ".db";
    /**
     * Raising this number makes onUpgrade drop NETWORK_CACHE and create it again, which loses
     * every stored row.
     */
    private static final int DATABASE_VERSION = 1;

    private static String[] updateScript = {
            "DROP TABLE IF EXISTS NETWORK_CACHE",
    };

    /**
     * The always-true WHERE clause deletes every row but keeps the table.
     */
    public static final String[] deleteScript = {
            "DELETE FROM  NETWORK_CACHE where 1=1",
    };

    private final String createScript[] = {

            "CREATE TABLE NETWORK_CACHE (ID TEXT PRIMARY KEY," +
                    " DATA TEXT)",
    };

    private DataBaseRef(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static BaseDatabase getInstance(Context context) {

        return new BaseDatabase(new DataBaseRef(context));
    }

    public void onCreate(SQLiteDatabase db) {
        try {
            for (String script : createScript) {
                db.execSQL(script);
                Log.i("BaseDatabase", script);
            }
        } catch (Exception e) {
            Log.e("createerr",  e.toString());
        }

    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            for (String script : updateScript) {
                db.execSQL(script);
            }

            for (String script : createScript) {
                db.execSQL(script);
                Log.i("BaseDatabase", script);
            }
        } catch (SQLiteException e) {
            Log.e("updateerr", e.toString());
        }

    }

    public static void cleanDatabase(Context context) {
        BaseDatabase database = getInstance(context);
        for (String query : deleteScript) {
            // Each statement has its own try, so one failure does not stop the rest.
            try {
                database.execSQL(query);
            } catch (SQLiteException e) {
                Log.e("clean error " + query, e.toString());
            }
        }

    }

}
