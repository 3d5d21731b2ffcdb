/*
 * Reads and writes rows of the SQLite "routine" table, and joins it with routine_task and
 * completed_task to answer questions per user and per dependent. The constructor opens one
 * database handle through the inherited open, and every method shares it; no method here closes
 * it. Writes build their ContentValues through getValues. List queries turn each cursor row into a
 * new Routine, looking columns up by name through a ColumnIndexCache made for that call. Scalar
 * queries read a single aggregate column. Most methods catch any exception, print it and return a
 * fallback of -1, null, 0 or the list built so far, but delete and deleteAll let exceptions
 * propagate.
 */
package br.com.melmera.rotinadivertida.repository.local.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.helpers.utils.ColumnIndexCache;

import java.util.ArrayList;
import java.util.List;

public class RoutineDao extends Dao {

	/**
	 * Projection for the db.query calls in getById, getAll and getListByWeekday. Rows are read by
	 * column name, not by position, so the order here does not affect mapping.
	 */
	private final String[] columns = new String[]{
		"id",
		"user_id",
		"name",
		"weekday",
		"color",
		"note",
		"readonly",
		"active",
		"created_at",
		"updated_at"
		};
	/**
	 * Used only by getValues, which passes it to getName so the stored name comes from the
	 * context-aware getter.
	 */
	private final Context mContext;
	/**
	 * Opened once in the constructor and reused by every query, insert, update and delete.
	 */
	private final SQLiteDatabase db;

	public RoutineDao(Context context){
		mContext = context;
		db = super.open(context);
	}

	/**
	 * Columns set on both insert and update come after the isInsert block. id and user_id are
	 * written only on insert, so an update never changes either column. A read-only routine is
	 * inserted with no user_id at all, which leaves that column to its table default.
	 */
	private ContentValues getValues(Routine routine, boolean isInsert){
		ContentValues values = new ContentValues();

		if(isInsert) {
			values.put("id", routine.getId());

			// Para não conseguir mudar o id do usuário a rotina deve ser somente de leitura
			if(!routine.isReadonly())
            	values.put("user_id", routine.getUser().getId());
		}
		values.put("name", routine.getName(mContext));
		values.put("weekday", routine.getWeekday());
		values.put("color", routine.getColor());
		values.put("note", routine.getNote());
		// Booleans are stored as 1 or 0. Every reader maps them back with "> 0", so any positive
		// stored value reads as true.
		values.put("readonly", routine.isReadonly() ? 1 : 0);
		values.put("active", routine.isActive() ? 1 : 0);
		values.put("created_at", routine.getCreatedAt());
		values.put("updated_at", routine.getUpdatedAt());

		return values;
	}

