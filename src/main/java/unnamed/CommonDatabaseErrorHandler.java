package unnamed;

import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

/**
 * Corruption handler of the common (full) translation database: under the lock of the common
 * session it drops the cached session, so the next access reopens the database, and lets the
 * default handler deal with the corrupt file.
 */
public class CommonDatabaseErrorHandler implements DatabaseErrorHandler {
    /**
     * Handles the corrupt file itself after this class has dropped the session.
     */
    public final DefaultDatabaseErrorHandler defaultErrorHandler = new DefaultDatabaseErrorHandler();
    /**
     * Must be the object that guards the common session.
     */
    public final Object lock;

    public CommonDatabaseErrorHandler(Object lock) {
        this.lock = lock;
    }

    @Override
    public void onCorruption(SQLiteDatabase sqLiteDatabase) {
        synchronized (lock) {
            Logger.log("shark_log_db_error", "common database corrupted, session dropped");
            // Cleared under the lock and before the default handler removes the file, so no caller
            // reuses a session on it.
            SharkDbHelper.commonSession = null;
            defaultErrorHandler.onCorruption(sqLiteDatabase);
        }
    }
}
