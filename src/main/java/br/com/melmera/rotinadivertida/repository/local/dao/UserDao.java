package br.com.melmera.rotinadivertida.repository.local.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.melmera.rotinadivertida.entity.User;

/**
 * Data access for the user table. The signed-in user is stored here so that the rows of the
 * other tables can point at it.
 */
public class UserDao extends Dao {

    private final SQLiteDatabase db;

    public UserDao(Context context) {
        db = super.open(context);
    }

    /**
     * The id is written only on insert, so an update never changes it. active is stored as 1 or 0.
     */
    private ContentValues getValues(User user, boolean withId) {
        ContentValues values = new ContentValues();

        if (withId) {
            values.put("id", user.getId());
        }

        values.put("name", user.getName());
        values.put("username", user.getUsername());
        values.put("password", user.getPassword());
        values.put("role", user.getRole());
        values.put("city", user.getCity());
        values.put("language", user.getLanguage());
        values.put("photo", user.getPhoto());
        values.put("token", user.getToken());
        values.put("active", user.isActive() ? 1 : 0);

        return values;
    }

    /**
     * Returns the new row id, or -1 on failure.
     */
    public long insert(User user) {
        long result;

        try {
            result = db.insert("user", null, getValues(user, true));
        } catch (Exception ex) {
            ex.printStackTrace();
            result = -1;
        }

        return result;
    }

    /**
     * Returns the number of rows changed, or -1 on failure.
     */
    private int update(User user) {
        int result;

        try {
            result = db.update("user", getValues(user, false), "id = ?", new String[]{String.valueOf(user.getId())});
        } catch (Exception ex) {
            ex.printStackTrace();
            result = -1;
        }

        return result;
    }

    /**
     * Like DependentDao.insertOrUpdate, the result is a row id after an insert and a changed-row
     * count after an update; only -1 means failure.
     */
    public long insertOrUpdate(User user) {
        Cursor cursor = null;
        long result;

        try {
            cursor = db.query("user", new String[]{"id"}, "id = ?", new String[]{String.valueOf(user.getId())}, null, null, null);

            if (cursor.getCount() > 0) {
                result = update(user);
            } else {
                result = insert(user);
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
}
