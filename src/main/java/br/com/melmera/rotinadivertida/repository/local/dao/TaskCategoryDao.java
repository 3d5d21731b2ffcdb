/*
 * Reads and writes rows of the task_category table and maps each row to a TaskCategory and back.
 * The database handle comes from the parent Dao's open() when the object is built. getValues
 * builds the column map used by both insert and update, and insertOrUpdate first checks whether
 * the id exists, then calls one of the two. Reads sort by name and turn the stored 0/1 active flag
 * back into a boolean. Most methods catch failures, print them and return -1, an empty list or
 * null instead of throwing.
 */
package br.com.melmera.rotinadivertida.repository.local.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.melmera.rotinadivertida.entity.TaskCategory;
import br.com.melmera.rotinadivertida.helpers.utils.ColumnIndexCache;

import java.util.ArrayList;
import java.util.List;

public class TaskCategoryDao extends Dao {

    /**
     * Projection for getAll and getById. Each name here must match a name passed to the cursor
     * lookups below, or getColumnIndexOrThrow fails in getById.
     */
    private final String columns[] = {"id", "name", "slug", "active"};
    private final SQLiteDatabase db;
    private final Context mContext;

    public TaskCategoryDao(Context context) {
        this.mContext = context;
        this.db = super.open(context);
    }

    /**
     * The id goes in only for inserts, so an update never rewrites the key. The name comes from
     * getName(mContext), and active is stored as 1 or 0, which readers turn back into a boolean
     * with > 0.
     */
    private ContentValues getValues(TaskCategory taskCategory, boolean isInsert) {
        ContentValues values = new ContentValues();
        if (isInsert) {
            values.put("id", taskCategory.getId());
        }
        values.put("name", taskCategory.getName(mContext));
        values.put("slug", taskCategory.getSlug());
        values.put("active", taskCategory.isActive() ? 1 : 0);
        return values;
    }

    public long insert(TaskCategory taskCategory) {
        try {
            ContentValues values = getValues(taskCategory, true);
            return db.insert("task_category", null, values);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns the number of rows changed. That is 0 when no row has this id, and -1 only when
     * building the values or the update throws.
     */
    public int update(TaskCategory taskCategory) {
        try {
            ContentValues values = getValues(taskCategory, false);
            return db.update("task_category", values,"id = ?", new String[] {String.valueOf(taskCategory.getId())});
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns either the row count from update (for example 1) or the new row id from insert.
     * Callers cannot tell these apart by value alone. Both paths give -1 on failure, and the probe
     * cursor is closed in finally either way.
     */
    public long insertOrUpdate(TaskCategory taskCategory) {
        Cursor cursor = null;
        try {
            cursor = db.query("task_category", new String[]{"id"}, "id = ?", new String[]{String.valueOf(taskCategory.getId())}, null, null, null);
            if (cursor.getCount() > 0) {
                return update(taskCategory);
            }
            return insert(taskCategory);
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
     * Returns an empty list when the table is empty or the query throws. A row that fails partway
     * stops the loop, but the rows already read stay in the list.
     */
    public List<TaskCategory> getAll() {
        Cursor cursor = null;
        List<TaskCategory> taskCategories = new ArrayList<>();
        ColumnIndexCache cache = new ColumnIndexCache();

        try {
            cursor = db.query("task_category", columns, null, null, null, null, "name ASC");
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    TaskCategory taskCategory = new TaskCategory();
                    taskCategory.setId(cursor.getInt(cache.getColumnIndex(cursor, "id")));
                    taskCategory.setName(cursor.getString(cache.getColumnIndex(cursor, "name")));
                    taskCategory.setSlug(cursor.getString(cache.getColumnIndex(cursor, "slug")));
                    taskCategory.setActive(cursor.getInt(cache.getColumnIndex(cursor, "active")) > 0);
                    taskCategories.add(taskCategory);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cache belongs to this one call and is cleared here, after success or failure.
            cache.clear();
            if (cursor != null) {
                cursor.close();
            }
        }

        return taskCategories;
    }

    /**
     * Returns null when no row has this id or the read throws. Missing columns throw here, because
     * lookups use getColumnIndexOrThrow.
     */
    public TaskCategory getById(int id) {
        Cursor cursor = null;
        TaskCategory taskCategory = null;
        try {
            cursor = db.query("task_category", columns, "id = ?", new String[]{String.valueOf(id)}, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                taskCategory = new TaskCategory();
                taskCategory.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                taskCategory.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                taskCategory.setSlug(cursor.getString(cursor.getColumnIndexOrThrow("slug")));
                taskCategory.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("active")) > 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return taskCategory;
    }

    public int delete(TaskCategory taskCategory) {
        // Returns how many rows were removed, 0 if the id is not present.
        return db.delete("task_category", "id = ?", new String[]{String.valueOf(taskCategory.getId())});
    }

    public int deleteAll() {
        // An empty where clause adds no WHERE, so every category row is removed. The return value
        // is the number of rows deleted.
        return db.delete("task_category", "", null);
    }

}
