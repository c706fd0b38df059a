package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ctrip.ibu.localization.Shark;

import java.io.File;

/**
 * Names and locations of the Shark databases and their version files. Most names end with the
 * Shark app id, so apps with different ids keep separate files.
 */
public class DbPathUtils {
    
    /**
     * Returns false when the context gives no path.
     */
    public static boolean isDatabaseExisting(Context context, String dbName) {
        boolean exist = false;
        File databasePath = context.getDatabasePath(dbName);
        if (databasePath != null) {
            exist = databasePath.exists();
        }

        return exist;
    }

    /**
     * Returns true if the parent directory of the database path already exists or mkdirs creates
     * it. Returns false when creation fails.
     */
    public static boolean ensureDatabaseDir(Context context, String dbName) {
        boolean ret = false;
        // Only the folder is created. The database file itself is left to whoever opens it.
        File databaseDir = context.getDatabasePath(dbName).getParentFile();
        if (!databaseDir.exists()) {
            ret = databaseDir.mkdirs();
        } else {
            ret = true;
        }

        return ret;
    }

    /**
     * The bundled version file of the increment database, one per Shark app id.
     */
    public static String getDbConfigDir() {
        // There is no separator before the app id, so app id 37 gives "storage/db_config37".
        return new StringBuilder().append("storage/db_config")
                .append(Shark.getConfiguration().getAppID()).toString();
    }

    public static String getStorageDirName() {
        return "storage";
    }

    public static String getBaseDirectory() {
        return new StringBuilder().append("ctripbase")
                .append(Shark.getConfiguration().getAppID()).toString();
    }

    public static String getEnglishDirName() {
        return new StringBuilder().append("ctripenglish")
                .append(Shark.getConfiguration().getAppID()).toString();
    }

    /**
     * The same name as getBaseDirectory: the base database is opened (default session) and its
     * version kept under the name it was transferred to.
     */
    public static String getBaseDirectoryConfig() {
        // Keep this identical to getBaseDirectory, because the transferred base database and its
        // version are both found by this name.
        return new StringBuilder().append("ctripbase")
                .append(Shark.getConfiguration().getAppID()).toString();
    }

    public static String getI18nDbName() {
        return "i18n-db";
    }

    /**
     * Replaces every underscore with a hyphen and appends ".db", so "user_data" becomes
     * "user-data.db". A null or empty name gives null.
     */
    @Nullable
    public static String toDbFileName(String dbName) {
        if (TextUtils.isEmpty(dbName)) return null;
        return dbName.replace("_", "-") + ".db";
    }

    public static String getFullDbFileName() {
        return "ctripfull.db";
    }

    /**
     * The increment database, whose version DBVersionConfig keeps under the English dir name.
     */
    public static String incrementDbName() {
        // Delegating keeps the increment name in step with the English dir name.
        return getEnglishDirName();
    }

    public static String extraIncrementDbName() {
        // The extra increment database shares the base directory's name.
        return getBaseDirectory();
    }

    /**
     * The assets folder holding the bundled databases (the one DbAssetHelper reads from).
     */
    public static String assetDbDir() {
        // This must stay the assets folder that the bundled databases are read from.
        return getStorageDirName();
    }

    public static String assetDbFileName() {
        return getFullDbFileName();
    }

}
