/*
 * Builds, for each session, one MultiLanguageDao and one ModuleUpdateDao over the same database.
 * Each DAO gets its own clone of the master's DaoConfig, so the identity scope chosen by type
 * belongs to this session alone. registerDao maps each entity class to its DAO so that the
 * session's generic calls reach the right table.
 */
package com.ctrip.ibu.localization.shark.dao.shark;

import com.ctrip.ibu.localization.site.model.ModuleUpdate;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session over a shark translation database (greenDAO generator shape).
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class SharkDaoSession extends AbstractDaoSession {

    private final DaoConfig multiLanguageDaoConfig;
    private final DaoConfig moduleUpdateDaoConfig;

    private final MultiLanguageDao multiLanguageDao;
    private final ModuleUpdateDao moduleUpdateDao;

    public SharkDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold both DAO classes, as SharkDaoMaster registers them. Cloning keeps this
        // session's cache apart from those of other sessions.
        multiLanguageDaoConfig = daoConfigMap.get(MultiLanguageDao.class).clone();
        multiLanguageDaoConfig.initIdentityScope(type);

        moduleUpdateDaoConfig = daoConfigMap.get(ModuleUpdateDao.class).clone();
        moduleUpdateDaoConfig.initIdentityScope(type);

        multiLanguageDao = new MultiLanguageDao(multiLanguageDaoConfig, this);
        moduleUpdateDao = new ModuleUpdateDao(moduleUpdateDaoConfig, this);

        registerDao(MultiLanguage.class, multiLanguageDao);
        registerDao(ModuleUpdate.class, moduleUpdateDao);
    }

    /**
     * Empties both identity caches, so later loads read rows again instead of returning cached
     * objects.
     */
    public void clear() {
        multiLanguageDaoConfig.clearIdentityScope();
        moduleUpdateDaoConfig.clearIdentityScope();
    }

    public MultiLanguageDao getMultiLanguageDao() {
        return multiLanguageDao;
    }

    public ModuleUpdateDao getModuleUpdateDao() {
        return moduleUpdateDao;
    }
}
