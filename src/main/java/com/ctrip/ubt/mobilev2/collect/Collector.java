/*
 * Buffers tracking messages in a bounded in-memory queue and has one background SaveTask move them
 * into the database. The first enqueue or startSaveTask call schedules the SaveTask, guarded by a
 * static volatile flag checked under the instance lock. enqueue then offers the message, but once
 * the queue holds MAX messages it saves that message straight to the database on a pool thread and
 * reports an overflow error. SaveTask blocks in getAllQueueMessage until at least one message
 * arrives, drains a batch, assigns sids through FillSid and saves the batch unless the database
 * reports full. A second bounded queue holds messages whose save failed; addSaveFailMessage fills
 * it and getAllSaveFailMessage drains it.
 */
package com.ctrip.ubt.mobilev2.collect;

import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.common.Message;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobile.util.UBTThreadPool;
import com.ctrip.ubt.mobilev2.common.ErrorHandler;
import com.ctrip.ubt.mobilev2.store.DBManager;
import com.ctrip.ubt.mobilev2.store.DBManagerHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class Collector {

    private static final String LOG_TAG = "UBTMobileAgent-Collector";

    /**
     * Fallback queue limit, passed as the default to the config lookup and returned when that
     * lookup throws.
     */
    private static final int MAX_CAPACITY = 300;

    /**
     * Read once when the class is initialized, so later config changes do not resize the queues.
     */
    private static final int MAX = getQueueMaxMsgs();

    /**
     * Static, so it is shared by every Collector; set when a SaveTask is scheduled and cleared
     * only when a SaveTask's loop ends with an exception.
     */
    private static volatile boolean isRunning = false;

    private LinkedBlockingQueue<Message> mCacheList;
    private LinkedBlockingQueue<Message> saveFailMessageList;

    public Collector() {
        // One slot beyond the size check in enqueue; if the queue is still full, offer returns
        // false and that message is not stored.
        mCacheList = new LinkedBlockingQueue<Message>((MAX + 1));
        // Capped at MAX, so addSaveFailMessage cannot store more than MAX pending failures.
        saveFailMessageList = new LinkedBlockingQueue<Message>(MAX);
    }

    public static class CollectorHolder {
        /**
         * Holder idiom: the JVM builds INSTANCE once, on the first getInstance call, with
         * class-initialization locking.
         */
        private final static Collector INSTANCE = new Collector();

        private CollectorHolder() {
        }
    }

    public static Collector getInstance() {
        return CollectorHolder.INSTANCE;
    }

    private static int getQueueMaxMsgs() {
        try {
            return DispatcherContext.getInstance().getConfigInt("LOCALQUEUE_MAXMESSAGES", MAX_CAPACITY);
        } catch (Exception e) {
            LogCatUtil.e(LOG_TAG, "QUEUE_MAX_MESSAGES config info cannot got.");
            return MAX_CAPACITY;
        }
    }

    private void dequeue(List<Message> msgList) {
        this.dequeue(msgList, MAX);
    }

    public void addSaveFailMessage(List<Message> fillSidMessageList) {
        if (fillSidMessageList == null || fillSidMessageList.isEmpty()) {
            return;
        }
        try {
            // addAll inserts one element at a time and throws once the queue is full; elements
            // added before the throw stay queued, and the rest are dropped after logging.
            saveFailMessageList.addAll(fillSidMessageList);
        } catch (Exception e) {
            LogCatUtil.e(LOG_TAG, "addSaveFailMessage exception", e);
        }
    }

    public void enqueue(final Message msg) {

        // isRunning becomes true as soon as a SaveTask is scheduled, before it starts running on
        // the pool.
        if (!isRunning) {
            synchronized (this) {
                if (!isRunning) {
                    isRunning = true;
                    UBTThreadPool.executeHighPriority(new SaveTask(), 7);
                    LogCatUtil.i(LOG_TAG, "enqueue is runing:" + isRunning);
                }
            }
        }

        if (msg != null) {
            // Size check and offer are separate steps, so concurrent callers can pass the check
            // together; the spare slot from the constructor absorbs one of them.
            if (mCacheList.size() < MAX) {
                mCacheList.offer(msg);
            } else {
                // Overflow path: the message skips the queue and is saved directly on a pool
                // thread, after FillSid assigns its sid, and each overflowed message raises one
                // fatal error report.
                UBTThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        List<Message> messages = new ArrayList<>();
                        messages.add(msg);
                        DBManager.saveMessages(FillSid.fillSid(messages));
                        //report error
                        ErrorHandler.getInstance().sendFatalErrors(new com.ctrip.ubt.mobilev2.common.Error("$.error.default", "localQueue overflow save to db", null));
                    }
                });
                LogCatUtil.i(LOG_TAG, "localQueue overflow,then save to db.");
            }
        }
    }

    /**
     * Blocks until the queue has a message and returns null if the thread is interrupted while
     * waiting.
     */
    public List<Message> getAllQueueMessage() {
        List<Message> messageList = new ArrayList<Message>(MAX + 1);
        try {
            Message msg = mCacheList.take();
            if (msg != null) {
                messageList.add(msg);
            }
        } catch (InterruptedException e) {
            return null;
        }

        if (!mCacheList.isEmpty()) {
            // Takes at most MAX more, so one batch holds up to MAX + 1 messages; with MAX 300 and
            // 500 queued, it returns 301 and leaves 199.
            mCacheList.drainTo(messageList, MAX);
        }
        return FillSid.fillSid(messageList);
    }

    /**
     * Returns null rather than an empty list when nothing is pending, and at most MAX messages per
     * call.
     */
    public List<Message> getAllSaveFailMessage() {
        if (saveFailMessageList.isEmpty()) {
            return null;
        }
        ArrayList<Message> failMessages = new ArrayList<>(MAX + 1);
        if (!saveFailMessageList.isEmpty()) {
            saveFailMessageList.drainTo(failMessages, MAX);
        }
        return failMessages;
    }

    private void dequeue(List<Message> msgList, int max) {
        if (msgList != null) {
            msgList.clear();
        }

        if (!mCacheList.isEmpty()) {
            mCacheList.drainTo(msgList, max);
        }
    }

    /**
     * Like enqueue, this sets isRunning under the lock when it schedules a SaveTask.
     */
    public synchronized void startSaveTask() {

        if (!isRunning) {
            isRunning = true;
            UBTThreadPool.executeHighPriority(new SaveTask(), 7);
            LogCatUtil.i(LOG_TAG, "startSaveTask enqueue is runing:" + isRunning);
        }
    }

    public class SaveTask implements Runnable {

        private SaveTask() {
        }

        @Override
        public void run() {
            try {
                // The loop has no normal exit; only an exception ends it. While the database
                // helper reports full, no messages are taken, so they stay in mCacheList.
                while (true) {
                    isRunning = true;
                    if (!DBManagerHelper.getInstance().getDBIsFull()) {
                        DBManager.saveMessages(getAllQueueMessage());
                    }
                }
            } catch (Exception e) {
                // Clearing the flag lets the next enqueue or startSaveTask schedule a new
                // SaveTask.
                isRunning = false;
                ErrorHandler.getInstance().logError(new com.ctrip.ubt.mobilev2.common.Error("$.error.default", "SaveTask Exception", e));
                LogCatUtil.e(LOG_TAG, e.getMessage(), e);
            }
        }

    }
}
