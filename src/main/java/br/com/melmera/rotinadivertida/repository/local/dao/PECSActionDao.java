/*
 * Stores and reads action rows in the local "pecs_action" table, turning them to and from
 * PECSAction objects. The database handle comes from the inherited open() when the DAO is built
 * and is shared by every method. Writes go through getValues, and insertOrUpdate chooses insert or
 * update by checking whether the id already exists. Most methods catch their own exceptions and
 * return -1, null or an empty list instead of throwing.
 */
package br.com.melmera.rotinadivertida.repository.local.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.melmera.rotinadivertida.entity.PECSAction;
import br.com.melmera.rotinadivertida.helpers.utils.ColumnIndexCache;
import br.com.melmera.rotinadivertida.helpers.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class PECSActionDao extends Dao {

    private final Context mContext;
    private final SQLiteDatabase db;
    /**
     * Read order for getAll and getById; the readers look columns up by name, so adding a field
     * means adding it here as well as to getValues and both readers.
     */
    private final String[] columns = {"id", "user_id", "name", "note", "image", "readonly", "position", "active", "created_at", "updated_at"};

    public PECSActionDao(Context context) {
        mContext = context;
        db = super.open(mContext);
    }

    /**
     * With addId false, id and user_id are left out, so an update never changes a row's key or
     * owner. On insert, a readonly action gets no user_id and the column takes its default.
     */
    private ContentValues getValues(PECSAction pecsAction, boolean addId) {
        ContentValues values = new ContentValues();
        if (addId) {
            values.put("id", pecsAction.getId());
            if (!pecsAction.isReadonly()) {
                values.put("user_id", pecsAction.getUser().getId());
            }
        }
        // The name is read through the Context, unlike the other fields.
        values.put("name", pecsAction.getName(mContext));
        values.put("note", pecsAction.getNote());
        values.put("image", pecsAction.getImage());
        // Booleans are stored as 1/0; the readers map any value above 0 back to true.
        values.put("readonly", pecsAction.isReadonly() ? 1 : 0);
        values.put("position", pecsAction.getPosition());
        values.put("active", pecsAction.isActive() ? 1 : 0);
        values.put("created_at", pecsAction.getCreatedAt());
        values.put("updated_at", pecsAction.getUpdatedAt());
        return values;
    }

    public long insert(final PECSAction pecsAction) {
        try {
            ContentValues values = getValues(pecsAction, true);
            // Returns the new row id, or -1 if the insert fails or throws.
            return db.insert("pecs_action", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public int update(final PECSAction pecsAction) {
        try {
            ContentValues values = getValues(pecsAction, false);
            // Returns the number of rows changed, which is 0 when no row has this id.
            return db.update("pecs_action", values, "id = ?", new String[]{String.valueOf(pecsAction.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Probes by id only. If a row exists the update count is returned, widened to long, otherwise
     * the new row id. Any failure gives -1, and the cursor is closed in every case.
     */
    public long insertOrUpdate(final PECSAction pecsAction) {
        Cursor cursor = null;
        try {
            cursor = db.query("pecs_action", new String[]{"id"}, "id = ?",
                    new String[]{String.valueOf(pecsAction.getId())}, null, null, null);

            if (cursor.getCount() > 0) {
                return update(pecsAction);
            } else {
                return insert(pecsAction);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }

        return -1;
    }

    public List<PECSAction> getAll(String orderBy) {
        Cursor cursor = null;
        List<PECSAction> list = new ArrayList<>();
        // Caches column indexes so each name is looked up once for the whole cursor, not once per
        // row.
        ColumnIndexCache cache = new ColumnIndexCache();

        try {
            String order =
                    !Util.isNullOrEmpty(orderBy) ? orderBy : "readonly DESC, position ASC, name ASC";

            cursor = db.query("pecs_action", columns, null, null, null, null, order);
            // An empty result or an exception both return the list, empty or partly filled.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    PECSAction pecsAction = new PECSAction();
                    pecsAction.setId(cursor.getInt(cache.getColumnIndex(cursor, "id")));
                    pecsAction.setUserId(cursor.getInt(cache.getColumnIndex(cursor, "user_id")));
                    pecsAction.setName(cursor.getString(cache.getColumnIndex(cursor, "name")));
                    pecsAction.setNote(cursor.getString(cache.getColumnIndex(cursor, "note")));
                    pecsAction.setImage(cursor.getString(cache.getColumnIndex(cursor, "image")));
                    pecsAction
                            .setReadonly(cursor.getInt(cache.getColumnIndex(cursor, "readonly")) > 0);
                    pecsAction
                            .setPosition(cursor.getInt(cache.getColumnIndex(cursor, "position")));
                    pecsAction.setActive(
                            cursor.getInt(cache.getColumnIndex(cursor, "active")) > 0);
                    pecsAction.setCreatedAt(
                            cursor.getString(cache.getColumnIndex(cursor, "created_at")));
                    pecsAction.setUpdatedAt(
                            cursor.getString(cache.getColumnIndex(cursor, "updated_at")));

                    list.add(pecsAction);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Clears the cache so its indexes, which belong to this cursor, cannot be used again.
            cache.clear();
            if (cursor != null) cursor.close();
        }

        return list;
    }

    public PECSAction getById(final int id) {
        // Stays null when no row matches or the query throws, so callers must check for null.
        PECSAction pecsAction = null;
        Cursor cursor = null;

        try {
            cursor = this.db
                    .query("pecs_action", columns, "id = ?",
                            new String[]{String.valueOf(id)}, null, null, null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                pecsAction = new PECSAction();
                pecsAction.setId(cursor.getInt(cursor.getColumnIndex("id")));
                pecsAction.setUserId(cursor.getInt(cursor.getColumnIndex("user_id")));
                pecsAction.setName(cursor.getString(cursor.getColumnIndex("name")));
                pecsAction.setNote(cursor.getString(cursor.getColumnIndex("note")));
                pecsAction.setImage(cursor.getString(cursor.getColumnIndex("image")));
                pecsAction.setReadonly(cursor.getInt(cursor.getColumnIndex("readonly")) > 0);
                pecsAction.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
                pecsAction.setActive(cursor.getInt(cursor.getColumnIndex("active")) > 0);
                pecsAction.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                pecsAction.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return pecsAction;
    }

    public int delete(PECSAction pecsAction) {
        return db.delete("pecs_action", "id = ?",
                new String[]{String.valueOf(pecsAction.getId())});
    }

    public int deleteAll() {
        // An empty where clause adds no WHERE, so every row in the table is removed.
        return db.delete("pecs_action", "", null);
    }

}
