/*
 * Maps ModuleUpdate entities to rows of MODULE_UPDATE and back for greenDAO, which calls these
 * hooks while it inserts, updates and loads. The Properties ordinals fix each column's place: a
 * bind index is the ordinal plus one, and a cursor index is the offset plus the ordinal. The table
 * SQL, both bindValues methods and both readEntity methods must therefore keep the same
 * five-column order. Dates are kept as epoch milliseconds in INTEGER columns, and a null field
 * becomes SQL NULL. The _id key is an SQLite row id that greenDAO writes back into the entity
 * after insert.
 */
package com.ctrip.ibu.localization.shark.dao.shark;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ctrip.ibu.localization.site.model.ModuleUpdate;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MODULE_UPDATE" (greenDAO generator shape): the translation version stored per
 * locale.
 */
public class ModuleUpdateDao extends AbstractDao<ModuleUpdate, Long> {

    public static final String TABLENAME = "MODULE_UPDATE";

    /**
     * Properties of entity ModuleUpdate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks _id as the primary key, which readKey and the insert
         * path rely on.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LocaleName = new Property(1, String.class, "localeName", false, "LOCALE_NAME");
        public final static Property LocaleVersion = new Property(2, String.class, "localeVersion", false, "LOCALE_VERSION");
        /**
         * CreateTime and UpdateTime are Date in the entity but live in INTEGER columns as
         * milliseconds; bindValues and readEntity convert them.
         */
        public final static Property CreateTime = new Property(3, Date.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(4, Date.class, "updateTime", false, "UPDATE_TIME");
    }

    public ModuleUpdateDao(DaoConfig config) {
        super(config);
    }

    /**
     * SharkDaoSession uses this constructor, handing in its own cloned config and itself.
     */
    public ModuleUpdateDao(DaoConfig config, SharkDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table leaves the
        // table as it is instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MODULE_UPDATE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"LOCALE_NAME\" TEXT," +
                "\"LOCALE_VERSION\" TEXT," +
                "\"CREATE_TIME\" INTEGER," +
                "\"UPDATE_TIME\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MODULE_UPDATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ModuleUpdate entity) {
        // Earlier bindings must be cleared first because the statement is reused across entities.
        // A null field below is not bound at all, so without this it would keep the previous
        // entity's value instead of becoming NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, so SQLite assigns the next row id on insert.
            stmt.bindLong(1, id);
        }
        String localeName = entity.getLocaleName();
        if (localeName != null) {
            stmt.bindString(2, localeName);
        }
        String localeVersion = entity.getLocaleVersion();
        if (localeVersion != null) {
            stmt.bindString(3, localeVersion);
        }
        Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // Written as milliseconds since the epoch; for example, a Date 1500 ms after the epoch
            // is stored as 1500.
            stmt.bindLong(4, createTime.getTime());
        }
        Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(5, updateTime.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ModuleUpdate entity) {
        // Same binding as the DatabaseStatement overload, for the platform statement type; the two
        // must stay identical.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String localeName = entity.getLocaleName();
        if (localeName != null) {
            stmt.bindString(2, localeName);
        }
        String localeVersion = entity.getLocaleVersion();
        if (localeVersion != null) {
            stmt.bindString(3, localeVersion);
        }
        Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(4, createTime.getTime());
        }
        Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(5, updateTime.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. It is nonzero when they
        // follow other columns in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ModuleUpdate readEntity(Cursor cursor, int offset) {
        // Arguments follow the column ordinals, and a NULL column gives a null field rather than 0
        // or an empty string.
        ModuleUpdate entity = new ModuleUpdate(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // localeName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // localeVersion
                cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)), // createTime
                cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)) // updateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ModuleUpdate entity, int offset) {
        // Refills an existing entity in place, for example when greenDAO refreshes a cached
        // object, with the same null handling as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLocaleName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocaleVersion(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
        entity.setUpdateTime(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
    }

    @Override
    protected final Long updateKeyAfterInsert(ModuleUpdate entity, long rowId) {
        // Copies the new row id into the entity so that later updates and the identity scope find
        // it under the same key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ModuleUpdate entity) {
        // Gives null both for a null entity and for one not yet inserted.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ModuleUpdate entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update these rows and refresh entities in place.
        return true;
    }
}
