/*
 * Entry point to the greenDAO shark usage database, which has two tables, one per DAO. The
 * constructor registers both DAO classes, which fills the config map that each newSession call
 * hands to a UsageDaoSession. OpenHelper creates both tables when Android makes a new database
 * file, and the master and the helper share SCHEMA_VERSION.
 */
package com.ctrip.ibu.localization.shark.dao.usage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the shark usage database (greenDAO generator shape): schema version 1, its tables
 * created by OpenHelper.
 */
public class UsageDaoMaster extends AbstractDaoMaster {
    /**
     * This is also the SQLite version OpenHelper opens the file at, so raising it sends existing
     * files down the helper's upgrade path instead of onCreate.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        SharkUsageDao.createTable(db, ifNotExists);
        SenderStatisticDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        SharkUsageDao.dropTable(db, ifExists);
        SenderStatisticDao.dropTable(db, ifExists);
    }

    public UsageDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * A DAO class not registered here has no config in the map, so UsageDaoSession's constructor
     * would have nothing to clone for it.
     */
    public UsageDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(SharkUsageDao.class);
        registerDaoClass(SenderStatisticDao.class);
    }

    /**
     * With Session scope, loading the same key twice in one session returns the same cached
     * object.
     */
    public UsageDaoSession newSession() {
        return new UsageDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public UsageDaoSession newSession(IdentityScopeType type) {
        return new UsageDaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false is enough here because onCreate runs only for a newly made database
            // file.
            createAllTables(db, false);
        }
    }
}
