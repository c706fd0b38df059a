/*
 * A greenDAO session over the given Database that also keeps the identity scope type it was
 * created with. SharkDbOpenHelper.newSession() passes Session when no type is given.
 */
package unnamed;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * The session over the shark i18n database (SharkDbHelper.getDaoSession).
 */
public class SharkEntitySession extends AbstractDaoSession {
    public final IdentityScopeType identityScopeType;

    public SharkEntitySession(Database db, IdentityScopeType identityScopeType) {
        super(db);
        this.identityScopeType = identityScopeType;
    }
}
