/*
 * Opens and versions the app's local SQLite database through one shared helper, builds every table
 * on a fresh install and brings older databases up to the current schema step by step. The CREATE
 * TABLE strings at the bottom feed both paths. They already carry the columns that later versions
 * added, so onCreate reaches the newest layout directly, while onUpgrade adds those columns with
 * ALTER TABLE only where they are missing. onConfigure turns on foreign keys for each connection
 * before onCreate or onUpgrade runs. The public TABLE_ constants give other data-access code the
 * table names.
 */
package br.com.melmera.rotinadivertida.repository.local.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Shared instance, created lazily by getInstance and guarded by that method's lock; the
     * constructor is public as well, so code calling it directly gets a separate helper that is
     * not this one.
     */
    private static DatabaseHelper mInstance = null;
    private final Context mContext;

    private static final String DATABASE_NAME = "rotinadivertida";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the version stored in the file. A
     * step for version 18 would go in a new block guarded by oldVersion <= 17, following the
     * pattern where the block for oldVersion <= 16 produces version 17.
     */
    private static final int DATABASE_VERSION = 17;

    public DatabaseHelper(Context context) {
        // A null cursor factory means default cursors; the database file is only opened, created
        // or upgraded on the first getReadableDatabase or getWritableDatabase call, not here.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;
    }

    /**
     * Synchronized so two threads cannot both see null and build two helpers; only the first
     * caller's context is used, and contexts passed later are ignored.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (mInstance == null) {
            mInstance = new DatabaseHelper(context.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // SQLite leaves foreign keys off per connection, and this runs on every open before
        // onCreate and onUpgrade, so the FOREIGN KEY clauses below are enforced: an insert whose
        // user_id, routine_id and so on names a missing parent row fails, and so does deleting a
        // parent row that is still referenced, since no ON DELETE action is declared.
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // A failure is printed and thrown again, so the creation is rolled back and the database is
        // not marked at DATABASE_VERSION; the next open tries onCreate again.
        try {

            Log.i(TAG, "Criando as tabelas...");

            // Referenced tables come before the tables that point at them: user before dependent,
            // dependent before dependent_progress, task_category before task, and routine,
            // dependent and task before routine_task.
            database.execSQL(CREATE_TABLE_USER);
            Log.i(TAG, "CREATE_TABLE_USER ok");

            database.execSQL(CREATE_TABLE_DEPENDENT);
            Log.i(TAG, "CREATE_TABLE_DEPENDENT ok");

            database.execSQL(CREATE_TABLE_DEPENDENT_PROGRESS);
            Log.i(TAG, "CREATE_TABLE_DEPENDENT_PROGRESS ok");

            database.execSQL(CREATE_TABLE_ROUTINE);
            Log.i(TAG, "CREATE_TABLE_ROUTINE ok");

            database.execSQL(CREATE_TABLE_TASK_CATEGORY);
            Log.i(TAG, "CREATE_TABLE_TASK_CATEGORY ok");

            database.execSQL(CREATE_TABLE_TASK);
            Log.i(TAG, "CREATE_TABLE_TASK ok");

            database.execSQL(CREATE_TABLE_ROUTINE_TASK);
            Log.i(TAG, "CREATE_TABLE_ROUTINE_TASK ok");

            database.execSQL(CREATE_TABLE_COMPLETED_TASK);
            Log.i(TAG, "CREATE_TABLE_COMPLETED_TASK ok");

            database.execSQL(CREATE_TABLE_FEELINGS);
            Log.i(TAG, "CREATE_TABLE_FEELINGS ok");

            database.execSQL(CREATE_TABLE_PECS_CATEGORY);
            Log.i(TAG, "CREATE_TABLE_PECS_CATEGORY ok");

            database.execSQL(CREATE_TABLE_PECS_ACTION);
            Log.i(TAG, "CREATE_TABLE_PECS_ACTION ok");

            database.execSQL(CREATE_TABLE_PECS_CARD);
            Log.i(TAG, "CREATE_TABLE_PECS_CARD ok");

            database.execSQL(CREATE_TABLE_REWARD_CATEGORY);
            Log.i(TAG, "CREATE_TABLE_REWARD_CATEGORY ok");

            database.execSQL(CREATE_TABLE_REWARD);
            Log.i(TAG, "CREATE_TABLE_REWARD ok");

            database.execSQL(CREATE_TABLE_REWARD_DEPENDENT);
            Log.i(TAG, "CREATE_TABLE_REWARD_DEPENDENT ok");


            database.execSQL(CREATE_TABLE_FILE_CACHE);
            Log.i(TAG, "CREATE_TABLE_FILE_CACHE ok");

            Log.i(TAG, "Tabelas criadas!");

            Log.i(TAG, "Índices criados!");
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.i(TAG, "Atualizando banco de dados... oldVersion: " + oldVersion + " - newVersion: " + newVersion);

        // Any exception is printed and thrown again, so the upgrade is rolled back and newVersion is
        // not recorded; the steps are tried again on a later open.
        try {
            // The blocks are separate ifs, not else-ifs, so every block at or above the stored
            // version runs in order. A database at version 9 skips the blocks for 1 through 8,
            // then runs those for 9, 10, 12, 13, 14, 15 and 16; one at version 1 runs all of them.
            if (oldVersion <= 1) {
                // IF NOT EXISTS in the CREATE strings keeps a re-run of a step from failing on a
                // table that is already there.
                database.execSQL(CREATE_TABLE_FEELINGS);
                Log.i(TAG, "CREATE_TABLE_FEELINGS ok");
            }

            if (oldVersion <= 2) {
                // pecs_card's only foreign key points at user, so creating it before pecs_action
                // works.
                database.execSQL(CREATE_TABLE_PECS_CATEGORY);
                Log.i(TAG, "CREATE_TABLE_PECS_CATEGORY ok");

                database.execSQL(CREATE_TABLE_PECS_CARD);
                Log.i(TAG, "CREATE_TABLE_PECS_CARD ok");

                database.execSQL(CREATE_TABLE_PECS_ACTION);
                Log.i(TAG, "CREATE_TABLE_PECS_ACTION ok");
            }

            if (oldVersion <= 3) {
                // Any existing card rows are discarded. The table comes back from the current
                // string, which already has the audio columns, so the checks in the oldVersion <=
                // 13 block find them and skip the ALTERs. For oldVersion <= 2 this drops the empty
                // table the previous block just made.
                database.execSQL(DROP_TABLE_PESCS_CARD);
                Log.i(TAG, "DROP_TABLE_PESCS_CARD ok");

                database.execSQL(CREATE_TABLE_PECS_CARD);
                Log.i(TAG, "CREATE_TABLE_PECS_CARD ok");
            }

            // The column check matters because the current CREATE_TABLE_USER already has language.
            // ADD COLUMN on an existing name raises a duplicate-column error, which the catch
            // below would turn into a failed upgrade.
            if (oldVersion <= 6) {
                String table = "user";
                String column = "language";
                String alterQuery = "ALTER TABLE " + table +
                        " ADD COLUMN " + column + " TEXT;";

                if (!existsColumnInTable(database, table, column)) {
                    database.execSQL(alterQuery);
                    Log.d(TAG, "ALTER_TABLE_USER_ADD_LANGUAGE");
                }
            }

            if (oldVersion <= 7) {
                String table = "task";
                String column = "points";
                String alterQuery = "ALTER TABLE " + table +
                        " ADD COLUMN " + column + " INTEGER;";
                if (!existsColumnInTable(database, table, column)) {
                    database.execSQL(alterQuery);
                    Log.d(TAG, "ALTER_TABLE_TASK_ADD_POINTS");
                }

                // column is still "points" here, so the second ALTER adds points to routine_task.
                table = "routine_task";
                alterQuery = "ALTER TABLE " + table +
                        " ADD COLUMN " + column + " INTEGER;";
                if (!existsColumnInTable(database, table, column)) {
                    database.execSQL(alterQuery);
                    Log.d(TAG, "ALTER_TABLE_TASK_ADD_POINTS");
                }
            }

            if (oldVersion <= 8) {
                String table = "completed_task";
                String column = "points";
                String alterQuery = "ALTER TABLE " + table +
                        " ADD COLUMN " + column + " INTEGER;";
                if (!existsColumnInTable(database, table, column)) {
                    database.execSQL(alterQuery);
                    Log.d(TAG, "ALTER_TABLE_COMPLETED_TASK");
                }
            }

            if (oldVersion <= 9) {
                String table = "completed_task";
                String column = "hour";
                String alterQuery = "ALTER TABLE " + table + " ADD COLUMN " + column + " TEXT;";
                if (!existsColumnInTable(database, table, column)) {
                    database.execSQL(alterQuery);
                    Log.d(TAG, "ALTER_TABLE_COMPLETED_TASK");
                }
            }

            // reward_category is created before reward, and reward before reward_dependent,
            // matching their foreign keys.
            if (oldVersion <= 10) {
                database.execSQL(CREATE_TABLE_REWARD_CATEGORY);
                Log.i(TAG, "CREATE_TABLE_REWARD_CATEGORY ok");

                database.execSQL(CREATE_TABLE_REWARD);
                Log.i(TAG, "CREATE_TABLE_REWARD ok");

                database.execSQL(CREATE_TABLE_REWARD_DEPENDENT);
                Log.i(TAG, "CREATE_TABLE_REWARD_DEPENDENT ok");
            }


            // There is no block for version 11, so a database stored at 11 starts here. A database
            // at 10 or below just got reward from the current string, which already has removed,
            // so the check skips that ALTER.
            if (oldVersion <= 12) {
                String table = "dependent";
                String column = "points";
                String alterQuery = "ALTER TABLE " + table +
                        " ADD COLUMN " + column + " INTEGER;";

                if (!existsColumnInTable(database, table, column)) {
                    database.execSQL(alterQuery);
                    Log.d(TAG, alterQuery);
                }

                table = "reward";
                column = "removed";
                alterQuery = "ALTER TABLE " + table +
                        " ADD COLUMN " + column + " INTEGER;";

                if (!existsColumnInTable(database, table, column)) {
                    database.execSQL(alterQuery);
                    Log.d(TAG, alterQuery);
                }


                // dependent_progress is created here rather than with ALTERs; IF NOT EXISTS keeps
                // it harmless if the table is already present.
                database.execSQL(CREATE_TABLE_DEPENDENT_PROGRESS);
                Log.i(TAG, "CREATE_TABLE_DEPENDENT_PROGRESS ok");
            }

            if (oldVersion <= 13) {


                database.execSQL(CREATE_TABLE_FILE_CACHE);
                Log.i(TAG, "CREATE_TABLE_FILE_CACHE ok");

                // Added by ALTER only for card tables that predate the drop-and-recreate step;
                // tables recreated for oldVersion <= 3 already have these columns.
                String table = "pecs_card";
                String column = "audio_name_url";
                String alterQuery = "ALTER TABLE " + table +
                        " ADD COLUMN " + column + " TEXT;";

                if (!existsColumnInTable(database, table, column)) {
                    database.execSQL(alterQuery);
                    Log.d(TAG, alterQuery);
                }


                table = "pecs_card";
                column = "audio_syllables_url";
                alterQuery = "ALTER TABLE " + table +
                        " ADD COLUMN " + column + " TEXT;";

                if (!existsColumnInTable(database, table, column)) {
                    database.execSQL(alterQuery);
                    Log.d(TAG, alterQuery);
                }

                table = "task";
                column = "audio_name_url";
                alterQuery = "ALTER TABLE " + table +
                        " ADD COLUMN " + column + " TEXT;";

                if (!existsColumnInTable(database, table, column)) {
                    database.execSQL(alterQuery);
                    Log.d(TAG, alterQuery);
                }
            }

            if (oldVersion <= 14) {
                // completed_task rows are not migrated: the table is dropped and recreated from
                // the current string. For databases at 8 or 9 and below, the points and hour
                // columns added above are therefore replaced along with the table.
                database.execSQL(DROP_TABLE_COMPLETED_TASK);
                Log.d(TAG, DROP_TABLE_COMPLETED_TASK);

                database.execSQL(CREATE_TABLE_COMPLETED_TASK);
                Log.d(TAG, CREATE_TABLE_COMPLETED_TASK);
            }

            if (oldVersion <= 15) {
                // The category table is made before its id column is added to task. The ALTER adds
                // a plain INTEGER column with no REFERENCES clause, so upgraded task tables lack
                // the foreign key that CREATE_TABLE_TASK gives fresh installs.
                database.execSQL(CREATE_TABLE_TASK_CATEGORY);
                Log.d(TAG, CREATE_TABLE_TASK_CATEGORY);

                String table = "task";
                String column = "task_category_id";
                String alterQuery = "ALTER TABLE " + table +
                        " ADD COLUMN " + column + " INTEGER;";

                if (!existsColumnInTable(database, table, column)) {
                    database.execSQL(alterQuery);
                    Log.d(TAG, alterQuery);
                }

            }

            if (oldVersion <= 16) {
                String table = "routine_task";
                String column = "end_hour";
                String alterQuery = "ALTER TABLE " + table + " ADD COLUMN " + column + " TEXT;";
                if (!existsColumnInTable(database, table, column)) {
                    database.execSQL(alterQuery);
                    Log.d(TAG, "ALTER_TABLE_ROUTINE_TASK");
                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    /**
     * getReadableDatabase opens the database if needed, which can run onCreate or onUpgrade, and
     * then it is closed. On the instance from getInstance this closes the connection every holder
     * of that instance shares.
     */
    public void closeDB() {
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    /**
     * Returns true only when the query succeeds and its cursor has the named column. Any
     * exception, such as a missing table, gives false; the caller then runs its ALTER, which fails
     * on that table and aborts the upgrade through its catch.
     */
    private boolean existsColumnInTable(SQLiteDatabase inDatabase, String inTable, String columnToCheck) {
        Cursor mCursor = null;
        try {
            // Query no rows, only the column names are needed
            mCursor = inDatabase.rawQuery("SELECT * FROM " + inTable + " LIMIT 0", null);

            // getColumnIndex() will return the index number of the column.
            // Or -1 if it didn't exist

            int index = mCursor.getColumnIndex(columnToCheck);

            return index != -1;
        } catch (Exception Exp) {
            Exp.printStackTrace();
            return false;
        } finally {
            // Closing in finally releases the cursor on the true, false and exception paths alike.
            if (mCursor != null) mCursor.close();
        }
    }


    /**
     * IF EXISTS makes dropping a table that is not there a no-op instead of an error.
     */
    private static final String DROP_TABLE_USER = "DROP TABLE IF EXISTS user";
    private static final String DROP_TABLE_DEPENDENT = "DROP TABLE IF EXISTS dependent";
    private static final String DROP_TABLE_DEPENDENT_PROGRESS = "DROP TABLE IF EXISTS dependent_progress";
    private static final String DROP_TABLE_ROUTINE = "DROP TABLE IF EXISTS routine";
    private static final String DROP_TABLE_TASK_CATEGORY = "DROP TABLE IF EXISTS task_category";
    private static final String DROP_TABLE_TASK = "DROP TABLE IF EXISTS task";
    private static final String DROP_TABLE_ROUTINE_TASK = "DROP TABLE IF EXISTS routine_task";
    private static final String DROP_TABLE_COMPLETED_TASK = "DROP TABLE IF EXISTS completed_task";
    private static final String DROP_TABLE_FEELINGS = "DROP TABLE IF EXISTS feelings";
    private static final String DROP_TABLE_PECS_CATEGORY = "DROP TABLE IF EXISTS pecs_category";
    private static final String DROP_TABLE_PECS_ACTION = "DROP TABLE IF EXISTS pecs_action";
    private static final String DROP_TABLE_PESCS_CARD = "DROP TABLE IF EXISTS pecs_card";
    private static final String DROP_TABLE_REWARD_CATEGORY = "DROP TABLE IF EXISTS reward_category";
    private static final String DROP_TABLE_REWARD = "DROP TABLE IF EXISTS reward";
    private static final String DROP_TABLE_REWARD_DEPENDENT = "DROP TABLE IF EXISTS reward_dependent";
    private static final String DROP_TABLE_FILE_CACHE = "DROP TABLE IF EXISTS file_cache";


    /**
     * CREATE TABLE IF NOT EXISTS does nothing on an existing table, even one with fewer columns,
     * which is why upgrades add new columns with ALTER TABLE. A column added to one of these
     * strings also needs a matching onUpgrade step, or upgraded databases will not have it.
     */
    public static final String TABLE_USER = "user";
    /**
     * AUTOINCREMENT makes SQLite track the largest id handed out, so ids of deleted rows are not
     * given out again.
     */
    public static final String CREATE_TABLE_USER = "CREATE TABLE IF NOT EXISTS " + TABLE_USER + "( " +
            "   id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "   name TEXT, " +
            "   username TEXT, " +
            "   password TEXT, " +
            "   role TEXT, " +
            "   city TEXT, " +
            "   language TEXT, " +
            "   photo TEXT, " +
            "   token TEXT, " +
            "   active INTEGER, " +
            "   profile INTEGER, " +
            "   last_access INTEGER, " +
            "   created_at TEXT, " +
            "   updated_at TEXT " +
            "); ";

    public static final String TABLE_DEPENDENT = "dependent";
    /**
     * Each dependent points at one user; with foreign keys on, user_id must name an existing user
     * or be NULL.
     */
    public static final String CREATE_TABLE_DEPENDENT = "CREATE TABLE IF NOT EXISTS " + TABLE_DEPENDENT + "( " +
            "   id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "   user_id INTEGER, " +
            "   name TEXT, " +
            "   birthday TEXT, " +
            "   gender TEXT, " +
            "   photo TEXT, " +
            "   points INTEGER, " +
            "   selected INTEGER, " +
            "   active INTEGER, " +
            "   created_at TEXT, " +
            "   updated_at TEXT, " +
            "   FOREIGN KEY (user_id) REFERENCES " + TABLE_USER + "(id) " +
            "); ";


    public static final String TABLE_DEPENDENT_PROGRESS = "dependent_progress";
    /**
     * dependent_id is the primary key, so a dependent has at most one progress row; saving a
     * second row for the same dependent fails unless it replaces the first.
     */
    public static final String CREATE_TABLE_DEPENDENT_PROGRESS = "CREATE TABLE IF NOT EXISTS " + TABLE_DEPENDENT_PROGRESS + "( " +
            "   dependent_id INTEGER PRIMARY KEY, " +
            "   days_in_use INTEGER, " +
            "   sunday TEXT, " +
            "   monday TEXT, " +
            "   tuesday TEXT, " +
            "   wednesday TEXT, " +
            "   thursday TEXT, " +
            "   friday TEXT, " +
            "   saturday TEXT, " +
            "   FOREIGN KEY (dependent_id) REFERENCES " + TABLE_DEPENDENT + "(id) " +
            "); ";

    public static final String TABLE_ROUTINE = "routine";
    public static final String CREATE_TABLE_ROUTINE = "CREATE TABLE IF NOT EXISTS " + TABLE_ROUTINE + "( " +
            "   id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "   user_id INTEGER, " +
            "   name TEXT, " +
            "   weekday INTEGER, " +
            "   color TEXT, " +
            "   note TEXT, " +
            "   readonly INTEGER, " +
            "   active INTEGER, " +
            "   created_at TEXT, " +
            "   updated_at TEXT, " +
            "   FOREIGN KEY (user_id) REFERENCES " + TABLE_USER + "(id) " +
            "); ";

    public static final String TABLE_TASK_CATEGORY = "task_category";
    /**
     * Has no foreign keys; task and routine_task reference it or its siblings, not the other way
     * round.
     */
    public static final String CREATE_TABLE_TASK_CATEGORY = "CREATE TABLE IF NOT EXISTS " + TABLE_TASK_CATEGORY + "( " +
            "   id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "   name TEXT, " +
            "   slug TEXT, " +
            "   active INTEGER " +
            "); ";

    public static final String TABLE_TASK = "task";
    /**
     * task_category_id and user_id carry no NOT NULL, and SQLite's foreign-key check accepts NULL,
     * so a task may have no category or owner.
     */
    public static final String CREATE_TABLE_TASK = "CREATE TABLE IF NOT EXISTS " + TABLE_TASK + "( " +
            "   id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "   task_category_id INTEGER, " +
            "   user_id INTEGER, " +
            "   name TEXT, " +
            "   note TEXT, " +
            "   image TEXT, " +
            "   readonly INTEGER, " +
            "   points INTEGER, " +
            "   position INTEGER, " +
            "   active INTEGER, " +
            "   created_at TEXT, " +
            "   updated_at TEXT, " +
            "   audio_name_url TEXT, " +
            "   FOREIGN KEY (task_category_id) REFERENCES " + TABLE_TASK_CATEGORY + "(id)," +
            "   FOREIGN KEY (user_id) REFERENCES " + TABLE_USER + "(id) " +
            "); ";


    public static final String TABLE_ROUTINE_TASK = "routine_task";
    /**
     * Links a task to a routine and a dependent; each of the three ids must name an existing row
     * or be NULL, and such a parent row cannot be deleted while a routine_task still points at it.
     */
    public static final String CREATE_TABLE_ROUTINE_TASK = "CREATE TABLE IF NOT EXISTS " + TABLE_ROUTINE_TASK + "( " +
            "   id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "   routine_id INTEGER, " +
            "   dependent_id INTEGER, " +
            "   task_id INTEGER, " +
            "   hour TEXT, " +
            "   end_hour TEXT, " +
            "   note TEXT, " +
            "   points INTEGER, " +
            "   status INTEGER, " +
            "   end_date TEXT, " +
            "   created_at TEXT, " +
            "   updated_at TEXT, " +
            "   FOREIGN KEY (routine_id) REFERENCES " + TABLE_ROUTINE + "(id)," +
            "   FOREIGN KEY (dependent_id) REFERENCES " + TABLE_DEPENDENT + "(id)," +
            "   FOREIGN KEY (task_id) REFERENCES " + TABLE_TASK + "(id) " +
            "); ";

    public static final String TABLE_COMPLETED_TASK = "completed_task";
    /**
     * routine_task_id is the primary key, so each routine task has at most one completion row; it
     * has no foreign key, so SQLite does not check it against routine_task.
     */
    public static final String CREATE_TABLE_COMPLETED_TASK = "CREATE TABLE IF NOT EXISTS " + TABLE_COMPLETED_TASK + "( " +
            "   routine_task_id INTEGER PRIMARY KEY, " +
            "   status INTEGER, " +
            "   points INTEGER, " +
            "   hour TEXT, " +
            "   end_date TEXT, " +
            "   done_date TEXT " +
            "); ";


    public static final String TABLE_FEELINGS = "feelings";
    /**
     * Declares no foreign keys, so its dependent, routine and routine task ids are stored without
     * any check by SQLite.
     */
    public static final String CREATE_TABLE_FEELINGS = "CREATE TABLE IF NOT EXISTS " + TABLE_FEELINGS + "( " +
            "   id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "   dependent_id INTEGER, " +
            "   feeling_slug INTEGER, " +
            "   feeling_name INTEGER, " +
            "   routine_id TEXT, " +
            "   routine_task_id TEXT, " +
            "   created_at TEXT " +
            "); ";


    public static final String TABLE_PECS_CATEGORY = "pecs_category";
    public static final String CREATE_TABLE_PECS_CATEGORY = "CREATE TABLE IF NOT EXISTS " + TABLE_PECS_CATEGORY + "( " +
            "   id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "   user_id INTEGER, " +
            "   name TEXT, " +
            "   note TEXT, " +
            "   image TEXT, " +
            "   readonly INTEGER, " +
            "   position INTEGER, " +
            "   active INTEGER, " +
            "   created_at TEXT, " +
            "   updated_at TEXT, " +
            "   FOREIGN KEY (user_id) REFERENCES " + TABLE_USER + "(id) " +
            "); ";

    public static final String TABLE_PECS_ACTION = "pecs_action";
    public static final String CREATE_TABLE_PECS_ACTION = "CREATE TABLE IF NOT EXISTS " + TABLE_PECS_ACTION + "( " +
            "   id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "   user_id INTEGER, " +
            "   name TEXT, " +
            "   note TEXT, " +
            "   image TEXT, " +
            "   readonly INTEGER, " +
            "   position INTEGER, " +
            "   active INTEGER, " +
            "   created_at TEXT, " +
            "   updated_at TEXT, " +
            "   FOREIGN KEY (user_id) REFERENCES " + TABLE_USER + "(id) " +
            "); ";

    public static final String TABLE_PECS_CARD = "pecs_card";
    /**
     * Only user_id is a foreign key; pecs_category_id and pecs_action_id are plain integers that
     * SQLite does not check.
     */
    public static final String CREATE_TABLE_PECS_CARD = "CREATE TABLE IF NOT EXISTS " + TABLE_PECS_CARD + "( " +
            "   id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "   user_id INTEGER, " +
            "   pecs_category_id INTEGER, " +
            "   pecs_action_id INTEGER, " +
            "   name TEXT, " +
            "   syllables TEXT, " +
            "   note TEXT, " +
            "   image TEXT, " +
            "   readonly INTEGER, " +
            "   position INTEGER, " +
            "   active INTEGER, " +
            "   created_at TEXT, " +
            "   updated_at TEXT, " +
            "   audio_name_url TEXT, " +
            "   audio_syllables_url TEXT, " +
            "   FOREIGN KEY (user_id) REFERENCES " + TABLE_USER + "(id) " +
            "); ";


    public static final String TABLE_REWARD_CATEGORY = "reward_category";
    /**
     * Has no user_id and no foreign keys.
     */
    public static final String CREATE_TABLE_REWARD_CATEGORY = "CREATE TABLE IF NOT EXISTS " + TABLE_REWARD_CATEGORY + "( " +
            "   id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "   name TEXT, " +
            "   image TEXT, " +
            "   position INTEGER, " +
            "   active INTEGER " +
            "); ";


    public static final String TABLE_REWARD = "reward";
    /**
     * removed is a column on the row itself, so such rows stay in the table and reward_dependent
     * rows that reference them stay valid.
     */
    public static final String CREATE_TABLE_REWARD = "CREATE TABLE IF NOT EXISTS " + TABLE_REWARD + "( " +
            "   id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "   reward_category_id INTEGER, " +
            "   user_id INTEGER, " +
            "   name TEXT, " +
            "   note TEXT, " +
            "   points INTEGER, " +
            "   image TEXT, " +
            "   position INTEGER, " +
            "   active INTEGER, " +
            "   removed INTEGER, " +
            "   created_at TEXT, " +
            "   updated_at TEXT, " +
            "   FOREIGN KEY (reward_category_id) REFERENCES " + TABLE_REWARD_CATEGORY + "(id)," +
            "   FOREIGN KEY (user_id) REFERENCES " + TABLE_USER + "(id) " +
            "); ";

    public static final String TABLE_REWARD_DEPENDENT = "reward_dependent";
    /**
     * Join table between rewards and dependents: the composite primary key stores each pair at
     * most once, so inserting the same pair twice fails on the constraint, and NOT NULL with the
     * two foreign keys requires both parents to exist.
     */
    public static final String CREATE_TABLE_REWARD_DEPENDENT = "CREATE TABLE IF NOT EXISTS " + TABLE_REWARD_DEPENDENT + "( " +
            "   reward_id INTEGER NOT NULL, " +
            "   dependent_id INTEGER NOT NULL, " +
            "   FOREIGN KEY (reward_id) REFERENCES " + TABLE_REWARD + "(id), " +
            "   FOREIGN KEY (dependent_id) REFERENCES " + TABLE_DEPENDENT + "(id), " +
            "   PRIMARY KEY (reward_id, dependent_id) " +
            "); ";


    public static final String TABLE_FILE_CACHE = "file_cache";
    /**
     * Holds cached file content as Base64 text in encodedBase64File; user_id has no foreign key
     * here.
     */
    public static final String CREATE_TABLE_FILE_CACHE = "CREATE TABLE IF NOT EXISTS " + TABLE_FILE_CACHE + "( " +
            "   id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "   user_id INTEGER, " +
            "   prefix TEXT, " +
            "   suffix TEXT, " +
            "   language TEXT, " +
            "   encodedBase64File TEXT, " +
            "   created_at TEXT, " +
            "   updated_at TEXT " +
            "); ";
}
