/*
 * Gives one unit of work over the shark usage database. It copies the per-DAO configs that
 * UsageDaoMaster hands over and gives each copy an identity scope of the requested type. It then
 * builds and registers one DAO per entity on those copies, so each session caches its own
 * entities, and clear empties both caches.
 */
package com.ctrip.ibu.localization.shark.dao.usage;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session over the shark usage database (greenDAO generator shape).
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class UsageDaoSession extends AbstractDaoSession {

    private final DaoConfig sharkUsageDaoConfig;
    private final DaoConfig senderStatisticDaoConfig;

    private final SharkUsageDao sharkUsageDao;
    private final SenderStatisticDao senderStatisticDao;

    public UsageDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so this session's identity scope is not shared with other sessions
        // built from the same map. If the map has no entry for the class, get returns null and
        // this line throws NullPointerException.
        sharkUsageDaoConfig = daoConfigMap.get(SharkUsageDao.class).clone();
        sharkUsageDaoConfig.initIdentityScope(type);

        senderStatisticDaoConfig = daoConfigMap.get(SenderStatisticDao.class).clone();
        senderStatisticDaoConfig.initIdentityScope(type);

        sharkUsageDao = new SharkUsageDao(sharkUsageDaoConfig, this);
        senderStatisticDao = new SenderStatisticDao(senderStatisticDaoConfig, this);

        registerDao(SharkUsage.class, sharkUsageDao);
        registerDao(SenderStatistic.class, senderStatisticDao);
    }

    public void clear() {
        sharkUsageDaoConfig.clearIdentityScope();
        senderStatisticDaoConfig.clearIdentityScope();
    }

    public SharkUsageDao getSharkUsageDao() {
        return sharkUsageDao;
    }

    public SenderStatisticDao getSenderStatisticDao() {
        return senderStatisticDao;
    }
}
