package com.obsavel.videoeditor.d;

import android.content.Context;

/**
 * Base of the app's DAOs: makes sure the app database (DatabaseManager) is open for this context.
 */
public class DbBase {
    protected Context context;

    public DbBase(Context context) {
        this.context = context;
        // Every DAO construction calls init, so the database is set up before any query.
        DatabaseManager.init(context);
    }
}
