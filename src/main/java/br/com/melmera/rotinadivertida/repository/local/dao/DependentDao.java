/*
 * Reads and writes rows of the "dependent" SQLite table through the database handle taken from the
 * parent Dao in the constructor, mapping each row to a Dependent and back. Every read that builds
 * a Dependent also loads its progress row through a DependentProgressDao that it opens and closes
 * itself, so callers get the dependent with progress attached. Write methods report failures as -1
 * instead of throwing, and read methods fall back to null, an empty list or 0, except deleteAll,
 * which lets exceptions propagate. Deleting one dependent first clears the rows that reference it
 * in four other tables.
 */
package br.com.melmera.rotinadivertida.repository.local.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.helpers.utils.ColumnIndexCache;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;

import java.util.ArrayList;
import java.util.List;

public class DependentDao extends Dao {

    /**
     * Handle from the parent Dao's open(), held for the DAO's lifetime and used by every query
     * here.
     */
    private final SQLiteDatabase db;
    /**
     * Kept so each read can construct its own DependentProgressDao on the same context.
     */
    private final Context mContext;
    /**
     * Column projection shared by the full-row reads; its order does not matter because every read
     * resolves indices by name.
     */
    private final String[] columns = {
            "id",
            "user_id",
            "name",
            "birthday",
            "gender",
            "photo",
            "points",
            "active",
            "created_at",
            "updated_at"};

    public DependentDao(Context context) {
        mContext = context;
        db = super.open(context);
    }

    /**
     * Builds the row for insert or update. With withId false, neither id nor user_id is written,
     * so an update never changes a dependent's key or owner, and the userId argument has no effect
     * on that path. The active flag is stored as 1 or 0, which the readers turn back into a
     * boolean with "> 0".
     */
    private ContentValues getValues(int userId, Dependent dependent, boolean withId) {
        ContentValues values = new ContentValues();

        if (withId) {
            values.put("id", dependent.getId());
            values.put("user_id", userId);
        }

        values.put("name", dependent.getName());
        values.put("birthday", dependent.getBirthday());
        values.put("gender", dependent.getGender());
        values.put("photo", dependent.getPhoto());
        values.put("points", dependent.getPoints());
        values.put("active", dependent.isActive() ? 1 : 0);
        values.put("created_at", dependent.getCreatedAt());
        values.put("updated_at", dependent.getUpdatedAt());

        return values;
    }

    /**
     * Writes a new row that includes the dependent's own id and the given userId; returns the new
     * row id, or -1 when SQLiteDatabase.insert fails or any exception is thrown here.
     */
    public long insert(int userId, Dependent dependent) {
        long result;

        try {
            ContentValues values = getValues(userId, dependent, true);
            result = db.insert("dependent", null, values);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = -1;
        }

        return result;
    }

    /**
     * Overwrites every non-key column of the row whose id matches dependent.getId(); returns the
     * number of rows changed (0 when no such id exists) or -1 on exception.
     */
    public int update(int userId, Dependent dependent) {
        int result;

        try {
            ContentValues values = getValues(userId, dependent, false);
            result = db.update("dependent", values, "id = ?", new String[]{String.valueOf(dependent.getId())});
        } catch (Exception ex) {
            ex.printStackTrace();
            result = -1;
        }

        return result;
    }

