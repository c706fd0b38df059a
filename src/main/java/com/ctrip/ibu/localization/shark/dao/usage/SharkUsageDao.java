/*
 * Maps SharkUsage entities to SHARK_USAGE rows for greenDAO, keyed by a text id instead of a row
 * id. SharkUsage's three-argument constructor joins app id, locale and key into that id; for
 * example, app "a", locale "en" and key "k" give "a_en_k", so the same use always maps to one row.
 * The two times are primitive longs in NOT NULL columns and are always bound, while the text
 * columns take NULL when their field is null. Column order follows the Properties ordinals
 * throughout: a bind index is the ordinal plus one, and a cursor index is the offset plus the
 * ordinal.
 */
package com.ctrip.ibu.localization.shark.dao.usage;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SHARK_USAGE" (greenDAO generator shape).
 */
public class SharkUsageDao extends AbstractDao<SharkUsage, String> {

    public static final String TABLENAME = "SHARK_USAGE";

    /**
     * Properties of entity SharkUsage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named ID and holds text; the true flag marks it as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property AppId = new Property(1, String.class, "appId", false, "APP_ID");
        public final static Property Locale = new Property(2, String.class, "locale", false, "LOCALE");
        public final static Property Key = new Property(3, String.class, "key", false, "KEY");
        /**
         * Both times are long.class to match primitive fields and NOT NULL columns.
         */
        public final static Property LastUsedTimeStamp = new Property(4, long.class, "lastUsedTimeStamp", false, "LAST_USED_TIME_STAMP");
        public final static Property LastSendTimeStamp = new Property(5, long.class, "lastSendTimeStamp", false, "LAST_SEND_TIME_STAMP");
    }

    public SharkUsageDao(DaoConfig config) {
        super(config);
    }

    public SharkUsageDao(DaoConfig config, UsageDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is TEXT PRIMARY KEY NOT NULL, so inserting an entity whose id is null fails the
        // constraint instead of getting a generated key.
        db.execSQL("CREATE TABLE " + constraint + "\"SHARK_USAGE\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"APP_ID\" TEXT," +
                "\"LOCALE\" TEXT," +
                "\"KEY\" TEXT," +
                "\"LAST_USED_TIME_STAMP\" INTEGER NOT NULL ," +
                "\"LAST_SEND_TIME_STAMP\" INTEGER NOT NULL );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHARK_USAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SharkUsage entity) {
        // The statement is reused, and null text fields below are skipped. Clearing makes a
        // skipped field NULL instead of the previous entity's value.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(2, appId);
        }
        String locale = entity.getLocale();
        if (locale != null) {
            stmt.bindString(3, locale);
        }
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(4, key);
        }
        // Both times are bound unconditionally; an entity whose time was never set writes 0.
        stmt.bindLong(5, entity.getLastUsedTimeStamp());
        stmt.bindLong(6, entity.getLastSendTimeStamp());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SharkUsage entity) {
        // Must stay identical to the DatabaseStatement overload above.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(2, appId);
        }
        String locale = entity.getLocale();
        if (locale != null) {
            stmt.bindString(3, locale);
        }
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(4, key);
        }
        stmt.bindLong(5, entity.getLastUsedTimeStamp());
        stmt.bindLong(6, entity.getLastSendTimeStamp());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the text key from the first of this entity's columns, which start at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SharkUsage readEntity(Cursor cursor, int offset) {
        // Text columns are checked with isNull; the two times are read directly, since their
        // columns cannot hold NULL.
        SharkUsage entity = new SharkUsage(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // locale
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // key
                cursor.getLong(offset + 4), // lastUsedTimeStamp
                cursor.getLong(offset + 5) // lastSendTimeStamp
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SharkUsage entity, int offset) {
        // Refills an existing instance in place with the same order and null handling.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAppId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocale(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLastUsedTimeStamp(cursor.getLong(offset + 4));
        entity.setLastSendTimeStamp(cursor.getLong(offset + 5));
    }

    @Override
    protected final String updateKeyAfterInsert(SharkUsage entity, long rowId) {
        // The SQLite row id is ignored: the key is the text id the entity already carries, so
        // nothing is written back.
        return entity.getId();
    }

    @Override
    public String getKey(SharkUsage entity) {
        // Null for a null entity or for one built with the no-argument constructor and never given
        // an id.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SharkUsage entity) {
        // True for any entity made by the three-argument constructor, since string joining never
        // yields null; for example, all-null parts give "null_null_null".
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO update stored usages and refresh entities in place.
        return true;
    }
}
