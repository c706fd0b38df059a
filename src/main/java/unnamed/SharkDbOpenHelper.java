package unnamed;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * The dao master of the shark i18n database: opens it (OpenHelperBuilder) and makes its sessions.
 */
public class SharkDbOpenHelper extends AbstractDaoMaster {
    /**
     * The dao master and the open helper share this value. Raising it runs onUpgrade, which
     * changes nothing in the existing file.
     */
    public static final int SCHEMA_VERSION = 1;

    public SharkDbOpenHelper(SQLiteDatabase db) {
        super(new StandardDatabase(db), SCHEMA_VERSION);
    }

    @Override
    public SharkEntitySession newSession() {
        // Without an argument, a session uses the Session identity scope.
        return new SharkEntitySession(db, IdentityScopeType.Session);
    }

    @Override
    public SharkEntitySession newSession(IdentityScopeType type) {
        return new SharkEntitySession(db, type);
    }

    /**
     * Opens the database file of the given name at SCHEMA_VERSION, handing corruption to the
     * given handler.
     */
    public static class OpenHelperBuilder extends SQLiteOpenHelper {

        public OpenHelperBuilder(Context context, String name, SQLiteDatabase.CursorFactory factory,
                                 DatabaseErrorHandler errorHandler) {
            // errorHandler receives the reports of a corrupt file. A null factory gives default
            // cursors.
            super(context, name, factory, SCHEMA_VERSION, errorHandler);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The database comes as a file (I18nDBTransfer copies it from the assets): no tables
            // to create here.
        }

        /**
         * This is empty on purpose: a version step leaves the copied file's tables unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
