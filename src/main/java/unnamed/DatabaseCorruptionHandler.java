package unnamed;

import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.ctrip.ibu.localization.Shark;
import com.ctrip.ibu.localization.shark.dbtrasfer.DBVersionConfig;
import com.ctrip.ibu.localization.shark.dbtrasfer.I18nDBTransfer;

import java.util.HashMap;
import java.util.Map;

/**
 * Corruption handler of the main (increment) translation database: under the shared lock it resets
 * the increment DB version, deletes the corrupt file, drops the main session and transfers the
 * bundled database again; failures are only logged.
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
                Map<String, String> extra = new HashMap<>();

                DBVersionConfig.setCurrentIncrementDBVersion(Shark.getContext(), 1);
                extra.put("dbName", sqLiteDatabase.getPath());
                SharkConfig.SharkLogProxy logProxy = Shark.getConfiguration().sharkLogProxy;
                if (logProxy != null) {
                    logProxy.mtrace("shark_log_db_error", extra);
                }
                // The corrupt file is closed and deleted, the main session (opened over it) is
                // dropped so the next access reopens it, and the bundled copy is transferred again.
                defaultErrorHandler.onCorruption(sqLiteDatabase);
                SharkDbHelper.mainSession = null;
                I18nDBTransfer.transfer(Shark.getContext(), DbPathUtils.incrementDbName(),
                        DBVersionConfig.getIncrementDbVersionConfig().getLatestVersion());
            } catch (Exception e) {
                // Every exception stops here, so onCorruption never throws to its caller.
                Logger.logError("shark_log_db_error", e.getMessage(), e);
            }
        }
    }
}
