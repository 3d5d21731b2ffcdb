/*
 * Reads and writes rows of the completed_task table through a database opened via Dao when the
 * object is built. insertOrUpdate checks whether a row with the routine task id exists and
 * delegates to update or insert. The read methods map cursor columns onto CompletedTask objects.
 * The insert, update and read methods catch exceptions and return false, null or the rows read so
 * far, while the delete methods let exceptions propagate.
 */
package br.com.melmera.rotinadivertida.repository.local.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.melmera.rotinadivertida.entity.CompletedTask;
import br.com.melmera.rotinadivertida.helpers.utils.ColumnIndexCache;

import java.util.ArrayList;
import java.util.List;

public class CompletedTaskDao extends Dao {

    /**
     * Columns fetched by the read methods; each name must also be read from the cursor below.
     */
    private final String[] columns = {"routine_task_id", "status", "end_date", "done_date", "points", "hour"};


    private final Context mContext;
    private final SQLiteDatabase db;

    public CompletedTaskDao(Context mContext) {
        this.mContext = mContext;
        db = open(mContext);
    }

    /**
     * routine_task_id is put only on insert, because update uses it in its WHERE clause rather
     * than changing it.
     */
    private ContentValues getValues(CompletedTask cp, boolean isInsert) {
        ContentValues cv = new ContentValues();

        if (isInsert) {
            cv.put("routine_task_id", cp.getRoutineTaskId());
        }

        cv.put("end_date", cp.getEndDate());
        cv.put("done_date", cp.getDoneDate());
        cv.put("status", cp.getStatus());
        cv.put("points", cp.getPoints());
        cv.put("hour", cp.getHour());

        return cv;
    }

    public boolean insert(CompletedTask cp) {

        try {
            ContentValues cv = getValues(cp, true);

            // If the row clashes with a unique or primary-key constraint, the old row is replaced
            // instead of the insert failing; the returned row id is ignored, so true only means no
            // exception was thrown.
            db.insertWithOnConflict("completed_task", null, cv, SQLiteDatabase.CONFLICT_REPLACE);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean update(CompletedTask cp) {

        try {
            ContentValues cv = getValues(cp, false);

            // Updates every row with this routine task id and returns false when none matched.
            int rowsAffected = db.update("completed_task", cv, "routine_task_id = ?", new String[]{String.valueOf(cp.getRoutineTaskId())});

            return rowsAffected > 0;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    public boolean insertOrUpdate(CompletedTask cp) {

        Cursor cursor = null;

        try {

            // Only existence matters, so only the id column is fetched; the finally block closes
            // the cursor after update or insert returns.
            cursor = db.query("completed_task", new String[]{"routine_task_id"}, "routine_task_id = ?", new String[]{String.valueOf(cp.getRoutineTaskId())}, null, null, null);
            if (cursor.getCount() > 0) {
                return update(cp);
            } else {
                return insert(cp);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }

    public CompletedTask getByRoutineTaskId(int routineTaskId) {

        CompletedTask cp = null;

        Cursor cursor = null;

        try {

            cursor = db.query("completed_task", columns, "routine_task_id = ?", new String[]{String.valueOf(routineTaskId)}, null, null, null);

            // If several rows share the id, the loop overwrites cp on each pass and returns the
            // last row read; cp stays null when no row matches or the query throws.
            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                do {
                    cp = new CompletedTask();
                    cp.setRoutineTaskId(cursor.getInt(cursor.getColumnIndex("routine_task_id")));
                    cp.setEndDate(cursor.getString(cursor.getColumnIndex("end_date")));
                    cp.setDoneDate(cursor.getString(cursor.getColumnIndex("done_date")));
                    cp.setHour(cursor.getString(cursor.getColumnIndex("hour")));
                    cp.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    cp.setPoints(cursor.getInt(cursor.getColumnIndex("points")));

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return cp;
    }

    public List<CompletedTask> getAll() {

        List<CompletedTask> list = new ArrayList<>();
        Cursor cursor = null;
        // Column indexes are looked up through this cache while rows are read, and the cache is
        // cleared in finally together with closing the cursor.
        ColumnIndexCache columnIndexCache = new ColumnIndexCache();

        try {
            cursor = db.query("completed_task", columns, null, null, null, null, null);

            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                do {

                    CompletedTask cp = new CompletedTask();
                    cp.setRoutineTaskId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "routine_task_id")));
                    cp.setEndDate(cursor.getString(columnIndexCache.getColumnIndex(cursor, "end_date")));
                    cp.setDoneDate(cursor.getString(columnIndexCache.getColumnIndex(cursor, "done_date")));
                    cp.setHour(cursor.getString(columnIndexCache.getColumnIndex(cursor, "hour")));
                    cp.setStatus(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "status")));
                    cp.setPoints(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "points")));

                    list.add(cp);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            columnIndexCache.clear();
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    public int delete(CompletedTask cp) {
        // Matches both the id and the end date, so only that dated record is removed; returns the
        // number of rows deleted.
        return db.delete("completed_task", "routine_task_id = ? AND end_date = ?", new String[]{String.valueOf(cp.getRoutineTaskId()), cp.getEndDate()});
    }

    public int deleteByRoutineTask(int routineTaskId) {
        // Removes every row for the routine task, whatever its end date.
        return db.delete("completed_task", "routine_task_id = ?", new String[]{String.valueOf(routineTaskId)});
    }

    public int deleteAll() {
        return db.delete("completed_task", "", null);
    }
}
