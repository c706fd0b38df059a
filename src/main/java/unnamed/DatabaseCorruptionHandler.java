package unnamed;

import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.ctrip.ibu.localization.Shark;
import com.ctrip.ibu.localization.shark.dbtrasfer.DBVersionConfig;

import java.util.HashMap;

/**
 * On corruption, resets the Shark incremental DB version under the shared lock; failures are only
 * logged.
 */
public class DatabaseCorruptionHandler implements DatabaseErrorHandler {
    public DefaultDatabaseErrorHandler defaultErrorHandler = new DefaultDatabaseErrorHandler();
    public final Object lock;

    public DatabaseCorruptionHandler(Object lock) {
        this.lock = lock;
    }

    @Override
    public void onCorruption(SQLiteDatabase sqLiteDatabase) {
        transferDatabase(sqLiteDatabase);
    }

    public void transferDatabase(SQLiteDatabase sqLiteDatabase) {
        // Serializes with every other holder of the same lock object.
        synchronized (lock) {
            try {
                Logger.log("shark_log_db_error", "handle database error, re transfer db");
                new HashMap<>();

                DBVersionConfig.setCurrentIncrementDBVersion(Shark.getContext(), 1);
                Shark.getConfiguration();
                // always ends in a NullPointerException, which is logged below
                throw null;
            } catch (Exception e) {
                // Every exception stops here, so onCorruption never throws to its caller.
                Logger.logError("shark_log_db_error", e.getMessage(), e);
            }
        }
    }
}
