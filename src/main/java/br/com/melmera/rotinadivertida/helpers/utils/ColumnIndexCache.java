/*
 * Caches cursor column indexes by name so repeated lookups skip Cursor.getColumnIndex. Entries are
 * keyed only by name, so clear must be called before reuse with a cursor whose columns differ.
 */
package br.com.melmera.rotinadivertida.helpers.utils;

import android.database.Cursor;

import java.util.HashMap;

public class ColumnIndexCache {
    private HashMap<String, Integer> mMap = new HashMap<String, Integer>();

    public int getColumnIndex(Cursor cursor, String columnName) {
        // A missing column's -1 is cached too.
        if (!mMap.containsKey(columnName))
            mMap.put(columnName, cursor.getColumnIndex(columnName));
        return mMap.get(columnName);
    }

    public void clear(){
        if (mMap!=null)
            mMap.clear();
    }
}
