package com.ctrip.ubt.mobilev2.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The UBT message database: ubt_msg (normal queue), ubt_msg_rt (realtime queue, priority 99) and
 * ubt_config (settings, one row per key). A message row holds its type id, priority, offer time,
 * encoded data, retry count, compress flag, ext (1: data is a Payload, else a sub-pack) and a remark.
 */
public class SqliteDBHelper extends SQLiteOpenHelper {

    public SqliteDBHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /**
     * Both message queues share this schema. Only the default priority differs: 1 for ubt_msg and
     * 99 for ubt_msg_rt.
     */
    private static String messageTable(String name, int defaultPriority) {
        return "CREATE TABLE IF NOT EXISTS " + name + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "type INTEGER NOT NULL DEFAULT 0,"
                + "priority INTEGER NOT NULL DEFAULT " + defaultPriority + ","
                + "ts INTEGER NOT NULL DEFAULT 0,"
                + "msg_data BLOB,"
                + "retry INTEGER NOT NULL DEFAULT 0,"
                + "compress INTEGER NOT NULL DEFAULT 0,"
                + "ext INTEGER NOT NULL DEFAULT 0,"
                + "remark TEXT)";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(messageTable("ubt_msg", 1));
        db.execSQL(messageTable("ubt_msg_rt", 99));
        // ON CONFLICT REPLACE lets a plain insert of an existing key overwrite that key's row,
        // which keeps one row per key.
        db.execSQL("CREATE TABLE IF NOT EXISTS ubt_config ("
                + "configkey TEXT PRIMARY KEY ON CONFLICT REPLACE,"
                + "configvalue TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops all three tables and rebuilds them, so queued messages and
        // settings do not survive an upgrade.
        db.execSQL("DROP TABLE IF EXISTS ubt_msg");
        db.execSQL("DROP TABLE IF EXISTS ubt_msg_rt");
        db.execSQL("DROP TABLE IF EXISTS ubt_config");
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A downgrade is handled the same way. Without this override SQLiteOpenHelper throws when
        // it opens a lower version.
        onUpgrade(db, oldVersion, newVersion);
    }
}