	/**
	 * Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails. A thrown
	 * exception also yields -1.
	 */
	public long insert(Routine routine) {
		try{
			ContentValues values = this.getValues(routine, true);
			return db.insert("routine", null, values);
		}catch (Exception e){
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Matches on id and returns the number of rows changed. That is 0 when no row has this id, and
	 * -1 only when an exception is thrown.
	 */
	public int update(Routine routine) {
		try{
			ContentValues values = this.getValues(routine, false);
			return db.update("routine", values, "id = ?", new String[]{String.valueOf(routine.getId())});
		}catch (Exception e){
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * The return value means different things on each branch. For an existing id 7 it is update's
	 * row count (normally 1); for a new id it is insert's row id. -1 signals failure on either
	 * path. The finally block closes the probe cursor even though both branches return from inside
	 * the try.
	 */
	public long insertOrUpdate(Routine routine) {
		Cursor cursor = null;
		try{

			cursor = db.query("routine",
					new String[]{"id"},
					"id = ?",
					new String[]{String.valueOf(routine.getId())},
					null, null, null);

			// Se achar no banco de dados atualiza, senão insere
			if (cursor.getCount() > 0)
				return this.update(routine);
			else
				return this.insert(routine);

		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null)
				cursor.close();
		}
		return -1;
	}

	/**
	 * Returns null when no row has this id or when the query throws before a Routine is created.
	 * getColumnIndexOrThrow makes a missing column throw, and the catch below handles it.
	 */
	public Routine getById(int id){
		Cursor cursor = null;
		Routine routine = null;
		try {
			cursor = db.query("routine",
					this.columns,
					"id = ?",
					new String[]{String.valueOf(id)},
					null, null, null);

			// Carrega dados da rotina
			if (cursor.getCount() > 0) {
				// The cursor starts before the first row, so it must be moved before any getInt or
				// getString.
				cursor.moveToFirst();

				// Instancia a rotina
				routine = new Routine();

				routine.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
				routine.setUserId(cursor.getInt(cursor.getColumnIndexOrThrow("user_id")));
				routine.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
				routine.setWeekday(cursor.getInt(cursor.getColumnIndexOrThrow("weekday")));
				routine.setColor(cursor.getString(cursor.getColumnIndexOrThrow("color")));
				routine.setNote(cursor.getString(cursor.getColumnIndexOrThrow("note")));
				routine.setReadonly(cursor.getInt(cursor.getColumnIndexOrThrow("readonly")) > 0);
				routine.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("active")) > 0);
				routine.setCreatedAt(cursor.getString(cursor.getColumnIndexOrThrow("created_at")));
				routine.setUpdatedAt(cursor.getString(cursor.getColumnIndexOrThrow("updated_at")));
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null)
				cursor.close();
		}
		return routine;
	}

	/**
	 * With isActiveOnly false the selection is an empty string, which the query builder treats as
	 * no WHERE clause, so every row is returned. Rows sort by weekday, then readonly (0 before 1),
	 * then name.
	 */
	public List<Routine> getAll(boolean isActiveOnly){
		List<Routine> list = new ArrayList<>();
		Cursor cursor = null;
		// Made fresh for each call and cleared in finally, so column indexes are never carried
		// over between cursors.
		ColumnIndexCache cache = new ColumnIndexCache();
		try {
			String where = isActiveOnly ? "active = 1" : "";

			cursor = db.query("routine",
					this.columns,
					where,
					null, null, null,
					"weekday ASC, readonly ASC, name ASC");

			// Carrega as rotinas
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();

				Routine item;
				// do-while is safe only because getCount() > 0 and moveToFirst() guarantee a
				// current row on the first pass.
				do {
					// Instancia o item da routine
					item = new Routine();

					item.setId(cursor.getInt(cache.getColumnIndex(cursor, "id")));
					item.setUserId(cursor.getInt(cache.getColumnIndex(cursor, "user_id")));
					item.setName(cursor.getString(cache.getColumnIndex(cursor, "name")));
					item.setWeekday(cursor.getInt(cache.getColumnIndex(cursor, "weekday")));
					item.setColor(cursor.getString(cache.getColumnIndex(cursor, "color")));
					item.setNote(cursor.getString(cache.getColumnIndex(cursor, "note")));
					item.setReadonly(cursor.getInt(cache.getColumnIndex(cursor, "readonly")) > 0);
					item.setActive(cursor.getInt(cache.getColumnIndex(cursor, "active")) > 0);
					item.setCreatedAt(cursor.getString(cache.getColumnIndex(cursor, "created_at")));
					item.setUpdatedAt(cursor.getString(cache.getColumnIndex(cursor, "updated_at")));

					// Add o item a lista
					list.add(item);
				} while (cursor.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			cache.clear();
			if(cursor != null)
				cursor.close();
		}
		return list;
	}

	/**
	 * Counts a user's routines that are active and not read-only. COUNT always returns exactly one
	 * row, so total becomes 0 when nothing matches. It also stays 0 if the query throws.
	 */
	public int getCountActiveSpecial(int userId){
		Cursor cursor = null;
		int total = 0;
		try{
			String[] selectionArgs = new String[]{String.valueOf(userId)};

			// SQL da consulta
			String sql =
					"SELECT COUNT(DISTINCT r.id) as total " +
							"  FROM routine r " +
							" WHERE r.readonly = 0 " +
							"   AND r.user_id = ?" +
							"   AND r.active = 1";

			// userId is bound as a string parameter. It is not concatenated into the SQL text.
			cursor = db.rawQuery(sql, selectionArgs);

			// Carrega total
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				total = cursor.getInt(cursor.getColumnIndexOrThrow("total"));
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null)
				cursor.close();
		}
		return total;
	}

	/**
	 * Returns every routine, not only those linked to the dependent; isActiveOnly is the only
	 * filter. Each routine carries a count of its routine_task rows for this dependent. A routine
	 * with no such tasks still appears, with total 0. The single "?" sits inside the correlated
	 * subquery.
	 */
	public List<Routine> getAllByDependentId(int dependentId, boolean isActiveOnly){
		List<Routine> list = new ArrayList<>();
		Cursor cursor = null;
		ColumnIndexCache cache = new ColumnIndexCache();
		try {
			// Parametros da query
			String[] selectionArgs = new String[]{String.valueOf(dependentId)};

			// SQL da consulta
			String sql =
				"SELECT DISTINCT r.id, r.user_id, r.name, r.weekday, r.color, r.note, " +
				"       r.readonly, r.active, r.created_at, r.updated_at, " +
				"       (SELECT COUNT(rt.id) FROM routine_task rt " +
				"         WHERE rt.routine_id = r.id " +
				"           AND rt.dependent_id = ? " +
				"       ) as total " +
				"  FROM routine r " +
				" WHERE 1 = 1 " +
				(isActiveOnly ? " AND r.active = 1 " : "") +
				" ORDER BY r.weekday ASC, r.readonly ASC, r.name ASC ";

			cursor = db.rawQuery(sql, selectionArgs);

			// Carrega as rotinas
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();

				Routine item;
				do {
					// Instancia o item da routine
					item = new Routine();

					item.setId(cursor.getInt(cache.getColumnIndex(cursor, "id")));
					item.setUserId(cursor.getInt(cache.getColumnIndex(cursor, "user_id")));
					item.setName(cursor.getString(cache.getColumnIndex(cursor, "name")));
					item.setWeekday(cursor.getInt(cache.getColumnIndex(cursor, "weekday")));
					item.setColor(cursor.getString(cache.getColumnIndex(cursor, "color")));
					item.setNote(cursor.getString(cache.getColumnIndex(cursor, "note")));
					item.setReadonly(cursor.getInt(cache.getColumnIndex(cursor, "readonly")) > 0);
					item.setActive(cursor.getInt(cache.getColumnIndex(cursor, "active")) > 0);
					item.setCreatedAt(cursor.getString(cache.getColumnIndex(cursor, "created_at")));
					item.setUpdatedAt(cursor.getString(cache.getColumnIndex(cursor, "updated_at")));
					// Of the list queries, only this one selects a "total" column and fills
					// totalTasks.
					item.setTotalTasks(cursor.getInt(cache.getColumnIndex(cursor, "total")));

					// Add o item a lista
					list.add(item);
				} while (cursor.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			cache.clear();
			if(cursor != null)
				cursor.close();
		}
		return list;
	}

	/**
	 * Unlike getAll, this sorts only by name, since every row shares the same weekday. The weekday
	 * is bound as a string parameter.
	 */
	public List<Routine> getListByWeekday(int weekday, boolean isActiveOnly){
		List<Routine> list = new ArrayList<>();
		Cursor cursor = null;
		ColumnIndexCache cache = new ColumnIndexCache();
		try {
			// Where da consulta
			String where = isActiveOnly ? "weekday = ? AND active = 1" : "weekday = ?";

			cursor = db.query("routine",
					this.columns,
					where,
					new String[]{String.valueOf(weekday)},
					null, null,
					"name ASC");

			// Carrega as rotinas
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();

				Routine item;
				do {
					// Instancia o item da routine
					item = new Routine();

					item.setId(cursor.getInt(cache.getColumnIndex(cursor, "id")));
					item.setUserId(cursor.getInt(cache.getColumnIndex(cursor, "user_id")));
					item.setName(cursor.getString(cache.getColumnIndex(cursor, "name")));
					item.setWeekday(cursor.getInt(cache.getColumnIndex(cursor, "weekday")));
					item.setColor(cursor.getString(cache.getColumnIndex(cursor, "color")));
					item.setNote(cursor.getString(cache.getColumnIndex(cursor, "note")));
					item.setReadonly(cursor.getInt(cache.getColumnIndex(cursor, "readonly")) > 0);
					item.setActive(cursor.getInt(cache.getColumnIndex(cursor, "active")) > 0);
					item.setCreatedAt(cursor.getString(cache.getColumnIndex(cursor, "created_at")));
					item.setUpdatedAt(cursor.getString(cache.getColumnIndex(cursor, "updated_at")));

					// Add o item a lista
					list.add(item);
				} while (cursor.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			cache.clear();
			if(cursor != null)
				cursor.close();
		}
		return list;
	}

	/**
	 * Selects active routines that either have a NULL user_id or are linked to this dependent.
	 * getValues leaves user_id out for read-only inserts, which is one way a row reaches the NULL
	 * branch. The linked case works because the correlated subquery yields r.id itself, which
	 * SQLite treats as true when it is nonzero.
	 */
	public List<Routine> getByDependent(int dependentId){
		List<Routine> list = new ArrayList<>();
		Cursor cursor = null;
		ColumnIndexCache cache = new ColumnIndexCache();
		try {
			// Parametros da query
			String[] selectionArgs = new String[]{String.valueOf(dependentId)};

			// SQL da consulta
			String sql =
					"SELECT DISTINCT r.id, r.user_id, r.name, r.weekday, r.color, r.note, " +
							"       r.readonly, r.active, r.created_at, r.updated_at " +
							"  FROM routine r " +
							" WHERE (r.user_id IS NULL " +
							"       OR (SELECT rt.routine_id " +
							"             FROM routine_task rt " +
							"            WHERE rt.routine_id = r.id " +
							"              AND rt.dependent_id = ?) " +
							"       ) " +
							"   AND r.active = 1 " +
							" ORDER BY r.weekday ASC, r.name ASC ";

			cursor = db.rawQuery(sql, selectionArgs);

			// Carrega as rotinas
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();

				Routine item;
				do {
					// Instancia o item da routine
					item = new Routine();

					item.setId(cursor.getInt(cache.getColumnIndex(cursor, "id")));
					item.setUserId(cursor.getInt(cache.getColumnIndex(cursor, "user_id")));
					item.setName(cursor.getString(cache.getColumnIndex(cursor, "name")));
					item.setWeekday(cursor.getInt(cache.getColumnIndex(cursor, "weekday")));
					item.setColor(cursor.getString(cache.getColumnIndex(cursor, "color")));
					item.setNote(cursor.getString(cache.getColumnIndex(cursor, "note")));
					item.setReadonly(cursor.getInt(cache.getColumnIndex(cursor, "readonly")) > 0);
					item.setActive(cursor.getInt(cache.getColumnIndex(cursor, "active")) > 0);
					item.setCreatedAt(cursor.getString(cache.getColumnIndex(cursor, "created_at")));
					item.setUpdatedAt(cursor.getString(cache.getColumnIndex(cursor, "updated_at")));

					// Add o item a lista
					list.add(item);
				} while (cursor.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			cache.clear();
			if(cursor != null)
				cursor.close();
		}
		return list;
	}

	/**
	 * Counts distinct routines that have at least one routine_task for this dependent, whether the
	 * routine is active or not. A routine with 3 such tasks counts once, because of DISTINCT.
	 */
	public int getCountByDependent(int dependentId){
		Cursor cursor = null;
		int total = 0;
		try{
			String[] selectionArgs = new String[]{String.valueOf(dependentId)};

			// SQL da consulta
			String sql =
					"SELECT COUNT(DISTINCT r.id) as total " +
							"  FROM routine r " +
							" INNER JOIN routine_task rt ON rt.routine_id = r.id " +
							" WHERE rt.dependent_id = ? ";

			cursor = db.rawQuery(sql, selectionArgs);

			// Carrega total
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				total = cursor.getInt(cursor.getColumnIndexOrThrow("total"));
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null)
				cursor.close();
		}
		return total;
	}

	/**
	 * The flag is bound as the text "1" or "0", matching the 1/0 that getValues stores. Rows with
	 * a NULL user_id never satisfy "user_id = ?", so this never returns them.
	 */
	public List<Routine> getAllByReadOnly(boolean isReadonly, int userId, boolean activeOnly){
		List<Routine> list = new ArrayList<>();
		Cursor cursor = null;
		ColumnIndexCache cache = new ColumnIndexCache();
		try {
			// Parametros da query
			String[] selectionArgs = new String[]{
				isReadonly ? "1" : "0",
				userId + ""
			};

			// SQL da consulta
			String sql =
				"SELECT DISTINCT r.id, r.user_id, r.name, r.weekday, r.color, r.note, " +
				"       r.readonly, r.active, r.created_at, r.updated_at " +
				"  FROM routine r " +
				" WHERE r.readonly = ?" +
				" AND r.user_id = ?" +
				(activeOnly ? " AND r.active = 1 " : "") +
				" ORDER BY r.weekday ASC, r.name ASC ";

			cursor = db.rawQuery(sql, selectionArgs);

			// Carrega as rotinas
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();

				Routine item;
				do {
					// Instancia o item da routine
					item = new Routine();

					item.setId(cursor.getInt(cache.getColumnIndex(cursor, "id")));
					item.setUserId(cursor.getInt(cache.getColumnIndex(cursor, "user_id")));
					item.setName(cursor.getString(cache.getColumnIndex(cursor, "name")));
					item.setWeekday(cursor.getInt(cache.getColumnIndex(cursor, "weekday")));
					item.setColor(cursor.getString(cache.getColumnIndex(cursor, "color")));
					item.setNote(cursor.getString(cache.getColumnIndex(cursor, "note")));
					item.setReadonly(cursor.getInt(cache.getColumnIndex(cursor, "readonly")) > 0);
					item.setActive(cursor.getInt(cache.getColumnIndex(cursor, "active")) > 0);
					item.setCreatedAt(cursor.getString(cache.getColumnIndex(cursor, "created_at")));
					item.setUpdatedAt(cursor.getString(cache.getColumnIndex(cursor, "updated_at")));

					// Add o item a lista
					list.add(item);
				} while (cursor.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			cache.clear();
			if(cursor != null)
				cursor.close();
		}
		return list;
	}

	/**
	 * Selects only id, name, color and note, so the other Routine fields stay at the values a new
	 * Routine starts with. hour is compared as text, so it must match the stored routine_task.hour
	 * string exactly.
	 */
	public List<Routine> getAllByDependentAndTaskAndHour(int depId, int taskId, String hour){
		List<Routine> list = new ArrayList<>();
		Cursor cursor = null;
		ColumnIndexCache cache = new ColumnIndexCache();
		try {
			// Parametros da query
			String[] selectionArgs = new String[]{
				String.valueOf(depId),
				String.valueOf(taskId),
				hour
			};

			// SQL da consulta
			String sql =
				"SELECT DISTINCT r.id, r.name, r.color, r.note " +
				"  FROM routine r " +
				" INNER JOIN routine_task rt ON rt.routine_id = r.id " +
				" WHERE rt.dependent_id = ?" +
				"   AND rt.task_id = ?" +
				"   AND rt.hour = ?" +
				" ORDER BY r.weekday ASC, r.name ASC ";

			cursor = db.rawQuery(sql, selectionArgs);

			// Carrega as rotinas
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();

				Routine item;
				do {
					// Instancia o item da routine
					item = new Routine();

					item.setId(cursor.getInt(cache.getColumnIndex(cursor, "id")));
					item.setName(cursor.getString(cache.getColumnIndex(cursor, "name")));
					item.setColor(cursor.getString(cache.getColumnIndex(cursor, "color")));
					item.setNote(cursor.getString(cache.getColumnIndex(cursor, "note")));

					// Add o item a lista
					list.add(item);
				} while (cursor.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			cache.clear();
			if(cursor != null)
				cursor.close();
		}
		return list;
	}

	/**
	 * Sums the points of this routine's routine_task rows for the dependent, counting only
	 * completed_task rows with the complete status and an end_date at or after dateTime. The
	 * comparison is on the stored values, so dateTime should use the same format as end_date. The
	 * join counts each qualifying completion: a task worth 5 completed twice after dateTime adds
	 * 10.
	 */
	public int getCountPoints(int id, int dependentId, String dateTime){
		Cursor cursor = null;
		int points = 0;
		try {

			// Parametros da query
			String[] selectionArgs = new String[]{
					dateTime,
					String.valueOf(dependentId),
					String.valueOf(id),
					String.valueOf(App.TASK_STATUS_COMPLETE)
			};

			// SQL de consulta
			String sql =
					"SELECT SUM(rt.points) as points " +
							"  FROM routine_task rt " +
							" INNER JOIN completed_task ct ON (ct.routine_task_id = rt.id AND ct.end_date >= ?) " +
							" WHERE rt.dependent_id = ? " +
							"   AND rt.routine_id = ? " +
							"   AND ct.status = ? ";

			cursor = db.rawQuery(sql, selectionArgs);

			// Carrega total
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				points = cursor.getInt(cursor.getColumnIndexOrThrow("points"));
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null)
				cursor.close();
		}
		return points;
	}

	/**
	 * Removes the routine's routine_task rows before the routine itself, so no task is left
	 * pointing at the deleted id. Returns the number of routine rows removed, which is 0 if the id
	 * is absent. Exceptions are not caught here.
	 */
	public int delete(Routine routine) {
		db.delete("routine_task", "routine_id = ?", new String[]{String.valueOf(routine.getId())});
		return db.delete("routine", "id = ?", new String[]{String.valueOf(routine.getId())});
	}

	/**
	 * The empty where clause deletes every routine row and returns how many were removed. Unlike
	 * delete, it leaves routine_task rows in place.
	 */
	public int deleteAll(){
		return db.delete("routine", "", null);
	}
}
