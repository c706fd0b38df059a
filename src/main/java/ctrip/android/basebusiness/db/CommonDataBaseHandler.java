package ctrip.android.basebusiness.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ctrip.business.orm.DbManage;
import ctrip.foundation.util.LogUtil;

/**
 * Opens one of the app's databases by file name, creating it or bringing it to the current
 * version on first use.
 */
public class CommonDataBaseHandler {

    /**
     * Raising this makes the next open of an existing file call onUpgrade, which here only logs.
     */
    private static final int DATABASE_VERSION = 1;

    private final DbManage.DBType dbType;
    private final String dbName;

    public CommonDataBaseHandler(DbManage.DBType dbType, String dbName) {
        this.dbType = dbType;
        this.dbName = dbName;
    }

    /**
     * Creates the database file if it is missing and runs any upgrade, so later readers find it
     * ready.
     */
    public void upgradeDatabase(Context context) {
        // The application context keeps the helper from holding on to an activity.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                LogUtil.d("CommonDataBaseHandler", "created " + dbType + " database " + dbName);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                LogUtil.d("CommonDataBaseHandler", "upgraded " + dbName + " from " + oldVersion + " to " + newVersion);
            }
        };
        try {
            // Opening the database is what creates or upgrades the file. The handle itself is not
            // kept.
            helper.getWritableDatabase();
        } catch (Exception e) {
            LogUtil.e("CommonDataBaseHandler", "upgradeDatabase " + dbName, e);
        } finally {
            // Closed in every case. Failures are logged, never thrown to the caller.
            helper.close();
        }
    }
}
