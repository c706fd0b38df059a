package com.ctrip.ibu.localization.shark.dao.shark;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of a shark translation database (greenDAO generator shape). The databases come as files
 * (bundled or downloaded), so callers open them and hand them in.
 */
public class SharkDaoMaster extends AbstractDaoMaster {
    /**
     * Passed to AbstractDaoMaster. This class defines no open helper, so changing this number
     * alone alters no table.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, tables that already exist keep their rows; with false, the call
        // fails on an existing table.
        MultiLanguageDao.createTable(db, ifNotExists);
        ModuleUpdateDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Deletes both tables with all their translations and locale versions.
        MultiLanguageDao.dropTable(db, ifExists);
        ModuleUpdateDao.dropTable(db, ifExists);
    }

    public SharkDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each DAO class must be registered here, because sessions clone their configs from
     * daoConfigMap.
     */
    public SharkDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(MultiLanguageDao.class);
        registerDaoClass(ModuleUpdateDao.class);
    }

    /**
     * With the Session scope, loading the same id twice in one session returns the same object.
     */
    public SharkDaoSession newSession() {
        return new SharkDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public SharkDaoSession newSession(IdentityScopeType type) {
        return new SharkDaoSession(db, type, daoConfigMap);
    }
}
