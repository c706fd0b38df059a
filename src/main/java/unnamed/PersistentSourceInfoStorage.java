/*
 * Keeps one row per url in the SourceInfo table of the database "CTVideoCache.db", which onCreate
 * makes the first time it is opened. get finds a url's row and maps it with convert(Cursor). put
 * calls get first and then updates or inserts, so repeated puts for a url rewrite its row as long
 * as the lookup succeeds. Neither method lets an exception out: get answers null and put prints
 * the trace. release closes the helper, and with it the open database.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ctrip.base.ui.videoplayer.cache.SourceInfo;
import ctrip.base.ui.videoplayer.cache.sourcestorage.SourceInfoStorage;

/**
 * Keeps the video cache's source metadata (length, mime) in a small database, so a cached video
 * is served without asking its server again.
 */
public class PersistentSourceInfoStorage extends SQLiteOpenHelper implements SourceInfoStorage {

    public static final String TABLE = "SourceInfo";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_LENGTH = "length";
    public static final String COLUMN_MIME = "mime";
    public static final String[] ALL_COLUMNS = new String[]{COLUMN_ID, COLUMN_URL, COLUMN_LENGTH, COLUMN_MIME};
    /**
     * url has no unique constraint, so put's lookup is the only thing that keeps one row per url.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + COLUMN_URL + " TEXT NOT NULL,"
            + COLUMN_MIME + " TEXT,"
            + COLUMN_LENGTH + " INTEGER"
            + ");";

    public PersistentSourceInfoStorage(Context context) {
        // Raising this version number makes the next open call onUpgrade, which throws.
        super(context, "CTVideoCache.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new IllegalStateException("Should not be called. There is no any migration");
    }

    @Override
    public SourceInfo get(String url) {
        if (url == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            // The url is bound as a selection argument, so its characters need no escaping; only
            // the first matching row is read.
            cursor = getReadableDatabase().query(TABLE, ALL_COLUMNS, COLUMN_URL + "=?", new String[]{url}, null, null, null);
            // moveToFirst is false when no row matched, and that is read as a miss.
            return cursor == null || !cursor.moveToFirst() ? null : convert(cursor);
        } catch (Exception e) {
            // Any database error is treated like a missing url.
            return null;
        } finally {
            // The cursor is closed on every exit, including the early returns inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void put(String url, SourceInfo sourceInfo) {
        if (url == null || sourceInfo == null) {
            return;
        }
        try {
            // get turns its own errors into null, so a failed lookup leads to an insert rather
            // than an update.
            SourceInfo sourceInfoFromDb = get(url);
            boolean exist = sourceInfoFromDb != null;
            ContentValues contentValues = convert(sourceInfo);
            if (exist) {
                getWritableDatabase().update(TABLE, contentValues, COLUMN_URL + "=?", new String[]{url});
            } else {
                getWritableDatabase().insert(TABLE, null, contentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        close();
    }

    /**
     * getColumnIndexOrThrow throws if a column is missing from the cursor, so the query must
     * select ALL_COLUMNS.
     */
    public final SourceInfo convert(Cursor cursor) {
        return new SourceInfo(
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_URL)),
                cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_LENGTH)),
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MIME))
        );
    }

    /**
     * _id is not put, so AUTOINCREMENT assigns it on insert and an update leaves it as it was.
     */
    public final ContentValues convert(SourceInfo sourceInfo) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_URL, sourceInfo.url);
        values.put(COLUMN_LENGTH, sourceInfo.length);
        values.put(COLUMN_MIME, sourceInfo.mime);
        return values;
    }
}
