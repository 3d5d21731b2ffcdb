/*
 * Stores each dependent's progress as a single dependent_progress row keyed by dependent_id,
 * holding a days_in_use count and one text value per weekday. DependentDao creates an instance for
 * each read call and uses getByDependentId to attach progress to the Dependent it builds. The
 * insert, update and upsert methods return -1 on exception, as in that class, while delete and
 * deleteAll let exceptions propagate.
 */
package br.com.melmera.rotinadivertida.repository.local.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.melmera.rotinadivertida.entity.DependentProgress;

public class DependentProgressDao extends Dao {

    private final SQLiteDatabase db;
    private final Context mContext;
    /**
     * Projection for getByDependentId; indices are resolved by name, so the order does not matter.
     */
    private final String[] columns = {
            "dependent_id",
            "days_in_use",
            "sunday",
            "monday",
            "tuesday",
            "wednesday",
            "thursday",
            "friday",
            "saturday"
    };

    public DependentProgressDao(Context context) {
        mContext = context;
        db = super.open(context);
    }

    /**
     * With withId false, dependent_id is left out, so update only rewrites days_in_use and the
     * seven weekday values of the matched row and never rekeys it.
     */
    private ContentValues getValues(int dependentId, DependentProgress dependentProgress, boolean withId) {
        ContentValues values = new ContentValues();

        if (withId) {
            values.put("dependent_id", dependentId);
        }

        values.put("days_in_use", dependentProgress.getDaysInUse());
        values.put("sunday", dependentProgress.getSunday());
        values.put("monday", dependentProgress.getMonday());
        values.put("tuesday", dependentProgress.getTuesday());
        values.put("wednesday", dependentProgress.getWednesday());
        values.put("thursday", dependentProgress.getThursday());
        values.put("friday", dependentProgress.getFriday());
        values.put("saturday", dependentProgress.getSaturday());

        return values;
    }

    /**
     * Inserts a row for dependentId; returns the new row id, or -1 on failure or exception.
     */
    public long insert(int dependentId, DependentProgress dependentProgress) {
        long result;

        try {
            ContentValues values = getValues(dependentId, dependentProgress, true);
            result = db.insert("dependent_progress", null, values);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = -1;
        }

        return result;
    }

    /**
     * Matches on the dependentId argument, not on any id held by dependentProgress; returns rows
     * changed, 0 when the dependent has no progress row yet, or -1 on exception.
     */
    public int update(int dependentId, DependentProgress dependentProgress) {
        int result;

        try {
            ContentValues values = getValues(dependentId, dependentProgress, false);
            result = db.update("dependent_progress", values, "dependent_id = ?", new String[]{String.valueOf(dependentId)});
        } catch (Exception ex) {
            ex.printStackTrace();
            result = -1;
        }

        return result;
    }

    /**
     * Picks update when a progress row for dependentId exists, else insert, so the result is a row
     * count (for example 1) in the first case and a new row id in the second; -1 on exception.
     */
    public long insertOrUpdate(int dependentId, DependentProgress dependentProgress) {
        Cursor cursor = null;
        long result;

        try {
            String whereClause = "dependent_id = ?";
            String[] whereArgs = {String.valueOf(dependentId)};

            cursor = db.query("dependent_progress", new String[]{"dependent_id"}, whereClause, whereArgs, null, null, null);

            if (cursor.getCount() > 0) {
                result = update(dependentId, dependentProgress);
            } else {
                result = insert(dependentId, dependentProgress);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            result = -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Returns the first matching row mapped to a DependentProgress, or null when the dependent has
     * no progress row or the query throws; weekday columns are read as strings and days_in_use as
     * an int.
     */
    public DependentProgress getByDependentId(int dependentId) {
        Cursor cursor = null;
        DependentProgress result = null;

        try {
            cursor = db.query("dependent_progress",
                    columns,
                    "dependent_id = ?",
                    new String[]{String.valueOf(dependentId)},
                    null,
                    null,
                    null
            );

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                result = new DependentProgress();
                result.setDependentId(cursor.getInt(cursor.getColumnIndex("dependent_id")));
                result.setDaysInUse(cursor.getInt(cursor.getColumnIndex("days_in_use")));
                result.setSunday(cursor.getString(cursor.getColumnIndex("sunday")));
                result.setMonday(cursor.getString(cursor.getColumnIndex("monday")));
                result.setTuesday(cursor.getString(cursor.getColumnIndex("tuesday")));
                result.setWednesday(cursor.getString(cursor.getColumnIndex("wednesday")));
                result.setThursday(cursor.getString(cursor.getColumnIndex("thursday")));
                result.setFriday(cursor.getString(cursor.getColumnIndex("friday")));
                result.setSaturday(cursor.getString(cursor.getColumnIndex("saturday")));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Unlike the write methods above, exceptions here reach the caller; returns the number of rows
     * removed.
     */
    public int delete(int dependentId) {
        return db.delete("dependent_progress", "dependent_id = ?", new String[]{String.valueOf(dependentId)});
    }

    public int deleteAll() {
        return db.delete("dependent_progress", "", null);
    }
}
