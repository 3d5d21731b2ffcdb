/*
 * Base class for the DAOs: open returns the writable database from DatabaseHelper.getInstance, and
 * close does nothing.
 */
package br.com.melmera.rotinadivertida.repository.local.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Dao {

    private DatabaseHelper databaseHelper;

    Dao() {
    }

    public SQLiteDatabase open(Context context) {
        databaseHelper = DatabaseHelper.getInstance(context);
        return databaseHelper.getWritableDatabase();
    }

    public void close() {
    }
}
