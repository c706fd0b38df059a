/*
 * Adapts an Android SQLiteDatabase to greenDAO's StandardDatabase. Each overridden call is
 * forwarded to the held database field. The two execSQL overloads and rawQuery are wrapped in a
 * TimedEvent built from the SQL and its arguments: clear is called before the database call and
 * pause after it.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.database.StandardDatabaseStatement;

public class SQLiteDatabaseWrapper extends StandardDatabase {
    /**
     * Every override reads this field, so reassigning it redirects all of them.
     */
    public SQLiteDatabase database;

    public SQLiteDatabaseWrapper(SQLiteDatabase delegate) {
        super(delegate);
        database = delegate;
    }

    @Override
    public Object getRawDatabase() {
        return database;
    }

    @Override
    public SQLiteDatabase getSQLiteDatabase() {
        return database;
    }

    @Override
    public DatabaseStatement compileStatement(String sql) {
        // Each call compiles a new SQLiteStatement and wraps it for greenDAO.
        return new StandardDatabaseStatement(database.compileStatement(sql));
    }

    @Override
    public boolean isDbLockedByCurrentThread() {
        return database.isDbLockedByCurrentThread();
    }

    @Override
    public void close() {
        database.close();
    }

    @Override
    public boolean inTransaction() {
        return database.inTransaction();
    }

    @Override
    public void beginTransaction() {
        // The transaction methods pass straight through, so callers must keep SQLiteDatabase's
        // begin, setTransactionSuccessful, end order.
        database.beginTransaction();
    }

    @Override
    public void endTransaction() {
        database.endTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    @Override
    public void execSQL(String sql) {
        TimedEvent timedEvent = TimedEvent.withArgs(sql, null);
        timedEvent.clear();
        // If execSQL throws, pause is not reached, since there is no finally block.
        database.execSQL(sql);
        timedEvent.pause();
    }

    @Override
    public void execSQL(String sql, final Object[] bindArgs) {
        TimedEvent timedEvent = TimedEvent.withArgs(sql, bindArgs);
        timedEvent.clear();
        database.execSQL(sql, bindArgs);
        timedEvent.pause();
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        TimedEvent timedEvent = TimedEvent.withArgs(sql, selectionArgs);
        timedEvent.clear();
        // pause runs as soon as rawQuery returns, so the timing covers the query call and not the
        // later reading of rows from the cursor.
        Cursor cursor = database.rawQuery(sql, selectionArgs);
        timedEvent.pause();
        return cursor;
    }
}
