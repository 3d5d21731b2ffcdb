/*
 * Reads and writes reward_category rows as RewardCategory objects, using a database handle that
 * the constructor opens once. getValues builds the write values, insertOrUpdate looks up the id to
 * choose update or insert, and the read methods copy cursor rows into new objects. Read and write
 * failures are printed and turned into -1, null or a partial list, while delete and deleteAll let
 * exceptions through. Cursors are closed in finally blocks.
 */
package br.com.melmera.rotinadivertida.repository.local.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.melmera.rotinadivertida.entity.RewardCategory;
import br.com.melmera.rotinadivertida.helpers.utils.ColumnIndexCache;
import br.com.melmera.rotinadivertida.helpers.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class RewardCategoryDao extends Dao {

    /**
     * Handle returned by the inherited open call, used by every method.
     */
    private final SQLiteDatabase db;
    private final Context mContext;
    /**
     * Projection for getAll(String) and getById; the row-copying code reads exactly these five
     * names.
     */
    private final String[] columns = new String[]{
            "id",
            "name",
            "image",
            "position",
            "active",
    };

    public RewardCategoryDao(Context context) {
        mContext = context;
        // Abre/cria o banco de dados
        db = open(context);
    }

    /**
     * The id is written only on insert, so update keeps the row's id; the name comes from
     * getName(mContext) and active is stored as 1 or 0.
     */
    private ContentValues getValues(RewardCategory item, boolean insert) {
        ContentValues values = new ContentValues();

        if (insert) {
            values.put("id", item.getId());
        }

        values.put("name", item.getName(mContext));
        values.put("image", item.getImage());
        values.put("position", item.getPosition());
        values.put("active", item.isActive() ? 1 : 0);
        return values;
    }

    /**
     * Returns the new row id, or -1 on failure.
     */
    public long insert(RewardCategory item) {
        long row;
        try {
            ContentValues values = getValues(item, true);
            // Insere os dados na tabela
            row = db.insert("reward_category", null, values);
        } catch (Exception ex) {
            row = -1;
            ex.printStackTrace();
        }
        return row;
    }

    /**
     * Returns the number of rows changed for this id: 0 if none, -1 on an exception.
     */
    public int update(RewardCategory item) {
        int r;
        try {
            ContentValues values = getValues(item, false);
            // Atualiza os dados na tabela
            r = db.update("reward_category", values, "id = ?", new String[]{String.valueOf(item.getId())});
        } catch (Exception ex) {
            r = -1;
            ex.printStackTrace();
        }
        return r;
    }

    /**
     * Looks up only the id column. Returns the update's row count when the id exists (for example
     * 1), otherwise the insert's new row id, and -1 on failure.
     */
    public long insertOrUpdate(RewardCategory item) {
        long row;

        Cursor cursor = null;
        try {

            cursor = db.query(
                    "reward_category",
                    new String[]{"id"},
                    "id = ?",
                    new String[]{String.valueOf(item.getId())},
                    null,
                    null,
                    null
            );

            if (cursor.getCount() > 0) {
                row = update(item);
            } else {
                row = insert(item);
            }
        } catch (Exception ex) {
            row = -1;
            ex.printStackTrace();
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }
        return row;
    }

    /**
     * Reads all rows in the given order, defaulting to position and then name when orderBy is null
     * or empty. If an exception stops the loop, the rows read so far are returned.
     */
    public List<RewardCategory> getAll(String orderBy) {
        List<RewardCategory> items = new ArrayList<>();

        Cursor cursor = null;
        ColumnIndexCache columnIndexCache = new ColumnIndexCache();
        try {
            // Recuperando os dados do banco
            if (Util.isNullOrEmpty(orderBy)) {
                orderBy = "position ASC, name ASC"; // default
            }

            cursor = db.query("reward_category", columns, null, null, null, null, orderBy);

            // Carregando items na lista
            if (cursor.getCount() > 0) {
                // The getCount() > 0 check means the cursor is on a row before the do-while reads
                // it.
                cursor.moveToFirst();
                do {
                    RewardCategory item = new RewardCategory();
                    item.setId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "id")));
                    item.setName(cursor.getString(columnIndexCache.getColumnIndex(cursor, "name")));
                    item.setImage(cursor.getString(columnIndexCache.getColumnIndex(cursor, "image")));
                    item.setPosition(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "position")));
                    item.setActive(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "active")) > 0);
                    items.add(item);

                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            columnIndexCache.clear();
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * Returns the matching category, or null when the id is absent or the query throws.
     */
    public RewardCategory getById(int id) {
        RewardCategory item = null;

        Cursor cursor = null;
        try {
            cursor = db.query(
                    "reward_category",
                    columns,
                    "id = ?",
                    new String[]{String.valueOf(id)},
                    null,
                    null,
                    null
            );

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                item = new RewardCategory();
                item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                item.setName(cursor.getString(cursor.getColumnIndex("name")));
                item.setImage(cursor.getString(cursor.getColumnIndex("image")));
                item.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
                item.setActive(cursor.getInt(cursor.getColumnIndex("active")) > 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }
        return item;
    }

    /**
     * Deletes by id and returns the number of rows removed; exceptions propagate.
     */
    public int delete(RewardCategory item) {
        return db.delete("reward_category", "id = ?", new String[]{String.valueOf(item.getId())});
    }

    /**
     * Clears the whole table with no filter; exceptions propagate.
     */
    public int deleteAll() {
        return db.delete("reward_category", "", null);
    }

}