    /**
     * Upsert keyed on the dependent's id: a lookup of just the id column picks update when a row
     * exists, else insert. The return value means different things by branch: for an existing
     * dependent it is the updated row count 1, while for a new one it is the inserted row id. The
     * cursor stays open until the chosen write finishes and is closed in finally.
     */
    public long insertOrUpdate(int userId, Dependent dependent) {
        Cursor cursor = null;
        long result;

        try {
            String whereClause = "id = ?";
            String[] whereArgs = {String.valueOf(dependent.getId())};

            cursor = db.query("dependent", new String[]{"id"}, whereClause, whereArgs, null, null, null);

            if (cursor.getCount() > 0) {
                result = update(userId, dependent);
            } else {
                result = insert(userId, dependent);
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
     * Changes only the points column of one dependent, leaving updated_at as it was; returns rows
     * changed, 0 for an unknown id, or -1 on exception.
     */
    public int updatePoints(int dependentId, int points) {
        int result;

        try {
            ContentValues values = new ContentValues();
            values.put("points", points);
            result = db.update("dependent", values, "id = ?", new String[]{String.valueOf(dependentId)});
        } catch (Exception ex) {
            ex.printStackTrace();
            result = -1;
        }

        return result;
    }

    /**
     * Loads one dependent by primary key, or null when no row matches or the query throws.
     */
    public Dependent getById(int id) {
        Cursor cursor = null;
        Dependent result = null;

        try {
            String selection = "id = ?";
            String[] selectionArgs = {String.valueOf(id)};

            cursor = db.query("dependent", columns, selection, selectionArgs, null, null, null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                result = new Dependent();
                result.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                result.setUserId(cursor.getInt(cursor.getColumnIndexOrThrow("user_id")));
                result.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                result.setBirthday(cursor.getString(cursor.getColumnIndexOrThrow("birthday")));
                result.setGender(cursor.getString(cursor.getColumnIndexOrThrow("gender")));
                result.setPhoto(cursor.getString(cursor.getColumnIndexOrThrow("photo")));
                result.setPoints(cursor.getInt(cursor.getColumnIndexOrThrow("points")));
                result.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("active")) > 0);
                result.setCreatedAt(cursor.getString(cursor.getColumnIndexOrThrow("created_at")));
                result.setUpdatedAt(cursor.getString(cursor.getColumnIndexOrThrow("updated_at")));

                // A separate DependentProgressDao is opened and closed for this one lookup;
                // progress stays null when the dependent has no progress row.
                DependentProgressDao dependentProgressDao = new DependentProgressDao(mContext);
                result.setDependentProgress(dependentProgressDao.getByDependentId(id));
                dependentProgressDao.close();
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
     * Returns a single dependent of the user, or null. The query is limited to one row with no
     * ordering, so when the user has several dependents, which one comes back is left to SQLite;
     * inactive dependents are included.
     */
    public Dependent getOneByUser(int userId) {
        Cursor cursor = null;
        Dependent result = null;

        try {
            String selection = "user_id = ?";
            String[] selectionArgs = {String.valueOf(userId)};

            cursor = db.query("dependent",
                    columns,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    null,
                    "1"
            );

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                result = new Dependent();
                result.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                result.setUserId(cursor.getInt(cursor.getColumnIndexOrThrow("user_id")));
                result.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                result.setBirthday(cursor.getString(cursor.getColumnIndexOrThrow("birthday")));
                result.setGender(cursor.getString(cursor.getColumnIndexOrThrow("gender")));
                result.setPhoto(cursor.getString(cursor.getColumnIndexOrThrow("photo")));
                result.setPoints(cursor.getInt(cursor.getColumnIndexOrThrow("points")));
                result.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("active")) > 0);
                result.setCreatedAt(cursor.getString(cursor.getColumnIndexOrThrow("created_at")));
                result.setUpdatedAt(cursor.getString(cursor.getColumnIndexOrThrow("updated_at")));

                DependentProgressDao dependentProgressDao = new DependentProgressDao(mContext);
                // Progress is looked up by the id read from the row, since only the user id is
                // known on entry.
                result.setDependentProgress(dependentProgressDao.getByDependentId(result.getId()));
                dependentProgressDao.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * All dependents of the user, active or not; passing 0 turns off the exclusion filter in
     * getAllWithIgnoreId.
     */
    public List<Dependent> getAll(int userId) {
        return getAllWithIgnoreId(userId,0);
    }

    /**
     * Lists the user's dependents sorted by name, skipping the one whose id equals the given id
     * when id > 0. For example, userId 3 and id 7 give "user_id = ? AND id != ?" with args "3" and
     * "7", while id 0 or below keeps only the user filter. One DependentProgressDao is shared
     * across the whole loop to attach each dependent's progress. On an exception, the rows already
     * mapped stay in the returned list.
     */
    public List<Dependent> getAllWithIgnoreId(int userId, int id) {
        List<Dependent> dependents = new ArrayList<>();
        Cursor cursor = null;
        Dependent dependent;
        // Column indices for the loop are resolved through this ColumnIndexCache, which is cleared
        // in finally.
        ColumnIndexCache cache = new ColumnIndexCache();
        DependentProgressDao dependentProgressDao = null;

        try {
            dependentProgressDao = new DependentProgressDao(mContext);
            String selection = "user_id = ?";
            String[] selectionArgs = {String.valueOf(userId)};

            if (id > 0) {
                selection = "user_id = ? AND id != ?";
                selectionArgs = new String[]{String.valueOf(userId), String.valueOf(id)};
            }

            cursor = db.query("dependent",
                    columns,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    "name ASC"
            );

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    dependent = new Dependent();
                    dependent.setId(cursor.getInt(cache.getColumnIndex(cursor, "id")));
                    dependent.setUserId(cursor.getInt(cache.getColumnIndex(cursor, "user_id")));
                    dependent.setName(cursor.getString(cache.getColumnIndex(cursor, "name")));
                    dependent.setBirthday(cursor.getString(cache.getColumnIndex(cursor, "birthday")));
                    dependent.setGender(cursor.getString(cache.getColumnIndex(cursor, "gender")));
                    dependent.setPhoto(cursor.getString(cache.getColumnIndex(cursor, "photo")));
                    dependent.setPoints(cursor.getInt(cache.getColumnIndex(cursor, "points")));
                    dependent.setActive(cursor.getInt(cache.getColumnIndex(cursor, "active")) > 0);
                    dependent.setCreatedAt(cursor.getString(cache.getColumnIndex(cursor, "created_at")));
                    dependent.setUpdatedAt(cursor.getString(cache.getColumnIndex(cursor, "updated_at")));

                    dependent.setDependentProgress(dependentProgressDao.getByDependentId(dependent.getId()));

                    dependents.add(dependent);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closes the shared progress DAO and clears the cache even when the query failed,
            // before closing the cursor.
            if (dependentProgressDao != null) {
                dependentProgressDao.close();
            }
            cache.clear();
            if (cursor != null) {
                cursor.close();
            }
        }

        return dependents;
    }

    /**
     * Same mapping as getAllWithIgnoreId, but only rows with active = 1, still ordered by name
     * with progress attached; yields an empty list when the user has none or the query throws.
     */
    public List<Dependent> getAllByUser(int userId) {
        List<Dependent> dependents = new ArrayList<>();
        Cursor cursor = null;
        Dependent dependent;
        ColumnIndexCache cache = new ColumnIndexCache();
        DependentProgressDao dependentProgressDao = null;

        try {
            dependentProgressDao = new DependentProgressDao(mContext);
            String selection = "user_id = ? AND active = 1";
            String[] selectionArgs = {String.valueOf(userId)};

            cursor = db.query("dependent",
                    columns,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    "name ASC"
            );

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    dependent = new Dependent();
                    dependent.setId(cursor.getInt(cache.getColumnIndex(cursor, "id")));
                    dependent.setUserId(cursor.getInt(cache.getColumnIndex(cursor, "user_id")));
                    dependent.setName(cursor.getString(cache.getColumnIndex(cursor, "name")));
                    dependent.setBirthday(cursor.getString(cache.getColumnIndex(cursor, "birthday")));
                    dependent.setGender(cursor.getString(cache.getColumnIndex(cursor, "gender")));
                    dependent.setPhoto(cursor.getString(cache.getColumnIndex(cursor, "photo")));
                    dependent.setPoints(cursor.getInt(cache.getColumnIndex(cursor, "points")));
                    dependent.setActive(cursor.getInt(cache.getColumnIndex(cursor, "active")) > 0);
                    dependent.setCreatedAt(cursor.getString(cache.getColumnIndex(cursor, "created_at")));
                    dependent.setUpdatedAt(cursor.getString(cache.getColumnIndex(cursor, "updated_at")));

                    dependent.setDependentProgress(dependentProgressDao.getByDependentId(dependent.getId()));

                    dependents.add(dependent);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (dependentProgressDao != null) {
                dependentProgressDao.close();
            }
            cache.clear();
            if (cursor != null) {
                cursor.close();
            }
        }

        return dependents;
    }

    /**
     * Returns the ids of the user's active dependents in whatever order SQLite yields, since no
     * ORDER BY is given; the full column projection is fetched but only id is read.
     */
    public List<Integer> getAllIdByUser(int userId) {
        List<Integer> dependents = new ArrayList<>();
        Cursor cursor = null;

        try {
            DependentProgressDao dependentProgressDao = new DependentProgressDao(mContext);
            dependentProgressDao.close();
            String selection = "user_id = ? AND active = 1";
            String[] selectionArgs = {String.valueOf(userId)};

            cursor = db.query("dependent",
                    columns,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    null
            );

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    dependents.add(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return dependents;
    }

    /**
     * Counts all dependents of the user regardless of active. COUNT always produces one row, so
     * the getCount() check only guards the read; the result is 0 for a user with no dependents and
     * also when the query throws.
     */
    public int getCount(int userId){
        Cursor cursor = null;
        String sql;
        int result = 0;

        try {
            String[] whereArgs = {String.valueOf(userId)};
            sql = "SELECT COUNT(d.id) as total" +
                    "   FROM dependent d" +
                    "  WHERE d.user_id = ? ";
            cursor = db.rawQuery(sql, whereArgs);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getInt(cursor.getColumnIndexOrThrow("total"));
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
     * Removes the dependent's rows from dependent_progress, routine_task, feelings and
     * reward_dependent before its own row, so rows in those tables do not keep pointing at the
     * deleted id. The five deletes run without an explicit transaction here: if a later one
     * throws, the earlier ones stay applied and -1 is returned after the exception goes to
     * CrashlyticsUtil. Otherwise the result is the number of dependent rows removed, 0 for an
     * unknown id.
     */
    public int delete(Dependent dependent) {
        int result;

        try {
            db.delete("dependent_progress", "dependent_id = ?", new String[]{String.valueOf(dependent.getId())});
            db.delete("routine_task", "dependent_id = ?", new String[]{String.valueOf(dependent.getId())});
            db.delete("feelings", "dependent_id = ?", new String[]{String.valueOf(dependent.getId())});
            db.delete("reward_dependent", "dependent_id = ?", new String[]{String.valueOf(dependent.getId())});
            result = db.delete("dependent", "id = ?", new String[]{String.valueOf(dependent.getId())});
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
            result = -1;
        }

        return result;
    }

    /**
     * An empty where clause deletes every dependent row for all users; unlike delete, this leaves
     * the child tables alone and does not catch exceptions.
     */
    public int deleteAll() {
        return db.delete("dependent", "", null);
    }
}
