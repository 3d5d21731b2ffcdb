/*
 * Reads and writes rows of the routine_task table through one SQLite handle that the constructor
 * opens and every method shares. Single-row writes build their values in getValues, while
 * bulkInsert reuses one compiled statement inside a transaction. Reads either query routine_task
 * alone or join task, task_category, dependent, routine and completed_task, then copy the cursor
 * columns onto a RoutineTask with nested TaskRoutine, TaskCategory, Dependent or Routine objects.
 * The reminder and delay queries count a task as pending when no completed_task row has an
 * end_date at or after a given date. Most methods catch their own exceptions and hand back an
 * empty list, null, -1 or 0 instead of throwing.
 */
package br.com.melmera.rotinadivertida.repository.local.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.entity.RoutineTask;
import br.com.melmera.rotinadivertida.entity.TaskCategory;
import br.com.melmera.rotinadivertida.entity.TaskRoutine;
import br.com.melmera.rotinadivertida.helpers.utils.ColumnIndexCache;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends Dao only to get the database handle through open. Every statement here writes to
 * routine_task alone, though several reads join other tables to fill nested objects.
 */
public class RoutineTaskDao extends Dao {

    private final Context mContext;
    /**
     * The handle is opened once in the constructor and used by every method; nothing in this class
     * closes it.
     */
    private final SQLiteDatabase db;

    /**
     * Projection shared by getAll and getById, in table column order. getAll copies every entry
     * onto the result, while getById reads all of them except status and end_date.
     */
    private final String[] columns = {
            "id",
            "routine_id",
            "dependent_id",
            "task_id",
            "hour",
            "end_hour",
            "note",
            "points",
            "status",
            "end_date",
            "created_at",
            "updated_at"
    };

    /**
     * Opening the database here means a query can run as soon as the object exists, with no
     * separate open call required first.
     */
    public RoutineTaskDao(Context context) {
        mContext = context;
        db = super.open(mContext);
    }

    /**
     * Builds the column map for insert and update. For each foreign key, a positive id field wins;
     * otherwise the id comes from the attached object. If that object is null, the exception
     * propagates to the caller's catch.
     */
    private ContentValues getValues(RoutineTask task, boolean addId) {
        ContentValues values = new ContentValues();

        // Only inserts write id, routine_id and dependent_id. An update leaves those three columns
        // as they are in the stored row and changes the remaining nine.
        if (addId) {
            values.put("id", task.getId());
            // Example: routineId 0 with an attached Routine whose id is 7 writes 7; routineId 4
            // writes 4 and ignores the attached object.
            values.put("routine_id", task.getRoutineId() > 0 ? task.getRoutineId() : task.getRoutine().getId());
            values.put("dependent_id", task.getDependentId() > 0 ? task.getDependentId() : task.getDependent().getId());
        }
        // task_id is written on both insert and update, so an update can move the row to another
        // task, using the same positive-id-or-object fallback.
        values.put("task_id", task.getTaskId() > 0 ? task.getTaskId() : task.getTask().getId());
        values.put("hour", task.getHour());
        values.put("end_hour", task.getEndHour());
        values.put("note", task.getNote());
        values.put("points", task.getPoints());
        values.put("status", task.getStatus());
        values.put("end_date", task.getEndDate());
        values.put("created_at", task.getCreatedAt());
        values.put("updated_at", task.getUpdatedAt());

        return values;
    }

