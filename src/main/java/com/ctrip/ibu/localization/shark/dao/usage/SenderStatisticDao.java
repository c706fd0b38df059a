/*
 * Maps SenderStatistic entities to the two-column SENDER_STATISTIC table for greenDAO. The send
 * time is a primitive long in a NOT NULL column, so unlike the id it is bound on every write and
 * read with no null check. An entity whose time was never set writes 0. The _id key is the SQLite
 * row id, written back into the entity after insert.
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
 * DAO for table "SENDER_STATISTIC" (greenDAO generator shape).
 */
public class SenderStatisticDao extends AbstractDao<SenderStatistic, Long> {

    public static final String TABLENAME = "SENDER_STATISTIC";

    /**
     * Properties of entity SenderStatistic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * long.class rather than Long.class matches the primitive field and the NOT NULL column.
         */
        public final static Property LastSendTimeStamp = new Property(1, long.class, "lastSendTimeStamp", false, "LAST_SEND_TIME_STAMP");
    }

    public SenderStatisticDao(DaoConfig config) {
        super(config);
    }

    public SenderStatisticDao(DaoConfig config, UsageDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true, an existing table is left as it is. LAST_SEND_TIME_STAMP rejects
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SENDER_STATISTIC\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"LAST_SEND_TIME_STAMP\" INTEGER NOT NULL );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SENDER_STATISTIC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SenderStatistic entity) {
        // Only the id can be left unbound, and clearing first makes it NULL so that SQLite picks a
        // row id.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound every time, because the primitive field cannot be null and the column cannot hold
        // NULL.
        stmt.bindLong(2, entity.getLastSendTimeStamp());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SenderStatistic entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLastSendTimeStamp());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; the key is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SenderStatistic readEntity(Cursor cursor, int offset) {
        // The time is read without an isNull check, since the column cannot hold NULL.
        SenderStatistic entity = new SenderStatistic(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1) // lastSendTimeStamp
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SenderStatistic entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLastSendTimeStamp(cursor.getLong(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(SenderStatistic entity, long rowId) {
        // Stores the row id SQLite assigned as the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SenderStatistic entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SenderStatistic entity) {
        // Requires a non-null entity; getKey is the null-tolerant form.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
