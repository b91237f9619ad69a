package com.garvevel.parent.qpass.util;

import android.content.Context;

/**
 * Key/value access to DataBaseRef's tables (ID, DATA). The table id is one of the app's own
 * constants, such as Constants.NETWORK_CACHE; keys and values are bound as parameters.
 */
public class BaseDao {
    private final Context context;

    public BaseDao(Context context) {
        this.context = context;
    }

    /**
     * Null when no row has this key.
     */
    public String getById(String id, String tableId) {
        return DataBaseRef.getInstance(context)
                .queryString("SELECT DATA FROM " + tableId + " WHERE ID = ?", new String[]{id});
    }

    /**
     * A row already stored under the key is replaced.
     */
    public void insert(String id, String tableId, String data) {
        DataBaseRef.getInstance(context)
                .execSQL("INSERT OR REPLACE INTO " + tableId + " (ID, DATA) VALUES (?, ?)", new Object[]{id, data});
    }

    public void cleanDatabase(Context context) {
        DataBaseRef.cleanDatabase(context);
    }
}
