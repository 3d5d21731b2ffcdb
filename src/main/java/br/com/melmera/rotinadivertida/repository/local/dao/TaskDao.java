/*
 * Persists TaskRoutine objects in the task table and reads them back, joining each task to its
 * task_category row. The database handle comes from the parent Dao's open() at construction.
 * getValues builds the column map shared by insert and update, and insertOrUpdate checks whether
 * the id exists and then calls one of the two. getAll and getById run the same joined SELECT, fill
 * a TaskRoutine from the task columns and attach a TaskCategory from the tc_-prefixed columns.
 * getByRoutineTaskId reaches a task through the routine_task table and fills only part of the
 * object. delete removes routine_task links before removing the task itself.
 */
package br.com.melmera.rotinadivertida.repository.local.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.melmera.rotinadivertida.entity.TaskCategory;
import br.com.melmera.rotinadivertida.entity.TaskRoutine;
import br.com.melmera.rotinadivertida.helpers.utils.ColumnIndexCache;

import java.util.ArrayList;
import java.util.List;

public class TaskDao extends Dao {

    /**
     * Column list for the task table. The joined queries below spell their columns out in SQL and
     * do not use this array.
     */
    private final String columns[] = {"id", "task_category_id", "user_id", "name", "note", "image", "readonly", "points", "position", "active", "created_at", "updated_at", "audio_name_url"};
    private final SQLiteDatabase db;
    private final Context mContext;

    public TaskDao(Context context) {
        this.mContext = context;
        this.db = super.open(context);
    }

    /**
     * Some columns are written conditionally, and the rules decide what an update can change. id
     * and user_id are sent only on insert, so an update never changes the owner or the key.
     * user_id is set only for tasks that are not readonly; readonly tasks are inserted with no
     * owner value.
     */
    private ContentValues getValues(TaskRoutine taskRoutine, boolean isInsert) {
        ContentValues values = new ContentValues();
        if (isInsert) {
            values.put("id", taskRoutine.getId());
            if (!taskRoutine.isReadonly()) {
                values.put("user_id", taskRoutine.getUser().getId());
            }
        }
        // A category id of 0 or below is not written. On insert this leaves the column at its
        // table default. On update it keeps the stored category rather than clearing it.
        if (taskRoutine.getTaskCategoryId() > 0) {
            values.put("task_category_id", taskRoutine.getTaskCategoryId());
        }
        values.put("name", taskRoutine.getName(this.mContext));
        values.put("note", taskRoutine.getNote());
        values.put("image", taskRoutine.getImage());
        values.put("readonly", taskRoutine.isReadonly() ? 1 : 0);
        values.put("position", taskRoutine.getPosition());
        values.put("points", taskRoutine.getPoints());
        values.put("active", taskRoutine.isActive() ? 1 : 0);
        values.put("created_at", taskRoutine.getCreatedAt());
        values.put("updated_at", taskRoutine.getUpdatedAt());
        // A TaskCategory attached to the task is not written. Only task_category_id links the two
        // tables.
        values.put("audio_name_url", taskRoutine.getAudioNameUrl());

        return values;
    }

