/*
 * Reads and writes rows of the local feelings table through one SQLiteDatabase handle opened when
 * the object is built. Writes go through getValues, which turns a Feeling into column values, and
 * insertOrUpdate picks insert or update by checking whether a row with the feeling's id exists.
 * Reads map cursor rows back into Feeling objects by column name, and canShow answers whether a
 * dependent has any feeling recorded on or before a given day. Most methods catch exceptions,
 * print them and return -1, null, false or an empty list; delete and deleteAll let them through.
 */
package br.com.melmera.rotinadivertida.repository.local.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.melmera.rotinadivertida.entity.Feeling;
import br.com.melmera.rotinadivertida.helpers.utils.ColumnIndexCache;

import java.util.ArrayList;
import java.util.List;

public class FeelingsDao extends Dao {

    private final Context mContext;

    /**
     * Opened once in the constructor through the base class and shared by every query here;
     * nothing in this class closes it.
     */
    private final SQLiteDatabase db;
    /**
     * Projection used by getAll and getById; both read columns by name, so the order here does not
     * matter.
     */
    private final String[] colunas = {
            "id",
            "dependent_id",
            "feeling_slug",
            "feeling_name",
            "routine_id",
            "routine_task_id",
            "created_at"
    };

    public FeelingsDao(Context mContext) {
        this.mContext = mContext;
        this.db = super.open(mContext);
    }


    /**
     * Id is never included, so insert lets SQLite assign it and update keys on it separately.
     * dependent_id is only set on insert, so an update never moves a feeling to another dependent.
     * A Feeling without a dependent throws here, which insert catches and turns into -1.
     */
    private ContentValues getValues(Feeling value, boolean insert){
        ContentValues values = new ContentValues();
        if (insert) {
            values.put("dependent_id", value.getDependent().getId());
        }
        values.put("feeling_slug", value.getFeelingSlug());
        values.put("feeling_name", value.getFeelingName());
        values.put("routine_id", value.getRoutineId());
        values.put("routine_task_id", value.getRoutineTaskId());
        values.put("created_at", value.getCreatedAt());

        return values;
    }



    /**
     * Insere um objeto Feeling no BD local
     */
    public long insert(Feeling value) {
        // The new row id is written back to the feeling; when SQLite reports a failed insert it
        // returns -1, and that -1 also becomes the id.
        long result;
        try {
            ContentValues values = getValues(value, true);
            result = db.insert("feelings", null, values);
            value.setId((int) result);
        }catch (Exception e) {
            result = -1;
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Rewrites every column except id and dependent_id on the row matching the feeling's id;
     * returns rows changed, 0 if none matched, -1 on an exception.
     */
    public int update(Feeling value) {
        int result;
        try {
            ContentValues values = getValues(value, false);
            result = db.update("feelings", values, "id = ?", new String[]{String.valueOf(value.getId())});
        }catch (Exception e) {
            result = -1;
            e.printStackTrace();
        }
        return result;
    }


    /**
     * The result means different things per branch: a row count from update or a new row id from
     * insert. Example: a feeling with id 0 and no stored row 0 goes to insert and gets a fresh id;
     * one with id 7 already stored is updated in place. Gives -1 if the existence query throws.
     */
    public long insertOrUpdate(Feeling value){
        long result = -1;
        Cursor cursor = null;
        try{
            cursor = db.query("feelings", new String[]{"id"}, "id = ?", new String[]{String.valueOf(value.getId())}, null, null, null);
            if(cursor.getCount() > 0){
                result = update(value);
            }else{
                result = insert(value);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null)
                cursor.close();
        }

        return result;
    }


    public List<Feeling> getAll() {
        List<Feeling> result = new ArrayList<>();
        Cursor cursor = null;
        // Keeps each column's index after its first lookup so the per-row mapping does not search
        // names again; cleared in finally.
        ColumnIndexCache columnIndexCache = new ColumnIndexCache();
        try{
            // Newest rows first by id. An empty table gives an empty list; an exception midway
            // returns the rows mapped so far.
            cursor = db.query("feelings", colunas, null, null, null, null, "id DESC");
            if(cursor.getCount() > 0){
                cursor.moveToFirst();
                do{

                    Feeling feeling = new Feeling();
                    feeling.setId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "id")));
                    feeling.setDependentId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "dependent_id")));
                    feeling.setFeelingSlug(cursor.getString(columnIndexCache.getColumnIndex(cursor, "feeling_slug")));
                    feeling.setFeelingName(cursor.getString(columnIndexCache.getColumnIndex(cursor, "feeling_name")));
                    feeling.setRoutineId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "routine_id")));
                    feeling.setRoutineTaskId(cursor.getInt(columnIndexCache.getColumnIndex(cursor, "routine_task_id")));
                    feeling.setCreatedAt(cursor.getString(columnIndexCache.getColumnIndex(cursor, "created_at")));

                    result.add(feeling);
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


    /**
     * Returns null when no row has this id or the query throws.
     */
    public Feeling getById(int id) {
        Feeling feeling = null;
        Cursor cursor = null;
        try{
            cursor = db.query("feelings", colunas, "id = ?", new String[]{String.valueOf(id)}, null, null, null);
            if(cursor.getCount() > 0){
                cursor.moveToFirst();
                feeling = new Feeling();
                feeling.setId(cursor.getInt(cursor.getColumnIndex("id")));
                feeling.setDependentId(cursor.getInt(cursor.getColumnIndex("dependent_id")));
                feeling.setFeelingSlug(cursor.getString(cursor.getColumnIndex("feeling_slug")));
                feeling.setFeelingName(cursor.getString(cursor.getColumnIndex("feeling_name")));
                feeling.setRoutineId(cursor.getInt(cursor.getColumnIndex("routine_id")));
                feeling.setRoutineTaskId(cursor.getInt(cursor.getColumnIndex("routine_task_id")));
                feeling.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null)
                cursor.close();
        }

        return feeling;
    }

    /**
     * Retorna true se o dependente não tiver nenhum sentimento registrado até a data informada
     *
     * @param date
     * @param dependentId
     * @return boolean
     */
    public boolean canShow(String date, int dependentId){
        List<Feeling> result = new ArrayList<>();
        Cursor cursor = null;
        try{
            // Both sides are reduced to the YYYY-MM-DD day with strftime, so time of day is
            // ignored and a feeling created late on the given day still counts. An unparseable
            // date makes strftime yield NULL, the comparison matches nothing, and the method
            // returns true.
            StringBuilder sqRaw = new StringBuilder();
            sqRaw.append(" SELECT e.id");
            sqRaw.append("    FROM feelings e");
            sqRaw.append("   WHERE e.dependent_id = ?");
            sqRaw.append("      AND strftime('%Y-%m-%d', e.created_at) <= strftime('%Y-%m-%d', ?)");

            String rawQuery = sqRaw.toString();
            String Params[] = {String.valueOf(dependentId), date };

            cursor = db.rawQuery(rawQuery, Params);
            // An exception skips this return and yields false.
            if(cursor.getCount() == 0){
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null)
                cursor.close();
        }

        return false;
    }

    /**
     * Unlike the other writes, exceptions from delete and deleteAll are not caught and reach the
     * caller.
     */
    public int delete(Feeling value) {
        return db.delete("feelings", "id = ?", new String[]{String.valueOf(value.getId())});
    }

    public int deleteAll() {
        return db.delete("feelings", "", null);
    }

}
