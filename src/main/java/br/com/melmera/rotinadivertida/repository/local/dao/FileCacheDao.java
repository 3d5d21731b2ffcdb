/*
 * Stores cached files per user in the local file_cache table, keeping each file's content as a
 * Base64 string with its prefix, suffix, language and timestamps. Rows are written through
 * getValues, and insertOrUpdate treats the prefix as the key: it looks up a row with the same
 * prefix, deletes any it finds, stamps a creation time and inserts the new value. Reads map cursor
 * rows into FileCache objects by column name, giving one row by prefix or id, all rows of a user
 * ordered by prefix, or just a count. Except in deleteAll, failures are printed or logged and
 * turned into -1, 0, null or an empty list.
 */
package br.com.melmera.rotinadivertida.repository.local.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.melmera.rotinadivertida.entity.FileCache;
import br.com.melmera.rotinadivertida.helpers.utils.ColumnIndexCache;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class FileCacheDao extends Dao {

    private final Context mContext;

    private final SQLiteDatabase db;
    private final String[] columns = {
            "id",
            "user_id",
            "prefix",
            "suffix",
            "language",
            "encodedBase64File",
            "created_at",
            "updated_at"
    };

    public FileCacheDao(Context mContext) {
        this.mContext = mContext;
        this.db = super.open(mContext);
    }


    /**
     * The id column is sent only on insert and only when positive, so a value carrying a known id
     * keeps it while id 0 lets SQLite assign one. user_id comes from the argument rather than the
     * value, so an update can reassign a row to another user.
     */
    private ContentValues getValues(int user_id, FileCache value, boolean insert){
        ContentValues values = new ContentValues();
        if (insert && value.getId() > 0) {
            values.put("id", value.getId());
        }
        values.put("user_id", user_id);
        values.put("prefix", value.getPrefix());
        values.put("suffix", value.getSuffix());
        values.put("language", value.getLanguage());
        values.put("encodedBase64File", value.getEncodedBase64File());
        values.put("created_at", value.getCreatedAt());
        values.put("updated_at", value.getUpdatedAt());

        return values;
    }



    /**
     * Insere um objeto FileCache do usuário no BD local
     */
    public long insert(int user_id, FileCache value) {
        // The generated row id is returned but not written back to the value; -1 on failure or
        // exception.
        long result;
        try {
            ContentValues values = getValues(user_id, value, true);
            result = db.insert("file_cache", null, values);

        }catch (Exception e) {
            result = -1;
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Matches the row by the value's id and rewrites every other column; returns rows changed, 0
     * if none matched, -1 on an exception.
     */
    public int update(int user_id, FileCache value) {
        int result;
        try {
            ContentValues values = getValues(user_id, value, false);
            result = db.update("file_cache", values, "id = ?", new String[]{String.valueOf(value.getId())});
        }catch (Exception e) {
            result = -1;
            e.printStackTrace();
        }
        return result;
    }


    public long insertOrUpdate(int user_id, FileCache value){
        long result = -1;
        try{
            // An existing row with the same prefix is removed and the local reference cleared, so
            // control reaches the insert branch with a fresh created_at. Example: caching prefix A
            // twice leaves one row for A holding the second value; a positive id on that value is
            // reused, since the old row is gone.
            FileCache file = getByPrefix(value.getPrefix());
            if(file != null){
                delete(file);
                file = null;
            }
            if(file != null){
                delete(file);
                Log.i(getClass().getSimpleName(), "Atualizando fileCache "+value.getPrefix());
                value.setUpdatedAt(DateUtil.getDateTime());
                result = update(user_id, value);
            }else{
                Log.i(getClass().getSimpleName(), "Inserindo fileCache "+value.getPrefix());
                value.setCreatedAt(DateUtil.getDateTime());
                result = insert(user_id, value);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the first row with this prefix or null. String.valueOf turns a null prefix into the
     * text null, so only a stored prefix spelled that way would match.
     */
    public FileCache getByPrefix(String prefix) {
        FileCache fileCache = null;
        Cursor cursor = null;
        try{
            cursor = db.query("file_cache", columns, "prefix = ?", new String[]{String.valueOf(prefix)}, null, null, null);
            if(cursor.getCount() > 0){
                cursor.moveToFirst();
                fileCache = new FileCache();
                fileCache.setId(cursor.getInt(cursor.getColumnIndex("id")));
                fileCache.setUserId(cursor.getInt(cursor.getColumnIndex("user_id")));
                fileCache.setPrefix(cursor.getString(cursor.getColumnIndex("prefix")));
                fileCache.setSuffix(cursor.getString(cursor.getColumnIndex("suffix")));
                fileCache.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
                fileCache.setEncodedBase64File(cursor.getString(cursor.getColumnIndex("encodedBase64File")));
                fileCache.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                fileCache.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null)
                cursor.close();
        }

        return fileCache;
    }


    /**
     * Same mapping as getByPrefix, keyed on id; null when no row matches or the query throws.
     */
    public FileCache getById(int id) {
        FileCache fileCache = null;
        Cursor cursor = null;
        try{
            cursor = db.query("file_cache", columns, "id = ?", new String[]{String.valueOf(id)}, null, null, null);
            if(cursor.getCount() > 0){
                cursor.moveToFirst();
                fileCache = new FileCache();
                fileCache.setId(cursor.getInt(cursor.getColumnIndex("id")));
                fileCache.setUserId(cursor.getInt(cursor.getColumnIndex("user_id")));
                fileCache.setPrefix(cursor.getString(cursor.getColumnIndex("prefix")));
                fileCache.setSuffix(cursor.getString(cursor.getColumnIndex("suffix")));
                fileCache.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
                fileCache.setEncodedBase64File(cursor.getString(cursor.getColumnIndex("encodedBase64File")));
                fileCache.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                fileCache.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null)
                cursor.close();
        }

        return fileCache;
    }


    public List<FileCache> getAllByUser(int user_id) {
        List<FileCache> result = new ArrayList<>();
        Cursor cursor = null;
        // Keeps each column index after its first lookup for the loop below; cleared in finally.
        ColumnIndexCache columnIndexCache = new ColumnIndexCache();
        try{
            // Rows of one user sorted by prefix; an empty list when there are none, a partial list
            // if mapping throws midway.
            cursor = db.query("file_cache", columns, "user_id = ?", new String[]{String.valueOf(user_id)}, null, null, "prefix ASC");
            if(cursor.getCount() > 0){
                cursor.moveToFirst();
                do{
                    FileCache fileCache = new FileCache();
                    fileCache.setId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "id")));
                    fileCache.setUserId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "user_id")));
                    fileCache.setPrefix(cursor.getString(columnIndexCache.getColumnIndex(cursor, "prefix")));
                    fileCache.setSuffix(cursor.getString(columnIndexCache.getColumnIndex(cursor, "suffix")));
                    fileCache.setLanguage(cursor.getString(columnIndexCache.getColumnIndex(cursor, "language")));
                    fileCache.setEncodedBase64File(cursor.getString(columnIndexCache.getColumnIndex(cursor, "encodedBase64File")));
                    fileCache.setCreatedAt(cursor.getString(columnIndexCache.getColumnIndex(cursor, "created_at")));
                    fileCache.setUpdatedAt(cursor.getString(columnIndexCache.getColumnIndex(cursor, "updated_at")));

                    result.add(fileCache);
                }while (cursor.moveToNext());

            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            columnIndexCache.clear();
            if(cursor != null)
                cursor.close();
        }

        return result;
    }


    public int getCount(int user_id) {
        int result = 0;
        Cursor cursor = null;
        try{
            // COUNT yields exactly one row even for a user with no files, so result becomes 0
            // there; it also stays 0 on an exception.
            String rawQuery = "SELECT COUNT(d.id) as total" +
                    "   FROM file_cache d"+
                    "  WHERE d.user_id = ? ";

            String Params[] = {String.valueOf(user_id) };

            cursor = db.rawQuery(rawQuery, Params);
            if(cursor.getCount() > 0){
                cursor.moveToFirst();
                result = cursor.getInt(cursor.getColumnIndex("total"));
            }


        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null)
                cursor.close();
        }

        return result;
    }


    /**
     * Deletes by the value's id; exceptions are reported through CrashlyticsUtil instead of
     * printed, and give -1.
     */
    public int delete(FileCache value) {
        int result = 0;
        try{
            result = db.delete("file_cache", "id = ?", new String[]{String.valueOf(value.getId())});
        }catch (Exception e){
            CrashlyticsUtil.logException(e);
            result = -1;
        }
        return result;
    }

    /**
     * No try/catch here, so exceptions reach the caller.
     */
    public int deleteAll() {
        return db.delete("file_cache", "", null);
    }

}