    /**
     * Inserts with the caller's own id instead of letting SQLite choose one. Returns the row id
     * from SQLiteDatabase.insert, or -1 when building the values throws.
     */
    public long insert(RoutineTask task) {
        try {
            ContentValues values = getValues(task, true);

            long id = db.insert("routine_task", null, values);
            // The returned id is narrowed to int and written back onto the task. When
            // SQLiteDatabase.insert reports failure with -1, that -1 becomes the task's id.
            task.setId((int) id);

            return id;
        } catch(Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Returns the number of rows changed: 0 when no row has this id, and -1 when building the
     * values throws.
     */
    public int update(RoutineTask task) {
        try {
            ContentValues values = getValues(task, false);

            return db.update("routine_task", values, "id = ?", new String[]{String.valueOf(task.getId())});
        } catch(Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Picks update when a row with the task's id already exists and insert otherwise. The return
     * value therefore mixes meanings: a row count after an update, but a row id after an insert,
     * with -1 on failure in either case.
     */
    public long insertOrUpdate(RoutineTask task) {
        Cursor cursor = null;

        try {
            // Only the id column is fetched, because the existence check needs nothing more than
            // the row count.
            cursor = db.query("routine_task",
                    new String[] { "id" },
                    "id = ?",
                    new String[] { String.valueOf(task.getId()) }, null, null, null);

            if (cursor.getCount() > 0) {
                return update(task);
            } else {
                return insert(task);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return -1;
    }

    /**
     * Writes every list element with one compiled INSERT inside a single transaction. A row that
     * fails is skipped, but the rest are still committed.
     */
    public void bulkInsert(List<RoutineTask> routineTasks) {
        try {
            // All inserts share this transaction, so they become visible together when
            // endTransaction runs after setTransactionSuccessful.
            db.beginTransactionNonExclusive();

            String sql = "INSERT INTO routine_task " +
                    "      (id, " +
                    "routine_id, " +
                    "dependent_id, " +
                    "task_id, " +
                    "hour, " +
                    "end_hour, " +
                    "note, " +
                    "points, " +
                    "status, " +
                    "end_date, " +
                    "created_at, " +
                    "updated_at) " +
                    "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

            // The statement is compiled once and rebound for each element. The twelve placeholders
            // follow the column list in the SQL text, which is also the order of the bind indexes
            // below.
            SQLiteStatement statement = db.compileStatement(sql);

            for (RoutineTask routineTask : routineTasks) {
                try {
                    statement.bindLong(1, routineTask.getId());
                    // Uses the same positive-id-or-object fallback as getValues, but here all
                    // three foreign keys plus the id are always bound, because this is a full
                    // insert.
                    statement.bindLong(2, routineTask.getRoutineId() > 0 ? routineTask.getRoutineId() : routineTask.getRoutine().getId());
                    statement.bindLong(3, routineTask.getDependentId() > 0 ? routineTask.getDependentId() : routineTask.getDependent().getId());
                    statement.bindLong(4, routineTask.getTaskId() > 0 ? routineTask.getTaskId() : routineTask.getTask().getId());
                    // Text fields pass through Util.bindString before bindString, and the three
                    // numeric fields use bindLong.
                    statement.bindString(5, Util.bindString(routineTask.getHour()));
                    statement.bindString(6, Util.bindString(routineTask.getEndHour()));
                    statement.bindString(7, Util.bindString(routineTask.getNote()));
                    statement.bindLong(8, routineTask.getPoints());
                    statement.bindLong(9, routineTask.getStatus());
                    statement.bindString(10, Util.bindString(routineTask.getEndDate()));
                    statement.bindString(11, Util.bindString(routineTask.getCreatedAt()));
                    statement.bindString(12, Util.bindString(routineTask.getUpdatedAt()));

                    statement.execute();

                    // Clearing the bindings after each execute keeps any value from one element
                    // from carrying over to the next.
                    statement.clearBindings();
                } catch (Exception e) {
                    // Only this element is abandoned; the loop moves on, and the transaction can
                    // still be marked successful.
                    e.printStackTrace();
                }
            }

            // The statement is closed before the commit mark. If compiling or closing throws,
            // control jumps to the outer catch and setTransactionSuccessful is skipped.
            statement.close();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Reaching this catch means setTransactionSuccessful never ran, so endTransaction
            // rolls back every row of this batch.
            CrashlyticsUtil.logException(e);
        } finally {
            // endTransaction runs on every path. It commits only when setTransactionSuccessful was
            // reached.
            db.endTransaction();
        }
    }

    /**
     * Returns every row of the table, ordered by the hour text, without any joined objects.
     * Returns an empty list when the table is empty or the query throws.
     */
    public List<RoutineTask> getAll() {
        List<RoutineTask> routineTaskList = new ArrayList<>();

        Cursor cursor = null;
        // A new cache is made for each call and cleared in finally. Column indexes are read
        // through it by name instead of by position.
        ColumnIndexCache columnIndexCache = new ColumnIndexCache();

        try {
            cursor = db.query("routine_task",
                    columns, null, null, null, null, "hour ASC");

            // Checking the count first lets the do-while loop read the first row without testing
            // moveToFirst.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    RoutineTask routineTask = new RoutineTask();
                    routineTask.setId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "id")));
                    routineTask.setRoutineId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "routine_id")));
                    routineTask.setDependentId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "dependent_id")));
                    routineTask.setTaskId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "task_id")));
                    routineTask.setHour(cursor.getString(columnIndexCache.getColumnIndex(cursor, "hour")));
                    routineTask.setEndHour(cursor.getString(columnIndexCache.getColumnIndex(cursor, "end_hour")));
                    routineTask.setNote(cursor.getString(columnIndexCache.getColumnIndex(cursor, "note")));
                    routineTask.setPoints(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "points")));
                    routineTask.setStatus(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "status")));
                    routineTask.setEndDate(cursor.getString(columnIndexCache.getColumnIndex(cursor, "end_date")));
                    routineTask.setCreatedAt(cursor.getString(columnIndexCache.getColumnIndex(cursor, "created_at")));
                    routineTask.setUpdatedAt(cursor.getString(columnIndexCache.getColumnIndex(cursor, "updated_at")));

                    routineTaskList.add(routineTask);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared before the cursor closes, on both the success path and the failure path.
            columnIndexCache.clear();
            if (cursor != null) {
                cursor.close();
            }
        }

        return routineTaskList;
    }

    /**
     * Lists one dependent's tasks in one routine, ordered by hour. Each task carries its
     * TaskRoutine and, when it has one, its category. The status and end date come from a
     * completion on or after endDate, if one exists.
     */
    public List<RoutineTask> getAllByRoutineAndDependent(int routineId, int dependentId, String endDate) {
        List<RoutineTask> routineTaskList = new ArrayList<>();

        Cursor cursor = null;
        ColumnIndexCache columnIndexCache = new ColumnIndexCache();

        try {
            // The INNER JOIN on task drops routine tasks whose task row is missing. The LEFT JOINs
            // keep rows that have no category or no completion. A routine task with several
            // matching completions appears once per completion.
            String query = "SELECT " +
                    "rt.id, rt.routine_id, rt.dependent_id, rt.task_id, rt.hour, rt.end_hour, rt.note, rt.points, rt.created_at, rt.updated_at, " +
                    "       t.id as task_id, t.task_category_id as task_category_id, t.name as task_name, t.note as task_note, " +
                    "       t.image as task_image, t.readonly as task_readonly, t.position as task_position, t.audio_name_url as audio_name_url, t.user_id as user_id, " +
                    "       tc.id as tc_id, tc.name as tc_name, tc.slug as tc_slug, " +
                    "       ct.status as ct_status, ct.end_date as ct_end_date " +
                    "  FROM routine_task rt " +
                    " INNER JOIN task t ON t.id = rt.task_id " +
                    "  LEFT JOIN task_category tc ON tc.id = t.task_category_id " +
                    "  LEFT JOIN completed_task ct ON (ct.routine_task_id = rt.id AND ct.end_date >= ?) " +
                    " WHERE rt.routine_id = ? " +
                    "   AND rt.dependent_id = ? " +
                    " ORDER BY rt.hour ASC ";

            // endDate comes first because its placeholder sits in the completion join, which
            // precedes the two WHERE placeholders in the SQL text.
            cursor = db.rawQuery(query, new String[] { endDate, String.valueOf(routineId), String.valueOf(dependentId) });

            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                do {
                    RoutineTask routineTask = new RoutineTask();
                    routineTask.setId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "id")));
                    routineTask.setRoutineId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "routine_id")));
                    routineTask.setDependentId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "dependent_id")));
                    // The select yields two columns named task_id, rt.task_id and t.id. The join
                    // condition makes them equal, so either index gives the same value.
                    routineTask.setTaskId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "task_id")));
                    routineTask.setHour(cursor.getString(columnIndexCache.getColumnIndex(cursor, "hour")));
                    routineTask.setEndHour(cursor.getString(columnIndexCache.getColumnIndex(cursor, "end_hour")));
                    routineTask.setNote(cursor.getString(columnIndexCache.getColumnIndex(cursor, "note")));
                    routineTask.setPoints(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "points")));
                    routineTask.setCreatedAt(cursor.getString(columnIndexCache.getColumnIndex(cursor, "created_at")));
                    routineTask.setUpdatedAt(cursor.getString(columnIndexCache.getColumnIndex(cursor, "updated_at")));

                    // Status and end date come from the completion row, not from routine_task.
                    // When no completion matches, both columns are NULL.
                    routineTask.setStatus(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "ct_status")));
                    routineTask.setEndDate(cursor.getString(columnIndexCache.getColumnIndex(cursor, "ct_end_date")));

                    TaskRoutine task = new TaskRoutine();
                    task.setId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "task_id")));
                    // A category id of 0 or less skips building the TaskCategory below, so the
                    // task's category stays unset.
                    task.setTaskCategoryId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "task_category_id")));
                    task.setUserId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "user_id")));
                    task.setName(cursor.getString(columnIndexCache.getColumnIndex(cursor, "task_name")));
                    task.setNote(cursor.getString(columnIndexCache.getColumnIndex(cursor, "task_note")));
                    task.setImage(cursor.getString(columnIndexCache.getColumnIndex(cursor, "task_image")));
                    task.setReadonly(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "task_readonly")) > 0);
                    task.setPosition(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "task_position")));
                    task.setAudioNameUrl(cursor.getString(columnIndexCache.getColumnIndex(cursor, "audio_name_url")));

                    // Example: task_category_id 3 with a matching task_category row fills tc_id 3
                    // along with its name and slug. If the LEFT JOIN found no category row, those
                    // tc columns are NULL.
                    if (task.getTaskCategoryId() > 0) {
                        TaskCategory taskCategory = new TaskCategory();
                        taskCategory.setId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "tc_id")));
                        taskCategory.setName(cursor.getString(columnIndexCache.getColumnIndex(cursor, "tc_name")));
                        taskCategory.setSlug(cursor.getString(columnIndexCache.getColumnIndex(cursor, "tc_slug")));

                        task.setTaskCategory(taskCategory);
                    }

                    routineTask.setTask(task);

                    routineTaskList.add(routineTask);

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

        return routineTaskList;
    }

    /**
     * Finds one routine task for a reminder. It must have the given id, belong to a routine on
     * this weekday, belong to a dependent of userId, be scheduled later than now on the given
     * date, and have no completion on or after that date.
     */
    public RoutineTask getByWeekdayAndUserToReminder(int routineTaskId, int weekday, int userId, String date) {

        RoutineTask routineTask = null;
        Cursor cursor = null;
        ColumnIndexCache columnIndexCache = new ColumnIndexCache();

        try {
            // The time test joins the date text and the hour text with a space, for example hour
            // "08:30" becomes "<date> 08:30", and compares that with the local time now. The
            // completion LEFT JOIN combined with IS NULL keeps only routine tasks that have no
            // completion row.
            String query = "SELECT rt.id, rt.routine_id, rt.dependent_id, rt.task_id, rt.hour, rt.end_hour, rt.note, rt.points, " +
                    "       t.id as task_id, t.name as task_name, t.note as task_note, t.image as task_image, " +
                    "       d.id as dependent_id, d.name as dependent_name, d.photo as dependent_photo, " +
                    "       ct.status as completed_status, ct.end_date " +
                    "  FROM routine_task rt " +
                    " INNER JOIN task t ON t.id = rt.task_id " +
                    " INNER JOIN dependent d ON d.id = rt.dependent_id " +
                    " INNER JOIN routine r ON r.id = rt.routine_id " +
                    "  LEFT JOIN completed_task ct ON (ct.routine_task_id = rt.id AND ct.end_date >= ?) " +
                    " WHERE rt.id = ? " +
                    "   AND r.weekday = ? " +
                    "   AND d.user_id = ? " +
                    "   AND (datetime(? || ' ' || rt.hour) > datetime('now', 'localtime')) " +
                    "   AND ct.routine_task_id IS NULL " +
                    " ORDER BY rt.hour ASC ";

            // The date is bound twice, once for the completion join and once for the datetime()
            // check, matching the two placeholders in that order.
            String[] params = new String[] { date, String.valueOf(routineTaskId), String.valueOf(weekday), String.valueOf(userId), date };

            cursor = db.rawQuery(query, params);

            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                // Each pass overwrites routineTask, so when several rows match, the last row
                // read is the one returned. Returns
                // null when nothing matches or the query fails.
                do {
                    routineTask = new RoutineTask();
                    routineTask.setId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "id")));
                    routineTask.setRoutineId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "routine_id")));
                    // The dependent_id column name appears twice, once as rt.dependent_id and once
                    // as d.id; the inner join makes them equal.
                    routineTask.setDependentId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "dependent_id")));
                    routineTask.setTaskId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "task_id")));
                    routineTask.setHour(cursor.getString(columnIndexCache.getColumnIndex(cursor, "hour")));
                    routineTask.setEndHour(cursor.getString(columnIndexCache.getColumnIndex(cursor, "end_hour")));
                    routineTask.setNote(cursor.getString(columnIndexCache.getColumnIndex(cursor, "note")));
                    routineTask.setPoints(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "points")));

                    // Because of the ct.routine_task_id IS NULL filter, every returned row has
                    // NULL for end_date and completed_status.
                    routineTask.setEndDate(cursor.getString(columnIndexCache.getColumnIndex(cursor, "end_date")));
                    routineTask.setStatus(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "completed_status")));

                    TaskRoutine task = new TaskRoutine();
                    task.setId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "task_id")));
                    task.setName(cursor.getString(columnIndexCache.getColumnIndex(cursor, "task_name")));
                    task.setNote(cursor.getString(columnIndexCache.getColumnIndex(cursor, "task_note")));
                    task.setImage(cursor.getString(columnIndexCache.getColumnIndex(cursor, "task_image")));

                    // Only the dependent's id, name and photo are selected, so the other Dependent
                    // fields stay unset.
                    Dependent dependent = new Dependent();
                    dependent.setId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "dependent_id")));
                    dependent.setName(cursor.getString(columnIndexCache.getColumnIndex(cursor, "dependent_name")));
                    dependent.setPhoto(cursor.getString(columnIndexCache.getColumnIndex(cursor, "dependent_photo")));

                    routineTask.setTask(task);
                    routineTask.setDependent(dependent);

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

        return routineTask;
    }

    /**
     * Same filters as getByWeekdayAndUserToReminder, except it is not limited to one routine task
     * id and it can exclude dependents. Returns every pending reminder candidate for the weekday,
     * ordered by hour.
     */
    public List<RoutineTask> getAllTasksByWeekdayAndUserToReminder(int weekday, int userId, String date, List<Integer> dependentsIgnored) {

        List<RoutineTask> routineTaskList = new ArrayList<>();

        Cursor cursor = null;
        ColumnIndexCache columnIndexCache = new ColumnIndexCache();

        try {
            // The ignored ids are joined into the SQL text rather than bound. Example: [2, 4]
            // appends " AND d.id NOT IN (2,4) ". A null or empty list appends nothing, and either
            // way the placeholder count stays four.
            String query = "SELECT rt.id, rt.routine_id, rt.dependent_id, rt.task_id, rt.hour, rt.end_hour, rt.note, rt.points, " +
                    "       t.id as task_id, t.name as task_name, t.note as task_note, t.image as task_image, " +
                    "       d.id as dependent_id, d.name as dependent_name, d.photo as dependent_photo, " +
                    "       ct.status as completed_status, ct.end_date " +
                    "  FROM routine_task rt " +
                    " INNER JOIN task t ON t.id = rt.task_id " +
                    " INNER JOIN dependent d ON d.id = rt.dependent_id " +
                    " INNER JOIN routine r ON r.id = rt.routine_id " +
                    "  LEFT JOIN completed_task ct ON (ct.routine_task_id = rt.id AND ct.end_date >= ?) " +
                    " WHERE r.weekday = ? " +
                    "   AND d.user_id = ? " +
                    "   AND (datetime(? || ' ' || rt.hour) > datetime('now', 'localtime')) " +
                    "   AND ct.routine_task_id IS NULL " +
                    "   " + (dependentsIgnored != null && dependentsIgnored.size() > 0 ? " AND d.id NOT IN (" + TextUtils.join(",", dependentsIgnored) + ") " : "") + " " +
                    " ORDER BY rt.hour ASC ";

            // Four placeholders in order: date for the completion join, then weekday, userId and
            // date again for the datetime() check.
            String[] params = new String[] { date, String.valueOf(weekday), String.valueOf(userId), date };

            cursor = db.rawQuery(query, params);

            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                do {
                    // Each row becomes its own RoutineTask with a TaskRoutine and a Dependent
                    // attached. As in the single-task lookup, the completion columns are NULL in
                    // every row.
                    RoutineTask routineTask = new RoutineTask();
                    routineTask.setId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "id")));
                    routineTask.setRoutineId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "routine_id")));
                    routineTask.setDependentId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "dependent_id")));
                    routineTask.setTaskId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "task_id")));
                    routineTask.setHour(cursor.getString(columnIndexCache.getColumnIndex(cursor, "hour")));
                    routineTask.setEndHour(cursor.getString(columnIndexCache.getColumnIndex(cursor, "end_hour")));
                    routineTask.setNote(cursor.getString(columnIndexCache.getColumnIndex(cursor, "note")));
                    routineTask.setPoints(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "points")));

                    routineTask.setEndDate(cursor.getString(columnIndexCache.getColumnIndex(cursor, "end_date")));
                    routineTask.setStatus(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "completed_status")));

                    TaskRoutine task = new TaskRoutine();
                    task.setId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "task_id")));
                    task.setName(cursor.getString(columnIndexCache.getColumnIndex(cursor, "task_name")));
                    task.setNote(cursor.getString(columnIndexCache.getColumnIndex(cursor, "task_note")));
                    task.setImage(cursor.getString(columnIndexCache.getColumnIndex(cursor, "task_image")));

                    Dependent dependent = new Dependent();
                    dependent.setId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "dependent_id")));
                    dependent.setName(cursor.getString(columnIndexCache.getColumnIndex(cursor, "dependent_name")));
                    dependent.setPhoto(cursor.getString(columnIndexCache.getColumnIndex(cursor, "dependent_photo")));

                    routineTask.setTask(task);
                    routineTask.setDependent(dependent);

                    routineTaskList.add(routineTask);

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

        return routineTaskList;
    }

    /**
     * Finds a dependent's routine tasks that match a task and an exact hour string across
     * routines, each with its Routine attached. The results are ordered by weekday and then by
     * routine id.
     */
    public List<RoutineTask> getAllByDependentAndTaskAndHour(int dependentId, int taskId, String hour, List<Integer> routineIds) {

        List<RoutineTask> routineTaskList = new ArrayList<>();

        Cursor cursor = null;
        ColumnIndexCache columnIndexCache = new ColumnIndexCache();

        try {
            // The routine ids are joined into an IN list in the SQL text. Example: [3, 5] gives "
            // AND rt.routine_id IN (3, 5)", while null or empty applies no routine filter. The
            // hour must equal the stored text exactly.
            String query = "SELECT rt.id, rt.routine_id, rt.dependent_id, rt.task_id, rt.hour, rt.end_hour, " +
                    "       rt.note, rt.points, rt.status, rt.end_date, " +
                    "       r.user_id, r.name, r.weekday, r.color, r.readonly, r.active " +
                    "  FROM routine_task rt " +
                    " INNER JOIN routine r ON r.id = rt.routine_id " +
                    " WHERE rt.dependent_id = ? " +
                    "   AND rt.task_id = ? " +
                    "   AND rt.hour = ? " +
                    "   " + (routineIds != null && routineIds.size() > 0 ? " AND rt.routine_id IN (" + TextUtils.join(", ", routineIds) + ")" : "") + " " +
                    " ORDER BY r.weekday ASC, r.id ASC ";

            // Only three placeholders are bound, because the routine id list is already part of
            // the SQL text.
            String[] params = new String[] { String.valueOf(dependentId), String.valueOf(taskId), hour };

            cursor = db.rawQuery(query, params);

            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                do {
                    RoutineTask routineTask = new RoutineTask();
                    routineTask.setId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "id")));
                    routineTask.setRoutineId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "routine_id")));
                    routineTask.setDependentId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "dependent_id")));
                    routineTask.setTaskId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "task_id")));
                    routineTask.setHour(cursor.getString(columnIndexCache.getColumnIndex(cursor, "hour")));
                    routineTask.setEndHour(cursor.getString(columnIndexCache.getColumnIndex(cursor, "end_hour")));

                    routineTask.setNote(cursor.getString(columnIndexCache.getColumnIndex(cursor, "note")));
                    routineTask.setPoints(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "points")));

                    // These status and end_date values are the ones stored on routine_task itself,
                    // unlike the reminder queries, which read them from completed_task.
                    routineTask.setStatus(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "status")));
                    routineTask.setEndDate(cursor.getString(columnIndexCache.getColumnIndex(cursor, "end_date")));

                    Routine routine = new Routine();
                    // The routine id is read from rt.routine_id, which the inner join makes equal
                    // to r.id.
                    routine.setId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "routine_id")));
                    routine.setUserId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "user_id")));
                    routine.setName(cursor.getString(columnIndexCache.getColumnIndex(cursor, "name")));
                    routine.setWeekday(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "weekday")));
                    routine.setColor(cursor.getString(columnIndexCache.getColumnIndex(cursor, "color")));
                    // readonly and active are stored as integers; any value above 0 becomes true.
                    routine.setReadonly(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "readonly")) > 0);
                    routine.setActive(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "active")) > 0);

                    routineTask.setRoutine(routine);

                    routineTaskList.add(routineTask);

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

        return routineTaskList;
    }

    /**
     * Loads one row with no joined objects. Returns null when no row has this id or the query
     * throws.
     */
    public RoutineTask getById(int id) {
        Cursor cursor = null;
        RoutineTask routineTask = null;

        try {
            cursor = db.query("routine_task",
                    columns, "id = ?",
                    new String[] { String.valueOf(id) }, null, null, null);

            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                // The object is assigned before its fields are read. If a getColumnIndexOrThrow
                // call throws partway through, the caller gets a partly filled RoutineTask rather
                // than null.
                routineTask = new RoutineTask();
                routineTask.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                routineTask.setRoutineId(cursor.getInt(cursor.getColumnIndexOrThrow("routine_id")));
                routineTask.setDependentId(cursor.getInt(cursor.getColumnIndexOrThrow("dependent_id")));
                routineTask.setTaskId(cursor.getInt(cursor.getColumnIndexOrThrow("task_id")));
                routineTask.setHour(cursor.getString(cursor.getColumnIndexOrThrow("hour")));
                routineTask.setEndHour(cursor.getString(cursor.getColumnIndexOrThrow("end_hour")));
                routineTask.setNote(cursor.getString(cursor.getColumnIndexOrThrow("note")));
                routineTask.setPoints(cursor.getInt(cursor.getColumnIndexOrThrow("points")));
                routineTask.setCreatedAt(cursor.getString(cursor.getColumnIndexOrThrow("created_at")));
                routineTask.setUpdatedAt(cursor.getString(cursor.getColumnIndexOrThrow("updated_at")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return routineTask;
    }

    /**
     * Loads one routine task with its task and dependent. Completion data is included when a
     * completion row matches, and the method returns null when no routine task has this id.
     */
    public RoutineTask getByIdAllInfos(int id, String currentDate) {
        Cursor cursor = null;
        RoutineTask routineTask = null;

        try {
            // When currentDate is null or empty, the completion join drops its date test and
            // matches a completion of any date. When currentDate is set, it matches only
            // completions with end_date on or after currentDate.
            String query = "SELECT rt.id, rt.routine_id, rt.dependent_id, rt.task_id, rt.hour, rt.end_hour, rt.note, rt.points, rt.created_at, rt.updated_at, " +
                    "       t.id as task_id, t.name as task_name, t.note as task_note, " +
                    "       t.image as task_image, t.readonly as task_readonly, t.position as task_position, " +
                    "       d.id as dependent_id, d.name as dependent_name, d.birthday as dependent_birthday, " +
                    "       d.gender as dependent_gender, d.photo as dependent_photo, ct.status as completed_status, ct.end_date " +
                    " FROM routine_task rt " +
                    " INNER JOIN task t ON t.id = rt.task_id " +
                    " INNER JOIN dependent d ON d.id = rt.dependent_id " +
                    "  LEFT JOIN completed_task ct ON (ct.routine_task_id = rt.id" +
                    ((!Util.isNullOrEmpty(currentDate)) ? " AND ct.end_date >= ?" : "") + ") " +
                    " WHERE rt.id = ? ";

            // The parameter array has to track the optional placeholder: two values when the date
            // test is present, one when it is not.
            String[] params = !Util.isNullOrEmpty(currentDate) ? new String[] { currentDate, String.valueOf(id) } : new String[] { String.valueOf(id) };

            cursor = db.rawQuery(query, params);

            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                // A routine task with several matching completions yields several rows. Each pass
                // replaces routineTask, so the last row read is returned.
                do {
                    routineTask = new RoutineTask();
                    routineTask.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    routineTask.setRoutineId(cursor.getInt(cursor.getColumnIndexOrThrow("routine_id")));
                    routineTask.setDependentId(cursor.getInt(cursor.getColumnIndexOrThrow("dependent_id")));
                    routineTask.setTaskId(cursor.getInt(cursor.getColumnIndexOrThrow("task_id")));
                    routineTask.setHour(cursor.getString(cursor.getColumnIndexOrThrow("hour")));
                    routineTask.setEndHour(cursor.getString(cursor.getColumnIndexOrThrow("end_hour")));
                    routineTask.setNote(cursor.getString(cursor.getColumnIndexOrThrow("note")));
                    routineTask.setPoints(cursor.getInt(cursor.getColumnIndexOrThrow("points")));
                    routineTask.setCreatedAt(cursor.getString(cursor.getColumnIndexOrThrow("created_at")));
                    routineTask.setUpdatedAt(cursor.getString(cursor.getColumnIndexOrThrow("updated_at")));
                    routineTask.setEndDate(cursor.getString(cursor.getColumnIndexOrThrow("end_date")));
                    routineTask.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("completed_status")));

                    TaskRoutine task = new TaskRoutine();
                    task.setId(cursor.getInt(cursor.getColumnIndexOrThrow("task_id")));
                    task.setName(cursor.getString(cursor.getColumnIndexOrThrow("task_name")));
                    task.setNote(cursor.getString(cursor.getColumnIndexOrThrow("task_note")));
                    task.setImage(cursor.getString(cursor.getColumnIndexOrThrow("task_image")));
                    task.setReadonly(cursor.getInt(cursor.getColumnIndexOrThrow("task_readonly")) > 0);
                    task.setPosition(cursor.getInt(cursor.getColumnIndexOrThrow("task_position")));

                    Dependent dependent = new Dependent();
                    dependent.setId(cursor.getInt(cursor.getColumnIndexOrThrow("dependent_id")));
                    dependent.setName(cursor.getString(cursor.getColumnIndexOrThrow("dependent_name")));
                    dependent.setBirthday(cursor.getString(cursor.getColumnIndexOrThrow("dependent_birthday")));
                    dependent.setGender(cursor.getString(cursor.getColumnIndexOrThrow("dependent_gender")));
                    dependent.setPhoto(cursor.getString(cursor.getColumnIndexOrThrow("dependent_photo")));

                    routineTask.setTask(task);
                    routineTask.setDependent(dependent);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return routineTask;
    }

    /**
     * Counts a dependent's tasks in active routines on the given weekday whose time on currentDate
     * is now or earlier and that have no completion on or after currentDate. Returns 0 when
     * nothing matches or the query throws.
     */
    public int getCountTasksDelayed(int dependentId, int weekday, String currentDate) {
        Cursor cursor = null;
        int count = 0;

        try {
            // The time test uses <= where the reminder queries use >, so a task at the current
            // minute counts here as overdue. The aggregate returns a single row.
            String query = "SELECT COUNT(rt.id) as total " +
                    "  FROM routine_task rt " +
                    " INNER JOIN routine r ON r.id = rt.routine_id " +
                    "  LEFT JOIN completed_task ct ON (ct.routine_task_id = rt.id AND ct.end_date >= ?) " +
                    " WHERE rt.dependent_id = ? " +
                    "   AND r.active = 1 " +
                    "   AND r.weekday = ? " +
                    "   AND (datetime(? || ' ' || rt.hour) <= datetime('now', 'localtime')) " +
                    "   AND ct.routine_task_id IS NULL " +
                    " ORDER BY rt.hour ASC ";

            // currentDate is bound twice: first for the completion join and last for the datetime
            // test, matching the placeholder order.
            String[] params = new String[] { currentDate, String.valueOf(dependentId), String.valueOf(weekday), currentDate };

            cursor = db.rawQuery(query, params);

            if (cursor.getCount() > 0) {

                cursor.moveToFirst();
                count = cursor.getInt(cursor.getColumnIndexOrThrow("total"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * Counts rows for one routine and dependent pair. Returns -1 only when the query throws;
     * otherwise it returns the count, which is 0 when no rows match.
     */
    public int getCountByRoutine(int routineId, int dependentId) {
        Cursor cursor = null;
        int count = -1;

        try {
            // The two int ids are concatenated into the SQL text, so no selection arguments are
            // passed.
            cursor = db.rawQuery("SELECT COUNT(*) as total FROM routine_task" +
                    " WHERE routine_id = " + routineId +
                    " AND dependent_id = " + dependentId, null);

            // COUNT(*) always produces one row, so reading column 0 right after moveToFirst is
            // enough.
            cursor.moveToFirst();
            count = cursor.getInt(0);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * Deletes by id alone and returns the number of rows removed. This method has no catch, so
     * database exceptions reach the caller.
     */
    public int delete(RoutineTask routineTask) {
        return db.delete("routine_task",
                "id = ?",
                new String[]{String.valueOf(routineTask.getId())});
    }

    /**
     * Clears routine_task and returns the count reported by delete. Like delete, it lets
     * exceptions propagate to the caller.
     */
    public int deleteAll() {
        return db.delete("routine_task", "", null);
    }
}
