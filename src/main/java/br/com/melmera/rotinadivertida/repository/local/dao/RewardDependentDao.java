/*
 * Manages the reward_dependent link table, in which each row pairs a reward id with a dependent
 * id, using a database handle opened in the constructor. Reads return Dependent or Reward objects
 * with only the id from the link row set, so callers that need names or points must load them with
 * another query. Deletes return row counts and, unlike insert and the reads, do not catch
 * exceptions.
 */
package br.com.melmera.rotinadivertida.repository.local.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.Reward;

import java.util.ArrayList;
import java.util.List;

public class RewardDependentDao extends Dao {

    private final SQLiteDatabase db;

    private final Context mContext;

    /**
     * Projection shared by both reads; each read then uses only one of the two columns.
     */
    private final String[] columns = { "reward_id", "dependent_id" };

    public RewardDependentDao(Context context) {
        mContext = context;
        db = super.open(mContext);
    }

    /**
     * Stores one link and returns its row id, or -1 when SQLiteDatabase.insert fails or an
     * exception is caught and printed.
     */
    public long insert(int rewardId, int dependentId) {
        try {
            ContentValues values = new ContentValues();
            values.put("reward_id", rewardId);
            values.put("dependent_id", dependentId);

            return db.insert("reward_dependent", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  -1;
    }

    /**
     * Lists the dependents linked to rewardId as objects holding only their id, in no set order.
     * Returns an empty list when there are no links or an exception is caught.
     */
    public List<Dependent> getAllByReward(int rewardId) {
        List<Dependent> dependentList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "reward_dependent",
                    columns,
                    "reward_id = ?",
                    new String[]{String.valueOf(rewardId)},
                    null,
                    null,
                    null
            );
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    Dependent dependent = new Dependent();
                    dependent.setId(cursor.getInt(cursor.getColumnIndex("dependent_id")));
                    dependentList.add(dependent);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return dependentList;
    }

    /**
     * Mirrors getAllByReward: each Reward returned carries only the reward_id from its link row,
     * and the list is empty when there are no links or an exception is caught.
     */
    public List<Reward> getAllByDependent(int dependentId) {
        List<Reward> rewardList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "reward_dependent",
                    columns,
                    "dependent_id = ?",
                    new String[]{String.valueOf(dependentId)},
                    null,
                    null,
                    null
            );
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    Reward reward = new Reward();
                    reward.setId(cursor.getInt(cursor.getColumnIndex("reward_id")));
                    rewardList.add(reward);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return rewardList;
    }

    /**
     * Returns the number of link rows deleted for this reward; exceptions from db.delete reach the
     * caller.
     */
    public int deleteAllByReward(int rewardId) {
        return db.delete(
                "reward_dependent",
                "reward_id = ?",
                new String[]{String.valueOf(rewardId)}
        );
    }

    /**
     * Same as deleteAllByReward but keyed on dependent_id, for clearing every reward link of one
     * dependent.
     */
    public int deleteAllByDependent(int dependentId) {
        return db.delete(
                "reward_dependent",
                "dependent_id = ?",
                new String[]{String.valueOf(dependentId)}
        );
    }

    public int deleteAll() {
        return db.delete("reward_dependent", "", null);
    }
}
