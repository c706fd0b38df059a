/*
 * Keeps a record of which localization keys were used and when, in a local greenDAO database plus
 * an in-memory buffer, for the uploader to read. One eagerly built instance opens the database and
 * loads the send statistic in its constructor, then releases a latch that each later access
 * awaits. Writes from add run on the usage executor and reach the table in batches. Counts, batch
 * selection and flush run on the single-thread executor, so they queue behind one another in
 * submission order. A stored record counts as pending when its last-used second is later than its
 * last-sent second.
 */
package com.ctrip.ibu.localization.shark.usage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ctrip.ibu.localization.Shark;
import com.ctrip.ibu.localization.shark.dao.usage.SenderStatistic;
import com.ctrip.ibu.localization.shark.dao.usage.SharkUsage;
import com.ctrip.ibu.localization.shark.dao.usage.SharkUsageDao;
import com.ctrip.ibu.localization.shark.dao.usage.UsageDaoMaster;
import com.ctrip.ibu.localization.shark.dao.usage.UsageDaoSession;
import com.ctrip.ibu.localization.shark.util.SharkCoreThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.CountQuery;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import unnamed.TimedEvent;
import unnamed.Logger;
import unnamed.SharkConfig;

public class UsageDataSet {
    private static final String SHARK_USAGE_DB = "SharkUsage.db";
    /**
     * Buffer size that triggers a batch write: add writes once the buffer holds more than this, so
     * at the 51st distinct record.
     */
    private static final int DB_TRANSACTION_OFFSET = 50;
    /**
     * Built during class initialization, so the database is opened the first time the class is
     * touched, on whatever thread that happens.
     */
    private static final UsageDataSet sInstance = new UsageDataSet();
    /**
     * Holds the last successful upload time in seconds. It is read and written by the two
     * synchronized methods and persisted as a single row.
     */
    private SenderStatistic senderStatistic;
    private UsageDaoSession mDaoSession;
    /**
     * Records marked used but not yet written to the table. Copy-on-write lets the usage executor
     * and the single-thread executor read and change it at the same time. Membership follows
     * SharkUsage equality.
     */
    private final Set<SharkUsage> mMemoryCachedQueue = new CopyOnWriteArraySet<>();
    /**
     * Released once at the end of the constructor; each access awaits it before touching the
     * session or the statistic.
     */
    private CountDownLatch mIsInited = new CountDownLatch(1);

    private UsageDataSet() {
        if (mDaoSession == null) {
            try {
                Context context = Shark.getContext();
                UsageDaoMaster.OpenHelper shark_usage = new UsageDaoMaster.OpenHelper(context, SHARK_USAGE_DB, null) {
                    @Override
                    public void onCreate(Database db) {
                        super.onCreate(db);
                    }
                };
                // Opening the database can throw here; the catch below then leaves the session
                // null instead of failing class initialization.
                SQLiteDatabase db = shark_usage.getWritableDatabase();
                UsageDaoMaster mDaoMaster = new UsageDaoMaster(db);
                mDaoSession = mDaoMaster.newSession();
            } catch (Exception e) {
                HashMap<String, String> attachData = new HashMap<>();
                attachData.put("reason", e.getMessage());

                // Without the database mDaoSession stays null: every access below returns empty.
                SharkConfig.SharkLogProxy logProxy = Shark.getConfiguration().sharkLogProxy;
                if (logProxy != null) {
                    logProxy.mtrace("ibu.i18n.usage", attachData);
                }
            }
        }

        if (senderStatistic == null) {
            try {
                // Takes the first stored row. An empty table, or a null session after a failed
                // open, throws and falls back to a fresh statistic object that is not saved until
                // refreshSendedTimestamp runs.
                senderStatistic = mDaoSession.getSenderStatisticDao().queryBuilder().list().get(0);
            } catch (Exception ignored) {
                senderStatistic = new SenderStatistic();
            }
        }
        mIsInited.countDown();
    }

    public static UsageDataSet getInstance() {
        return sInstance;
    }

