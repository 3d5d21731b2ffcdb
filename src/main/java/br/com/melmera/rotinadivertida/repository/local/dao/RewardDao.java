/*
 * Reads and writes the reward table through an SQLite handle obtained at construction, turning
 * rows into Reward objects and using getValues to build the ContentValues for writes. Listing
 * joins each reward to its reward_category row and, when a dependent is given, to
 * reward_dependent. It then runs a further query per reward to attach its dependents' names.
 * Removal comes in two forms: updateAsRemoved flags the row as removed and inactive, while delete
 * drops it, and both first delete the reward's reward_dependent links. Most methods catch
 * exceptions and return -1, false, null or an empty list, but deleteAll lets them propagate.
 */
package br.com.melmera.rotinadivertida.repository.local.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.melmera.rotinadivertida.entity.Reward;
import br.com.melmera.rotinadivertida.entity.RewardCategory;
import br.com.melmera.rotinadivertida.helpers.utils.ColumnIndexCache;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class RewardDao extends Dao {

    /**
     * Database handle shared by every method; it is opened once in the constructor and not closed
     * anywhere in this class.
     */
    private final SQLiteDatabase db;

    private final Context mContext;

    /**
     * Projection used only by getById; getAll names its columns in its own SQL instead.
     */
    private final String[] columns = {
            "id", "reward_category_id", "user_id", "name", "note", "points", "image", "position", "active", "removed", "created_at", "updated_at"
    };

    public RewardDao(Context context) {
        mContext = context;
        db = super.open(mContext);
    }

    /**
     * Builds the column map for insert and update. id and user_id are written only when withId is
     * true, so update, which passes false, never changes a row's key or owner. Booleans are stored
     * as 1 or 0, matching the > 0 checks used when reading rows back.
     */
    private ContentValues getValues(Reward reward, boolean withId) {
        ContentValues values = new ContentValues();

        if (withId) {
            values.put("id", reward.getId());
            values.put("user_id", reward.getUserId());
        }

        values.put("reward_category_id", reward.getRewardCategoryId());
        values.put("name", reward.getName());
        values.put("note", reward.getNote());
        values.put("points", reward.getPoints());
        values.put("image", reward.getImage());
        values.put("position", reward.getPosition());
        values.put("active", reward.isActive() ? 1 : 0);
        values.put("removed", reward.isRemoved() ? 1 : 0);
        values.put("created_at", reward.getCreatedAt());
        values.put("updated_at", reward.getUpdatedAt());

        return values;
    }

    /**
     * Inserts the reward with its own id instead of letting SQLite assign one. Returns the new row
     * id, or -1 when SQLiteDatabase.insert fails or after an exception is logged.
     */
    public long insert(Reward reward) {
        try {
            ContentValues values = getValues(reward, true);

            return db.insert("reward", null, values);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        return -1;
    }

    /**
     * Matches the row by reward id and returns the number of rows changed: 0 when no row has that
     * id, or -1 after a logged exception.
     */
    public int update(Reward reward) {
        try {
            ContentValues values = getValues(reward, false);

            return db.update(
                    "reward",
                    values,
                    "id = ?",
                    new String[]{String.valueOf(reward.getId())}
            );
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        return -1;
    }

    /**
     * Reads only the id column to choose the path: an existing row goes to update, otherwise
     * insert. The result is a row count after an update (for example 1) but a row id after an
     * insert. -1 covers a failed write or a logged exception.
     */
    public long insertOrUpdate(Reward reward) {
        Cursor cursor = null;

        try {
            cursor = db.query(
                    "reward",
                    new String[]{"id"},
                    "id = ?",
                    new String[]{String.valueOf(reward.getId())},
                    null,
                    null,
                    null
            );
            // The cursor stays open during the nested call and is closed in finally once that call
            // returns.
            if (cursor.getCount() > 0) {
                return update(reward);
            } else {
                return insert(reward);
            }

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * Builds a filtered query and maps every row, with its category and dependent names, into a
     * list. Each id filter applies only when positive, and activeOnly adds a literal active = 1
     * test. orderBy is appended verbatim after ORDER BY; if it is null or empty, results are
     * sorted by position, then name. Returns an empty list when nothing matches; after a logged
     * exception, it returns whatever rows were read before the failure.
     */
    public List<Reward> getAll(int userId, int dependentId, int rewardCategoryId, boolean activeOnly, String orderBy) {
        List<Reward> rewardList = new ArrayList<>();
        // Holds the column indexes looked up by name during this call; it is cleared in finally.
        ColumnIndexCache cache = new ColumnIndexCache();
        Cursor cursor = null;

        // Usado para preencher os ? dos argumentos do WHERE da query
        List<String> args = new ArrayList<>();

        // The reward_dependent join is added only for a positive dependentId, because the rd
        // filter below needs it. With the join, a reward appears once per matching link row.
        try {
            // Alias "r." em reward, "rc." em reward_category e "rd." em reward_dependent
            String query =
                    "SELECT r.id, r.reward_category_id, r.user_id, r.name, r.note, r.points," +
                            "        r.image, r.position, r.active, r.removed, r.created_at, r.updated_at," +
                            "        rc.id AS rc_id, rc.name AS rc_name, rc.image AS rc_image," +
                            "        rc.position AS rc_position, rc.active AS rc_active" +
                            "   FROM reward r" +
                            "  INNER JOIN reward_category rc ON rc.id = r.reward_category_id" +
                            "        " + (dependentId > 0 ? " INNER JOIN reward_dependent rd ON rd.reward_id = r.id " : "") +
                            " WHERE removed != 1 ";

            // Placeholders are appended in the order dependent, user, category, and args must grow
            // in that same order. Example: dependentId 0, userId 3 and rewardCategoryId 5 give two
            // ? marks, bound to "3" then "5".
            if (dependentId > 0) {
                query += " AND rd.dependent_id = ? ";
                args.add(String.valueOf(dependentId));
            }

            if (userId > 0) {
                query += " AND r.user_id = ? ";
                args.add(String.valueOf(userId));
            }

            if (rewardCategoryId > 0) {
                query += " AND r.reward_category_id = ? ";
                args.add(String.valueOf(rewardCategoryId));
            }

            if (activeOnly) {
                query += " AND r.active = 1 ";
            }

            if (!Util.isNullOrEmpty(orderBy)) {
                query += " ORDER BY " + orderBy;
            } else {
                query += " ORDER BY r.position ASC, r.name ASC ";
            }

            // With no id filters, selectionArgs stays null, which rawQuery accepts for a query
            // without placeholders.
            String[] selectionArgs = null;
            if (args.size() > 0) {
                selectionArgs = new String[args.size()];
                for(int i = 0; i < args.size(); i++) {
                    selectionArgs[i] = args.get(i);
                }
            }

            cursor = db.rawQuery(query, selectionArgs);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    Reward reward = new Reward();
                    // The reward columns are selected without aliases, so they are read by plain
                    // name. The category columns use rc_ aliases so they do not clash with r.id,
                    // r.name and the other reward columns.
                    reward.setId(cursor.getInt(cache.getColumnIndex(cursor, "id")));
                    reward.setUserId(cursor.getInt(cache.getColumnIndex(cursor, "user_id")));
                    reward.setRewardCategoryId(cursor.getInt(cache.getColumnIndex(cursor, "reward_category_id")));
                    reward.setName(cursor.getString(cache.getColumnIndex(cursor, "name")));
                    reward.setNote(cursor.getString(cache.getColumnIndex(cursor, "note")));
                    reward.setPoints(cursor.getInt(cache.getColumnIndex(cursor, "points")));
                    reward.setImage(cursor.getString(cache.getColumnIndex(cursor, "image")));
                    reward.setPosition(cursor.getInt(cache.getColumnIndex(cursor, "position")));
                    reward.setActive(cursor.getInt(cache.getColumnIndex(cursor, "active")) > 0);
                    reward.setRemoved(cursor.getInt(cache.getColumnIndex(cursor, "removed")) > 0);
                    reward.setCreatedAt(cursor.getString(cache.getColumnIndex(cursor, "created_at")));
                    reward.setUpdatedAt(cursor.getString(cache.getColumnIndex(cursor, "updated_at")));

                    // Reward Category
                    RewardCategory rewardCategory = new RewardCategory();
                    rewardCategory.setId(cursor.getInt(cursor.getColumnIndexOrThrow("rc_id")));
                    rewardCategory.setName(cursor.getString(cursor.getColumnIndexOrThrow("rc_name")));
                    rewardCategory.setImage(cursor.getString(cursor.getColumnIndexOrThrow("rc_image")));
                    rewardCategory.setPosition(cursor.getInt(cursor.getColumnIndexOrThrow("rc_position")));
                    rewardCategory.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("rc_active")) > 0);
                    reward.setRewardCategory(rewardCategory);

                    // Dependent Names
                    reward.setDependentNames(getDependentNames(reward.getId()));

                    rewardList.add(reward);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        } finally {
            cache.clear();
            if (cursor != null) {
                cursor.close();
            }
        }

        return rewardList;
    }

    /**
     * Reads one reward by primary key, without its category or dependent names and whatever its
     * removed flag. Returns null when no row matches or after a logged exception.
     */
    public Reward getById(int id) {
        Reward reward = null;
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "reward",
                    columns,
                    "id = ?",
                    new String[]{String.valueOf(id)},
                    null,
                    null,
                    null
            );
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                reward = new Reward();
                reward.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                reward.setUserId(cursor.getInt(cursor.getColumnIndexOrThrow("user_id")));
                reward.setRewardCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow("reward_category_id")));
                reward.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                reward.setNote(cursor.getString(cursor.getColumnIndexOrThrow("note")));
                reward.setPoints(cursor.getInt(cursor.getColumnIndexOrThrow("points")));
                reward.setImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));
                reward.setPosition(cursor.getInt(cursor.getColumnIndexOrThrow("position")));
                reward.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("active")) > 0);
                reward.setRemoved(cursor.getInt(cursor.getColumnIndexOrThrow("removed")) > 0);
                reward.setCreatedAt(cursor.getString(cursor.getColumnIndexOrThrow("created_at")));
                reward.setUpdatedAt(cursor.getString(cursor.getColumnIndexOrThrow("updated_at")));
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return reward;
    }

    /**
     * Joins reward_dependent to dependent and returns the trimmed names separated by a comma and a
     * space, so "x " and "y" give "x, y". The order is whatever SQLite returns, since the query
     * has no ORDER BY. Returns an empty string when the reward has no links or after a logged
     * exception.
     */
    public String getDependentNames(int rewardId) {
        String dependentNames = "";
        Cursor cursor = null;
        try {
            String query =
                    "SELECT d.name" +
                            "   FROM reward_dependent rd" +
                            "  INNER JOIN dependent d ON d.id = rd.dependent_id" +
                            "  WHERE rd.reward_id = ? ";

            cursor = db.rawQuery(query, new String[]{ String.valueOf(rewardId) });

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                List<String> dependents = new ArrayList<>();

                do {
                    dependents.add(cursor.getString(cursor.getColumnIndexOrThrow("name")).trim());
                } while (cursor.moveToNext());

                dependentNames = String.join(", ", dependents);
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dependentNames;
    }

    /**
     * Counts this user's rows whose removed flag is not 1, inactive ones included; userId is
     * written into the SQL as an int rather than bound as an argument. Returns -1 when an
     * exception is caught, and that exception is printed rather than logged.
     */
    public int getCount(int userId) {
        Cursor cursor = null;
        try {
            String sql =
                    "SELECT COUNT(*) as total" +
                            "   FROM reward" +
                            " WHERE removed != 1 " +
                            "   AND user_id = " + userId;
            cursor = db.rawQuery(sql, null);

            // COUNT(*) always yields exactly one row, so the cursor moves there without checking
            // getCount.
            cursor.moveToFirst();

            return cursor.getInt(0);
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
     * Soft-deletes the reward. The links are deleted first; then the reward is flagged removed and
     * inactive, both on the passed object and, through update, in its row. getAll and getCount
     * skip rows flagged this way. The count returned by update is not checked, so true means only
     * that no exception reached this block.
     */
    public boolean updateAsRemoved(Reward reward) {
        try {
            // Removemos o relacionamento de dependentes com recompensas
            db.delete(
                    "reward_dependent",
                    "reward_id = ?",
                    new String[]{String.valueOf(reward.getId())}
            );

            reward.setActive(false);
            reward.setRemoved(true);
            this.update(reward);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Hard-deletes the reward, removing the link rows before the reward row. Returns the number of
     * reward rows deleted (0 if none had the id), or -1 when an exception is caught.
     */
    public int delete(Reward reward) {
        try {
            // Removemos o relacionamento de dependentes com recompensas
            db.delete(
                    "reward_dependent",
                    "reward_id = ?",
                    new String[]{String.valueOf(reward.getId())}
            );

            return db.delete(
                    "reward",
                    "id = ?",
                    new String[]{String.valueOf(reward.getId())}
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Unlike delete, this leaves reward_dependent rows in place and does not catch exceptions, so
     * a failure reaches the caller.
     */
    public int deleteAll() {
        return db.delete("reward", "", null);
    }
}
