/*
 * Maps rows of the pecs_category table to and from PECSCategory objects, using a database handle
 * that the constructor opens once and keeps in db. Writes build their column values in getValues,
 * and insertOrUpdate first looks up the id to choose between update and insert. Reads use db.query
 * or raw joined SQL, and each row is copied into a new PECSCategory, either by setValues or by the
 * same steps written inline. Most methods catch exceptions, print them and return -1, null or the
 * list built so far, while delete and deleteAll let them through; every cursor is closed in a
 * finally block.
 */
package br.com.melmera.rotinadivertida.repository.local.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.melmera.rotinadivertida.entity.PECSCategory;
import br.com.melmera.rotinadivertida.helpers.utils.ColumnIndexCache;
import br.com.melmera.rotinadivertida.helpers.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class PECSCategoryDao extends Dao {

    /**
     * Handle returned by the inherited open call, shared by every method for the life of this
     * object.
     */
    private final SQLiteDatabase db;
    /**
     * Kept for getValues, where the category name is read through getName(mContext).
     */
    private final Context mContext;
    /**
     * Projection for getAll(String) and getById; the row-copying code looks up each of these
     * names, and Cursor.getColumnIndex gives -1 for a name left out of the projection.
     */
    private final String[] columns = new String[]{
            "id",
            "user_id",
            "name",
            "note",
            "image",
            "readonly",
            "position",
            "active",
            "created_at",
            "updated_at"
    };

    public PECSCategoryDao(Context context) {
        mContext = context;
        // Abre/cria o banco de dados
        db = open(context);
    }

    /**
     * Builds the column values for a write. With insert true the id is written, and so is the
     * owning user's id for a category that is not read-only; with insert false neither is set, so
     * update never changes a row's id or user_id. Booleans are stored as 1 or 0.
     */
    private ContentValues getValues(PECSCategory item, boolean insert) {
        ContentValues values = new ContentValues();

        if (insert) {
            values.put("id", item.getId());
            if (!item.isReadonly()) {
                // Read-only categories skip this, so their insert sets no user_id value.
                values.put("user_id", item.getUser().getId());
            }
        }

        values.put("name", item.getName(mContext));
        values.put("note", item.getNote());
        values.put("image", item.getImage());
        values.put("readonly", item.isReadonly() ? 1 : 0);
        values.put("position", item.getPosition());
        values.put("active", item.isActive() ? 1 : 0);
        values.put("created_at", item.getCreatedAt());
        values.put("updated_at", item.getUpdatedAt());
        return values;
    }

    /**
     * Copies the current cursor row into a new PECSCategory by column name, so it works with any
     * cursor whose columns carry these names, such as the aliased raw queries below. readonly and
     * active come back true for any stored value above 0.
     */
    private PECSCategory setValues(Cursor cursor) {
        PECSCategory item = new PECSCategory();
        item.setId(cursor.getInt(cursor.getColumnIndex("id")));
        item.setUserId(cursor.getInt(cursor.getColumnIndex("user_id")));
        item.setName(cursor.getString(cursor.getColumnIndex("name")));
        item.setNote(cursor.getString(cursor.getColumnIndex("note")));
        item.setImage(cursor.getString(cursor.getColumnIndex("image")));
        item.setReadonly(cursor.getInt(cursor.getColumnIndex("readonly")) > 0);
        item.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
        item.setActive(cursor.getInt(cursor.getColumnIndex("active")) > 0);
        item.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
        item.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
        return item;
    }

    /**
     * Returns the new row id, or -1 when building the values throws or db.insert reports an error
     * with -1.
     */
    public long insert(PECSCategory item) {
        long row;
        try {
            ContentValues values = getValues(item, true);
            // Insere os dados na tabela
            row = db.insert("pecs_category", null, values);
        } catch (Exception ex) {
            row = -1;
            ex.printStackTrace();
        }
        return row;
    }

    /**
     * Matches the row by id and returns how many rows changed: 0 when that id is absent, -1 on an
     * exception.
     */
    public int update(PECSCategory item) {
        int r;
        try {
            ContentValues values = getValues(item, false);
            // Atualiza os dados na tabela
            r = db.update("pecs_category", values, "id = ?", new String[]{String.valueOf(item.getId())});
        } catch (Exception ex) {
            r = -1;
            ex.printStackTrace();
        }
        return r;
    }

    /**
     * Looks up only the id column to choose the path. The result is the update's row count (for
     * example 1) when the id exists, otherwise the insert's new row id, and -1 on failure.
     */
    public long insertOrUpdate(PECSCategory item) {
        long row;

        Cursor cursor = null;
        try {

            cursor = db.query(
                    "pecs_category",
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
     * Reads every row of pecs_category in the given order. A null or empty orderBy falls back to
     * read-only categories first, then position, then name. On an exception the rows read so far
     * are returned.
     */
    public List<PECSCategory> getAll(String orderBy) {
        List<PECSCategory> pecsCategoryList = new ArrayList<>();

        Cursor cursor = null;
        ColumnIndexCache columnIndexCache = new ColumnIndexCache();
        try {
            // Recuperando os dados do banco
            if (Util.isNullOrEmpty(orderBy)) {
                orderBy = "readonly DESC, position ASC, name ASC"; // default
            }
            cursor = db.query("pecs_category", columns, null, null, null, null, orderBy);

            // Carregando items na lista
            if (cursor.getCount() > 0) {
                // getCount() > 0 means moveToFirst lands on a row, so the do-while body can read
                // it before the first moveToNext.
                cursor.moveToFirst();
                do {
                    PECSCategory item = new PECSCategory();
                    item.setId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "id")));
                    item.setUserId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "user_id")));
                    item.setName(cursor.getString(columnIndexCache.getColumnIndex(cursor, "name")));
                    item.setNote(cursor.getString(columnIndexCache.getColumnIndex(cursor, "note")));
                    item.setImage(cursor.getString(columnIndexCache.getColumnIndex(cursor, "image")));
                    item.setReadonly(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "readonly")) > 0);
                    item.setPosition(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "position")));
                    item.setActive(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "active")) > 0);
                    item.setCreatedAt(cursor.getString(columnIndexCache.getColumnIndex(cursor, "created_at")));
                    item.setUpdatedAt(cursor.getString(columnIndexCache.getColumnIndex(cursor, "updated_at")));
                    pecsCategoryList.add(item);

                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The cache is created for this call only and is cleared here, next to the cursor
            // close.
            columnIndexCache.clear();
            if (cursor != null) {
                cursor.close();
            }
        }
        return pecsCategoryList;
    }

    /**
     * Returns each category that has at least one pecs_card whose user_id equals userId; the
     * filter is on the card's owner, not on pecs_category.user_id. DISTINCT folds repeats from the
     * join, so three matching cards in category 4 still yield one category 4.
     */
    public List<PECSCategory> getAllByUser(int userId) {
        List<PECSCategory> pecsCategories = new ArrayList<>();
        Cursor cursor = null;

        try {
            // Every column is aliased to its bare name so setValues can find it by name; the
            // select order noted on the right does not have to match the columns field.
            String query = "SELECT DISTINCT pecs_category.id as id, pecs_category.user_id as user_id, pecs_category.name as name," + // 0,1,2
                    "        pecs_category.note as note, pecs_category.image as image,  pecs_category.position as position," + // 3,4,5
                    "        pecs_category.readonly as readonly, pecs_category.active as active," + // 6,7
                    "        pecs_category.created_at as created_at, pecs_category.updated_at as updated_at" + // 8,9
                    "   FROM pecs_category INNER JOIN pecs_card ON pecs_card.pecs_category_id = pecs_category.id" +
                    "  WHERE pecs_card.user_id = ?" +
                    "  ORDER BY pecs_category.readonly DESC, pecs_category.position ASC, pecs_category.name ASC ";

            cursor = db.rawQuery(query, new String[]{String.valueOf(userId)});
            // Carregando items na lista
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    pecsCategories.add(setValues(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return pecsCategories;
    }

    /**
     * Unlike getAll(String), the inner join with pecs_card drops categories that have no cards,
     * there is no user filter, and the order is fixed as in getAllByUser.
     */
    public List<PECSCategory> getAll() {
        List<PECSCategory> pecsCategories = new ArrayList<>();
        Cursor cursor = null;

        try {
            String query = "SELECT DISTINCT pecs_category.id as id, pecs_category.user_id as user_id, pecs_category.name as name," + // 0,1,2
                    "        pecs_category.note as note, pecs_category.image as image,  pecs_category.position as position," + // 3,4,5
                    "        pecs_category.readonly as readonly, pecs_category.active as active," + // 6,7
                    "        pecs_category.created_at as created_at, pecs_category.updated_at as updated_at" + // 8,9
                    "   FROM pecs_category INNER JOIN pecs_card ON pecs_card.pecs_category_id = pecs_category.id" +
                    "  ORDER BY pecs_category.readonly DESC, pecs_category.position ASC, pecs_category.name ASC ";

            cursor = db.rawQuery(query, new String[]{});
            // Carregando items na lista
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    pecsCategories.add(setValues(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return pecsCategories;
    }

    /**
     * Returns the category with this id, or null when there is no such row or the query throws.
     */
    public PECSCategory getById(int id) {
        PECSCategory item = null;

        Cursor cursor = null;
        try {
            cursor = db.query(
                    "pecs_category",
                    columns,
                    "id = ?",
                    new String[]{String.valueOf(id)},
                    null,
                    null,
                    null
            );

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                item = new PECSCategory();
                item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                item.setUserId(cursor.getInt(cursor.getColumnIndex("user_id")));
                item.setName(cursor.getString(cursor.getColumnIndex("name")));
                item.setNote(cursor.getString(cursor.getColumnIndex("note")));
                item.setImage(cursor.getString(cursor.getColumnIndex("image")));
                item.setReadonly(cursor.getInt(cursor.getColumnIndex("readonly")) > 0);
                item.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
                item.setActive(cursor.getInt(cursor.getColumnIndex("active")) > 0);
                item.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                item.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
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
     * Deletes by id only and returns the number of rows removed; exceptions are not caught here.
     */
    public int delete(PECSCategory item) {
        return db.delete("pecs_category", "id = ?", new String[]{String.valueOf(item.getId())});
    }

    /**
     * Removes every category row, with no filter; exceptions are not caught here.
     */
    public int deleteAll() {
        return db.delete("pecs_category", "", null);
    }

}
