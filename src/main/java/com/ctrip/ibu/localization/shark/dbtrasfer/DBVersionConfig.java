/*
 * Stores per-database version numbers in the app's "ctrip.store.main" shared preferences, and
 * reads the version shipped in a JSON asset. Each typed setter and getter builds a file suffix
 * (the English directory name, a db file name, "version_increment_" plus a group id, or
 * "locale_diff_" plus a locale). It then delegates to the synchronized float pair, which prefixes
 * the suffix with "shark_db_version_". The base version is the exception: it is kept as a string
 * under the base directory key. getIncrementDbVersionConfig parses the asset into an instance, and
 * getLatestVersion exposes the parsed number.
 */
package com.ctrip.ibu.localization.shark.dbtrasfer;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ctrip.ibu.localization.Shark;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;

import unnamed.DbPathUtils;
import unnamed.GsonUtils;

public class DBVersionConfig implements Serializable {
    /**
     * Filled by Gson from the "db_version" JSON key; stays 0 when the asset could not be read,
     * because the fallback instance is built with the default constructor.
     */
    @Expose
    @SerializedName("db_version")
    private int dbVersion;

    /**
     * Synchronized on the class so concurrent callers serialize their edits; apply() updates the
     * in-memory preferences at once and persists them asynchronously.
     */
    public synchronized static void setCurrentDBVersion(Context context, String file, float version) {
        context.getSharedPreferences("ctrip.store.main", Context.MODE_PRIVATE).edit()
                .putFloat("shark_db_version_" + file, version).apply();
    }

    /**
     * Returns 0 when nothing was stored for this file, so a database that was never recorded
     * compares as version 0.
     */
    public synchronized static float getCurrentDBVersion(Context context, String file) {
        return context.getSharedPreferences("ctrip.store.main", Context.MODE_PRIVATE)
                .getFloat("shark_db_version_" + file, 0);
    }

    /**
     * The int version is widened to float for storage, e.g. 7 is stored as 7.0f.
     */
    public static void setCurrentIncrementDBVersion(Context context, int version) {
        String dbFile = DbPathUtils.getEnglishDirName();
        setCurrentDBVersion(context, dbFile, version);
    }

    public static void setCurrentDownloadDBVersion(Context context, String dbName, float version) {
        String dbFile = DbPathUtils.toDbFileName(dbName);
        setCurrentDBVersion(context, dbFile, version);
    }

    public static void setCurrentVersionIncrementDBVersion(Context context, String groupId, float version) {
        // For example, group id "g1" ends up under the key
        // "shark_db_version_version_increment_g1".
        String dbFile = "version_increment_" + groupId;
        setCurrentDBVersion(context, dbFile, version);
    }

    public static void setCurrentLocaleDiffDBVersion(Context context, String locale, float version) {
        String dbFile = "locale_diff_" + locale;
        setCurrentDBVersion(context, dbFile, version);
    }

    public static float getCurrentIncrementDBVersion(Context context) {
        String dbFile = DbPathUtils.getEnglishDirName();
        return getCurrentDBVersion(context, dbFile);
    }

    public static float getCurrentDownloadDBVersion(Context context, String dbName) {
        String dbFile = DbPathUtils.toDbFileName(dbName);
        return getCurrentDBVersion(context, dbFile);
    }

    public static float getCurrentVersionIncrementDBVersion(Context context, String groupId) {
        String dbFile = "version_increment_" + groupId;
        return getCurrentDBVersion(context, dbFile);
    }

    public static float getCurrentLocaleDiffDBVersion(Context context, String locale) {
        String dbFile = "locale_diff_" + locale;
        return getCurrentDBVersion(context, dbFile);
    }

    /**
     * Kept as a string rather than a float; getBaseDBVersion returns "" until this has been called
     * once.
     */
    public static void setBaseDBVersion(Context context, String version) {
        context.getSharedPreferences("ctrip.store.main", Context.MODE_PRIVATE).edit()
                .putString("shark_db_version_" + DbPathUtils.getBaseDirectoryConfig(), version).apply();
    }

    public static synchronized String getBaseDBVersion(Context context) {
        return context.getSharedPreferences("ctrip.store.main", Context.MODE_PRIVATE)
                .getString("shark_db_version_" + DbPathUtils.getBaseDirectoryConfig(), "");
    }

    public int getLatestVersion() {
        return dbVersion;
    }

    /**
     * Opens the config asset, decodes it as UTF-8 and lets Gson build the instance; an IOException
     * yields a fresh instance whose version is 0.
     */
    @SuppressLint("infer")
    public static DBVersionConfig getIncrementDbVersionConfig() {
        InputStream inputStream = null;
        BufferedReader reader = null;
        try {
            inputStream = Shark.getContext().getAssets().open(DbPathUtils.getDbConfigDir());
            reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
            return GsonUtils.fromJsonReader(reader, DBVersionConfig.class);
        } catch (IOException e) {
            return new DBVersionConfig();
        } finally {
            // Close failures are swallowed so they cannot replace the parsed result or the
            // fallback instance.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
