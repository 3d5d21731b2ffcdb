/*
 * Keeps the local "pecs_card" table in sync with PECSCard objects: single inserts and updates, a
 * batch insert, filtered listing, lookup by id, counts and deletes. Every method uses the database
 * handle taken from the inherited open() in the constructor. getValues builds the column values
 * for insert and update, and insertOrUpdate checks whether the id exists to choose between them.
 * bulkInsert writes straight through a compiled statement in one transaction instead. Readers map
 * columns by name, so the columns array, getValues, bulkInsert and both readers must list the same
 * fields.
 */
package br.com.melmera.rotinadivertida.repository.local.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.com.melmera.rotinadivertida.entity.PECSCard;
import br.com.melmera.rotinadivertida.helpers.utils.ColumnIndexCache;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class PECSCardDao extends Dao {

    private final Context mContext;
    private final SQLiteDatabase db;
    /**
     * Column set read by getAll and getById; the two audio URL columns are also written by
     * getValues and bulkInsert.
     */
    private final String[] columns =
            {"id", "user_id", "pecs_category_id", "pecs_action_id", "name", "syllables", "note",
                    "image", "readonly", "position", "active", "created_at", "updated_at", "audio_name_url", "audio_syllables_url"};

    public PECSCardDao(Context context) {
        mContext = context;
        db = super.open(mContext);
    }

    /**
     * With addId false, id and user_id are omitted, so update keeps a row's key and owner. On
     * insert, a readonly card gets no user_id and the column takes its default.
     */
    private ContentValues getValues(PECSCard pecsCard, boolean addId) {
        ContentValues values = new ContentValues();
        if (addId) {
            values.put("id", pecsCard.getId());
            if (!pecsCard.isReadonly()) {
                // Uses getUserId here, while bulkInsert reads the id through getUser().
                values.put("user_id", pecsCard.getUserId());
            }
        }
        values.put("pecs_category_id", pecsCard.getPecsCategoryId());
        values.put("pecs_action_id", pecsCard.getPecsActionId());
        values.put("name", pecsCard.getName());
        values.put("syllables", pecsCard.getSyllables());
        values.put("note", pecsCard.getNote());
        values.put("image", pecsCard.getImage());
        values.put("readonly", pecsCard.isReadonly() ? 1 : 0);
        values.put("position", pecsCard.getPosition());
        values.put("active", pecsCard.isActive() ? 1 : 0);
        values.put("created_at", pecsCard.getCreatedAt());
        values.put("updated_at", pecsCard.getUpdatedAt());
        values.put("audio_name_url", pecsCard.getAudioNameUrl());
        values.put("audio_syllables_url", pecsCard.getAudioSyllablesUrl());
        return values;
    }

    public long insert(final PECSCard pecsCard) {
        try {
            ContentValues values = getValues(pecsCard, true);
            return db.insert("pecs_card", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public int update(final PECSCard pecsCard) {
        try {
            ContentValues values = getValues(pecsCard, false);
            return db.update("pecs_card", values, "id = ?", new String[]{String.valueOf(pecsCard.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns the update's row count if the id is already stored, otherwise the new row id from
     * insert, and -1 on any exception. The probe cursor is closed in the finally block.
     */
    public long insertOrUpdate(final PECSCard pecsCard) {
        Cursor cursor = null;
        try {
            cursor = db.query("pecs_card", new String[]{"id"}, "id = ?",
                    new String[]{String.valueOf(pecsCard.getId())}, null, null, null);

            if (cursor.getCount() > 0) {
                return update(pecsCard);
            } else {
                return insert(pecsCard);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }

        return -1;
    }

    /**
     * Compiles the statement once and reuses it for every card, all inside one non-exclusive
     * transaction. A card that fails to bind or execute is logged and skipped, so the remaining
     * cards still commit. If anything outside the loop throws, setTransactionSuccessful is never
     * reached and endTransaction rolls the whole batch back.
     */
    public void bulkInsert(List<PECSCard> cards) {
        SQLiteStatement insert = null;
        try {
            db.beginTransactionNonExclusive();

            insert = db.compileStatement(
                    "INSERT INTO pecs_card " +
                            "      (id , user_id, pecs_category_id, pecs_action_id, name, syllables, note, image, readonly, position, active," +
                            " created_at, updated_at, audio_name_url, audio_syllables_url)" +
                            " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
            );

            for (PECSCard pecsCard : cards) {
                try {
                    insert.bindLong(1, pecsCard.getId());
                    // All 15 parameters are bound on every pass, so a card skipped after an
                    // exception leaves no stale values for the next one. Readonly cards get a NULL
                    // owner.
                    if (pecsCard.isReadonly()) {
                        insert.bindNull(2);
                    } else {
                        insert.bindLong(2, pecsCard.getUser().getId());
                    }
                    // Category and action ids of 0 or less are stored as NULL, not as 0. For
                    // example, a card with category 4 and action 0 binds 4 to the third parameter
                    // and NULL to the fourth.
                    if (pecsCard.getPecsCategoryId() > 0) {
                        insert.bindLong(3, pecsCard.getPecsCategoryId());
                    } else {
                        insert.bindNull(3);
                    }
                    if (pecsCard.getPecsActionId() > 0) {
                        insert.bindLong(4, pecsCard.getPecsActionId());
                    } else {
                        insert.bindNull(4);
                    }
                    insert.bindString(5, Util.bindString(pecsCard.getName()));
                    insert.bindString(6, Util.bindString(pecsCard.getSyllables()));
                    insert.bindString(7, Util.bindString(pecsCard.getNote()));
                    insert.bindString(8, Util.bindString(pecsCard.getImage()));
                    insert.bindLong(9, pecsCard.isReadonly() ? 1 : 0);
                    insert.bindLong(10, pecsCard.getPosition());
                    insert.bindLong(11, pecsCard.isActive() ? 1 : 0);
                    insert.bindString(12, Util.bindString(pecsCard.getCreatedAt()));
                    insert.bindString(13, Util.bindString(pecsCard.getUpdatedAt()));
                    insert.bindString(14, Util.bindString(pecsCard.getAudioNameUrl()));
                    insert.bindString(15, Util.bindString(pecsCard.getAudioSyllablesUrl()));
                    insert.execute();
                    // Resets the parameters after a successful execute; the rebinding at the top
                    // of the loop covers the failure path too.
                    insert.clearBindings();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        } finally {
            if (insert != null) insert.close();
            // Runs even after a failure so the transaction opened above is always ended.
            db.endTransaction();
        }
    }

    /**
     * A categoryId or actionId of 0 or less means that column is not filtered. onlyUserCards adds
     * "readonly = 0" to the filter. For example, categoryId 3, actionId 0 and onlyUserCards true
     * give "pecs_category_id = ?  AND  readonly = 0 " with the argument "3". Errors return
     * whatever list was built so far.
     */
    public List<PECSCard> getAll(final int categoryId, final int actionId,
        final boolean onlyUserCards, String orderBy) {
        Cursor cursor = null;
        List<PECSCard> list = new ArrayList<>();
        ColumnIndexCache cache = new ColumnIndexCache();

        try {
            String order =
                    !Util.isNullOrEmpty(orderBy) ? orderBy : "readonly ASC, pecs_category_id ASC, position ASC, name ASC";

            String _query = onlyUserCards ? " readonly = 0 " : null;
            if (categoryId > 0 && actionId > 0) {
                String query = "pecs_category_id = ? AND pecs_action_id = ? ";
                query += _query != null ? " AND " + _query : "";
                cursor = db.query("pecs_card", columns, query, new String[]{
                        String.valueOf(categoryId), String.valueOf(actionId)}, null, null, order);
            } else if (categoryId > 0) {
                String query = "pecs_category_id = ? ";
                query += _query != null ? " AND " + _query : "";
                cursor = db.query("pecs_card", columns, query,
                        new String[]{String.valueOf(categoryId)}, null, null, order);
            } else if (actionId > 0) {
                String query = "pecs_action_id = ? ";
                query += _query != null ? " AND " + _query : "";
                cursor = db.query("pecs_card", columns, query,
                        new String[]{String.valueOf(actionId)}, null, null, order);
            } else {
                // With no id filter, _query is the whole selection. A null selection returns every
                // row.
                cursor = db.query("pecs_card", columns, _query, null, null, null, order);
            }

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    PECSCard pecsCard = new PECSCard();
                    pecsCard.setId(cursor.getInt(cache.getColumnIndex(cursor, "id")));
                    pecsCard.setUserId(cursor.getInt(cache.getColumnIndex(cursor, "user_id")));
                    pecsCard.setPecsCategoryId(cursor.getInt(cache.getColumnIndex(cursor, "pecs_category_id")));
                    pecsCard.setPecsActionId(cursor.getInt(cache.getColumnIndex(cursor, "pecs_action_id")));
                    pecsCard.setName(cursor.getString(cache.getColumnIndex(cursor, "name")));
                    pecsCard.setSyllables(cursor.getString(cache.getColumnIndex(cursor, "syllables")));
                    pecsCard.setNote(cursor.getString(cache.getColumnIndex(cursor, "note")));
                    pecsCard.setImage(cursor.getString(cache.getColumnIndex(cursor, "image")));
                    pecsCard.setReadonly(cursor.getInt(cache.getColumnIndex(cursor, "readonly")) > 0);
                    pecsCard.setPosition(cursor.getInt(cache.getColumnIndex(cursor, "position")));
                    pecsCard.setActive(cursor.getInt(cache.getColumnIndex(cursor, "active")) > 0);
                    pecsCard.setCreatedAt(cursor.getString(cache.getColumnIndex(cursor, "created_at")));
                    pecsCard.setUpdatedAt(cursor.getString(cache.getColumnIndex(cursor, "updated_at")));
                    pecsCard.setAudioNameUrl(cursor.getString(cache.getColumnIndex(cursor, "audio_name_url")));
                    pecsCard.setAudioSyllablesUrl(cursor.getString(cache.getColumnIndex(cursor, "audio_syllables_url")));

                    list.add(pecsCard);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Clears the cached indexes after use, since they belong to this cursor.
            cache.clear();
            if (cursor != null) cursor.close();
        }

        return list;
    }

    public PECSCard getById(int id) {
        // Returns null when no row has this id or the query throws.
        PECSCard pecsCard = null;
        Cursor cursor = null;

        try {
            cursor = this.db
                    .query("pecs_card", columns, "id = ?", new String[]{String.valueOf(id)}, null,
                            null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                pecsCard = new PECSCard();
                pecsCard.setId(cursor.getInt(cursor.getColumnIndex("id")));
                pecsCard.setUserId(cursor.getInt(cursor.getColumnIndex("user_id")));
                pecsCard.setPecsCategoryId(cursor.getInt(cursor.getColumnIndex("pecs_category_id")));
                pecsCard.setPecsActionId(cursor.getInt(cursor.getColumnIndex("pecs_action_id")));
                pecsCard.setName(cursor.getString(cursor.getColumnIndex("name")));
                pecsCard.setSyllables(cursor.getString(cursor.getColumnIndex("syllables")));
                pecsCard.setNote(cursor.getString(cursor.getColumnIndex("note")));
                pecsCard.setImage(cursor.getString(cursor.getColumnIndex("image")));
                pecsCard.setReadonly(cursor.getInt(cursor.getColumnIndex("readonly")) > 0);
                pecsCard.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
                pecsCard.setActive(cursor.getInt(cursor.getColumnIndex("active")) > 0);
                pecsCard.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                pecsCard.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
                pecsCard.setAudioNameUrl(cursor.getString(cursor.getColumnIndex("audio_name_url")));
                pecsCard.setAudioSyllablesUrl(cursor.getString(cursor.getColumnIndex("audio_syllables_url")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return pecsCard;
    }

    public int getCount() {
        Cursor cursor = null;
        try {
            // COUNT(*) always returns exactly one row, so reading column 0 after moveToFirst is
            // enough. Only non-readonly cards are counted, and -1 means the query failed.
            cursor = db.rawQuery("SELECT COUNT(*) as total FROM pecs_card WHERE readonly = 0",
                    null);
            cursor.moveToFirst();
            return cursor.getInt(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) cursor.close();
        }
        return -1;
    }

    public int getCount(final int userId) {
        Cursor cursor = null;
        try {
            // The int is concatenated into the SQL rather than bound. It counts every card owned
            // by userId, readonly or not, and returns -1 on failure.
            cursor = db.rawQuery("SELECT COUNT(*) as total FROM pecs_card WHERE user_id = " + userId,
                    null);
            cursor.moveToFirst();
            return cursor.getInt(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) cursor.close();
        }
        return -1;
    }

    public int delete(PECSCard pecsCard) {
        return db.delete("pecs_card", "id = ?",
                new String[]{String.valueOf(pecsCard.getId())});
    }

    public int deleteAll() {
        // An empty where clause means no WHERE is added, so all cards are deleted.
        return db.delete("pecs_card", "", null);
    }
}
