/*
 * Keeps process-wide greenDAO sessions over several SQLite databases. Each session is opened
 * lazily and held in a static field guarded by its own lock object. Getters synchronize on that
 * lock and open the database only while the cached session is null. The open helpers return null
 * on failure, so a null result leaves the field empty and the next call tries again. The locale
 * session is reopened whenever the current locale differs from the one it was opened for.
 */
package unnamed;

import android.content.Context;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ctrip.ibu.localization.Shark;
import com.ctrip.ibu.localization.shark.dao.shark.SharkDaoMaster;
import com.ctrip.ibu.localization.shark.dao.shark.SharkDaoSession;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class SharkDbHelper
{

    /**
     * The locale string the current localeSession was opened for. It is compared
     * case-insensitively in getLocaleSession.
     */
    public static String localeKey;

    public static SharkDaoSession mainSession;

    public static SharkDaoSession commonSession;

    public static SharkDaoSession defaultSession;

    public static SharkDaoSession localeSession;

    /**
     * Built through SharkDbOpenHelper rather than SharkDaoMaster, and guarded by daoLock.
     */
    public static SharkEntitySession entitySession;

    /**
     * mainLock guards mainSession and is also handed to the corruption handler that
     * openMainSession registers.
     */
    public static final Object mainLock = new Object();

    public static final Object defaultLock = new Object();

    public static final Object localeLock = new Object();

    public static final Object daoLock = new Object();

    public static final Object sessionLock = new Object();

    public static final Object commonLock = new Object();

    public static Object getLocaleLock()
    {
        return localeLock;
    }

    /**
     * Held while a downloaded locale database is moved into place; it is the locale session's
     * lock, so no locale session is opened over a half-copied file.
     */
    public static Object getDownloadDbLock()
    {
        return localeLock;
    }

    /**
     * Clearing the field forces the next getLocaleSession call to reopen, even if the locale has
     * not changed.
     */
    public static void clearLocaleSession()
    {
        synchronized (localeLock)
        {
            localeSession = null;
        }
    }

    @NonNull
    public static SharkDaoSession getMainSession(Context context)
    {
        synchronized (mainLock)
        {
            if (mainSession == null)
            {
                // The main session is opened read-write on the English database name from
                // DbPathUtils.
                mainSession = openMainSession(context, DbPathUtils.getEnglishDirName(), mainLock, true);
            }
            return mainSession;
        }
    }

    public static SharkDaoSession getCommonSession(Context context)
    {
        synchronized (commonLock)
        {
            if (commonSession == null)
                commonSession = openCommonSession(context, DbPathUtils.getFullDbFileName(), commonLock, true);
            return commonSession;
        }
    }

    /**
     * Opens the named file under the app's database directory with NO_LOCALIZED_COLLATORS and
     * registers a DatabaseCorruptionHandler bound to lock. IdentityScopeType.None means entities
     * are not cached between queries. Any exception is reported to the trace logger with the
     * database name, and null is returned.
     */
    public static SharkDaoSession openMainSession(Context context, String dbName, Object lock, boolean writable)
    {
        DatabaseCorruptionHandler corruptionHandler = new DatabaseCorruptionHandler(lock);
        try
        {
            String path = context.getDatabasePath(dbName).toString();
            SQLiteDatabase db;
            int flags = writable ? SQLiteDatabase.OPEN_READWRITE : SQLiteDatabase.OPEN_READONLY;
            flags |= SQLiteDatabase.NO_LOCALIZED_COLLATORS;
            db = SQLiteDatabase.openDatabase(path, null, flags, corruptionHandler);
            SharkDaoMaster daoMaster = new SharkDaoMaster(db);
            SharkDaoSession daoSession = daoMaster.newSession(IdentityScopeType.None);
            LocalizationLogger.info("shark_log_db_obtain", String.format("get writable database %s success", dbName));
            return daoSession;
        }
        catch (Exception e)
        {
            Map<String, String> exceptionMap = new HashMap<>();
            exceptionMap.put("dbName", dbName);
            exceptionMap.put("error", e.getMessage());
            Shark.getConfiguration().getTraceLogger().error(SharkMetrics.SHARK_DB_ERROR, new ExceptionInfo(e.getMessage(), SharkMetrics.SHARK_DB_ERROR, e), exceptionMap);
            return null;
        }
    }

    /**
     * Behaves like openMainSession except that it calls openDatabase without an error handler
     * argument.
     */
    public static SharkDaoSession openCommonSession(Context context, String dbName, Object lock, boolean writable)
    {
        // the handler is created but not passed to openDatabase
        new CommonDatabaseErrorHandler(lock);
        try
        {
            String path = context.getDatabasePath(dbName).toString();
            SQLiteDatabase db;
            int flags = writable ? SQLiteDatabase.OPEN_READWRITE : SQLiteDatabase.OPEN_READONLY;
            flags |= SQLiteDatabase.NO_LOCALIZED_COLLATORS;
            db = SQLiteDatabase.openDatabase(path, null, flags);
            SharkDaoMaster daoMaster = new SharkDaoMaster(db);
            SharkDaoSession daoSession = daoMaster.newSession(IdentityScopeType.None);
            LocalizationLogger.info("shark_log_db_obtain", String.format("get writable database %s success", dbName));
            return daoSession;
        }
        catch (Exception e)
        {
            Map<String, String> exceptionMap = new HashMap<>();
            exceptionMap.put("dbName", dbName);
            exceptionMap.put("error", e.getMessage());
            Shark.getConfiguration().getTraceLogger().error(SharkMetrics.SHARK_DB_ERROR, new ExceptionInfo(e.getMessage(), SharkMetrics.SHARK_DB_ERROR, e), exceptionMap);
            return null;
        }
    }

    /**
     * A quiet variant: any exception gives null with nothing logged or traced.
     */
    public static SharkDaoSession openSession(Context context, String dbName, boolean writable)
    {
        try
        {
            String path = context.getDatabasePath(dbName).toString();
            SQLiteDatabase db;
            int flags = writable ? SQLiteDatabase.OPEN_READWRITE : SQLiteDatabase.OPEN_READONLY;
            flags |= SQLiteDatabase.NO_LOCALIZED_COLLATORS;
            db = SQLiteDatabase.openDatabase(path, null, flags);
            SharkDaoMaster daoMaster = new SharkDaoMaster(db);
            SharkDaoSession daoSession = daoMaster.newSession(IdentityScopeType.None);
            LocalizationLogger.info("shark_log_db_obtain", String.format("get writable database %s success", dbName));
            return daoSession;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Opens the i18n database writable through SharkDbOpenHelper. There is no try/catch, so open
     * errors reach the caller and entitySession stays null.
     */
    public static SharkEntitySession getDaoSession(Context context)
    {
        synchronized (daoLock)
        {
            if (entitySession == null)
            {
                SQLiteDatabase db = new SharkDbOpenHelper.OpenHelperBuilder(context, DbPathUtils.getI18nDbName(), null, new DefaultDatabaseErrorHandler()).getWritableDatabase();
                entitySession = new SharkDbOpenHelper(db).newSession(IdentityScopeType.None);
            }
            return entitySession;
        }
    }

    @Nullable
    public static SharkDaoSession getDefaultSession(Context context)
    {
        synchronized (defaultLock)
        {
            // File existence is checked on every call, even when a session is cached. If the file
            // is gone, this returns null but keeps defaultSession.
            if (!DbPathUtils.isDatabaseExisting(context, DbPathUtils.getBaseDirectoryConfig()))
                return null;
            if (defaultSession == null)
            {
                //初始化DefaultSession时不处理数据库损坏
                defaultSession = openSession(context, DbPathUtils.getBaseDirectoryConfig(), false);
            }
            return defaultSession;
        }
    }

    @Nullable
    public static SharkDaoSession getLocaleSession(Context context)
    {
        synchronized (localeLock)
        {
            String locale = LocaleManager.getInstance().getCurrentLocale().getLocale();
            // Example: a session opened for "en_US" is kept while the current locale is "EN_us". A
            // switch to "ja_JP" reopens from the Japanese file.
            if (localeSession == null || !locale.equalsIgnoreCase(localeKey))
            {
                try
                {
                    // A missing file for the new locale returns null but leaves the previous
                    // session and localeKey in place.
                    if (!DbPathUtils.isDatabaseExisting(context, DbPathUtils.toDbFileName(locale)))
                        return null;
                    String path = context.getDatabasePath(DbPathUtils.toDbFileName(locale)).toString();
                    // Locale databases are opened read-only with the platform's default error
                    // handler.
                    SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS, new DefaultDatabaseErrorHandler());
                    SharkDaoMaster daoMaster = new SharkDaoMaster(db);
                    localeSession = daoMaster.newSession(IdentityScopeType.None);
                    // localeKey changes only after a session is created, so a failed open keeps
                    // the old key and is retried on the next call.
                    localeKey = locale;
                    LocalizationLogger.info("shark_log_db_obtain", String.format("get writable database %s success", DbPathUtils.toDbFileName(locale)));
                }
                catch (Exception e)
                {
                    // After logging, control falls through to return whatever localeSession held
                    // before: the previous locale's session, or null.
                    Map<String, String> exceptionMap = new HashMap<>();
                    exceptionMap.put("dbName", DbPathUtils.toDbFileName(locale));
                    exceptionMap.put("error", e.getMessage());
                    Shark.getConfiguration().getTraceLogger().error(SharkMetrics.SHARK_DB_ERROR, new ExceptionInfo(e.getMessage(), SharkMetrics.SHARK_DB_ERROR, e), exceptionMap);
                }
            }
            return localeSession;
        }
    }
}
