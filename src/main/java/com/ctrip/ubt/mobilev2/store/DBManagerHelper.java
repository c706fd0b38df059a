/*
 * Stores analytics messages and key/value settings in a local SQLite file named UBTMSG.db, behind
 * one lazily created instance. Most public methods first call dbisOpen, which reruns the
 * synchronized dbInit until it succeeds, so the database can open late or reopen after resetDB.
 * Messages go to ubt_msg or ubt_msg_rt, as chosen by UBTPriorityType; save writes them as encoded
 * Payload blobs, query reads them back newest first, and remove and the removeIf methods delete
 * them. Errors are caught inside each method and passed through catchError to ErrorHandler rather
 * than thrown to callers.
 */
package com.ctrip.ubt.mobilev2.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.text.TextUtils;

import com.ctrip.ubt.mobile.bill.UBTBillManager;
import com.ctrip.ubt.mobile.bill.UBTEventStep;
import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.common.Message;
import com.ctrip.ubt.mobile.common.UBTDataType;
import com.ctrip.ubt.mobile.common.UBTPriorityType;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobilev2.common.ConfigManager;
import com.ctrip.ubt.mobilev2.common.Error;
import com.ctrip.ubt.mobilev2.common.ErrorHandler;
import com.ctrip.ubt.protobuf.Package.SubPack;
import com.ctrip.ubt.protobuf.Payload;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBManagerHelper {

    private static final String LOG_TAG = "UBTMobileAgent-DBManagerHelper";
    /**
     * Bytes in one megabyte, used for the 200 MB file-size cap checked in dbInit.
     */
    private static final long M_UNIT = 1024 * 1024;
    private static final String DB_ERROR_DISKFULL = "database or disk is full";
    private static final String DB_ERROR_SIZE_LIMIT = "database size is overflow";
    private static final String DB_ERROR_SQLITEERR = "SQLiteException in ";
    private static final String INSERT_CONFIG_SQL = "INSERT INTO ubt_config (configkey,configvalue) VALUES(?,?)";
    private static final String INSERT_SQL = "INSERT INTO ubt_msg (type,priority,ts,msg_data) VALUES(?,?,?,?)";
    /**
     * The V1 statements also write the ext column, which createMsgFromCursor reads to choose how
     * to decode msg_data.
     */
    private static final String INSERT_SQL_V1 = "INSERT INTO ubt_msg (type,priority,ts,msg_data,ext) VALUES(?,?,?,?,?)";
    /**
     * The realtime table insert has no priority column; realtime rows are chosen by priority 99 in
     * saveMsg.
     */
    private static final String INSERT_RT_SQL = "INSERT INTO ubt_msg_rt (type,ts,msg_data) VALUES(?,?,?)";
    private static final String INSERT_RT_SQL_V1 = "INSERT INTO ubt_msg_rt (type,ts,msg_data,ext) VALUES(?,?,?,?)";
    /**
     * Minimum count that cleanDBSpaceWithCount needs before it runs VACUUM.
     */
    private static final int CLEAN_ROW_COUNT = 100;

    private static boolean dbInitSucceed = false;
    /**
     * Set to true when save hits SQLiteFullException; nothing in this class clears it again.
     */
    private static boolean dbIsFull = false;
    private SqliteDBHelper sqliteHelper;
    private SQLiteDatabase sqlitedb;
    private File dataBaseFile;

    /**
     * Adds one to the retry column of a single row; ids of zero or less are skipped, and a null id
     * throws when unboxed, which update catches.
     */
    private void addRetryCount(Long id, UBTPriorityType type) {
        if (id <= 0) {
            return;
        }

        String upraw = "UPDATE " + getTableName(type) + " SET retry = retry + 1 WHERE id = ";
        sqlitedb.execSQL(upraw + id);
    }

    private void catchError(String msg, Throwable tr, boolean isFatal) {
        catchError(msg, tr, isFatal, "");
    }

    /**
     * VACUUM cannot run inside an open transaction in SQLite, so it is skipped while one is
     * active; any failure is logged as non-fatal.
     */
    private void cleanDBSpace() {
        if (!dbisOpen()) {
            return;
        }

        try {
            if (!sqlitedb.inTransaction()) {
                sqlitedb.execSQL("VACUUM");
            }
        } catch (Throwable tr) {
            catchError("DB VACUUM Error", tr, false);
        }
    }

    /**
     * Same VACUUM as cleanDBSpace, but it does nothing when count is below 100 and it logs a
     * locked database under its own message.
     */
    private void cleanDBSpaceWithCount(int count) {
        if (count < CLEAN_ROW_COUNT) {
            return;
        }

        if (!dbisOpen()) {
            return;
        }

        try {
            if (!sqlitedb.inTransaction()) {
                sqlitedb.execSQL("VACUUM");
            }
        } catch (SQLiteDatabaseLockedException e) {
            catchError("DB locked in cleanDBSpaceWithCount", e, false);
        } catch (Throwable tr) {
            catchError("DB VACUUM Error", tr, false);
        }
    }

    /**
     * Closes each non-null resource on its own so that one failure does not stop the rest; Cursor
     * is passed here as a Closeable.
     */
    private void close(Closeable... closeables) {
        if (closeables != null) {
            for (Closeable closeable : closeables) {
                if (closeable != null) {
                    try {
                        closeable.close();
                    } catch (IOException e) {
                        catchError("DB Cursor Close Error", e, false);
                    }
                }
            }
        }
    }

    /**
     * Builds a Message from the cursor's current row by looking up each column by name, so it
     * needs a query that selects all columns, as dispatchRawQuery does with SELECT *.
     */
    private Message createMsgFromCursor(Cursor cursor, long loadTime) {
        Message message = new Message();
        message.setId(cursor.getLong(cursor.getColumnIndex("id")));
        message.setTypeId(cursor.getInt(cursor.getColumnIndex("type")));
        message.setPriority(cursor.getShort(cursor.getColumnIndex("priority")));
        message.setOfferTime(cursor.getLong(cursor.getColumnIndex("ts")));
        byte[] data = cursor.getBlob(cursor.getColumnIndex("msg_data"));

        //ext:1:payload;otherwise:subPack
        int ext = cursor.getInt(cursor.getColumnIndex("ext"));
        // saveMsg always writes ext 1, so rows it stores are decoded here as Payload; any other
        // ext value is decoded as SubPack.
        if (ext == 1) {
            message.setPayload(createPayload(data));
        } else {
            message.setSubPack(createSubPack(data));
        }

        message.setRetry(cursor.getInt(cursor.getColumnIndex("retry")));
        message.setCompress(cursor.getInt(cursor.getColumnIndex("compress")));
        message.setExt(ext);
        message.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
        // Every message from one query call gets the same load time, taken once before the cursor
        // is read.
        message.setLoadFromDBTS(loadTime);
        return message;
    }

    /**
     * Returns null for a null blob or one that fails to decode; query treats a message with
     * neither Payload nor SubPack as broken and deletes it.
     */
    private Payload createPayload(byte[] data) {
        if (data == null) {
            return null;
        }

        Payload payload = null;
        try {
            payload = Payload.ADAPTER.decode(data);
        } catch (Exception e) {
            catchError("PB Deserialize Payload Error", e, false);
        }
        return payload;
    }

    /**
     * Same contract as createPayload, but for SubPack blobs.
     */
    private SubPack createSubPack(byte[] data) {
        if (data == null) {
            return null;
        }

        SubPack subPack = null;
        try {
            subPack = SubPack.ADAPTER.decode(data);
        } catch (Exception e) {
            catchError("PB Deserialize SubPack Error", e, false);
        }
        return subPack;
    }

    /**
     * Synchronized and guarded by dbInitSucceed, so concurrent first calls open the database once;
     * on any failure sqlitedb is set to null and a later dbisOpen call tries again.
     */
    private synchronized void dbInit() {
        try {
            Context context = DispatcherContext.getInstance().getContext();
            if (context != null && !dbInitSucceed) {
                dataBaseFile = DispatcherContext.getInstance().getContext()
                        .getDatabasePath("UBTMSG.db");
                if (dataBaseFile != null && dataBaseFile.exists()) {
                    long fileSize = dataBaseFile.length();
                    // A file over 200 * 1024 * 1024 = 209,715,200 bytes is deleted before opening,
                    // so the helper creates an empty database; the deletion is reported as a fatal
                    // error with the old size.
                    if (fileSize > 200 * M_UNIT) {
                        long rowCount = getTotallyRowCount();
                        // A reset event is recorded only when the summed row count is positive.
                        if (rowCount > 0) {
                            UBTBillManager.getInstance().addUBTEvent(UBTDataType.m_malfunction,
                                    UBTEventStep.UBTEventStepDBReset, rowCount, -1);
                        }
                        dataBaseFile.delete();
                        catchError(DB_ERROR_SIZE_LIMIT, null, true, "db size is:" + fileSize);
                    }
                }
                // The schema and its upgrades are handled by SqliteDBHelper with version 2;
                // getWritableDatabase creates the file again if it was deleted above.
                sqliteHelper = new SqliteDBHelper(DispatcherContext.getInstance().getContext(),
                        "UBTMSG.db", 2);
                sqlitedb = sqliteHelper.getWritableDatabase();
                sqlitedb.enableWriteAheadLogging();
                initSQLitePragma();
                dbInitSucceed = true;
            }
        } catch (Throwable tr) {
            sqlitedb = null;
            catchError("Error occurred during DBManagerHelper Init", tr, false);
        }
    }

    /**
     * Lazily triggers dbInit whenever no database is held or init has not succeeded yet, then
     * reports whether the handle is open.
     */
    private boolean dbisOpen() {
        if (sqlitedb == null || !dbInitSucceed) {
            dbInit();
        }
        return sqlitedb != null && sqlitedb.isOpen();
    }

    /**
     * Returns up to limit rows, highest id first and lower retry first for equal ids; returns null
     * when the database cannot be opened, which query checks for.
     */
    private Cursor dispatchRawQuery(int limit, UBTPriorityType type) {
        if (!dbisOpen()) {
            return null;
        }

        String tableName = getTableName(type);
        String sql = "SELECT * FROM " + tableName + " ORDER BY id DESC,retry ASC LIMIT ?";

        // When excluded types are set, rows are limited to the remaining type ids; an empty list
        // leaves the query unfiltered.
        String uncloseTopics = hasCloseTopicSql();
        if (!TextUtils.isEmpty(uncloseTopics)) {
            sql = "SELECT * FROM " + tableName + " where type IN (" + uncloseTopics + ")"
                    + " ORDER BY id DESC,retry ASC LIMIT ?";
        }
        // The limit is bound as a string argument to the LIMIT placeholder.
        return sqlitedb.rawQuery(sql, new String[]{String.valueOf(limit)});
    }

    /**
     * Turns ids into string bind arguments in the same order as the placeholders built by
     * makePlaceholders.
     */
    private String[] formatMsgIds(List<Long> msgIds) {
        String[] args = new String[msgIds.size()];
        for (int i = 0, size = msgIds.size(); i < size; i++) {
            args[i] = String.valueOf(msgIds.get(i));
        }
        return args;
    }

    public static DBManagerHelper getInstance() {
        return DBManagerHelperHolder.INSTANCE;
    }

    /**
     * Maps REALTIME to ubt_msg_rt and NORMAL to ubt_msg; any other value, including null, gives an
     * empty name, and the SQL built from it then fails inside the caller's catch.
     */
    private String getTableName(UBTPriorityType type) {
        String tableName = "";
        if (UBTPriorityType.REALTIME == type) {
            tableName = "ubt_msg_rt";
        } else if (UBTPriorityType.NORMAL == type) {
            tableName = "ubt_msg";
        }
        return tableName;
    }

    /**
     * Starts at 1, so if the summed count is negative or the sum throws, the method returns 1
     * instead of the sum.
     */
    private long getTotallyRowCount() {
        long count = 1;
        try {
            long rowCount = getRowCount(UBTPriorityType.REALTIME) + getRowCount(UBTPriorityType.NORMAL);
            if (rowCount >= 0) {
                count = rowCount;
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return count;
    }

    /**
     * Builds a comma list of type indexes with the excluded ones taken out. With 4 types and
     * excluded "1,3": ",0,1,2,3," becomes ",0,2,3,", then ",0,2,", and after trimming the leading
     * and trailing commas gives "0,2". If every index is excluded the result is empty.
     */
    private String hasCloseTopicSql() {
        String resultTopics = "";
        String closeTopic = ConfigManager.getInstance().getQueryExcludeTypes();
        if (!TextUtils.isEmpty(closeTopic)) {
            StringBuilder sb = new StringBuilder();
            UBTDataType[] types = UBTDataType.values();

            // The list holds indexes 0 to types.length - 1, one for each UBTDataType constant.
            for (int i = 0, size = types.length; i < size; i++) {
                sb.append(i);
                sb.append(",");
            }

            String topics = "," + sb.toString();
            for (String s : closeTopic.split(",")) {
                // Wrapping each item in commas makes "1" match only the item 1 and not part of 11
                // or 21.
                topics = topics.replace("," + s + ",", ",");
            }
            topics = topics.substring(1);
            if (topics.endsWith(",")) {
                resultTopics = topics.substring(0, topics.length() - 1);
            } else {
                resultTopics = topics;
            }
        }
        return resultTopics;
    }

    private void initSQLitePragma() {
        Cursor cursor = null;
        try {
            cursor = sqlitedb.rawQuery("PRAGMA journal_size_limit=4096", null);
        } catch (SQLiteException e) {
            catchError(DB_ERROR_SQLITEERR + "initSQLitePragma", e, false);
        } catch (Throwable tr) {
            catchError("Error occurred during initSQLitePragma", tr, false);
        } finally {
            close(cursor);
        }
    }

    /**
     * Builds one ? for each id, for example 3 ids give "?,?,?", to match the array from
     * formatMsgIds.
     */
    private String makePlaceholders(List<Long> ids) {
        StringBuilder builder = new StringBuilder("?");
        for (int i = 1, size = ids.size(); i < size; i++) {
            builder.append(",?");
        }
        return builder.toString();
    }

    /**
     * Runs inside the transaction opened by save, so an exception here rolls back the whole batch;
     * messages that are null or have no type are skipped.
     */
    private void saveMsg(Message message) {
        if (!dbisOpen() || message == null) {
            return;
        }
        if (message.getType() == null) {
            return;
        }

        // priority 99 marks realtime messages
        if (message.getPriority() == 99) {
            sqlitedb.execSQL(INSERT_RT_SQL_V1, new Object[]{message.getTypeId(),
                    message.getOfferTime(), message.getPayload().encode(), 1});
        } else {
            sqlitedb.execSQL(INSERT_SQL_V1, new Object[]{message.getTypeId(),
                    message.getPriority(), message.getOfferTime(), message.getPayload().encode(), 1});
        }
    }

    /**
     * Deletes sqlite_sequence rows whose seq is at least the given value and returns how many were
     * removed, or 0 on error.
     */
    private int updateMaxSeq(long seq) {
        int count = 0;
        try {
            count = sqlitedb.delete("sqlite_sequence", " seq >= " + seq, null);
        } catch (Throwable tr) {
            catchError("updateMaxSeq Error", tr, false);
        }
        return count;
    }

    /**
     * Closes the helper and its connection but leaves dbInitSucceed set; resetDB clears that flag
     * itself after calling this.
     */
    public void closeDB() {
        try {
            sqliteHelper.close();
        } catch (Throwable tr) {
            catchError("DB close Error", tr, false);
        }
    }

    /**
     * Reports the file size in kilobytes, for example 3,145,728 bytes gives 3072.0, and 0 when the
     * file is unknown or missing.
     */
    public double getDBFileKBytes() {
        double fileKBytes = 0;
        if (dataBaseFile != null && dataBaseFile.exists()) {
            long fileSize = dataBaseFile.length();
            fileKBytes = fileSize / (double) 1024;
        }
        return fileKBytes;
    }

    public boolean getDBIsFull() {
        return dbIsFull;
    }

    /**
     * Returns 0 for an empty table or on any error, including a null handle, since the query does
     * not go through dbisOpen first.
     */
    public long getRowCount(UBTPriorityType type) {
        long count = 0;
        String sql = "select count(1) from " + getTableName(type);
        Cursor cursor = null;
        try {
            cursor = sqlitedb.rawQuery(sql, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                count = cursor.getLong(0);
            }

        } catch (SQLiteException e) {
            catchError(DB_ERROR_SQLITEERR + "getRowCount", e, false);
        } catch (Throwable tr) {
            catchError("Error occurred during getRowCount", tr, false);
        } finally {
            close(cursor);
        }
        return count;
    }

    /**
     * Reads up to whineLimit rows of one table. Rows whose blob decodes to neither Payload nor
     * SubPack are left out of the result and deleted after the cursor closes, so each call also
     * clears rows that can never be sent.
     */
    public List<Message> query(int whineLimit, UBTPriorityType type) {
        List<Message> list = new ArrayList<>();
        Cursor cursor = null;
        List<Long> deleteIds = null;
        long ts = System.currentTimeMillis();

        try {
            cursor = dispatchRawQuery(whineLimit, type);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Message message = createMsgFromCursor(cursor, ts);

                    if (message.getPayload() == null && message.getSubPack() == null) {
                        if (deleteIds == null) {
                            deleteIds = new ArrayList<>();
                        }
                        deleteIds.add(message.getId());
                        continue;
                    }

                    list.add(message);
                }

                if (list.size() > 0) {
                    LogCatUtil.i(LOG_TAG, type.toString() + " query effect mobile-msg from sqlite, rows: " + list.size());
                }
            }
        } catch (SQLiteException e) {
            catchError(DB_ERROR_SQLITEERR + "query", e, false);
        } catch (Throwable tr) {
            catchError("Error occurred during query", tr, false);
        } finally {
            close(cursor);
        }

        if (deleteIds != null && deleteIds.size() > 0) {
            remove(deleteIds, type);
            LogCatUtil.d(LOG_TAG, type.toString() + " parse failed mobile-msg will be removed, rows: " + deleteIds.size());
        }

        return list;
    }

    /**
     * Loads every config row into a map and skips empty keys; when a key appears more than once,
     * the last row read wins.
     */
    public Map<String, String> queryAllConfig() {
        Map<String, String> map = new HashMap<>();
        String sql = "select * from ubt_config";
        Cursor cursor = null;
        try {
            cursor = sqlitedb.rawQuery(sql, null);
            String key, value;
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    key = cursor.getString(cursor.getColumnIndex("configkey"));
                    value = cursor.getString(cursor.getColumnIndex("configvalue"));
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    map.put(key, value);
                }
                LogCatUtil.d(LOG_TAG, " queryAllConfig from sqlite, rows: " + map.size());
            }

        } catch (SQLiteException e) {
            catchError(DB_ERROR_SQLITEERR + "queryAllConfig", e, false);
        } catch (Throwable tr) {
            catchError("Error occurred during queryAllConfig", tr, false);
        } finally {
            close(cursor);
        }
        return map;
    }

    /**
     * Returns defaultValue for an empty key, an unopened database, a missing row or an error;
     * otherwise the first matching row's value, which may be null.
     */
    public String queryConfigByKey(String key, String defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }

        if (!dbisOpen()) {
            return defaultValue;
        }

        Cursor cursor = null;
        String value = defaultValue;
        String sql = "select configvalue from ubt_config where configkey = ?";
        try {
            cursor = sqlitedb.rawQuery(sql, new String[]{key});
            if (cursor != null) {
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    value = cursor.getString(0);
                }
            }
        } catch (SQLiteException e) {
            catchError(DB_ERROR_SQLITEERR + "queryConfigByKey", e, false);
        } catch (Throwable tr) {
            catchError("Error occurred during queryConfigByKey", tr, false);
        } finally {
            close(cursor);
        }

        return value;
    }

    /**
     * Deletes the listed ids from one table under the instance lock and returns true once the
     * delete runs, even if it removed no rows.
     */
    public boolean remove(List<Long> ids, UBTPriorityType type) {
        boolean result = false;
        if (!dbisOpen()) {
            return result;
        }

        try {
            String tableName = getTableName(type);
            String[] args = formatMsgIds(ids);
            int count = 0;
            synchronized (this) {
                count = sqlitedb.delete(tableName, " id IN (" + makePlaceholders(ids) + ")", args);
            }
            LogCatUtil.i(LOG_TAG, type.toString() + " ack remove mobile-msg from sqlite, rows: " + count);
            result = true;
        } catch (SQLiteDatabaseLockedException e) {
            catchError("DB locked in remove", e, false);
        } catch (SQLiteException e) {
            catchError(DB_ERROR_SQLITEERR + "remove", e, false);
        } catch (Throwable tr) {
            catchError("Error occurred during remove", tr, false);
        }
        return result;
    }

    /**
     * Deletes every row of the table whose priority is at most numBuffer, so a higher threshold
     * frees more space.
     */
    public void removeIfLackSpace(short numBuffer, UBTPriorityType type) {
        if (!dbisOpen()) {
            return;
        }

        try {
            String delRaw = " priority <= ?";
            int count = sqlitedb.delete(getTableName(type), delRaw, new String[]{String.valueOf(numBuffer)});
            LogCatUtil.i(LOG_TAG, "removeIfLackSpace mobile-msg from sqlite, rows: " + count);
        } catch (SQLiteDatabaseLockedException e) {
            catchError("DB locked in removeIfLackSpace", e, false);
        } catch (SQLiteException e) {
            catchError(DB_ERROR_SQLITEERR + "removeIfLackSpace", e, false);
        } catch (Throwable tr) {
            catchError("Error occurred during removeIfLackSpace", tr, false);
        }
    }

    /**
     * Deletes the limit oldest rows, by lowest id, among rows with type above 0; a limit of zero
     * or less does nothing, and the log shows the requested limit, not the number of rows deleted.
     */
    public void removeIfOverMax(int limit, UBTPriorityType type) {
        if (!dbisOpen()) {
            return;
        }

        if (limit <= 0) {
            return;
        }

        try {
            String tableName = getTableName(type);
            String delRaw = "DELETE FROM " + tableName + " WHERE id IN ( SELECT id FROM " + tableName
                    + " where type > 0 ORDER BY id ASC LIMIT ?) ";
            sqlitedb.execSQL(delRaw, new Object[]{limit});
            LogCatUtil.i(LOG_TAG, type.toString() + " removeIfOverMax mobile-msg from sqlite, rows: " + limit);
        } catch (SQLiteDatabaseLockedException e) {
            catchError("DB locked in removeIfOverMax", e, false);
        } catch (SQLiteException e) {
            catchError(DB_ERROR_SQLITEERR + "removeIfOverMax", e, false);
        } catch (Throwable tr) {
            catchError("Error occurred during removeIfOverMax", tr, false);
        }
    }

    /**
     * Closes the connection, drops the handle and clears the success flag so dbInit opens the
     * database again, deleting the file first if it is over 200 MB.
     */
    public void resetDB() {
        try {
            closeDB();
            sqlitedb = null;
            dbInitSucceed = false;
            dbInit();
        } catch (Throwable tr) {
            catchError("resetDB Error", tr, true);
        }
    }

    /**
     * Writes the whole list in one transaction under the instance lock, so either all messages are
     * stored or none. An empty or null list counts as success, an unopened database returns false,
     * and any exception rolls back the batch and returns false.
     */
    public boolean save(List<Message> list) {
        if (list == null || list.isEmpty()) {
            return true;
        }

        if (!dbisOpen()) {
            return false;
        }

        boolean result = true;
        synchronized (this) {
            try {
                sqlitedb.beginTransaction();
                for (Message message : list) {
                    saveMsg(message);
                }
                sqlitedb.setTransactionSuccessful();
            } catch (SQLiteFullException e) {
                result = false;
                // A full database sets the sticky dbIsFull flag and is reported as fatal along
                // with the batch size.
                dbIsFull = true;
                catchError(DB_ERROR_DISKFULL + " in save", e, true, "save list size is:" + list.size());
                long seq = 9223372036854775806L;
                try {
                    // The failed batch is rolled back first so the sequence delete below is kept.
                    if (sqlitedb.inTransaction()) {
                        sqlitedb.endTransaction();
                    }
                } catch (Throwable t) {
                    catchError("DB end transaction error in save", t, false);
                }
                // Runs after the transaction has ended, so this delete is not undone by the
                // rollback.
                if (updateMaxSeq(seq) > 0) {
                    LogCatUtil.e(LOG_TAG, "update to seq num to " + 0);
                }
            } catch (SQLiteDatabaseLockedException e) {
                result = false;
                catchError("DB locked in save", e, false);
            } catch (SQLiteException e) {
                result = false;
                catchError(DB_ERROR_SQLITEERR + "save", e, false);
            } catch (IllegalStateException e) {
                result = false;
                catchError("DB begin transaction error in save", e, false);
            } catch (Throwable tr) {
                result = false;
                catchError("Error occurred during save", tr, false);
            } finally {
                try {
                    // Ends the transaction after success, a non-full error or a skipped rollback;
                    // without setTransactionSuccessful the work is rolled back. sqlitedb is
                    // checked for null because resetDB can clear it.
                    if (sqlitedb != null && sqlitedb.inTransaction()) {
                        sqlitedb.endTransaction();
                    }
                } catch (Throwable tr) {
                    catchError("DB end transaction error in save", tr, false);
                }
            }
        }

        return result;
    }

    /**
     * Inserts each entry with a plain INSERT under the instance lock, skipping empty keys; the
     * first failure stops the loop and keeps the rows already inserted, since no transaction is
     * used.
     */
    public void saveConfig(Map<String, String> configs) {
        if (configs == null || configs.isEmpty()) {
            return;
        }

        if (!dbisOpen()) {
            return;
        }

        synchronized (this) {
            try {
                for (Map.Entry<String, String> config : configs.entrySet()) {
                    String key = config.getKey();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    sqlitedb.execSQL(INSERT_CONFIG_SQL, new Object[]{key, config.getValue()});
                }
            } catch (SQLiteFullException e) {
                catchError(DB_ERROR_DISKFULL + " in saveConfig", e, true, "save config size is:" + configs.size());
            } catch (SQLiteDatabaseLockedException e) {
                catchError("DB locked in saveConfig", e, false);
            } catch (SQLiteException e) {
                catchError(DB_ERROR_SQLITEERR + "saveConfig", e, false);
            } catch (Throwable tr) {
                catchError("Error occurred during saveConfig", tr, false);
            }
        }
    }

    /**
     * Bumps the retry count of each id with one UPDATE per id, outside a transaction, so a failure
     * partway keeps the earlier increments and returns false.
     */
    public boolean update(List<Long> ids, UBTPriorityType type) {
        boolean result = false;
        if (!dbisOpen()) {
            return result;
        }

        try {
            for (Long id : ids) {
                addRetryCount(id, type);
            }
            LogCatUtil.d(LOG_TAG, type.toString() + " batch update queue-msg retry count, rows: " + ids.size());
            result = true;
        } catch (SQLiteDatabaseLockedException e) {
            catchError("DB locked in update", e, false);
        } catch (SQLiteException e) {
            catchError(DB_ERROR_SQLITEERR + "update", e, false);
        } catch (Throwable tr) {
            catchError("Error occurred during update", tr, false);
        }
        return result;
    }

    /**
     * Uses replace, an insert-or-replace, so an existing key is overwritten; replace returns -1 on
     * failure, which makes the result false.
     */
    public boolean updateConfig(String key, String value) {
        boolean result = false;

        if (TextUtils.isEmpty(key)) {
            return result;
        }


        if (!dbisOpen()) {
            return result;
        }

        try {
            ContentValues values = new ContentValues();
            values.put("configkey", key);
            values.put("configvalue", value);
            long rowId = sqlitedb.replace("ubt_config", null, values);
            result = rowId >= 0;
            LogCatUtil.d(LOG_TAG, " batch updateConfig, rows: " + rowId);
        } catch (SQLiteDatabaseLockedException e) {
            catchError("DB locked in updateConfig", e, false);
        } catch (SQLiteException e) {
            catchError(DB_ERROR_SQLITEERR + "updateConfig", e, false);
        } catch (Throwable tr) {
            catchError("Error occurred during updateConfig", tr, false);
        }
        return result;
    }

    /**
     * Private, so the only instance comes from the holder; dbInit here may fail without harm
     * because dbisOpen retries it later.
     */
    private DBManagerHelper() {
        try {
            dbInit();
        } catch (Throwable tr) {
            catchError("Error occurred during DBManagerHelper Init", tr, false);
        }
    }

    /**
     * Fatal errors go to sendFatalErrors with the extra message; others go to logError without it.
     * Both use the "$.error.sqlite" category and are also written to logcat.
     */
    private void catchError(String msg, Throwable tr, boolean isFatal, String extraMsg) {
        if (isFatal) {
            Error dbRelatedError = new Error("$.error.sqlite", msg, tr, extraMsg);
            ErrorHandler.getInstance().sendFatalErrors(dbRelatedError);
        } else {
            Error dbRelatedError = new Error("$.error.sqlite", msg, tr);
            ErrorHandler.getInstance().logError(dbRelatedError);
        }
        LogCatUtil.e(LOG_TAG, "catch DBManagerHelper Error, isFatal:" + isFatal + ",message:" + msg);

        if (tr != null) {
            tr.printStackTrace();
        }
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on first access to this class, which is the first
     * getInstance call, and does so once even across threads.
     */
    public static class DBManagerHelperHolder {
        private static final DBManagerHelper INSTANCE = new DBManagerHelper();

        private DBManagerHelperHolder() {}
    }
}