    public long insert(TaskRoutine taskRoutine) {
        try {
            ContentValues values = getValues(taskRoutine, true);
            // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails without
            // throwing.
            return db.insert("task", null, values);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int update(TaskRoutine taskRoutine) {
        try {
            ContentValues values = getValues(taskRoutine, false);
            // Returns the number of rows changed. That is 0 when the id is absent, and -1 only if
            // an exception is caught.
            return db.update("task", values,"id = ?", new String[] {String.valueOf(taskRoutine.getId())});
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns update's row count when the id already exists, otherwise insert's new row id, and -1
     * on any caught failure. The probe cursor is closed in finally on every path.
     */
    public long insertOrUpdate(TaskRoutine taskRoutine) {
        Cursor cursor = null;
        try {
            cursor = db.query("task", new String[]{"id"}, "id = ?", new String[]{String.valueOf(taskRoutine.getId())}, null, null, null);
            if (cursor.getCount() > 0) {
                return update(taskRoutine);
            }
            return insert(taskRoutine);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * isReadonly is a tri-state filter. null returns all tasks, true returns only readonly = 1 and
     * false returns only readonly = 0. The result is sorted by task name and is empty if the query
     * throws.
     */
    public List<TaskRoutine> getAll(Boolean isReadonly) {
        Cursor cursor = null;
        List<TaskRoutine> tasks = new ArrayList<>();
        ColumnIndexCache cache = new ColumnIndexCache();

        try {
            // "WHERE 1 = 1" lets the optional readonly condition always begin with AND. The
            // category columns are aliased with a tc_ prefix so they do not collide with t.id,
            // t.name and t.active when columns are looked up by name. The LEFT JOIN keeps tasks
            // whose category row is missing, with tc_ columns left NULL.
            String sql = "SELECT " +
                    "t.id, t.task_category_id, t.user_id, t.name, t.note, t.image, t.readonly, t.points, " +
                    "       t.position, t.active, t.created_at, t.updated_at, t.audio_name_url, " +
                    "       tc.id AS tc_id, tc.name AS tc_name, tc.slug AS tc_slug, tc.active AS tc_active " +
                    "  FROM task t " +
                    "  LEFT JOIN task_category tc ON tc.id = t.task_category_id " +
                    " WHERE 1 = 1  "+
                    ((isReadonly != null) ? " AND t.readonly = " + (isReadonly ? 1 : 0) : "") +
                    " ORDER BY t.name ASC ";
            cursor = db.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    TaskRoutine task = new TaskRoutine();
                    task.setId(cursor.getInt(cache.getColumnIndex(cursor, "id")));
                    task.setTaskCategoryId(cursor.getInt(cache.getColumnIndex(cursor, "task_category_id")));
                    task.setUserId(cursor.getInt(cache.getColumnIndex(cursor, "user_id")));
                    task.setName(cursor.getString(cache.getColumnIndex(cursor, "name")));
                    task.setNote(cursor.getString(cache.getColumnIndex(cursor, "note")));
                    task.setImage(cursor.getString(cache.getColumnIndex(cursor, "image")));
                    task.setReadonly(cursor.getInt(cache.getColumnIndex(cursor, "readonly")) > 0);
                    task.setPosition(cursor.getInt(cache.getColumnIndex(cursor, "position")));
                    task.setPoints(cursor.getInt(cache.getColumnIndex(cursor, "points")));
                    task.setActive(cursor.getInt(cache.getColumnIndex(cursor, "active")) > 0);
                    task.setCreatedAt(cursor.getString(cache.getColumnIndex(cursor, "created_at")));
                    task.setUpdatedAt(cursor.getString(cache.getColumnIndex(cursor, "updated_at")));
                    task.setAudioNameUrl(cursor.getString(cache.getColumnIndex(cursor, "audio_name_url")));

                    //task category data
                    if (task.getTaskCategoryId() > 0) {
                        TaskCategory category = new TaskCategory();
                        category.setId(cursor.getInt(cache.getColumnIndex(cursor, "tc_id")));
                        category.setName(cursor.getString(cache.getColumnIndex(cursor, "tc_name")));
                        category.setSlug(cursor.getString(cache.getColumnIndex(cursor, "tc_slug")));
                        category.setActive(cursor.getInt(cache.getColumnIndex(cursor, "tc_active")) > 0);
                        task.setTaskCategory(category);
                    }
                    tasks.add(task);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cache is local to this call and is cleared after success or failure.
            cache.clear();
            if (cursor != null) {
                cursor.close();
            }
        }

        return tasks;
    }

    /**
     * Uses the same joined columns as getAll but filters by t.id with a bound argument. It returns
     * null when nothing matches or the read throws.
     */
    public TaskRoutine getById(int id) {
        Cursor cursor = null;
        TaskRoutine task = null;
        try {
            String rawQuery = "SELECT " +
                    "t.id, t.task_category_id, t.user_id, t.name, t.note, t.image, t.readonly, t.points, " +
                    "       t.position, t.active, t.created_at, t.updated_at, t.audio_name_url, " +
                    "       tc.id AS tc_id, tc.name AS tc_name, tc.slug AS tc_slug, tc.active AS tc_active " +
                    "  FROM task t " +
                    " LEFT JOIN task_category tc ON tc.id = t.task_category_id " +
                    " WHERE t.id = ? ";
            cursor = db.rawQuery(rawQuery, new String[]{String.valueOf(id)});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                task = new TaskRoutine();
                task.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                task.setTaskCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow("task_category_id")));
                task.setUserId(cursor.getInt(cursor.getColumnIndexOrThrow("user_id")));
                task.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                task.setNote(cursor.getString(cursor.getColumnIndexOrThrow("note")));
                task.setImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));
                task.setReadonly(cursor.getInt(cursor.getColumnIndexOrThrow("readonly")) > 0);
                task.setPosition(cursor.getInt(cursor.getColumnIndexOrThrow("position")));
                task.setPoints(cursor.getInt(cursor.getColumnIndexOrThrow("points")));
                task.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("active")) > 0);
                task.setCreatedAt(cursor.getString(cursor.getColumnIndexOrThrow("created_at")));
                task.setUpdatedAt(cursor.getString(cursor.getColumnIndexOrThrow("updated_at")));
                task.setAudioNameUrl(cursor.getString(cursor.getColumnIndexOrThrow("audio_name_url")));

                //task category data
                if (task.getTaskCategoryId() > 0) {
                    TaskCategory category = new TaskCategory();
                    category.setId(cursor.getInt(cursor.getColumnIndexOrThrow("tc_id")));
                    category.setName(cursor.getString(cursor.getColumnIndexOrThrow("tc_name")));
                    category.setSlug(cursor.getString(cursor.getColumnIndexOrThrow("tc_slug")));
                    category.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("tc_active")) > 0);
                    task.setTaskCategory(category);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return task;
    }

