package com.garvevel.parent.qpass.util;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Runs single statements on the helper's database and closes it again after each one.
 */
public class BaseDatabase {
    private final SQLiteOpenHelper helper;

    public BaseDatabase(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public void execSQL(String sql) throws SQLException {
        execSQL(sql, new Object[]{});
    }

    /**
     * Values are bound to the statement's ? placeholders in order.
     */
    public void execSQL(String sql, Object[] args) throws SQLException {
        try {
            helper.getWritableDatabase().execSQL(sql, args);
        } finally {
            helper.close();
        }
    }

    /**
     * The first column of the first row, or null when the query finds no row.
     */
    public String queryString(String sql, String[] args) {
        try {
            Cursor cursor = helper.getReadableDatabase().rawQuery(sql, args);
            try {
                return cursor.moveToFirst() ? cursor.getString(0) : null;
            } finally {
                cursor.close();
            }
        } finally {
            helper.close();
        }
    }
}
