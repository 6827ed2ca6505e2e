/*
 * Small stand-in for LitePal 1.x (org.litepal.LitePal), which no registry serves: the
 * initialise call and the database the DataSupport stand-in works on.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Holds the application context; the database file "litepal.db" is opened on first use. Tables
 * are made by DataSupport as each model class is used, so no litepal.xml is read.
 */
public class LitePal {

    private static final String DB_NAME = "litepal.db";

    private static Context sContext;
    private static SQLiteDatabase sDatabase;

    /**
     * Call once from Application.onCreate before any model is saved or queried.
     */
    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
        sDatabase = null;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sContext == null) {
            throw new IllegalStateException("LitePal.initialize(Context) was not called");
        }
        if (sDatabase == null || !sDatabase.isOpen()) {
            sDatabase = sContext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        }
        return sDatabase;
    }
}