    public TaskRoutine getByRoutineTaskId(int routineTaskId) {
        Cursor cursor = null;
        TaskRoutine task = null;
        try {
            // Only seven task columns are selected. user_id, points, active, the timestamps, the
            // audio field and the TaskCategory object stay at whatever a new TaskRoutine holds.
            String query = "SELECT t.id, t.task_category_id, t.name, t.note, t.image, t.readonly, t.position " +
                    " FROM task t " +
                    " INNER JOIN routine_task rt ON rt.task_id = t.id " +
                    " WHERE rt.id = ? ";
            cursor = db.rawQuery(query, new String[]{String.valueOf(routineTaskId)});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Each matching row replaces task, so if several routine_task rows shared this id
                // the last one read would be returned. The method returns null when none match.
                do {
                    task = new TaskRoutine();
                    task.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    task.setTaskCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow("task_category_id")));
                    task.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    task.setNote(cursor.getString(cursor.getColumnIndexOrThrow("note")));
                    task.setImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));
                    task.setReadonly(cursor.getInt(cursor.getColumnIndexOrThrow("readonly")) > 0);
                    task.setPosition(cursor.getInt(cursor.getColumnIndexOrThrow("position")));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return task;
    }


    /**
     * COUNT(*) always yields one row, so the first column of the first row is the number of tasks
     * owned by userId, for example 0 for a user with none. The method returns -1 if the query
     * throws.
     */
    public int getCount(int userId) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT COUNT(*) as total FROM task WHERE user_id = " + userId, null);
            cursor.moveToFirst();
            return cursor.getInt(0);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public int delete(TaskRoutine taskRoutine) {
        // routine_task rows pointing at this task are deleted first. The returned count covers
        // only rows removed from task itself.
        db.delete("routine_task", "task_id = ?", new String[]{String.valueOf(taskRoutine.getId())});
        return db.delete("task", "id = ?", new String[]{String.valueOf(taskRoutine.getId())});
    }

    public int deleteAll() {
        // An empty where clause adds no WHERE, so every task row is removed. Unlike delete, this
        // leaves routine_task rows in place.
        return db.delete("task", "", null);
    }

}