    /**
     * Returns at once; the lookup, stamp and any batch write happen on the usage executor, and
     * errors there are only logged.
     */
    public void add(final SharkUsage model) {
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    mIsInited.await();
                    if (null == mDaoSession) {
                        return;
                    }

                    SharkUsageDao usageDao = mDaoSession.getSharkUsageDao();

                    SharkUsage saveModel = model;
                    // Prefers the stored row for this id so its saved send time is kept; a new id
                    // uses the passed model as is.
                    List<SharkUsage> list = usageDao.queryBuilder().where(SharkUsageDao.Properties.Id.eq(model.getId())).list();
                    if (!list.isEmpty()) {
                        saveModel = list.get(0);
                    }

                    // 判断新的UsageModel时间戳是否大于发送后的时间戳, 大于则不作计算
                    if (saveModel.getLastSendTimeStamp() > senderStatistic.getLastSendTimeStamp()) {
                        return;
                    }

                    // Use time is kept in whole seconds, the same unit as the send timestamps it
                    // is later compared against.
                    long lastUsedTimeStamp = System.currentTimeMillis() / 1000;

                    saveModel.setLastUsedTimeStamp(lastUsedTimeStamp);
                    mMemoryCachedQueue.add(saveModel);

                    // Example: with 50 records buffered, the 51st add writes all 51 in one
                    // transaction and empties the buffer; below that the records exist only in
                    // memory.
                    if (mMemoryCachedQueue.size() > DB_TRANSACTION_OFFSET) {
                        TimedEvent timedEvent = TimedEvent.withLevel("i18n.shark.performance.sharkUsageAdd", mMemoryCachedQueue.size());
                        timedEvent.start();
                        // The buffer is cleared only after this transaction returns; if it throws,
                        // the catch leaves the buffer intact and the next batch writes the records
                        // again.
                        usageDao.insertOrReplaceInTx(mMemoryCachedQueue);
                        timedEvent.stop();
                        mMemoryCachedQueue.clear();
                    }
                } catch (Exception e) {
                    Shark.getConfiguration();
                    Logger.error("ibu.i18n.usage", e.getMessage());
                }
            }
        };

        SharkCoreThread.getUsageDataSetThreadExecutor().execute(task);
    }

    /**
     * Blocks the caller until the single-thread executor runs the count, so the count comes after
     * any flush queued before it. Interruption or task failure yields 0.
     */
    public long count() {
        long totalCount = 0;
        try {
            Future<Long> future = SharkCoreThread.getSingleThread().submit(new Callable<Long>() {
                @Override
                public Long call() {
                    try {
                        mIsInited.await();
                        if (null == mDaoSession) {
                            return 0L;
                        }

                        // 总数未过过期数据
                        QueryBuilder<SharkUsage> dbQueryBuilder = mDaoSession.getSharkUsageDao().queryBuilder()
                                .where(new WhereCondition.StringCondition(SharkUsageDao.Properties.LastUsedTimeStamp.columnName
                                        + " > " + SharkUsageDao.Properties.LastSendTimeStamp.columnName));
                        CountQuery<SharkUsage> query = dbQueryBuilder.buildCount();
                        // Adds the whole buffer size to the table's pending rows; example: 40
                        // buffered records and 270 pending rows give 310, which meets the sender's
                        // threshold of 300.
                        long count = mMemoryCachedQueue.size() + query.count();
                        return count;
                    } catch (InterruptedException e) {
                        Logger.error("ibu.i18n.usage", e.getMessage());
                    }
                    return 0L;
                }
            });
            totalCount = future.get();
        } catch (InterruptedException | ExecutionException e) {
            Logger.error("ibu.i18n.usage", e.getMessage());
        }
        return totalCount;
    }

    /**
     * Marks the given records as sent, writes them to the table and drops them from the buffer.
     * It runs later on the single-thread executor, after tasks already queued there, and failures
     * are only logged.
     */
    public void flush(final Set<SharkUsage> models) {
        SharkCoreThread.getSingleThread().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mIsInited.await();
                    if (null == mDaoSession) {
                        return;
                    }
                    long currentTimestamp = System.currentTimeMillis() / 1000;
                    for (SharkUsage model : models) {
                        model.setLastSendTimeStamp(currentTimestamp);
                    }
                    TimedEvent timedEvent = TimedEvent.withLevel("SharkUsageClear", models.size());
                    timedEvent.start();
                    mDaoSession.getSharkUsageDao().insertOrReplaceInTx(models);
                    timedEvent.stop();
                    mMemoryCachedQueue.removeAll(models);
                } catch (Throwable e) {
                    Logger.error("ibu.i18n.usage", e.getMessage());
                }
            }
        });
    }

    /**
     * Synchronized with refreshSendedTimestamp so a reader sees either the old or the new send
     * time. It returns the in-memory value without touching the database, and 0 if interrupted.
     */
    public synchronized long getLatestSendTimeStamp() {
        try {
            mIsInited.await();
            return senderStatistic.getLastSendTimeStamp();
        } catch (InterruptedException e) {
            return 0;
        }
    }

    /**
     * Runs on the calling thread and counts table rows whose send second lies in the range, both
     * ends included as in SQL BETWEEN; buffered records are not counted.
     */
    public long getSendCountSync(long startTimestamp, long endTimestamp) {
        try {
            mIsInited.await();
            if (null == mDaoSession) {
                return 0;
            }
            QueryBuilder<SharkUsage> dbQueryBuilder = mDaoSession.getSharkUsageDao().queryBuilder()
                    .where(SharkUsageDao.Properties.LastSendTimeStamp.between(startTimestamp, endTimestamp));
            CountQuery<SharkUsage> query = dbQueryBuilder.buildCount();
            long count = query.count();
            return count;
        } catch (InterruptedException e) {
            Logger.error("ibu.i18n.usage", e.getMessage());
            return 0L;
        }
    }

    public long getUsedCountSync(long startTimestamp, long endTimestamp) {
        try {
            mIsInited.await();
            if (null == mDaoSession) {
                return 0;
            }
            // The whole buffer is counted without checking the range; only table rows are filtered
            // by their use second.
            long memoryCount = mMemoryCachedQueue.size();
            QueryBuilder<SharkUsage> dbQueryBuilder = mDaoSession.getSharkUsageDao().queryBuilder()
                    .where(SharkUsageDao.Properties.LastUsedTimeStamp.between(startTimestamp, endTimestamp));
            CountQuery<SharkUsage> query = dbQueryBuilder.buildCount();
            return memoryCount + query.count();
        } catch (InterruptedException e) {
            Logger.error("ibu.i18n.usage", e.getMessage());
        }
        return 0;
    }

    /**
     * Returns a copy filled on the single-thread executor, or an empty set when the database is
     * absent, the wait is interrupted or the task fails.
     */
    public Set<SharkUsage> modelsForCount(final int count) {
        Set<SharkUsage> models = new HashSet<>();
        try {
            Future<Set<SharkUsage>> future = SharkCoreThread.getSingleThread().submit(new Callable<Set<SharkUsage>>() {
                @Override
                public Set<SharkUsage> call() {
                    try {
                        mIsInited.await();
                        if (null == mDaoSession) {
                            return new HashSet<>();
                        }
                        QueryBuilder<SharkUsage> dbQueryBuilder = mDaoSession.getSharkUsageDao().queryBuilder()
                                .where(new WhereCondition.StringCondition(SharkUsageDao.Properties.LastUsedTimeStamp.columnName
                                        + " > " + SharkUsageDao.Properties.LastSendTimeStamp.columnName))
                                .limit(count);
                        Query<SharkUsage> query = dbQueryBuilder.build();
                        ArrayList<SharkUsage> list = new ArrayList<>(query.list());
                        Set<SharkUsage> dbSet = new HashSet<>(list);
                        Set<SharkUsage> memorySet = new HashSet<>(mMemoryCachedQueue);
                        dbSet.addAll(memorySet);
                        return dbSet;
                    } catch (InterruptedException e) {
                        Logger.error("ibu.i18n.usage", e.getMessage());
                    }
                    return new HashSet<>();
                }
            });
            models.addAll(future.get());
        } catch (InterruptedException | ExecutionException e) {
            Logger.error("ibu.i18n.usage", e.getMessage());
            models.clear();
        }
        return models;
    }

    /**
     * Updates the in-memory send time first, then saves the row only when a session exists, so
     * without a database the new time lasts only for this process.
     */
    public synchronized void refreshSendedTimestamp(long timestamp) {
        try {
            mIsInited.await();
            senderStatistic.setLastSendTimeStamp(timestamp);
            if (null != mDaoSession) {
                mDaoSession.getSenderStatisticDao().insertOrReplace(senderStatistic);
            }
        } catch (InterruptedException e) {
            Logger.error("ibu.i18n.usage", e.getMessage());
        }
    }
}
