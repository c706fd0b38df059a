/*
 * Gives access to one SQLite database holding one table of text key/value pairs, through a single
 * instance kept per process. Nothing is opened at construction. get() calls ensureDatabase, which
 * opens the writable database on demand, limits its size and keeps it in mDb. If the database
 * cannot be opened, its file is deleted and the open is tried again. closeDatabase and
 * deleteDatabase clear mDb, so the next get() opens the database again. A schema version change
 * throws away all stored pairs and creates the table again.
 */
package ctrip.android.basebusiness.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

/**
 * Helper class for accessing an SQLite database where key value pairs are stored.
 */
public class CRNKeyValueDatebaseSupplier extends SQLiteOpenHelper {

    /**
     * The pause ensureDatabase waits after each failed open attempt.
     */
    private static final int SLEEP_TIME_MS = 30;
    private static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "CtripStorage";
    static final String TABLE_CATALYST = "CtripKeyValueStorage";
    static final String KEY_COLUMN = "key";
    static final String VALUE_COLUMN = "value";
    /**
     * Keys are the primary key, so a second insert of the same key clashes with the first. Values
     * can't be null.
     */
    static final String VERSION_TABLE_CREATE =
            "CREATE TABLE " + TABLE_CATALYST + " " +
                    "(" +
                    KEY_COLUMN + " TEXT PRIMARY KEY, " +
                    VALUE_COLUMN + " TEXT NOT NULL" +
                    ")";
    @Nullable
    private static CRNKeyValueDatebaseSupplier sReactDatabaseSupplierInstance;
    private Context mContext;
    /**
     * 15 * 1024 * 1024 = 15,728,640 bytes, applied after every successful open.
     */
    private long mMaximumDatabaseSize = 15 * 1024 * 1024; // 15 MiB
    @Nullable
    private SQLiteDatabase mDb;

    private CRNKeyValueDatebaseSupplier(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * mDb is set to null only when the database was open.
     */
    private synchronized void closeDatabase() {
        if (null != mDb && mDb.isOpen()) {
            mDb.close();
            mDb = null;
        }
    }

    /**
     * Closes first so the file is no longer held by this helper. Returns the result of
     * Context.deleteDatabase, which is false when there was no file to delete.
     */
    private synchronized boolean deleteDatabase() {
        closeDatabase();
        return mContext.deleteDatabase(DATABASE_NAME);
    }

    /**
     * Stores the application context, so the instance holds no Activity. The context given on the
     * first call is the one used from then on.
     */
    public static CRNKeyValueDatebaseSupplier getInstance(Context context) {
        if (sReactDatabaseSupplierInstance == null) {
            sReactDatabaseSupplierInstance = new CRNKeyValueDatebaseSupplier(context.getApplicationContext());
        }
        return sReactDatabaseSupplierInstance;
    }

    /**
     * Removes the contents of the entire cache
     */
    public synchronized void clear() {
        // A null where clause removes every row but keeps the table. If the database cannot be
        // opened, nothing happens.
        SQLiteDatabase db = get();
        if (db != null) {
            db.delete(TABLE_CATALYST, null, null);
        }
    }

    /**
     * Makes at most two attempts. If the first open throws SQLiteException, it waits 30 ms,
     * deletes the database file and retries once, so stored pairs are lost. A remaining failure is
     * printed and swallowed. The method then returns false, and get() can return null.
     */
    public synchronized boolean ensureDatabase() {
        try {
            if (mDb != null && mDb.isOpen()) {
                return true;
            }

            SQLiteException exception = null;

            for (int attempt = 0; attempt < 2; attempt++) {
                try {
                    if (attempt > 0) {
                        // If opening the database failed, delete it.
                        deleteDatabase();
                    }

                    mDb = getWritableDatabase();

                    // A success on the second attempt also clears the exception from the first,
                    // and the break skips the pause.
                    exception = null;
                    break;
                } catch (SQLiteException e) {
                    exception = e;
                }

                try {
                    Thread.sleep(SLEEP_TIME_MS);
                } catch (InterruptedException e) {
                    // Sets the interrupt flag again so code further up can still see the
                    // interrupt.
                    Thread.currentThread().interrupt();
                }
            }

            if (exception != null) {
                throw exception;
            }

            mDb.setMaximumSize(mMaximumDatabaseSize);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Returns null when ensureDatabase fails, so callers must check for null, as clear does.
     */
    public synchronized SQLiteDatabase get() {
        ensureDatabase();
        return mDb;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(VERSION_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any version change deletes the stored data and creates the table again on the database
        // handle it was given.
        if (oldVersion != newVersion) {
            deleteDatabase();
            onCreate(sqLiteDatabase);
        }
    }
}
